/*
 * Builds and draws a replacement main menu: a banner, a top-right row of link and utility buttons,
 * a left column of navigation buttons and a bottom-right footer. Each of these widgets is wrapped
 * in an AnimatedWidget that slides in from its own edge. method_25426 first defers to
 * AgreementPopupScreen until the config records agreement. It then lays out each group with
 * FlexLayout, registers every wrapped widget with method_37063 and keeps it in animatedWidgets.
 * Clean mode, flipped by the footer toggle, slides every tracked widget out and lets the per-frame
 * code fade the left gradient and version pill toward zero; turning it off reverses both.
 */
package org.bridazo.horizonui.core.gui.screens;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_429;
import net.minecraft.class_4325;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.class_7919;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.bridazo.horizonui.core.background.BackgroundRenderer;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.gui.button.ImageButton;
import org.bridazo.horizonui.core.gui.button.TextIconButton;
import org.bridazo.horizonui.core.gui.layout.FlexLayout;
import org.bridazo.horizonui.core.gui.layout.Spacing;
import org.bridazo.horizonui.core.gui.layout.UIAnchor;
import org.bridazo.horizonui.core.gui.widget.AnimatedWidget;
import org.bridazo.horizonui.core.gui.widget.ImageWidget;
import org.bridazo.horizonui.utils.McCompat;
import org.bridazo.horizonui.utils.ModUtils;

/**
 * Custom title screen with animated background and modern UI.
 */
public class TitleScreen extends class_437 {
    /**
     * Icon and image locations under the horizonui namespace; each is built once and shared by
     * every instance.
     */
    private static final class_2960 SINGLEPLAYER_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/sword_icon.png");
    private static final class_2960 MULTIPLAYER_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/network_icon.png");
    private static final class_2960 REALMS_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/realms_icon.png");
    private static final class_2960 MODS_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/mods_icon.png");
    private static final class_2960 OPTIONS_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/options_icon.png");
    private static final class_2960 DISCORD_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/discord_icon.png");
    private static final class_2960 SUPPORT_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/support_icon.png");
    private static final class_2960 EXIT_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/exit_icon.png");
    private static final class_2960 CLEAN_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/clean_icon.png");
    private static final class_2960 REPLAYMOD_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/replaymod_icon.png");
    private static final class_2960 BANNER_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/banner.png");
    private static final class_2960 BETA_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/beta_icon.png");
    private static final class_2960 FEEDBACK_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/feedback_icon.png");
    private static final class_2960 EXTENSION_TEXTURE = class_2960.method_60655("horizonui", "textures/gui/extension_icon.png");
    
    /**
     * Not reset by method_25426, so a re-layout of the same screen keeps clean mode and slides the
     * rebuilt widgets straight out again.
     */
    private boolean cleanMode = false;
    /**
     * Fade levels in the range 0..1 for the left gradient and the version pill. Both start at 1 so
     * the first frame is fully drawn, and both move by 0.1 per unit of frame delta: toward 0 in
     * clean mode, toward 1 otherwise.
     */
    private float gradientProgress = 1f;
    private float versionAlphaProgress = 1f;
    /**
     * Every AnimatedWidget this screen registered; cleared and refilled on each method_25426 so
     * toggleCleanMode reaches exactly the current widgets.
     */
    private final List<AnimatedWidget> animatedWidgets = new ArrayList<>();
    
    /**
     * Shared across instances and set true at the end of the first method_25426 that gets past the
     * agreement check.
     */
    private static boolean hasInitialized = false;
    /**
     * Read once at construction. A screen created before any title screen finished initializing
     * animates in, even if it is later re-initialized; any screen created afterwards starts fully
     * visible.
     */
    private final boolean isReturningFromSubscreen = hasInitialized;

    /**
     * Version strings and pill geometry, computed in method_25426 so method_25394 does no text
     * measuring per frame.
     */
    private String cachedMcVersionText, cachedHorizonVersionText;
    private int cachedPillW, cachedLineH, cachedPillH;

