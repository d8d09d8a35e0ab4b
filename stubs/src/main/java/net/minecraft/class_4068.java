// Stand-in for the Minecraft 1.21.10 client: something drawn each frame.
package net.minecraft;

public interface class_4068 {
	void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
