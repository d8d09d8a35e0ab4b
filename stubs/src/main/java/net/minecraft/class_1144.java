// Stand-in for the Minecraft 1.21.10 client: the sound manager (no audio here; it counts what would play).
package net.minecraft;

public class class_1144 {
	/** How many button-click sounds were played. */
	public int clicks;

	class_1144() {
	}

	void playClick() {
		clicks++;
	}
}
