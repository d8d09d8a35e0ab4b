package org.bridazo.horizonui.mixin.common.client;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.bridazo.horizonui.core.gui.screens.TitleScreen;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftSetScreenMixin {
	@Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
	private void horizonui$replaceTitleScreen(class_437 screen, CallbackInfo ci) {
		class_310 mc = (class_310) (Object) this;

		// A class_442 request is swapped for TitleScreen. The nested method_1507 call carries a
		// TitleScreen, which fails this check, so the swap never loops.
		if (screen instanceof class_442) {
			// When a TitleScreen is already shown it is kept rather than rebuilt, and the request
			// is still cancelled.
			if (!(mc.field_1755 instanceof TitleScreen)) {
				mc.method_1507(new TitleScreen());
			}

			ci.cancel();
			return;
		}

		// A null request is refused while a TitleScreen is shown.
		if (screen == null && mc.field_1755 instanceof TitleScreen) {
			ci.cancel();
		}
	}
}
