// Stand-in for the Minecraft 1.21.10 client: the level loading screen.
package net.minecraft;

public class class_3928 extends MenuScreen {
	public class_3928() {
		super(class_2561.method_43470("Loading terrain..."), null, null);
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
