// Stand-in for Mod Menu: the "modmenu" entrypoint type.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	/**
	 * Abstract here; Mod Menu's default returns a factory that gives null.
	 */
	ConfigScreenFactory<?> getModConfigScreenFactory();
}
