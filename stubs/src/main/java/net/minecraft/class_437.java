// Stand-in for the Minecraft 1.21.10 client: a screen (title, size, children, input dispatch, background).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
	protected final class_2561 field_22785; // title
	public int field_22789; // width
	public int field_22790; // height
	protected class_310 field_22787; // client
	protected class_327 field_22793; // font
	private final List<class_364> children = new ArrayList<>();
	private final List<class_4068> drawables = new ArrayList<>();
	private class_364 focused;
	private boolean dragging;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 method_25440() {
		return field_22785;
	}

	/** Sizes the screen, drops its children and runs method_25426 (the client calls this when the screen is shown). */
	public void method_25423(int width, int height) {
		this.field_22787 = class_310.method_1551();
		this.field_22793 = field_22787.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		children.clear();
		drawables.clear();
		focused = null;
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_364 & class_4068> T method_37063(T child) {
		drawables.add(child);
		children.add(child);
		return child;
	}

	protected void method_37066(class_364 child) {
		children.remove(child);
		if (child instanceof class_4068 drawable) drawables.remove(drawable);
		if (focused == child) method_25395(null);
	}

	public List<? extends class_364> method_25396() {
		return children;
	}

	public class_364 method_25399() {
		return focused;
	}

	public void method_25395(class_364 child) {
		if (focused == child) return;
		if (focused != null) focused.method_25365(false);
		focused = child;
		if (child != null) child.method_25365(true);
	}

	@Override
	public void method_25365(boolean focused) {
	}

	@Override
	public boolean method_25370() {
		return true;
	}

	/** The background drawn under the screen: the menu background. */
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		// This is always a plain translucent fill here; Minecraft draws the panorama when no world
		// is loaded and blurs what lies behind the screen.
		method_57735(context);
	}

	/** Menu background: a translucent dark fill over the whole screen. */
	protected void method_57735(class_332 context) {
		context.method_25294(0, 0, field_22789, field_22790, 0xA0101018);
	}

	/** Draws the screen's widgets, in the order they were added. */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_4068 drawable : List.copyOf(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
	}

	public void method_25393() {
	}

	public void method_25432() {
	}

	public boolean method_25422() {
		return true;
	}

	public boolean method_25421() {
		return true;
	}

	/** Leaves the screen (back to the game, or the title screen when no world is loaded). */
	public void method_25419() {
		field_22787.method_1507(null);
	}

	private class_364 hovered(double mouseX, double mouseY) {
		for (class_364 child : List.copyOf(children)) {
			if (child.method_25405(mouseX, mouseY)) return child;
		}
		return null;
	}

	/** The child under the pointer gets the click, and the focus when it takes it. */
	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		class_364 child = hovered(click.comp_4798(), click.comp_4799());
		if (child != null && child.method_25402(click, doubled)) {
			method_25395(child);
			if (click.method_74245() == 0) dragging = true;
			return true;
		}
		method_25395(null);
		return false;
	}

	@Override
	public boolean method_25406(class_11909 click) {
		dragging = false;
		return focused != null && focused.method_25406(click);
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		return focused != null && dragging && click.method_74245() == 0 && focused.method_25403(click, deltaX, deltaY);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
		class_364 child = hovered(mouseX, mouseY);
		return child != null && child.method_25401(mouseX, mouseY, horizontal, vertical);
	}

	/** Escape (256) closes the screen where method_25422 allows; other keys go to the focused child. */
	@Override
	public boolean method_25404(class_11908 key) {
		// There is no Tab or arrow-key focus navigation here; Minecraft's screen moves focus
		// between widgets with those keys before passing keys to the focused child.
		if (key.comp_4795() == 256 && method_25422()) {
			method_25419();
			return true;
		}
		return focused != null && focused.method_25404(key);
	}

	@Override
	public boolean method_25400(class_11905 chr) {
		return focused != null && focused.method_25400(chr);
	}
}
