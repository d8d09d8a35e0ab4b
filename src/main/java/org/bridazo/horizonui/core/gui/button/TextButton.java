/*
 * Text-only widget that shortens its message to fit its width, places it by TextAlign, and fires
 * OnPress on every click. Layout is cached and rebuilt only when the message reference or any of
 * x, y, width or height changes. On hover a half-transparent black fill is drawn behind the text,
 * and externalOpacity sets the text alpha.
 */
package org.bridazo.horizonui.core.gui.button;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

import org.jetbrains.annotations.NotNull;

public class TextButton extends class_339 {
    private final OnPress onClick;
    private final TextAlign alignment;
    private float externalOpacity = 1.0f;
    private String cachedTrimmedText = "";
    private int cachedTextX = 0;
    private int cachedTextY = 0;
    /**
     * Starting as null makes the first draw always build the layout cache.
     */
    private class_2561 lastMessage = null;
    private int lastX, lastY, lastWidth, lastHeight;

    public interface OnPress {
        void onPress(TextButton button);
    }

    public enum TextAlign {
        LEFT, CENTER, RIGHT
    }

    public TextButton(int x, int y, int width, int height, class_2561 message, OnPress onClick, TextAlign align) {
        super(x, y, width, height, message);
        this.onClick = onClick;
        this.alignment = align;
    }

    private void updateLayoutCache(class_327 font) {
        this.lastMessage = method_25369();
        this.lastX = method_46426();
        this.lastY = method_46427();
        this.lastWidth = method_25368();
        this.lastHeight = method_25364();

        // Leaves 4 pixels of padding on each side, so a 100-wide button allows 92 font units of
        // text.
        int maxTextWidth = lastWidth - 8;
        String rawText = lastMessage.getString();

        String trimmedText = font.method_27523(rawText, maxTextWidth);
        // Text cut to fit loses its last three characters to "..." (for example "Singlepl" becomes
        // "Singl..."); cut results of three or fewer characters get no ellipsis.
        if (!trimmedText.equals(rawText) && trimmedText.length() > 3) {
            trimmedText = trimmedText.substring(0, trimmedText.length() - 3) + "...";
        }
        this.cachedTrimmedText = trimmedText;

        int textWidth = font.method_1727(cachedTrimmedText);
        // With x 10, width 100 and text width 40, LEFT gives 14, CENTER gives 40 and RIGHT gives
        // 66.
        this.cachedTextX = switch (alignment) {
            case LEFT -> lastX + 4;
            case CENTER -> lastX + (lastWidth - textWidth) / 2;
            case RIGHT -> lastX + lastWidth - textWidth - 4;
        };

        // Treats the text as 8 pixels tall, so y 0 and height 20 give a text y of 6.
        this.cachedTextY = lastY + (lastHeight - 8) / 2;
    }

    @Override
    public void method_48579(@NotNull class_332 graphics, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;

        // The message is compared by reference, so setting an equal but new text object still
        // triggers a rebuild.
        if (lastMessage != method_25369() ||
                lastX != method_46426() || lastY != method_46427() ||
                lastWidth != method_25368() || lastHeight != method_25364()) {
            updateLayoutCache(font);
        }

        int baseColor = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
        // Out-of-range opacity is clamped to 0..255; 0.5 gives 127, so white text becomes
        // 0x7FFFFFFF.
        int alpha = Math.min(255, Math.max(0, (int) (externalOpacity * 255)));
        int textColor = (alpha << 24) | (baseColor & 0xFFFFFF);

        if (this.method_25367()) {
            graphics.method_25294(method_46426(), method_46427(), method_46426() + this.field_22758,
                    method_46427() + this.field_22759, 0x80000000);
        }

        graphics.method_25303(font, cachedTrimmedText, cachedTextX, cachedTextY, textColor);
    }

    @Override
    public void method_25348(@NotNull class_11909 event, boolean doubled) {
        // Any click delivered here fires onPress.
        onClick.onPress(this);
    }

    @Override
    protected void method_47399(@NotNull class_6382 narrationOutput) {
        this.method_37021(narrationOutput);
    }

    public void setExternalOpacity(float opacity) {
        this.externalOpacity = opacity;
    }
}
