// Stand-in for the Minecraft 1.21.10 client: a texture (its uploaded ARGB texels).
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
	int texWidth;
	int texHeight;
	int[] texels; // what drawing samples; null when nothing is uploaded

	@Override
	public void close() {
		texels = null;
	}
}
