// Stand-in for the Minecraft 1.21.10 client: utilities (the operating system's URL opener).
package net.minecraft;

public final class class_156 {
	private class_156() {
	}

	public static class_158 method_668() {
		// Always LINUX, not the detected system.
		return class_158.LINUX;
	}

	public enum class_158 {
		LINUX;

		// No browser here: opening a URL prints it.
		public void method_670(String url) {
			System.out.println("open URL " + url);
		}
	}
}
