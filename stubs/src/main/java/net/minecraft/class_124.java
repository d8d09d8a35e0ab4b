// Stand-in for the Minecraft 1.21.10 client: text formatting codes (colours).
package net.minecraft;

public enum class_124 {
	field_1080(0xAAAAAA), // gray
	field_1061(0xFF5555); // red

	private final int color;

	class_124(int color) {
		this.color = color;
	}

	int color() {
		return color;
	}
}
