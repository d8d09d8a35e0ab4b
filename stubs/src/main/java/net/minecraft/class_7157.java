// Stand-in for the Minecraft 1.21.10 client: registry access handed to command registration.
package net.minecraft;

public interface class_7157 {
}
