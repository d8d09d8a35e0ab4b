// Stand-in for the Minecraft 1.21.10 client: the loading (splash) overlay.
package net.minecraft;

public class class_425 extends class_4071 {
}
