// Stand-in for the Minecraft 1.21.10 client: a text style (only a colour here).
package net.minecraft;

public final class class_2583 {
	public static final class_2583 field_24360 = new class_2583(null);

	private final Integer color;

	private class_2583(Integer color) {
		this.color = color;
	}

	/**
	 * Only the colour is kept here; Minecraft also applies bold, italic and the other modifier
	 * formattings.
	 */
	public class_2583 method_10977(class_124 formatting) {
		return new class_2583(formatting.color());
	}

	/** RGB colour, or null for the default. */
	Integer color() {
		return color;
	}

	/** This style, with the parent's colour where this has none. */
	class_2583 withParent(class_2583 parent) {
		return color != null ? this : parent;
	}
}
