// Stand-in for the Minecraft 1.21.10 client: the Realms main screen.
package net.minecraft;

public class class_4325 extends class_4905 {
	public class_4325(class_437 parent) {
		super(class_2561.method_43470("Minecraft Realms"), parent);
	}
}