    public TitleScreen() {
        super(class_2561.method_43470("Menu Screen"));
    }

    @Override
    protected void method_25426() {
        // Without field_22787 nothing can be measured or opened, so no widgets are built.
        if (this.field_22787 == null) {
            return;
        }

        // The popup receives this screen, so coming back here runs this method again; until
        // agreement is recorded no widgets are created.
        if (!Config.getInstance().hasAgreed()) {
            this.field_22787.method_1507(new AgreementPopupScreen(this));
            return;
        }

        // Widgets from a previous layout are dropped from tracking before rebuilding.
        animatedWidgets.clear();

        // Cache version strings and geometry
        cachedMcVersionText = "Minecraft " + Constants.MCVersion + " © Mojang AB";
        cachedHorizonVersionText = "HorizonUI: Java v1.0.0-rc.2";
        // Throws at once if field_22793 is null, since the pill width below is measured with it.
        Objects.requireNonNull(this.field_22793);
        cachedLineH = 9 + 2;
        // Example: if the wider string measures 150, the pill is 158 wide; the line step is 11 and
        // the pill height is 11 * 2 + 6 = 28, room for two lines plus margins.
        cachedPillW = Math.max(
            this.field_22793.method_1727(cachedMcVersionText),
            this.field_22793.method_1727(cachedHorizonVersionText)
        ) + 8;
        cachedPillH = cachedLineH * 2 + 6;
        
        ImageWidget horizonuiBanner = new ImageWidget(10, 10, 100, 40, BANNER_TEXTURE);
        AnimatedWidget bannerAnimated = new AnimatedWidget(horizonuiBanner, AnimatedWidget.Direction.TOP);
        // The same instant-final-state setup is repeated for every group below.
        if (isReturningFromSubscreen) {
            // Set to final state instantly when returning from subscreen
            bannerAnimated.opacity = 1.0F;
            bannerAnimated.slideIn(); // Sets offset to 0
        }
        this.method_37063(bannerAnimated);
        this.animatedWidgets.add(bannerAnimated);
        
        // Header items are added in the order they should appear in the row; build then positions
        // them against the screen size.
        FlexLayout headerLayout = new FlexLayout(FlexLayout.Direction.ROW, UIAnchor.TOP_RIGHT, 8, FlexLayout.Alignment.START, FlexLayout.Alignment.START).padding(Spacing.all(5));
        
        // Extension credit widget (if a background extension is in use)
        if (BackgroundBuilder.isUsingExtension()) {
            // The tooltip shows the active extension name and, in gray on a second line, the
            // creator looked up for that name.
            String bgName = BackgroundBuilder.getCurrentBackgroundName();
            String creatorName = BackgroundRenderer.getExtensionCreator(bgName);
            ImageWidget extensionWidget = new ImageWidget(0, 0, 75, 16, EXTENSION_TEXTURE);
            class_2561 tooltipContent = class_2561.method_43470("Extension Active: " + bgName).method_10852(class_2561.method_43470("\nCreator: " + creatorName).method_27692(class_124.field_1080)); // Gray color for creator
            extensionWidget.method_47400(class_7919.method_47407(tooltipContent));
            headerLayout.add(extensionWidget);
        }
        
        // Both link buttons pass a fixed address to class_156.method_668().method_670.
        headerLayout.add(new ImageButton(0, 0, 65, 16, SUPPORT_TEXTURE, button -> class_156.method_668().method_670("https://donate.example/author"), class_2561.method_43471("horizonui.menu.support")));
        headerLayout.add(new ImageButton(0, 0, 55, 16, DISCORD_TEXTURE, button -> class_156.method_668().method_670("https://chat.example/invite"), class_2561.method_43471("horizonui.menu.discord")));

        // Built only when the mod id is reported loaded. Its classes are reached purely by
        // reflection, so this file holds no direct reference to them.
        if (ModUtils.isModLoaded("replaymod")) {
            ImageButton replayModButton = new ImageButton(0, 0, 16, 16, REPLAYMOD_TEXTURE, button -> {
                try {
                    Class<?> replayModReplayClass = Class.forName("com.replaymod.replay.ReplayModReplay");
                    // Reads the public static field named instance; null means it has not been
                    // set, so the click is logged and abandoned.
                    Field instanceField = replayModReplayClass.getField("instance");
                    Object replayModInstance = instanceField.get(null);

                    if (replayModInstance == null) {
                        Constants.LOG.error("ReplayModReplay instance is null - mod may not be loaded properly");
                        return;
                    }

                    Class<?> guiReplayViewerClass = Class.forName("com.replaymod.replay.gui.screen.GuiReplayViewer");
                    // Constructs the viewer with that instance as its only constructor argument,
                    // then calls its no-argument display method.
                    Object replayViewer = guiReplayViewerClass.getConstructor(replayModReplayClass).newInstance(replayModInstance);
                    Method displayMethod = guiReplayViewerClass.getMethod("display");
                    displayMethod.invoke(replayViewer);
                } catch (Throwable e) {
                    Constants.LOG.error("Failed to open ReplayMod viewer", e);
                }
            }, class_2561.method_43471("horizonui.menu.replaymod"));
            headerLayout.add(replayModButton);
        }

        // The options screen is given this screen and field_22787.field_1690.
        headerLayout.add(new ImageButton(0, 0, 16, 16, OPTIONS_TEXTURE, button -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690)), class_2561.method_43471("horizonui.menu.options")));
        headerLayout.add(new ImageButton(0, 0, 16, 16, EXIT_TEXTURE, button -> this.field_22787.method_1592(), class_2561.method_43471("horizonui.menu.close")));
        
        // Header widgets slide from the top; the column below slides from the left and the footer
        // from the bottom.
        for (class_339 widget : headerLayout.build(this.field_22789, this.field_22790)) {
            AnimatedWidget animated = new AnimatedWidget(widget, AnimatedWidget.Direction.TOP);
            if (isReturningFromSubscreen) {
                animated.opacity = 1.0F;
                animated.slideIn();
            }
            this.method_37063(animated);
            this.animatedWidgets.add(animated);
        }

        // Navigation column anchored center-left with a gap of 10; all four buttons are 120 by 20
        // and receive this screen when they open another.
        FlexLayout buttonLayout = new FlexLayout(FlexLayout.Direction.COLUMN, UIAnchor.CENTER_LEFT, 10, FlexLayout.Alignment.START, FlexLayout.Alignment.START).padding(Spacing.horizontal(10));
        buttonLayout.add(new TextIconButton(0, 0, 120, 20, class_2561.method_43471("horizonui.menu.play"), button -> this.field_22787.method_1507(new class_526(this)), TextIconButton.TextAlign.LEFT, SINGLEPLAYER_TEXTURE, 1.0f, 15));
        buttonLayout.add(new TextIconButton(0, 0, 120, 20, class_2561.method_43471("horizonui.menu.multiplayer"), button -> this.field_22787.method_1507(new class_500(this)), TextIconButton.TextAlign.LEFT, MULTIPLAYER_TEXTURE, 1.0f, 15));
        buttonLayout.add(new TextIconButton(0, 0, 120, 20, class_2561.method_43471("horizonui.menu.realms"), button -> this.field_22787.method_1507(new class_4325(this)), TextIconButton.TextAlign.LEFT, REALMS_TEXTURE, 1.0f, 15));
        buttonLayout.add(new TextIconButton(0, 0, 120, 20, class_2561.method_43471("horizonui.menu.mods"), button -> {
            // With no MOD_SCREEN_SUPPLIER registered, clicking the mods button does nothing.
            if (Constants.MOD_SCREEN_SUPPLIER != null) {
                this.field_22787.method_1507(Constants.MOD_SCREEN_SUPPLIER.getModListScreen(this));
            }
        }, TextIconButton.TextAlign.LEFT, MODS_TEXTURE, 1.0f, 15));
        
        for (class_339 widget : buttonLayout.build(this.field_22789, this.field_22790)) {
            AnimatedWidget animated = new AnimatedWidget(widget, AnimatedWidget.Direction.LEFT);
            if (isReturningFromSubscreen) {
                animated.opacity = 1.0F;
                animated.slideIn();
            }
            this.method_37063(animated);
            this.animatedWidgets.add(animated);
        }
        
        FlexLayout footerLayout = new FlexLayout(FlexLayout.Direction.ROW, UIAnchor.BOTTOM_RIGHT, 8, FlexLayout.Alignment.START, FlexLayout.Alignment.START).padding(Spacing.all(5));
        if (!"rc.2".equals("release")) {
            ImageWidget betaButton = new ImageWidget(0, 0, 70, 16, BETA_TEXTURE, class_2561.method_43471("horizonui.menu.beta"));
            footerLayout.add(betaButton);
        }
        // Create feedback button
        ImageButton feedbackButton = new ImageButton(0, 0, 65, 16, FEEDBACK_TEXTURE,
            button -> class_156.method_668().method_670("https://issues.example/horizonui"),
            class_2561.method_43471("horizonui.menu.feedback"));
        
        // Create clean button
        ImageButton cleanButton = new ImageButton(0, 0, 16, 16, CLEAN_TEXTURE, button -> toggleCleanMode(), class_2561.method_43471("horizonui.menu.clean_mode"));
        
        // Add feedback button to layout
        footerLayout.add(feedbackButton);
        
        // Add clean button to layout
        footerLayout.add(cleanButton);
        
        for (class_339 widget : footerLayout.build(this.field_22789, this.field_22790)) {
            AnimatedWidget animated = new AnimatedWidget(widget, AnimatedWidget.Direction.BOTTOM);
            
            // If this is the clean button, set it to ignore clean mode
            if (widget == cleanButton) {
                // The check is by reference, so it matches only if build hands back the very
                // button object created above; that one wrapper is the only one passed through
                // cleanModeIgnore.
                animated.cleanModeIgnore();
            }
            
            if (isReturningFromSubscreen) {
                animated.opacity = 1.0F;
                animated.slideIn();
            }
            this.method_37063(animated);
            this.animatedWidgets.add(animated);
        }
        // The new widgets start visible or entering, so an active clean mode is applied again by
        // sliding them all out.
        if (this.cleanMode) {
            for (AnimatedWidget widget : this.animatedWidgets) {
                widget.slideOut();
            }
        }

        // Mark that we've initialized at least once
        hasInitialized = true;
        // McCompat.hideDebugOverlay runs only when field_1687 is set and
        // method_53526().method_53536() returns false.
        if (this.field_22787.field_1687 != null && !this.field_22787.method_53526().method_53536()) {
            McCompat.hideDebugOverlay(this.field_22787);
        }
    }

    @Override
    public void method_25420(@NotNull class_332 graphics, int mouseX, int mouseY, float delta) {
        // The animated background is drawn first, then a black horizontal gradient over it.
        BackgroundBuilder.renderAnimatedBackground(graphics, this.field_22789, this.field_22790, delta);
        
        float gradientSpeed = 0.1f;
        
        if (cleanMode) {
            this.gradientProgress = Math.max(0.0f, this.gradientProgress - gradientSpeed * delta);
        } else {
            this.gradientProgress = Math.min(1.0f, this.gradientProgress + gradientSpeed * delta);
        }
        
        float t = this.gradientProgress;
        // Smoothstep easing: t = 0.5 gives 0.25 * 2 = 0.5, while near 0 or 1 the value changes
        // slowly, so the fade starts and ends gently.
        float eased = t * t * (3 - 2 * t);
        int panelW = (int) (this.field_22789 * 0.45f); 
        // Example: on a 400-wide screen at full fade, panelW is 180 and maxAlpha is 105; column x
        // = 90 gets alpha (1 - 0.5) * 105 = 52, and the last column gets about 0.
        int maxAlpha = (int) (105 * eased); 

        // Skips every per-column fill once clean mode has faded out. If panelW is 0 the loop never
        // runs, so the division cannot be by zero.
        if (maxAlpha > 0) {
            for (int x = 0; x < panelW; x++) {
                float alphaProgress = (float) x / panelW; 
                int alpha = (int) ((1f - alphaProgress) * maxAlpha);
                // Each one-pixel column spans the full height; only the alpha byte is set, so the
                // fill darkens toward black.
                graphics.method_25294(x, 0, x + 1, this.field_22790, (alpha << 24));
            }
        }
    }

    @Override
    public void method_25394(@NotNull class_332 graphics, int mouseX, int mouseY, float delta) {
        float alphaSpeed = 0.1f;
        // The background and gradient are drawn first so the version text and the widgets drawn by
        // super end up on top. The game's own method_25420 call has already advanced the gradient
        // fade this frame, so this redraw passes no time.
        this.method_25420(graphics, mouseX, mouseY, 0f);
        // The pill fades at the same rate as the gradient, but it is advanced here with the real
        // delta.
        if (cleanMode) {
            this.versionAlphaProgress = Math.max(0.0f, this.versionAlphaProgress - alphaSpeed * delta);
        } else {
            this.versionAlphaProgress = Math.min(1.0f, this.versionAlphaProgress + alphaSpeed * delta);
        }
        // Below 0.01 the pill is treated as invisible, and the pose push and draws are skipped.
        if (this.versionAlphaProgress > 0.01f) {
            // posePush and posePop must stay paired so the 0.75 scale does not carry over to the
            // widgets drawn by super.
            McCompat.posePush(graphics);
            float scale = 0.75f;
            McCompat.poseScale(graphics, scale, scale, 1.0f);

            int baseX = (int) (10 / scale);
            // Coordinates are divided by the scale so they land where intended: baseX = (int)(10 /
            // 0.75) = 13; on a 240-high screen baseY = (int)(216 / 0.75) = 288, which scales back
            // to 216, 24 above the bottom.
            int baseY = (int) ((this.field_22790 - 24) / scale);

            // The backdrop is black at up to 60 alpha and the text white at up to full alpha, both
            // scaled by the same progress.
            int pillAlpha = (int) (this.versionAlphaProgress * 60);
            graphics.method_25294(baseX - 2, baseY - 2, baseX + cachedPillW, baseY + cachedPillH, (pillAlpha << 24));

            int textAlpha = (int) (this.versionAlphaProgress * 255);
            int textColor = (textAlpha << 24) | 0xFFFFFF;
            graphics.method_25303(this.field_22793, cachedMcVersionText, baseX + 2, baseY + 1, textColor);
            // The second line sits one line step plus one unit lower than the first.
            graphics.method_25303(this.field_22793, cachedHorizonVersionText, baseX + 2, baseY + cachedLineH + 2, textColor);
            McCompat.posePop(graphics);
        }

        // Widgets are drawn last, over the pill and the gradient.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    /**
     * Flips the mode and slides every tracked widget out or in. The gradient and pill fades follow
     * the flag in the draw methods over the next frames.
     */
    private void toggleCleanMode() {
        this.cleanMode = !this.cleanMode;

        for (AnimatedWidget widget : this.animatedWidgets) {
            if (this.cleanMode) {
                widget.slideOut();
            } else {
                widget.slideIn();
            }
        }
    }

    @Override
    public void method_25432() {
        super.method_25432();
    }
}
