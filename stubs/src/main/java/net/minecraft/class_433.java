// Stand-in for the Minecraft 1.21.10 client: the pause (game menu) screen.
package net.minecraft;

public class class_433 extends MenuScreen {
	public class_433(boolean showMenu) {
		// showMenu is ignored; Minecraft shows no buttons when it is false.
		super(class_2561.method_43470("Game Menu"), null, "Back to Game");
	}
}
