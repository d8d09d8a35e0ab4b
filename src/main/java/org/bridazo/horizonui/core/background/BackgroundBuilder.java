/*
 * Gives static access to BackgroundRenderer and also works as a screen subclass that paints the
 * animated background before its superclass draws on top. The class initialiser reads the
 * configured background name and selects it once, when the class is first used. Later changes go
 * through selectBackground, which keeps selectedBackground in step with the renderer. The frozen
 * and static variants both draw the frame that playback last showed.
 */
package org.bridazo.horizonui.core.background;

import net.minecraft.class_332;
import net.minecraft.class_442;

import org.jetbrains.annotations.NotNull;
import org.bridazo.horizonui.core.config.Config;

public class BackgroundBuilder extends class_442 {
    /**
     * Holds the name exactly as given, while the renderer stores it lower-cased, so this field and
     * getCurrentBackgroundName can differ in case.
     */
    public static String selectedBackground = Config.getInstance().getBackground();

    static {
        BackgroundRenderer.selectBackground(selectedBackground);
    }

    public static void selectBackground(@NotNull String background) {
        selectedBackground = background;
        BackgroundRenderer.selectBackground(background);
    }

    public static boolean isUsingExtension() {
        return BackgroundRenderer.isUsingExtension();
    }

    public static String getCurrentBackgroundName() {
        return BackgroundRenderer.getActiveName();
    }

    @Override
    public void method_25394(@NotNull class_332 graphics, int mouseX, int mouseY, float delta) {
        // The background is drawn first so the superclass's rendering lands over it; field_22789
        // and field_22790 are passed as the area's width and height.
        renderAnimatedBackground(graphics, field_22789, field_22790, delta);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    public static void renderAnimatedBackground(@NotNull class_332 graphics, int width, int height, float delta) {
        BackgroundRenderer.renderBackground(graphics, width, height, delta);
    }

    public static void renderFrozenBackground(@NotNull class_332 graphics, int width, int height) {
        BackgroundRenderer.renderFrozenFrame(graphics, width, height);
    }

    public static void renderStaticBackground(@NotNull class_332 graphics, int width, int height) {
        BackgroundRenderer.renderFrozenFrame(graphics, width, height);
    }

    /**
     * After this, renders draw nothing until selectBackground is called again, because releaseAll
     * leaves both the static and the decoding flags false and no frames loaded.
     */
    public static void shutdown() {
        BackgroundRenderer.releaseAll();
    }
}
