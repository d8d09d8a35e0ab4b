// Stand-in for the Minecraft 1.21.10 client: a button that runs its press action when clicked.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
	protected static final class_7841 field_40754 = Supplier::get;

	private final class_4241 onPress;

	protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
		super(x, y, width, height, message);
		// The narration argument is dropped here; Minecraft's button builds what is read aloud by
		// passing its default narration through it.
		this.onPress = onPress;
	}

	public void method_25306() {
		onPress.onPress(this);
	}

	@Override
	public void method_25348(class_11909 click, boolean doubled) {
		method_25306();
	}

	/** Enter, keypad Enter or Space presses a focused, active button. */
	@Override
	public boolean method_25404(class_11908 key) {
		int k = key.comp_4795();
		if (!field_22763 || !field_22764 || (k != 257 && k != 335 && k != 32)) return false;
		method_25354(class_310.method_1551().method_1483());
		method_25306();
		return true;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		int bg = !field_22763 ? 0xFF2A2A2A : method_25367() ? 0xFF8A8A9A : 0xFF5A5A5A;
		context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFF000000);
		context.method_25294(method_46426() + 1, method_46427() + 1, method_46426() + field_22758 - 1, method_46427() + field_22759 - 1, bg);
		class_327 font = class_310.method_1551().field_1772;
		context.method_25300(font, method_25369().getString(), method_46426() + field_22758 / 2,
				method_46427() + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
	}

	@Override
	protected void method_47399(class_6382 output) {
		method_37021(output);
	}

	/** What a button does when pressed. */
	@FunctionalInterface
	public interface class_4241 {
		void onPress(class_4185 button);
	}

	/** Builds a button's narration from its default one. */
	@FunctionalInterface
	public interface class_7841 {
		class_5250 createNarration(Supplier<class_5250> defaultNarration);
	}
}
