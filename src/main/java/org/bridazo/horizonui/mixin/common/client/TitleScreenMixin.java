package org.bridazo.horizonui.mixin.common.client;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.bridazo.horizonui.core.gui.screens.TitleScreen;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin {
	@Inject(method = "method_25394", at = @At("HEAD"))
	private void horizonui$onRenderTitleScreen(class_332 graphics, int mouseX, int mouseY, float delta,
			CallbackInfo ci) {
		// Runs at HEAD, so the animated background is drawn first and everything TitleScreen's
		// method_25394 draws lands on top. delta is forwarded unchanged.
		BackgroundBuilder.renderAnimatedBackground(graphics, class_310.method_1551().method_22683().method_4486(),
				class_310.method_1551().method_22683().method_4502(), delta);
	}
}
