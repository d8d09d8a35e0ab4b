package org.bridazo.horizonui.mixin.common.client;

import net.minecraft.class_310;

import org.bridazo.horizonui.HorizonUI;
import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MinecraftCloseMixin {
	/**
	 * Runs at HEAD, before the original close body. The flag is set first, so code checking
	 * IS_GAME_CLOSING already sees true while the background and DISCORD_RPC shut down.
	 */
	@Inject(method = "close", at = @At("HEAD"))
	private void horizonui$onClose(CallbackInfo ci) {
		Constants.IS_GAME_CLOSING = true;
		BackgroundBuilder.shutdown();
		HorizonUI.DISCORD_RPC.shutdown();
	}
}
