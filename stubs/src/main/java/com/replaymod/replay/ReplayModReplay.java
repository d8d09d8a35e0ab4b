// Stand-in for ReplayMod: the replay module, whose static instance the title screen reads by reflection.
package com.replaymod.replay;

import net.fabricmc.api.ClientModInitializer;

public class ReplayModReplay implements ClientModInitializer {
	public static ReplayModReplay instance;

	@Override
	public void onInitializeClient() {
		instance = this;
	}
}
