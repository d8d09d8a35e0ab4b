/*
 * Shows a modal agreement card over an animated, darkening backdrop, with a Decline button that
 * calls the client's method_1592 and an I Agree button that records consent in Config and hands
 * the parent screen to method_1507. method_25426 places the two buttons, method_25420 draws the
 * backdrop and overlay, and method_25394 draws the card, its text and a hoverable license link.
 * method_25394 and the click handler share hoveredLink: rendering sets it while the mouse is over
 * the link, and a click reads it to open a class_407 prompt for that URL. method_25419 does
 * nothing and method_25422 returns false.
 */
package org.bridazo.horizonui.core.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_437;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.gui.button.TextButton;
import org.bridazo.horizonui.core.gui.layout.FlexLayout;
import org.bridazo.horizonui.core.gui.layout.Spacing;
import org.bridazo.horizonui.core.gui.layout.UIAnchor;
import org.bridazo.horizonui.core.gui.widget.AnimatedWidget;
import org.bridazo.horizonui.utils.McCompat;

public class AgreementPopupScreen extends class_437 {
    private final class_437 parent;
    /**
     * Holds the button wrappers added in method_25426, cleared there on each call so a repeat call
     * does not leave stale entries.
     */
    private final List<AnimatedWidget> animatedWidgets = new ArrayList<>();
    /**
     * Overlay opacity from 0 to 1, raised once per background draw and never reset, so a re-init
     * keeps the overlay fully dark.
     */
    private float fadeProgress = 0f;
    /**
     * Captured at construction and used by both button callbacks.
     */
    private final class_310 client;

    private static final int CARD_WIDTH = 480;
    private static final int CARD_HEIGHT = 320;
    private static final int CARD_PADDING = 24;

    private static final int CARD_BG_COLOR = 0xF0141416;
    private static final int CARD_BORDER_COLOR = 0xFF2A2A2E;

    private static final int TITLE_COLOR = 0xFFDDDDFF;
    private static final int SUBTITLE_COLOR = 0xFF888899;
    private static final int TEXT_COLOR = 0xFF777788;
    private static final int LINK_COLOR = 0xFF7B9FFF;
    private static final int LINK_HOVER_COLOR = 0xFFAEBEFF;
    private static final int DIVIDER_COLOR = 0xFF2A2A2E;

    /**
     * URL of the link under the mouse as of the last frame drawn; null when no link is hovered.
     */
    private String hoveredLink = null;

    public AgreementPopupScreen(class_437 parent) {
        super(class_2561.method_43470("User Agreement"));
        this.parent = parent;
        this.client = class_310.method_1551();
    }

    @Override
    protected void method_25426() {
        animatedWidgets.clear();

        // The card is centered vertically; with a height of 480, cardY is (480 - 320) / 2 = 80.
        int cardY = (this.field_22790 - CARD_HEIGHT) / 2;

        // Buttons sit 60 pixels above the card's bottom edge, so for cardY 80 they are at y 340,
        // below the footer text drawn at cardY + 240 and + 252.
        int buttonY = cardY + CARD_HEIGHT - 60;

        FlexLayout buttonLayout = new FlexLayout(
                FlexLayout.Direction.ROW,
                UIAnchor.CENTER,
                10,
                FlexLayout.Alignment.CENTER,
                FlexLayout.Alignment.CENTER
        ).padding(Spacing.vertical(10));

        TextButton declineButton = new TextButton(0, 0, 100, 25,
                class_2561.method_43470("Decline"), btn -> client.method_1592(), TextButton.TextAlign.CENTER);

        TextButton agreeButton = new TextButton(0, 0, 100, 25,
                class_2561.method_43470("I Agree"), btn -> {
            // Consent is saved before switching screens.
            Config.getInstance().setAgreed();
            client.method_1507(parent);
        }, TextButton.TextAlign.CENTER);

        buttonLayout.add(declineButton);
        buttonLayout.add(agreeButton);

        List<AnimatedWidget> buttons = new ArrayList<>();
        // Two 100-wide buttons plus the 10-pixel gap; on an 854-wide screen buttonStartX is (854 -
        // 210) / 2 = 322, putting the agree button at 432.
        int totalButtonWidth = 100 + 10 + 100;
        int buttonStartX = (this.field_22789 - totalButtonWidth) / 2;

        declineButton.method_46421(buttonStartX);
        declineButton.method_46419(buttonY);
        AnimatedWidget declineAnimated = new AnimatedWidget(declineButton, AnimatedWidget.Direction.BOTTOM);
        buttons.add(declineAnimated);

        agreeButton.method_46421(buttonStartX + 100 + 10);
        agreeButton.method_46419(buttonY);
        AnimatedWidget agreeAnimated = new AnimatedWidget(agreeButton, AnimatedWidget.Direction.BOTTOM);
        buttons.add(agreeAnimated);

        // Each wrapper is both registered with the screen and kept in animatedWidgets.
        for (AnimatedWidget widget : buttons) {
            method_37063(widget);
            animatedWidgets.add(widget);
        }
    }

