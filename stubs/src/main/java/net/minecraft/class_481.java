// Stand-in for the Minecraft 1.21.10 client: the creative inventory screen.
package net.minecraft;

public class class_481 extends class_465<class_1657> {
	public class_481(class_1657 player) {
		super(player, class_2561.method_43470("Creative Inventory"));
	}
}
