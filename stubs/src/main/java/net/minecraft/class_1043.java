// Stand-in for the Minecraft 1.21.10 client: a texture backed by an image that can be re-uploaded.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
	private final Supplier<String> name;
	private class_1011 image;

	/** Uploads the image right away. */
	public class_1043(Supplier<String> name, class_1011 image) {
		this.name = name;
		this.image = image;
		method_4524();
	}

	/** Copies the image's current pixels into the texture. */
	public void method_4524() {
		if (image == null) return;
		texWidth = image.method_4307();
		texHeight = image.method_4323();
		texels = image.pixels().clone();
	}

	public class_1011 method_4525() {
		return image;
	}

	@Override
	public void close() {
		super.close();
		if (image != null) {
			image.close();
			image = null;
		}
	}

	@Override
	public String toString() {
		return name.get();
	}
}
