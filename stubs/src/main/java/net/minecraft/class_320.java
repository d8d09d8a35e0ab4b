// Stand-in for the Minecraft 1.21.10 client: the signed-in user.
package net.minecraft;

import java.util.UUID;

public class class_320 {
    private final String name;
    private final UUID id;

    public class_320(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    public String method_1676() {
        return name;
    }

    public UUID method_44717() {
        return id;
    }
}
