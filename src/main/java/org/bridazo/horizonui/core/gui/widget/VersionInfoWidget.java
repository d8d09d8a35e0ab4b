/*
 * Draws a texture stretched to the widget, then a title and a version string over it, all faded by
 * externalOpacity. The text is drawn through a pose that is pushed, moved to the widget corner and
 * scaled, so text positions are computed in scaled units. Clicks, sound and narration do nothing.
 */
package org.bridazo.horizonui.core.gui.widget;

import net.minecraft.class_1144;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.utils.GfxBlit;
import org.bridazo.horizonui.utils.McCompat;

public class VersionInfoWidget extends class_339 {
    private final class_2960 texture;
    private final float scale;
    private float externalOpacity = 1.0f;

    public VersionInfoWidget(int x, int y, int width, int height, class_2960 texture, float scale) {
        super(x, y, width, height, class_2561.method_43473());
        this.texture = texture;
        this.scale = scale;
    }

    @Override
    public void method_48579(@NotNull class_332 graphics, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        int baseColor = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
        int alpha = (int) (externalOpacity * 255.0f);
        alpha = Math.min(255, Math.max(0, alpha));
        // With externalOpacity 0.5 the alpha is 127, and when field_22763 is set the colour is
        // 0x7FFFFFFF. The clamp keeps opacities outside 0 to 1 from spilling past the top byte.
        int color = (alpha << 24) | (baseColor & 0xFFFFFF);

        McCompat.enableBlend();
        McCompat.defaultBlendFunc();
        McCompat.setShaderColor(1.0f, 1.0f, 1.0f, externalOpacity);
        GfxBlit.blitRegion(graphics, texture, method_46426(), method_46427(), method_25368(), method_25364(), method_25368(), method_25364());
        McCompat.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        McCompat.disableBlend();
        McCompat.posePush(graphics);

        McCompat.poseTranslate(graphics, method_46426(), method_46427(), 0);
        McCompat.poseScale(graphics, scale, scale, 1.0f);
        String title = "HorizonUI: Java Edition";
        String versionText = "HorizonUI v1.0.0";

        // Centres the text on the widget in unscaled units, then divides by scale. For example,
        // width 200, text 100 wide and scale 0.5 give (100 - 50) / 0.5 = 100.
        int titleX = (int) (((float) method_25368() / 2 - (float) client.field_1772.method_1727(title) / 2) / scale);
        int titleY = (int) (((float) method_25364() / 2 - (float) client.field_1772.field_2000 / 2) / scale);
        int versionX = (int) (((float) method_25368() / 2 - (float) client.field_1772.method_1727(versionText) / 2) / scale);
        int versionY = (int) (((float) method_25364() / 2 - (float) client.field_1772.field_2000 / 2) / scale);

        graphics.method_25303(client.field_1772, title, titleX - 8, titleY + 2, color);
        graphics.method_25303(client.field_1772, versionText, versionX - 29, versionY + 16, color);
        // Must match posePush above, or the translate and scale would carry into later rendering.
        McCompat.posePop(graphics);
    }

    @Override
    protected void method_47399(@NotNull class_6382 narrationElementOutput) {
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        return false;
    }

    @Override
    public void method_25354(@NotNull class_1144 soundManager) {
    }


    public void setExternalOpacity(float opacity) {
        this.externalOpacity = opacity;
    }
}
