/*
 * Widget that draws a square icon at the left edge, a scaled and shortened label placed by
 * TextAlign, and, when the message text is "MODS" in any case, a count badge from
 * Constants.getModCount. As in TextButton, the label layout is cached and rebuilt only when the
 * message reference or the bounds change, and every click fires OnPress. externalOpacity is
 * applied to the icon alone through the shader color; text is always drawn fully opaque. The label
 * is drawn under a pushed pose that is translated to the cached position and then scaled, so
 * layout values are kept in screen pixels while trimming works in unscaled font units.
 */
package org.bridazo.horizonui.core.gui.button;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.utils.GfxBlit;
import org.bridazo.horizonui.utils.McCompat;

public class TextIconButton extends class_339 {
    private final class_2960 icon;
    private final OnPress onClick;
    private final TextAlign alignment;
    private final int iconSize;
    private final float fontScale;
    private boolean isModButton;
    private float externalOpacity = 1.0f;
    private String cachedTrimmedText = "";
    private int cachedTextX = 0;
    private int cachedTextY = 0;
    private class_2561 lastMessage = null;
    private int lastX, lastY, lastWidth, lastHeight;

    /**
     * Read once when the class is loaded, so the badge never shows a later change in the count.
     */
    private static final String CACHED_MOD_COUNT = String.valueOf(Constants.getModCount());

    public interface OnPress {
        void onPress(TextIconButton button);
    }

    public enum TextAlign {
        LEFT, CENTER, RIGHT
    }

    public TextIconButton(
            int x, int y,
            int width, int height,
            class_2561 message,
            OnPress onClick,
            TextAlign alignment,
            class_2960 icon,
            float fontScale,
            int iconSize
    ) {
        super(x, y, width, height, message);
        this.icon = icon;
        this.iconSize = iconSize;
        this.fontScale = fontScale;
        this.onClick = onClick;
        this.alignment = alignment;
        // Decided only here from the constructor message; changing the message later does not add
        // or remove the badge.
        this.isModButton = message.getString().equalsIgnoreCase("MODS");
    }

    private void updateLayoutCache(class_327 font) {
        this.lastMessage = method_25369();
        this.lastX = method_46426();
        this.lastY = method_46427();
        this.lastWidth = method_25368();
        this.lastHeight = method_25364();

        String rawText = lastMessage.getString();
        // The text is drawn scaled, so the available width is converted into unscaled font units.
        // For example, width 120 at scale 0.8 gives (120-16)/0.8 = 130. LEFT text starts after the
        // icon, so the icon's width is left out too.
        int maxTextWidth = (int) ((lastWidth - 16 - (alignment == TextAlign.LEFT ? iconSize : 0))
                / fontScale);

        String trimmedText = font.method_27523(rawText, maxTextWidth);
        // Cut text loses its last three characters to "..."; cut results of three or fewer
        // characters are left as they are.
        if (!trimmedText.equals(rawText) && trimmedText.length() > 3) {
            trimmedText = trimmedText.substring(0, trimmedText.length() - 3) + "...";
        }
        this.cachedTrimmedText = trimmedText;

        // Converts back to screen pixels: 100 font units at scale 0.8 become 80.
        int textWidth = (int) (font.method_1727(cachedTrimmedText) * fontScale);
        // The font line height of 8 is scaled the same way, so scale 0.8 gives 6 for vertical
        // centering.
        int textHeight = (int) (8 * fontScale);

        this.cachedTextX = switch (alignment) {
            // Skips the icon, which starts at x+4, plus 8 more pixels of gap: x 10 with iconSize
            // 16 gives 38.
            case LEFT -> lastX + iconSize + 12;
            case CENTER -> lastX + (lastWidth - textWidth) / 2;
            case RIGHT -> lastX + lastWidth - textWidth - 4;
        };

        this.cachedTextY = lastY + (lastHeight - textHeight) / 2;
    }

    @Override
    public void method_48579(@NotNull class_332 graphics, int mouseX, int mouseY, float partialTick) {
        class_327 font = class_310.method_1551().field_1772;

        if (lastMessage != method_25369() ||
                lastX != method_46426() || lastY != method_46427() ||
                lastWidth != method_25368() || lastHeight != method_25364()) {
            updateLayoutCache(font);
        }

        int baseColor = field_22763 ? 0xFFFFFF : 0xA0A0A0;
        // Alpha is fixed at 255, so externalOpacity never fades the label or the badge.
        int alpha = 255;
        int textColor = (alpha << 24) | (baseColor & 0xFFFFFF);

        if (this.method_25367()) {
            graphics.method_25294(method_46426(), method_46427(), method_46426() + this.field_22758,
                    method_46427() + this.field_22759, 0x80000000);
        }

        McCompat.enableBlend();
        McCompat.defaultBlendFunc();
        McCompat.setShaderColor(1f, 1f, 1f, externalOpacity);
        // Centers the icon vertically: height 24 and iconSize 16 put it 4 pixels below the top.
        int iconY = method_46427() + (method_25364() - iconSize) / 2;
        GfxBlit.blitRegion(graphics, icon,
                method_46426() + 4,
                iconY,
                iconSize, iconSize, iconSize, iconSize
        );
        // Resets the shared shader color before drawing text, so the badge and label are not
        // tinted by the icon's alpha.
        McCompat.setShaderColor(1f, 1f, 1f, 1f);

        if (isModButton) {
            // Fixed offsets that ignore alignment and width; the count is drawn unscaled at x+63,
            // y+6.
            int badgeX = method_46426() + 55;
            int badgeY = method_46427() + 4;
            graphics.method_25303(font, CACHED_MOD_COUNT, badgeX + 8, badgeY + 2, textColor);
        }

        McCompat.posePush(graphics);
        // Translating before scaling keeps the label's top-left corner at the cached position
        // while only its size shrinks or grows; the pop undoes both for later draws.
        McCompat.poseTranslate(graphics, cachedTextX, cachedTextY, 0);
        McCompat.poseScale(graphics, fontScale, fontScale, 1);
        graphics.method_25303(font, cachedTrimmedText, 0, 0, textColor);
        McCompat.posePop(graphics);
    }

    @Override
    public void method_25348(@NotNull class_11909 event, boolean doubled) {
        // Fires on every click that reaches this method, and the doubled flag is ignored.
        onClick.onPress(this);
    }

    @Override
    protected void method_47399(@NotNull class_6382 output) {
        this.method_37021(output);
    }

    /**
     * Stored as given; it is used only as the icon's shader alpha on the next draw.
     */
    public void setExternalOpacity(float opacity) {
        this.externalOpacity = opacity;
    }
}
