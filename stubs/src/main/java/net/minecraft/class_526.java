// Stand-in for the Minecraft 1.21.10 client: the world selection screen.
package net.minecraft;

public class class_526 extends MenuScreen {
	public class_526(class_437 parent) {
		super(class_2561.method_43470("Select World"), parent, "Back");
	}
}
