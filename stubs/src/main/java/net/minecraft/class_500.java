// Stand-in for the Minecraft 1.21.10 client: the multiplayer server list screen.
package net.minecraft;

public class class_500 extends MenuScreen {
	public class_500(class_437 parent) {
		super(class_2561.method_43470("Play Multiplayer"), parent, "Back");
	}
}
