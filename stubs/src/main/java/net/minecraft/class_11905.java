// Stand-in for the Minecraft 1.21.10 client: a typed character (code point, modifiers).
package net.minecraft;

public record class_11905(int codepoint, int modifiers) {
}
