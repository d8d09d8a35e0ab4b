/*
 * Draws a texture stretched into the button's bounds at an adjustable alpha, and shows a tooltip
 * list while method_25367 holds. The icon size is fixed from the width and height given at
 * construction, while the drawn size is read from field_22758 and field_22759 on each draw. The
 * single-line constructor wraps its tooltip with List.of, which rejects a null element.
 */
package org.bridazo.horizonui.core.gui.button;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.utils.GfxBlit;
import org.bridazo.horizonui.utils.McCompat;

public class ImageButton extends class_4185 {
    private final class_2960 texture;
    private final int iconWidth;
    private final int iconHeight;
    private final List<class_2561> tooltip;
    private float externalOpacity = 1.0f;

    public ImageButton(
            int x,
            int y,
            int width,
            int height,
            class_2960 texture,
            class_4185.class_4241 onClick,
            List<class_2561> tooltip
    ) {
        super(x, y, width, height, class_2561.method_43473(), onClick, field_40754);
        this.texture = texture;
        // Fixed at construction, so later size changes affect only the draw size passed to
        // blitRegion, not these values.
        this.iconWidth = width;
        this.iconHeight = height;
        this.tooltip = tooltip;
    }

    public ImageButton(
            int x,
            int y,
            int width,
            int height,
            class_2960 texture,
            class_4185.class_4241 onClick,
            class_2561 tooltip
    ) {
        this(x, y, width, height, texture, onClick, List.of(tooltip));
    }

    @Override
    protected void method_48579(@NotNull class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (!field_22764) return;
        // Blending must be on for the alpha in the shader color to have any effect on the blit.
        McCompat.enableBlend();
        McCompat.defaultBlendFunc();
        McCompat.setShaderColor(1f, 1f, 1f, externalOpacity);
        GfxBlit.blitRegion(graphics, texture,
                method_46426(), method_46427(), field_22758, field_22759,
                iconWidth, iconHeight
        );
        // The shader color is shared render state, so it is reset to opaque white here; otherwise
        // later draws would inherit this button's alpha.
        McCompat.setShaderColor(1f, 1f, 1f, 1f);
        McCompat.disableBlend();
        if (method_25367() && tooltip != null && !tooltip.isEmpty()) {
            McCompat.renderTooltip(graphics, class_310.method_1551().field_1772, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Stored as given, without clamping; it becomes the shader alpha on the next draw.
     */
    public void setExternalOpacity(float opacity) {
        this.externalOpacity = opacity;
    }
}
