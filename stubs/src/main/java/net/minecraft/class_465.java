// Stand-in for the Minecraft 1.21.10 client: a container screen (an inventory, a chest ...).
package net.minecraft;

public class class_465<T> extends MenuScreen {
	protected final T handler;

	public class_465(T handler, class_2561 title) {
		super(title, null, "Done");
		this.handler = handler;
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
