// Stand-in for the Minecraft 1.21.10 client: what the plain menu screens share (title at the top, one button back).
package net.minecraft;

abstract class MenuScreen extends class_437 {
	private final class_437 parent;
	private final String back;

	/** parent: where closing goes (null: back to the game, or the title screen without a world); back: the button's label, or null for none. */
	MenuScreen(class_2561 title, class_437 parent, String back) {
		super(title);
		this.parent = parent;
		this.back = back;
	}

	@Override
	protected void method_25426() {
		if (back != null) {
			method_37063(new class_4185(field_22789 / 2 - 100, field_22790 - 28, 200, 20, class_2561.method_43470(back),
					button -> method_25419(), class_4185.field_40754));
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_25300(field_22793, field_22785.getString(), field_22789 / 2, 15, 0xFFFFFFFF);
	}

	@Override
	public void method_25419() {
		field_22787.method_1507(parent);
	}
}
