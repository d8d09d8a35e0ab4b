// Stand-in for the Minecraft 1.21.10 client: an overlay drawn over everything (e.g. while resources load).
package net.minecraft;

public abstract class class_4071 {
}
