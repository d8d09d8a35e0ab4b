// Stand-in for the Minecraft 1.21.10 client: an options sub-screen.
package net.minecraft;

public class class_4667 extends MenuScreen {
	public class_4667(class_437 parent, class_315 options, class_2561 title) {
		super(title, parent, "Done");
	}
}
