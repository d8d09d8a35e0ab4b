// Stand-in for the Minecraft 1.21.10 client: the integrated server of a singleplayer world.
package net.minecraft;

public class class_1132 {
    private final class_5219 properties;

    public class_1132(String levelName) {
        this.properties = new class_5219(levelName);
    }

    public class_5219 method_27728() {
        return properties;
    }
}
