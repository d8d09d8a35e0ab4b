package org.bridazo.horizonui.fabric.impl;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import org.bridazo.horizonui.core.config.screen.ConfigScreen;

public class ModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// ConfigScreenFactory passes the parent screen, so ConfigScreen must keep a constructor
		// taking exactly that argument.
		return ConfigScreen::new;
	}
}
