// Stand-in for the Minecraft 1.21.10 client: a part of a narration.
package net.minecraft;

public enum class_6381 {
	field_33790
}
