// Stand-in for the Minecraft 1.21.10 client: the base of the Realms screens.
package net.minecraft;

public abstract class class_4905 extends MenuScreen {
	protected class_4905(class_2561 title, class_437 parent) {
		super(title, parent, "Back");
	}
}
