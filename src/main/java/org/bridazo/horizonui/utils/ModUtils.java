/*
 * Two static shortcuts: one returns class_310.method_1551(), the other asks Fabric Loader whether
 * a mod with the given id is loaded.
 */
package org.bridazo.horizonui.utils;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public class ModUtils {
	public static class_310 getMinecraft() {
		return class_310.method_1551();
	}

	public static boolean isModLoaded(String id) {
		return FabricLoader.getInstance().isModLoaded(id);
	}
}
