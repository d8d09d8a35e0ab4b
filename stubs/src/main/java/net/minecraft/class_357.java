// Stand-in for the Minecraft 1.21.10 client: a slider with a value from 0 to 1 set by clicking and dragging.
package net.minecraft;

public abstract class class_357 extends class_339 {
	protected double field_22753; // value, 0..1

	public class_357(int x, int y, int width, int height, class_2561 message, double value) {
		super(x, y, width, height, message);
		this.field_22753 = value;
	}

	/** Sets the message from the value. */
	protected abstract void method_25346();

	/** Called when the value changes. */
	protected abstract void method_25344();

	private void setFromMouse(double mouseX) {
		setValue((mouseX - (method_46426() + 4)) / (field_22758 - 8));
	}

	private void setValue(double value) {
		double old = field_22753;
		field_22753 = Math.max(0.0, Math.min(1.0, value));
		if (old != field_22753) method_25344();
		method_25346();
	}

	@Override
	public void method_25348(class_11909 click, boolean doubled) {
		setFromMouse(click.comp_4798());
	}

	@Override
	protected void method_25349(class_11909 click, double deltaX, double deltaY) {
		setFromMouse(click.comp_4798());
	}

	/** Left and right arrows move the value by one pixel's worth. */
	@Override
	public boolean method_25404(class_11908 key) {
		int k = key.comp_4795();
		if (k != 263 && k != 262) return false;
		setValue(field_22753 + (k == 263 ? -1.0 : 1.0) / (field_22758 - 8));
		return true;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		int x = method_46426();
		int y = method_46427();
		context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF202020);
		int knob = x + (int) (field_22753 * (field_22758 - 8));
		context.method_25294(knob, y, knob + 8, y + field_22759, method_25367() ? 0xFFC0C0C0 : 0xFF8A8A8A);
		context.method_25300(class_310.method_1551().field_1772, method_25369().getString(), x + field_22758 / 2,
				y + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
	}

	@Override
	protected void method_47399(class_6382 output) {
		method_37021(output);
	}
}
