// Stand-in for the Minecraft 1.21.10 client: an image held as ARGB pixels.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
	private final int width;
	private final int height;
	int[] pixels; // ARGB, row by row; null once closed

	/**
	 * useStb is ignored: pixels always live in a Java int array, where the game allocates native
	 * memory.
	 */
	public class_1011(int width, int height, boolean useStb) {
		if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	/** Reads an image (PNG) from the stream. */
	public static class_1011 method_4309(InputStream stream) throws IOException {
		// ImageIO also reads formats other than PNG, such as JPEG or BMP, which the game's reader
		// rejects.
		BufferedImage read = ImageIO.read(stream);
		if (read == null) throw new IOException("Not a readable image");
		class_1011 img = new class_1011(read.getWidth(), read.getHeight(), false);
		read.getRGB(0, 0, img.width, img.height, img.pixels, 0, img.width);
		return img;
	}

	public int method_4307() {
		return width;
	}

	public int method_4323() {
		return height;
	}

	public int method_61940(int x, int y) {
		return pixels()[index(x, y)];
	}

	public void method_61941(int x, int y, int argb) {
		pixels()[index(x, y)] = argb;
	}

	private int index(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
		}
		return y * width + x;
	}

	int[] pixels() {
		if (pixels == null) throw new IllegalStateException("Image is not allocated.");
		return pixels;
	}

	@Override
	public void close() {
		pixels = null;
	}
}
