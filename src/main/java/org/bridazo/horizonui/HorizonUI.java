/*
 * Sets up the mod on the client: Discord RPC is started only when the saved setting allows it, but
 * its tick runs at the end of every client tick either way. The /horizonui command is registered,
 * and the Mods-screen supplier is installed only when Mod Menu is loaded.
 */
package org.bridazo.horizonui;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.commands.HorizonUICommand;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.rpc.DiscordRpc;
import org.bridazo.horizonui.fabric.mods.ModScreenSuppliers;
import org.bridazo.horizonui.utils.ModUtils;

public class HorizonUI implements ClientModInitializer {
	public static final DiscordRpc DISCORD_RPC = new DiscordRpc();

	@Override
	public void onInitializeClient() {
		if (Config.getInstance().isDiscordRpcEnabled()) {
			DISCORD_RPC.init();
		}
		// Registered even when init was skipped above, so a connection started later by /horizonui
		// rpc on is ticked as well.
		ClientTickEvents.END_CLIENT_TICK.register(client -> DISCORD_RPC.tick());
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> HorizonUICommand.register(dispatcher));
		if (ModUtils.isModLoaded("modmenu")) {
			// Left null otherwise, and the title screen's Mods button then does nothing.
			Constants.MOD_SCREEN_SUPPLIER = new ModScreenSuppliers();
		}
	}
}
