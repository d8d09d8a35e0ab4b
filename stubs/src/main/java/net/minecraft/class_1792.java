// Stand-in for the Minecraft 1.21.10 client: an item, named by its registry id.
package net.minecraft;

public class class_1792 {
    private final String id;

    public class_1792(String id) {
        this.id = id;
    }

    // The registry id, e.g. "minecraft:diamond_pickaxe".
    @Override
    public String toString() {
        return id;
    }
}
