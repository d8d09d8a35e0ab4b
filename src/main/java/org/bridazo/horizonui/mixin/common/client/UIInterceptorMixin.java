package org.bridazo.horizonui.mixin.common.client;

import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public abstract class UIInterceptorMixin {
	@Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
	private void horizonui$onRenderBackground(class_332 guiGraphics, int mouseX, int mouseY, float delta,
			CallbackInfo ci) {
		class_437 screen = (class_437) (Object) this;

		// Cancels method_25420 for any instance whose runtime class name lacks the
		// org.bridazo.horizonui prefix. Only subclasses from that package keep the original
		// background.
		if (!screen.getClass().getName().startsWith("org.bridazo.horizonui")) {
			ci.cancel();
		}
	}
}
