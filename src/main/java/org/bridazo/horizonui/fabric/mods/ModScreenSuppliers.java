package org.bridazo.horizonui.fabric.mods;

import com.terraformersmc.modmenu.gui.ModsScreen;

import net.minecraft.class_437;

import org.bridazo.horizonui.core.Constants;

public class ModScreenSuppliers implements Constants.ModScreenSupplier {
	@Override
	public class_437 getModListScreen(class_437 parentScreen) {
		// Hands parentScreen straight to ModMenu's ModsScreen; nothing else is wrapped or cached.
		return new ModsScreen(parentScreen);
	}
}
