// Stand-in for the Minecraft 1.21.10 client: the game modes.
package net.minecraft;

public enum class_1934 {
    field_9215, // survival
    field_9220, // creative
    field_9216, // adventure
    field_9219  // spectator
}
