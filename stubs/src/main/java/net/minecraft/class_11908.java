// Stand-in for the Minecraft 1.21.10 client: a key press (GLFW key code, scancode, modifiers).
package net.minecraft;

public record class_11908(int comp_4795, int scancode, int modifiers) {
}
