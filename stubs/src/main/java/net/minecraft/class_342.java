// Stand-in for the Minecraft 1.21.10 client: a one-line text box (typing, cursor keys, max length).
package net.minecraft;

public class class_342 extends class_339 {
	private final class_327 font;
	private String text = "";
	private int maxLength = 32;
	private int cursor;
	private boolean drawsBackground = true;
	private int editableColor = 0xFFE0E0E0;
	private int uneditableColor = 0xFF707070;

	public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void method_1858(boolean drawsBackground) {
		this.drawsBackground = drawsBackground;
	}

	public void method_1868(int color) {
		this.editableColor = color;
	}

	public void method_1860(int color) {
		this.uneditableColor = color;
	}

	/** Sets the limit; longer text is cut to it. */
	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		if (text.length() > maxLength) method_1852(text);
	}

	/** Sets the text (cut to the max length) and puts the cursor at its end. */
	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		this.cursor = this.text.length();
	}

	public String method_1882() {
		return text;
	}

	private boolean usable() {
		return field_22763 && field_22764;
	}

	@Override
	public boolean method_25400(class_11905 chr) {
		if (!usable()) return false;
		int cp = chr.codepoint();
		if (Character.isISOControl(cp) || cp == 0xA7) return false;
		String add = Character.toString(cp);
		if (text.length() + add.length() <= maxLength) {
			text = text.substring(0, cursor) + add + text.substring(cursor);
			cursor += add.length();
		}
		return true;
	}

	/** Backspace, Delete, Left, Right, Home and End. */
	@Override
	public boolean method_25404(class_11908 key) {
		// Only these six keys are handled here; Minecraft's text field also selects with Shift,
		// jumps by words with Control, and handles select-all, copy, cut and paste.
		if (!usable()) return false;
		switch (key.comp_4795()) {
			case 259 -> {
				if (cursor > 0) {
					text = text.substring(0, cursor - 1) + text.substring(cursor);
					cursor--;
				}
			}
			case 261 -> {
				if (cursor < text.length()) text = text.substring(0, cursor) + text.substring(cursor + 1);
			}
			case 263 -> cursor = Math.max(0, cursor - 1);
			case 262 -> cursor = Math.min(text.length(), cursor + 1);
			case 268 -> cursor = 0;
			case 269 -> cursor = text.length();
			default -> {
				return false;
			}
		}
		return true;
	}

	/** A click puts the cursor at the clicked character. */
	@Override
	public void method_25348(class_11909 click, boolean doubled) {
		// A fixed glyph width is used here, rounded to the nearest character boundary; Minecraft
		// measures the real text widths from its scroll offset.
		int inner = (int) click.comp_4798() - textX();
		cursor = Math.max(0, Math.min(text.length(), (inner + class_327.GLYPH_WIDTH / 2) / class_327.GLYPH_WIDTH));
	}

	private int textX() {
		return method_46426() + (drawsBackground ? 4 : 0);
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		int x = method_46426();
		int y = method_46427();
		if (drawsBackground) {
			context.method_25294(x, y, x + field_22758, y + field_22759, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
			context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, 0xFF000000);
		}
		int innerWidth = field_22758 - (drawsBackground ? 8 : 0);
		String shown = font.method_27523(text, innerWidth);
		int ty = drawsBackground ? y + (field_22759 - 8) / 2 : y;
		context.method_25303(font, shown, textX(), ty, field_22763 ? editableColor : uneditableColor);
		if (method_25370() && cursor <= shown.length()) {
			int cx = textX() + font.method_1727(shown.substring(0, cursor));
			context.method_25294(cx, ty - 1, cx + 1, ty + 10, 0xFFD0D0D0);
		}
	}

	@Override
	protected void method_47399(class_6382 output) {
		method_37021(output);
	}
}
