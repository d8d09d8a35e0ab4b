// Stand-in for the Minecraft 1.21.10 client: the debug overlay (F3).
package net.minecraft;

public class class_340 {
	/** Whether the debug overlay is shown. */
	public boolean shown;

	class_340() {
	}

	public boolean method_53536() {
		return shown;
	}
}
