// Stand-in for the Minecraft 1.21.10 client: one entry of the online-player list.
package net.minecraft;

public class class_640 {
}
