// Stand-in for the Minecraft 1.21.10 client: the death screen.
package net.minecraft;

public class class_418 extends MenuScreen {
	public class_418(class_2561 message, boolean hardcore) {
		// Message and hardcore are ignored; Minecraft shows the message, and another title for
		// hardcore.
		super(class_2561.method_43470("You Died!"), null, "Respawn");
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
