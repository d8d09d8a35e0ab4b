// Stand-in for the Minecraft 1.21.10 client: a clickable widget (position, size, message, active, visible, hover, focus, tooltip).
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
	protected int field_22758; // width
	protected int field_22759; // height
	public boolean field_22763 = true; // active
	public boolean field_22764 = true; // visible
	protected boolean field_22762; // hovered (set each render)
	private int x;
	private int y;
	private class_2561 message;
	private boolean focused;
	private class_7919 tooltip;

	public class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.field_22758 = width;
		this.field_22759 = height;
		this.message = message;
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}

	public void method_46421(int x) {
		this.x = x;
	}

	public void method_46419(int y) {
		this.y = y;
	}

	public int method_25368() {
		return field_22758;
	}

	public int method_25364() {
		return field_22759;
	}

	public void method_25358(int width) {
		this.field_22758 = width;
	}

	public class_2561 method_25369() {
		return message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public boolean method_25367() {
		return field_22762;
	}

	@Override
	public boolean method_25370() {
		return focused;
	}

	@Override
	public void method_25365(boolean focused) {
		this.focused = focused;
	}

	public void method_47400(class_7919 tooltip) {
		this.tooltip = tooltip;
	}

	/** Works out hover, draws the widget (method_48579) and queues its tooltip when hovered. Invisible widgets draw nothing. */
	@Override
	public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (!field_22764) return;
		field_22762 = context.scissorContains(mouseX, mouseY) && mouseX >= x && mouseY >= y
				&& mouseX < x + field_22758 && mouseY < y + field_22759;
		method_48579(context, mouseX, mouseY, delta);
		// The tooltip shows at once, only on hover and unwrapped; Minecraft can delay it, wraps it
		// to a fixed width and also shows it for keyboard focus.
		if (field_22762 && tooltip != null) {
			context.method_51434(class_310.method_1551().field_1772, java.util.List.of(tooltip.text()), mouseX, mouseY);
		}
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	@Override
	public boolean method_25405(double mouseX, double mouseY) {
		return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
	}

	/** A left click on an active, visible widget under the pointer plays the click sound and calls method_25348. */
	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		if (!field_22763 || !field_22764 || click.method_74245() != 0) return false;
		if (!method_25405(click.comp_4798(), click.comp_4799())) return false;
		method_25354(class_310.method_1551().method_1483());
		method_25348(click, doubled);
		return true;
	}

	@Override
	public boolean method_25406(class_11909 click) {
		if (click.method_74245() != 0) return false;
		method_25357(click);
		return true;
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		if (click.method_74245() != 0) return false;
		method_25349(click, deltaX, deltaY);
		return true;
	}

	public void method_25348(class_11909 click, boolean doubled) {
	}

	public void method_25357(class_11909 click) {
	}

	protected void method_25349(class_11909 click, double deltaX, double deltaY) {
	}

	public void method_25354(class_1144 soundManager) {
		soundManager.playClick();
	}

	protected abstract void method_47399(class_6382 output);

	protected void method_37021(class_6382 output) {
		// The raw message is the title here; Minecraft puts its narration message, the text
		// wrapped as a button label.
		output.method_37034(class_6381.field_33790, message);
	}
}
