// Stand-in for the Minecraft 1.21.10 client: a GUI element that takes mouse and keyboard input.
package net.minecraft;

public interface class_364 {
	default void method_16014(double mouseX, double mouseY) {
	}

	default boolean method_25402(class_11909 click, boolean doubled) {
		return false;
	}

	default boolean method_25406(class_11909 click) {
		return false;
	}

	default boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		return false;
	}

	default boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
		return false;
	}

	default boolean method_25404(class_11908 key) {
		return false;
	}

	default boolean method_25400(class_11905 chr) {
		return false;
	}

	default boolean method_25405(double mouseX, double mouseY) {
		return false;
	}

	void method_25365(boolean focused);

	boolean method_25370();
}
