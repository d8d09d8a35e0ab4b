package org.bridazo.horizonui.utils;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Blitting de texturas region-based que emite posición, tamaño de destino y
 * tamaño de textura explícitos. El dibujo real se delega en McCompat.
 */
public final class GfxBlit {
	private GfxBlit() {
	}

	/**
	 * Blit region-based: el llamador pasa puntero (x,y), tamaño visible (dw,dh) y
	 * tamaño de la textura de origen (tw,th). El blend y color shader son
	 * responsabilidad del llamador.
	 */
	public static void blitRegion(class_332 g, class_2960 tex, int x, int y, int dw, int dh, int tw, int th) {
		// Any non-positive size draws nothing, so callers may pass zero sizes without checking.
		if (tw <= 0 || th <= 0 || dw <= 0 || dh <= 0) return;
		McCompat.blitTexture(g, tex, x, y, dw, dh, tw, th);
	}

	/**
	 * Variante que habilita blend y resetea el shader color antes de blittear.
	 */
	public static void stretch(class_332 g, class_2960 tex, int x, int y, int dw, int dh, int tw, int th) {
		// Repeats the guard so the render-state calls are skipped too when nothing would be drawn.
		if (tw <= 0 || th <= 0 || dw <= 0 || dh <= 0) return;
		McCompat.enableBlend();
		McCompat.defaultBlendFunc();
		McCompat.setShaderColor(1f, 1f, 1f, 1f);
		blitRegion(g, tex, x, y, dw, dh, tw, th);
	}

	/**
	 * Cover-fill centrado. Mantiene aspect ratio conforme a la semántica
	 * "cover" (CSS): la textura escalada cubre todo el destino y se centra sobre él.
	 */
	public static void cover(class_332 g, class_2960 tex, int x, int y, int dw, int dh, int tw, int th) {
		if (tw <= 0 || th <= 0 || dw <= 0 || dh <= 0) return;

		// The larger ratio makes the scaled texture cover both axes. For a 1920x1080 target and a
		// 1000x1000 texture, scale is 1.92 and sw = sh = 1920.
		float scale = Math.max((float) dw / tw, (float) dh / th);
		int sw = Math.max(1, Math.round(tw * scale));
		int sh = Math.max(1, Math.round(th * scale));

		// The overflow is split evenly and can be negative. In the example, sy = y + (1080 - 1920)
		// / 2 = y - 420, and nothing clips the excess outside the destination.
		int sx = x + (dw - sw) / 2;
		int sy = y + (dh - sh) / 2;

		// Dibujamos con tamaño escalado centrado sobre destino
		stretch(g, tex, sx, sy, sw, sh, tw, th);
	}
}
