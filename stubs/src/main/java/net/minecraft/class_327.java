// Stand-in for the Minecraft 1.21.10 client: the font (every character 6 px wide, lines 9 px high).
package net.minecraft;

public class class_327 {
	static final int GLYPH_WIDTH = 6;

	public final int field_2000 = 9;

	class_327() {
	}

	public int method_1727(String text) {
		// Every code point is 6 px here; Minecraft uses per-glyph widths.
		return text == null ? 0 : text.codePointCount(0, text.length()) * GLYPH_WIDTH;
	}

	/** The longest start of the text that is at most maxWidth wide. */
	public String method_27523(String text, int maxWidth) {
		int fits = Math.max(0, maxWidth / GLYPH_WIDTH);
		if (text.codePointCount(0, text.length()) <= fits) return text;
		return text.substring(0, text.offsetByCodePoints(0, fits));
	}
}
