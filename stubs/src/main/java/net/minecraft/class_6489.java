// Stand-in for the Minecraft 1.21.10 client: the game version (its name).
package net.minecraft;

public record class_6489(String comp_4025) {
}
