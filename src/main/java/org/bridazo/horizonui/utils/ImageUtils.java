package org.bridazo.horizonui.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import net.minecraft.class_1011;

import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryUtil;

/**
 * Image decode / transform helpers. Returns {@code class_1011} directly so
 * callers can upload the result via {@code McCompat.createDynamicTexture(img)}.
 */
public class ImageUtils {
	/** Largest edge (in pixels) kept for background images. */
	public static final int MAX_BACKGROUND_PX = 1920;

	public static class_1011 loadNativeImage(byte[] bytes, String path) throws Exception {
		// Only a case-insensitive .png suffix uses method_4309. A null path and every other format
		// fall through to STB.
		if (path != null && path.toLowerCase().endsWith(".png")) {
			try (var is = new ByteArrayInputStream(bytes)) {
				return class_1011.method_4309(is);
			} catch (IOException e) {
				throw new IOException("Failed to load PNG: " + path, e);
			}
		}

		// Non-PNG formats are decoded by STBImage into 4-channel pixels, which are
		// converted from ABGR to ARGB below.
		var buf = MemoryUtil.memAlloc(bytes.length);
		ByteBuffer decoded = null;
		try {
			// flip sets position 0 and limit bytes.length, so STB reads exactly the input bytes.
			buf.put(bytes).flip();
			IntBuffer w = MemoryUtil.memAllocInt(1);
			IntBuffer h = MemoryUtil.memAllocInt(1);
			IntBuffer c = MemoryUtil.memAllocInt(1);
			try {
				// Requesting 4 channels forces 4 bytes per pixel whatever c reports, so each pixel
				// is one int below.
				decoded = STBImage.stbi_load_from_memory(buf, w, h, c, 4);
				if (decoded == null) {
					throw new IOException("STB decode failed: " + STBImage.stbi_failure_reason());
				}

				int iw = w.get(0), ih = h.get(0);
				class_1011 img = new class_1011(iw, ih, true);

				IntBuffer pixels = decoded.asIntBuffer();
				int[] row = new int[iw];
				for (int y = 0; y < ih; y++) {
					// Each row is read from y * iw because the rows are packed with no padding.
					pixels.position(y * iw);
					pixels.get(row);
					for (int x = 0; x < iw; x++) {
						int abgr = row[x];
						// Swaps the lowest byte with the third and keeps alpha and green. For
						// example, 0xFF112233 becomes 0xFF332211. The sign-extending >> is masked
						// by & 0xFF.
						int argb = (abgr & 0xFF00FF00) | ((abgr & 0xFF) << 16) | ((abgr >> 16) & 0xFF);
						McCompat.setPixel(img, x, y, argb);
					}
				}
				return img;
			} finally {
				MemoryUtil.memFree(w);
				MemoryUtil.memFree(h);
				MemoryUtil.memFree(c);
			}
		} finally {
			if (decoded != null) STBImage.stbi_image_free(decoded);
			MemoryUtil.memFree(buf);
		}
	}

	public static class_1011 loadNativeImage(InputStream stream, String path) throws Exception {
		// Reads the stream to its end; closing it stays with the caller.
		return loadNativeImage(stream.readAllBytes(), path);
	}

	/**
	 * Nearest-neighbour downscale so no edge exceeds {@code maxPx}. Returns the
	 * original image unchanged when already within bounds. Closes the source
	 * when a new image is produced.
	 */
	public static class_1011 downscale(class_1011 src, int maxPx) {
		// A null src or non-positive maxPx returns src as is.
		if (src == null || maxPx <= 0) return src;
		int w = src.method_4307(), h = src.method_4323();
		if (w <= maxPx && h <= maxPx) return src;
		// For 3840x2160 and maxPx 1920, scale is 0.5, giving 1920x1080. Each target pixel x
		// samples source column round(x / 0.5) = 2x.
		float scale = (float) maxPx / Math.max(w, h);
		int nw = Math.max(1, Math.round(w * scale));
		int nh = Math.max(1, Math.round(h * scale));
		var dst = new class_1011(nw, nh, false);
		for (int y = 0; y < nh; y++) {
			// The clamp keeps a rounded-up index inside the last source row or column.
			int sy = Math.min(h - 1, Math.round(y / scale));
			for (int x = 0; x < nw; x++) {
				int sx = Math.min(w - 1, Math.round(x / scale));
				McCompat.setPixel(dst, x, y, McCompat.getPixel(src, sx, sy));
			}
		}
		// Closed only on this path. Callers must keep using the returned image and treat src as
		// gone whenever the result differs from it.
		src.close();
		return dst;
	}

	public static class_1011 limitBackgroundSize(class_1011 img) {
		return downscale(img, MAX_BACKGROUND_PX);
	}

	public static boolean isSupportedFormat(String path) {
		if (path == null || path.isEmpty()) return false;
		String p = path.toLowerCase();
		// jpg, jpeg and gif pass this check but load through the STB path, not method_4309.
		return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif");
	}

	public static boolean isGif(String path) {
		return path != null && path.toLowerCase().endsWith(".gif");
	}
}
