// Stand-in for the Minecraft 1.21.10 client: the window (its size, GUI scale and title).
package net.minecraft;

public class class_1041 {
	private final int width;
	private final int height;
	private final int scale;
	private volatile String title;

	class_1041(int width, int height, int scale, String title) {
		this.width = width;
		this.height = height;
		this.scale = scale;
		this.title = title;
	}

	public int method_4486() {
		// Integer division rounds down: width 1001 at scale 2 gives 500 here, but 501 in the game.
		return width / scale;
	}

	public int method_4502() {
		return height / scale;
	}

	public void method_24286(String title) {
		this.title = title;
	}

	/** The current title (stand-in: there is no window to look at). */
	public String getTitle() {
		return title;
	}
}
