// Stand-in for the Minecraft 1.21.10 client: a player.
package net.minecraft;

public class class_1657 extends class_1309 {
    // Experience level.
    public int field_7520;
}
