/*
 * Reads field_1724 and field_1687 from a class_310 instance, returning null instead when the
 * instance passed is null.
 */
package org.bridazo.horizonui.utils;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;

public class WorldUtils {

    public static class_1657 getPlayer(class_310 client) {
        return client != null ? client.field_1724 : null;
    }

    public static class_1937 getWorld(class_310 client) {
        return client != null ? client.field_1687 : null;
    }
}
