package org.bridazo.horizonui.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_155;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_746;

/**
 * Adapter for Minecraft/authlib signatures that change between releases.
 * Render-state helpers that the current pipeline handles on its own are no-ops.
 */
public final class McCompat {
	private McCompat() {
	}

	// ─────────────────────────── class_1011 ───────────────────────────

	public static void setPixel(class_1011 img, int x, int y, int color) {
		img.method_61941(x, y, color);
	}

	public static int getPixel(class_1011 img, int x, int y) {
		return img.method_61940(x, y);
	}

	// ─────────── class_332 blit ───────────

	/**
	 * Blit region-based homogéneo: dibuja la textura completa (tw x th) en el
	 * destino (x, y, dw, dh) usando la pipeline GUI textured.
	 */
	public static void blitTexture(class_332 g, class_2960 tex,
	                               int x, int y, int dw, int dh,
	                               int tw, int th) {
		// UV 0,0 and region tw x th with texture size tw x th select the whole texture, which is
		// stretched to dw x dh.
		g.method_25302(class_10799.field_56883, tex, x, y, 0f, 0f, dw, dh, tw, th, tw, th);
	}

	// ─────────── RenderSystem (no-ops — la pipeline maneja el estado) ───────────

	public static void enableBlend() { }

	public static void disableBlend() { }

	public static void defaultBlendFunc() { }

	public static void setShaderColor(float r, float g, float b, float a) { }

	public static void enablePositionColorShader() { }

	/**
	 * Runs the task immediately when already on the render thread, otherwise
	 * schedules it on the client executor.
	 */
	public static void runOnRenderThread(Runnable task) {
		// Off the render thread, the task is queued and may not have run when this returns.
		if (RenderSystem.isOnRenderThread()) {
			task.run();
		} else {
			class_310.method_1551().execute(task);
		}
	}

	// ───────── class_1043 ─────────

	/**
	 * Crea una textura dinámica con el nombre fijo "horizonui/dynamic".
	 */
	public static class_1043 createDynamicTexture(class_1011 img) {
		// Every texture created here carries the same name.
		return new class_1043(() -> "horizonui/dynamic", img);
	}

	public static class_1043 createDynamicTexture(Supplier<String> name, class_1011 img) {
		return new class_1043(name, img);
	}

	// ───────────── class_332 transforms ─────────────

	public static void posePush(class_332 g) {
		g.method_51448().pushMatrix();
	}

	public static void posePop(class_332 g) {
		g.method_51448().popMatrix();
	}

	public static void poseTranslate(class_332 g, float x, float y, float z) {
		// z is dropped; only a 2D translation is applied. poseScale ignores z the same way.
		g.method_51448().translate(x, y);
	}

	public static void poseScale(class_332 g, float x, float y, float z) {
		g.method_51448().scale(x, y);
	}

	// ───────────── action bar / chat ─────────────

	public static void sendPlayerMessage(class_746 player, class_2561 text) {
		player.method_7353(text, true);
	}

	public static void sendSourceMessage(class_2168 source, class_2561 text) {
		source.method_45068(text);
	}

	// ───────── SharedConstants / class_155 ─────────

	public static String mcVersionName() {
		return class_155.method_16673().comp_4025();
	}

	// ───────── class_437 tooltips ─────────

	/**
	 * Render a multi-line tooltip at {@code (x, y)}.
	 */
	public static void renderTooltip(class_332 g, class_327 font,
	                                 List<class_2561> lines, int x, int y) {
		g.method_51434(font, lines, x, y);
	}

	public static void hideDebugOverlay(class_310 mc) {
		// Intentionally empty.
	}

	// ───────── GameProfile (authlib) ─────────

	public static UUID gameProfileId(GameProfile profile) {
		return profile.id();
	}

	public static String gameProfileName(GameProfile profile) {
		return profile.name();
	}

	// ─────────── class_339 input API ───────────
	//
	// Input callbacks take event objects; these helpers build them from raw
	// coordinates, buttons and key codes and return the callee's result.

	private static class_11909 mouseEvent(double mx, double my, int btn) {
		return new class_11909(mx, my, new class_11910(btn, 0));
	}

	public static boolean screenMouseClicked(class_437 screen, double mx, double my, int btn) {
		return screen.method_25402(mouseEvent(mx, my, btn), false);
	}

	public static boolean screenMouseReleased(class_437 screen, double mx, double my, int btn) {
		return screen.method_25406(mouseEvent(mx, my, btn));
	}

	public static boolean screenMouseDragged(class_437 screen, double mx, double my, int btn, double dx, double dy) {
		return screen.method_25403(mouseEvent(mx, my, btn), dx, dy);
	}

	public static boolean screenKeyPressed(class_437 screen, int key, int scan, int mods) {
		return screen.method_25404(new class_11908(key, scan, mods));
	}

	public static boolean widgetMouseClicked(class_339 widget, double mx, double my, int btn) {
		return widget.method_25402(mouseEvent(mx, my, btn), false);
	}
}
