// Stand-in for the Minecraft 1.21.10 client: the vanilla title screen.
package net.minecraft;

public class class_442 extends class_437 {
	public class_442() {
		super(class_2561.method_43470("Title Screen"));
	}

	@Override
	protected void method_25426() {
		// Vanilla also adds language and accessibility buttons; this stub lays out only these
		// five.
		int x = field_22789 / 2 - 100;
		int y = field_22790 / 4 + 48;
		method_37063(new class_4185(x, y, 200, 20, class_2561.method_43470("Singleplayer"),
				b -> field_22787.method_1507(new class_526(this)), class_4185.field_40754));
		method_37063(new class_4185(x, y + 24, 200, 20, class_2561.method_43470("Multiplayer"),
				b -> field_22787.method_1507(new class_500(this)), class_4185.field_40754));
		method_37063(new class_4185(x, y + 48, 200, 20, class_2561.method_43470("Minecraft Realms"),
				b -> field_22787.method_1507(new class_4325(this)), class_4185.field_40754));
		method_37063(new class_4185(x, y + 84, 98, 20, class_2561.method_43470("Options..."),
				b -> field_22787.method_1507(new class_429(this, field_22787.field_1690)), class_4185.field_40754));
		method_37063(new class_4185(x + 102, y + 84, 98, 20, class_2561.method_43470("Quit Game"),
				b -> field_22787.method_1592(), class_4185.field_40754));
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25420(context, mouseX, mouseY, delta);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		// Plain centred text stands in for the logo image that the vanilla title screen draws.
		context.method_25300(field_22793, "MINECRAFT", field_22789 / 2, 30, 0xFFFFFFFF);
		context.method_25303(field_22793, "Minecraft " + class_155.method_16673().comp_4025(), 2, field_22790 - 10, 0xFFFFFFFF);
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
