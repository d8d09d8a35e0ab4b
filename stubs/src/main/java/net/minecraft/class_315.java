// Stand-in for the Minecraft 1.21.10 client: the game options.
package net.minecraft;

/**
 * Holds no options at all, unlike Minecraft's game options.
 */
public class class_315 {
	class_315() {
	}
}
