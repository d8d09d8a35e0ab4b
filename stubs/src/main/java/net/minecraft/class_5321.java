// Stand-in for the Minecraft 1.21.10 client: a registry key (such as a dimension), naming its value by id.
package net.minecraft;

public class class_5321<T> {
    private final class_2960 id;

    public class_5321(class_2960 id) {
        this.id = id;
    }

    public class_2960 method_29177() {
        return id;
    }
}
