// Stand-in for the Minecraft 1.21.10 client: the level the client shows.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> dimension) {
        super(dimension);
    }
}
