// Stand-in for the Minecraft 1.21.10 client: the options screen.
package net.minecraft;

public class class_429 extends MenuScreen {
	public class_429(class_437 parent, class_315 options) {
		super(class_2561.method_43470("Options"), parent, "Done");
	}
}
