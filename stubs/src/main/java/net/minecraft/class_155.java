// Stand-in for the Minecraft 1.21.10 client: shared constants (the game version).
package net.minecraft;

public final class class_155 {
	private static final class_6489 VERSION = new class_6489("1.21.10");

	private class_155() {
	}

	public static class_6489 method_16673() {
		return VERSION;
	}
}
