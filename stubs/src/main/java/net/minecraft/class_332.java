// Stand-in for the Minecraft 1.21.10 client: the GUI draw context, drawing into an ARGB image of the GUI size.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class class_332 {
	private final class_310 client;
	private final int width;
	private final int height;
	private final int[] pixels;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final Deque<int[]> scissors = new ArrayDeque<>(); // x1, y1, x2, y2 in pixels
	private Runnable tooltip;

	/** Draws into the image, which must be TYPE_INT_ARGB. */
	public class_332(class_310 client, BufferedImage target) {
		this.client = client;
		this.width = target.getWidth();
		this.height = target.getHeight();
		this.pixels = ((DataBufferInt) target.getRaster().getDataBuffer()).getData();
	}

	public Matrix3x2fStack method_51448() {
		return pose;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		if ((color >>> 24) == 0) return;
		quad(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), (lx, ly) -> color);
	}

	public void method_25303(class_327 font, String text, int x, int y, int color) {
		// The font argument is ignored here; glyphs are plain boxes, not the font's textures as in
		// Minecraft.
		drawText(text, x, y, color);
	}

	public void method_25300(class_327 font, String text, int centerX, int y, int color) {
		drawText(text, centerX - font.method_1727(text) / 2, y, color);
	}

	/** Draws the region (u, v, regionWidth x regionHeight) of a texture of textureWidth x textureHeight into (x, y, width x height). */
	public void method_25302(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v, int width, int height,
			int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
		// The pipeline is ignored here: texels are always sampled nearest and blended source-over,
		// with no tint.
		class_1044 texture = client.method_1531().method_4619(id);
		int[] texels = texture.texels;
		if (texels == null || width == 0 || height == 0) return;
		int tw = texture.texWidth;
		int th = texture.texHeight;
		quad(x, y, x + width, y + height, (lx, ly) -> {
			float s = (u + (lx - x) / width * regionWidth) / textureWidth;
			float t = (v + (ly - y) / height * regionHeight) / textureHeight;
			int tx = Math.max(0, Math.min(tw - 1, (int) Math.floor(s * tw)));
			int ty = Math.max(0, Math.min(th - 1, (int) Math.floor(t * th)));
			return texels[ty * tw + tx];
		});
	}

	/** Limits drawing to the rectangle (under the current pose) until method_44380. */
	public void method_44379(int x1, int y1, int x2, int y2) {
		float[] box = transformedBox(x1, y1, x2, y2);
		int[] rect = {Math.round(box[0]), Math.round(box[1]), Math.round(box[2]), Math.round(box[3])};
		int[] top = scissors.peek();
		if (top != null) {
			rect = new int[]{Math.max(rect[0], top[0]), Math.max(rect[1], top[1]), Math.min(rect[2], top[2]), Math.min(rect[3], top[3])};
		}
		scissors.push(rect);
	}

	public void method_44380() {
		// Popping an empty stack throws NoSuchElementException here; Minecraft throws
		// IllegalStateException for the underflow.
		scissors.pop();
	}

	/** Queues a tooltip; the last one queued in a frame is drawn on top at the end of the frame. */
	public void method_51434(class_327 font, List<class_2561> lines, int x, int y) {
		tooltip = () -> drawTooltip(font, lines, x, y);
	}

	boolean scissorContains(int x, int y) {
		int[] top = scissors.peek();
		return top == null || (x >= top[0] && y >= top[1] && x < top[2] && y < top[3]);
	}

	/** Draws the queued tooltip (the client does this after the screen). */
	void drawDeferred() {
		Runnable r = tooltip;
		tooltip = null;
		if (r == null) return;
		Deque<int[]> saved = new ArrayDeque<>(scissors);
		scissors.clear();
		pose.pushMatrix();
		pose.identity();
		r.run();
		pose.popMatrix();
		scissors.addAll(saved);
	}

	private void drawTooltip(class_327 font, List<class_2561> texts, int x, int y) {
		List<String> lines = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();
		for (class_2561 text : texts) {
			// Only the root style's colour is read, for the whole text; Minecraft colours each
			// styled part on its own.
			Integer rgb = text.method_10866().color();
			for (String line : text.getString().split("\n", -1)) {
				lines.add(line);
				colors.add(0xFF000000 | (rgb != null ? rgb : 0xFFFFFF));
			}
		}
		int w = 0;
		for (String line : lines) w = Math.max(w, font.method_1727(line));
		int h = lines.size() * 10 - 2;
		int tx = x + 12;
		int ty = y - 12;
		if (tx + w + 4 > width) tx = Math.max(4, x - 16 - w);
		if (ty + h + 4 > height) ty = height - h - 4;
		if (ty < 4) ty = 4;
		method_25294(tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0xF0100010);
		method_25294(tx - 3, ty - 3, tx + w + 3, ty - 2, 0x505000FF);
		method_25294(tx - 3, ty + h + 2, tx + w + 3, ty + h + 3, 0x505000FF);
		for (int i = 0; i < lines.size(); i++) drawText(lines.get(i), tx, ty + i * 10, colors.get(i));
	}

	/** Text with its shadow; each glyph is a filled box shaped by the kind of character. */
	private void drawText(String text, int x, int y, int color) {
		if (text == null || (color >>> 24) == 0) return;
		int shadow = (color & 0xFF000000) | ((color >> 2) & 0x3F3F3F);
		drawGlyphs(text, x + 1, y + 1, shadow);
		drawGlyphs(text, x, y, color);
	}

	private void drawGlyphs(String text, int x, int y, int color) {
		int cx = x;
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			i += Character.charCount(cp);
			if (!Character.isWhitespace(cp)) {
				if (cp == '.' || cp == ',') {
					quad(cx, y + 6, cx + 1, y + 7, (lx, ly) -> color);
				} else if (cp == '-') {
					quad(cx, y + 3, cx + 5, y + 4, (lx, ly) -> color);
				} else if (Character.isLowerCase(cp) && "bdfhklt".indexOf(cp) < 0) {
					quad(cx, y + 2, cx + 5, y + 7, (lx, ly) -> color);
				} else {
					quad(cx, y, cx + 5, y + 7, (lx, ly) -> color);
				}
			}
			cx += class_327.GLYPH_WIDTH;
		}
	}

	private interface Source {
		int color(float localX, float localY);
	}

	/** Blends src over every pixel whose centre, mapped back through the pose, lies in [x1,x2) x [y1,y2). */
	private void quad(float x1, float y1, float x2, float y2, Source src) {
		if (x2 <= x1 || y2 <= y1) return;
		Matrix3x2f inv = new Matrix3x2f(pose);
		if (Math.abs(inv.determinant()) < 1e-12f) return;
		inv.invert();
		float[] box = transformedBox(x1, y1, x2, y2);
		int minX = Math.max(0, (int) Math.floor(box[0]));
		int minY = Math.max(0, (int) Math.floor(box[1]));
		int maxX = Math.min(width, (int) Math.ceil(box[2]));
		int maxY = Math.min(height, (int) Math.ceil(box[3]));
		int[] clip = scissors.peek();
		if (clip != null) {
			minX = Math.max(minX, clip[0]);
			minY = Math.max(minY, clip[1]);
			maxX = Math.min(maxX, clip[2]);
			maxY = Math.min(maxY, clip[3]);
		}
		for (int py = minY; py < maxY; py++) {
			float cy = py + 0.5f;
			for (int px = minX; px < maxX; px++) {
				float cx = px + 0.5f;
				float lx = inv.m00() * cx + inv.m10() * cy + inv.m20();
				float ly = inv.m01() * cx + inv.m11() * cy + inv.m21();
				if (lx >= x1 && lx < x2 && ly >= y1 && ly < y2) blend(py * width + px, src.color(lx, ly));
			}
		}
	}

	/** Bounding box {minX, minY, maxX, maxY} of the rectangle under the current pose. */
	private float[] transformedBox(float x1, float y1, float x2, float y2) {
		float[] xs = new float[4];
		float[] ys = new float[4];
		float[][] corners = {{x1, y1}, {x2, y1}, {x1, y2}, {x2, y2}};
		for (int i = 0; i < 4; i++) {
			xs[i] = pose.m00() * corners[i][0] + pose.m10() * corners[i][1] + pose.m20();
			ys[i] = pose.m01() * corners[i][0] + pose.m11() * corners[i][1] + pose.m21();
		}
		return new float[]{Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3])), Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3])),
				Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3])), Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]))};
	}

	/** Source-over alpha blending of an ARGB colour. */
	private void blend(int index, int src) {
		int sa = src >>> 24;
		if (sa == 0) return;
		if (sa == 255) {
			pixels[index] = src;
			return;
		}
		int dst = pixels[index];
		int da = dst >>> 24;
		int keep = da * (255 - sa) / 255;
		int oa = sa + keep;
		int r = (((src >> 16) & 0xFF) * sa + ((dst >> 16) & 0xFF) * keep) / oa;
		int g = (((src >> 8) & 0xFF) * sa + ((dst >> 8) & 0xFF) * keep) / oa;
		int b = ((src & 0xFF) * sa + (dst & 0xFF) * keep) / oa;
		pixels[index] = (oa << 24) | (r << 16) | (g << 8) | b;
	}
}
