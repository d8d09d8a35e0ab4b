// Stand-in for the Minecraft 1.21.10 client: what a widget fills with its narration (no narrator here).
package net.minecraft;

public interface class_6382 {
	void method_37034(class_6381 part, class_2561 text);
}
