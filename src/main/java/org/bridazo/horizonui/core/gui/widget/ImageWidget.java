/*
 * Draws a texture at the widget's position and size with an adjustable alpha, and shows a tooltip
 * on hover. It never handles clicks or plays a sound, and it narrates only the first tooltip line.
 * Rendering sets blending and the shader colour before the blit and restores both afterwards, so
 * the opacity does not carry into later drawing.
 */
package org.bridazo.horizonui.core.gui.widget;

import java.util.List;

import net.minecraft.class_1144;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.utils.GfxBlit;
import org.bridazo.horizonui.utils.McCompat;

public class ImageWidget extends class_339 {
    private final class_2960 texture;
    private final int iconWidth;
    private final int iconHeight;
    private final List<class_2561> tooltip;
    /**
     * Alpha multiplier for the blit, set through setExternalOpacity; 1.0 draws the texture
     * unchanged.
     */
    private float externalOpacity = 1.0f;

    public ImageWidget(int x, int y, int width, int height, class_2960 texture, List<class_2561> tooltip) {
        super(x, y, width, height, class_2561.method_43473());
        this.texture = texture;
        // The region size passed to the blit always equals the widget size given here.
        this.iconWidth = width;
        this.iconHeight = height;
        this.tooltip = tooltip;
        // Clears field_22763, the same flag VersionInfoWidget reads to choose its brighter text
        // colour.
        this.field_22763 = false;
    }

    public ImageWidget(int x, int y, int width, int height, class_2960 texture, class_2561 tooltip) {
        this(x, y, width, height, texture, List.of(tooltip));
    }

    public ImageWidget(int x, int y, int width, int height, class_2960 texture) {
        // An empty text still yields a one-entry list, so the tooltip and narration checks below
        // see a non-empty list.
        this(x, y, width, height, texture, class_2561.method_43473());
    }

    @Override
    protected void method_48579(@NotNull class_332 graphics, int mouseX, int mouseY, float delta) {
        if (!this.field_22764) return;
        McCompat.enableBlend();
        McCompat.defaultBlendFunc();
        McCompat.setShaderColor(1.0f, 1.0f, 1.0f, externalOpacity);
        GfxBlit.blitRegion(
                graphics,
                texture,
                method_46426(),
                method_46427(),
                this.field_22758,
                this.field_22759,
                iconWidth,
                iconHeight
        );
        McCompat.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        McCompat.disableBlend();

        if (this.method_25367() && this.tooltip != null && !this.tooltip.isEmpty()) {
            McCompat.renderTooltip(graphics, class_310.method_1551().field_1772, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Returning false reports the click as not handled.
     */
    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        return false;
    }

    @Override
    public void method_25354(@NotNull class_1144 soundManager) {
    }

    @Override
    protected void method_47399(@NotNull class_6382 narrationElementOutput) {
        if (tooltip != null && !tooltip.isEmpty()) {
            narrationElementOutput.method_37034(class_6381.field_33790, tooltip.getFirst());
        }
    }

    /**
     * No clamping is done here; the value goes straight into the shader colour.
     */
    public void setExternalOpacity(float opacity) {
        this.externalOpacity = opacity;
    }
}
