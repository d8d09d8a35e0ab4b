// Stand-in for the Minecraft 1.21.10 client: which mouse button (0 left, 1 right) and the modifiers.
package net.minecraft;

public record class_11910(int button, int modifiers) {
}
