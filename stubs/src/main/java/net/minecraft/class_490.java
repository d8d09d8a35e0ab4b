// Stand-in for the Minecraft 1.21.10 client: the survival inventory screen.
package net.minecraft;

public class class_490 extends class_465<class_1657> {
	public class_490(class_1657 player) {
		super(player, class_2561.method_43470("Crafting"));
	}
}