    @Override
    public void method_25420(@NotNull class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        BackgroundBuilder.renderAnimatedBackground(graphics, this.field_22789, this.field_22790, partialTicks);

        McCompat.enableBlend();
        McCompat.defaultBlendFunc();

        // The step is per call rather than time-based: 17 calls reach the 1.0 cap, since 17 × 0.06
        // = 1.02.
        fadeProgress = Math.min(fadeProgress + 0.06f, 1.0f);
        // At full fade the alpha is 160, so the fill color is 160 << 24, black at about 63%
        // opacity with zero RGB.
        int overlayAlpha = (int)(fadeProgress * 160);
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, overlayAlpha << 24);

        McCompat.disableBlend();
    }

    @Override
    public void method_25394(@NotNull class_332 graphics, int mouseX, int mouseY, float delta) {
        // The game draws the background (method_25420) before this, once a frame.
        int cardX = (this.field_22789 - CARD_WIDTH) / 2;
        int cardY = (this.field_22790 - CARD_HEIGHT) / 2;

        graphics.method_25294(cardX, cardY, cardX + CARD_WIDTH, cardY + CARD_HEIGHT, CARD_BG_COLOR);
        drawBorder(graphics, cardX, cardY);

        // Vertical offsets from cardY: title at +24, subtitle at +49, divider at +69 and the first
        // term at +84.
        int currentY = cardY + CARD_PADDING;

        drawCenteredScaledString(graphics, this.field_22789 / 2, currentY);
        currentY += 25;

        graphics.method_25300(this.field_22793, "Please review and accept the terms of use",
                this.field_22789 / 2, currentY, SUBTITLE_COLOR);
        currentY += 20;

        graphics.method_25294(cardX + CARD_PADDING, currentY,
                cardX + CARD_WIDTH - CARD_PADDING, currentY + 1, DIVIDER_COLOR);
        currentY += 15;

        List<TermLine> terms = getTermsContent();
        for (TermLine term : terms) {
            if (term.isLink) {
                // The hover test uses the same center x and width as the centered draw below, so
                // the hit box matches the drawn text.
                boolean isHovered = isMouseOverText(mouseX, mouseY, this.field_22789 / 2, currentY, term.text);
                int linkColor = isHovered ? LINK_HOVER_COLOR : LINK_COLOR;
                graphics.method_25300(this.field_22793, term.text, this.field_22789 / 2, currentY, linkColor);

                if (isHovered) {
                    // Set here on every hovered frame and cleared below only when this link stops
                    // being hovered, so the click handler sees the state of the most recent frame.
                    hoveredLink = term.url;
                    int textWidth = this.field_22793.method_1727(term.text);
                    int x1 = this.field_22789 / 2 - textWidth / 2;
                    int x2 = this.field_22789 / 2 + textWidth / 2;
                    // A one-pixel underline at the text's lower edge, spanning the same
                    // half-widths as the hit box.
                    graphics.method_25294(x1, currentY + 9, x2, currentY + 10, linkColor);
                } else if (hoveredLink != null && hoveredLink.equals(term.url)) {
                    hoveredLink = null;
                }
            } else {
                graphics.method_25300(this.field_22793, term.text, this.field_22789 / 2, currentY, term.color);
            }
            // Each line's spacing is the gap before the next; the seven terms add 14 + 12 + 8 + 12
            // + 12 + 8 + 12 = 78, ending at cardY + 162, well above the footer divider.
            currentY += term.spacing;
        }

        // The footer is anchored to the card bottom rather than to the terms, at cardY + 230.
        currentY = cardY + CARD_HEIGHT - 90;
        graphics.method_25294(cardX + CARD_PADDING, currentY,
                cardX + CARD_WIDTH - CARD_PADDING, currentY + 1, DIVIDER_COLOR);
        currentY += 10;

        graphics.method_25300(this.field_22793, "By clicking 'I Agree', you accept full responsibility for usage.",
                this.field_22789 / 2, currentY, 0xFF666677);
        graphics.method_25300(this.field_22793, "This mod is provided 'AS IS' without warranty.",
                this.field_22789 / 2, currentY + 12, 0xFF555566);

        // Called last so the buttons are drawn on top of the card.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    /**
     * Lines with empty text act as spacers that only add their spacing; only the link line carries
     * a URL.
     */
    private List<TermLine> getTermsContent() {
        List<TermLine> lines = new ArrayList<>();
        lines.add(new TermLine("This mod is for non-commercial, personal use only.", TEXT_COLOR, 14));
        lines.add(new TermLine("You may NOT redistribute, modify, or monetize it.", TEXT_COLOR, 12));
        lines.add(new TermLine("", TEXT_COLOR, 8));
        lines.add(new TermLine("Full license terms available at:", TEXT_COLOR, 12));
        lines.add(new TermLine("github.com/example-dev/example-mod", LINK_COLOR, 12, true,
                "https://github.com/example-dev/example-mod/blob/main/LICENSE"));
        lines.add(new TermLine("", TEXT_COLOR, 8));
        lines.add(new TermLine("Not affiliated with Mojang AB, Microsoft or any third party.", 0xFF999999, 12));
        return lines;
    }

    /**
     * For link lines the drawn color comes from the hover state, not from color.
     */
    private static class TermLine {
        String text;
        int color;
        int spacing;
        boolean isLink;
        String url;

        TermLine(String text, int color, int spacing) {
            this(text, color, spacing, false, null);
        }

        TermLine(String text, int color, int spacing, boolean isLink, String url) {
            this.text = text;
            this.color = color;
            this.spacing = spacing;
            this.isLink = isLink;
            this.url = url;
        }
    }

    /**
     * The pose is translated to (x, y) before scaling, so drawing at -textWidth / 2 in scaled
     * space centers the 1.5× title on x; a text width of 120 becomes 180 on screen, from x - 90 to
     * x + 90.
     */
    private void drawCenteredScaledString(class_332 graphics, int x, int y) {
        McCompat.posePush(graphics);
        McCompat.poseTranslate(graphics, x, y, 0.0f);
        McCompat.poseScale(graphics, 1.5f, 1.5f, 1.0f);
        int textWidth = this.field_22793.method_1727("Welcome to HorizonUI");
        graphics.method_25303(this.field_22793, "Welcome to HorizonUI", -textWidth / 2, 0, TITLE_COLOR);
        McCompat.posePop(graphics);
    }

    /**
     * Four one-pixel strips drawn inside the card's bounds: top, bottom, left, right.
     */
    private void drawBorder(class_332 graphics, int x, int y) {
        graphics.method_25294(x, y, x + CARD_WIDTH, y + 1, CARD_BORDER_COLOR);
        graphics.method_25294(x, y + CARD_HEIGHT - 1, x + CARD_WIDTH, y + CARD_HEIGHT, CARD_BORDER_COLOR);
        graphics.method_25294(x, y, x + 1, y + CARD_HEIGHT, CARD_BORDER_COLOR);
        graphics.method_25294(x + CARD_WIDTH - 1, y, x + CARD_WIDTH, y + CARD_HEIGHT, CARD_BORDER_COLOR);
    }

    private boolean isMouseOverText(double mouseX, double mouseY, int textX, int textY, String text) {
        int textWidth = this.field_22793.method_1727(text);
        // Integer halving drops a pixel on odd widths: a width of 151 gives x - 75 to x + 75.
        int x1 = textX - textWidth / 2;
        int x2 = textX + textWidth / 2;
        int y2 = textY + 10;
        // Bounds are inclusive and span 10 pixels down from textY.
        return mouseX >= x1 && mouseX <= x2 && mouseY >= textY && mouseY <= y2;
    }

    @Override
    public boolean method_25402(@NotNull class_11909 event, boolean doubled) {
        // Any click is consumed here while a link was hovered on the last frame.
        if (hoveredLink != null) {
            // Copied to a local so the callback keeps the URL even if hoveredLink changes later.
            String url = hoveredLink;
            class_310.method_1551().method_1507(new class_407(
                    open -> {
                        if (open) {
                            // The URL reaches method_670 only when the prompt's callback gets
                            // true; either way this screen is then handed back to method_1507.
                            class_156.method_668().method_670(url);
                        }
                        class_310.method_1551().method_1507(this);
                    },
                    url,
                    false
            ));
            return true;
        }

        return super.method_25402(event, doubled);
    }

    // The popup can only be left through its buttons.
    @Override
    public void method_25419() {}

    @Override
    public boolean method_25422() {
        // Returning false is the other half of keeping the buttons as the only way out.
        return false;
    }

    @Override
    public void method_25432() { super.method_25432(); }
}
