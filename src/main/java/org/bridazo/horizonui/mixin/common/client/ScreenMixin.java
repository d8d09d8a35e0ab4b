package org.bridazo.horizonui.mixin.common.client;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.bridazo.horizonui.utils.McCompat;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_437.class)
public abstract class ScreenMixin {
	@Inject(method = "method_57735", at = @At("HEAD"))
	private void horizonui$renderMenuBackground(class_332 graphics, CallbackInfo ci) {
		class_310 client = class_310.method_1551();

		// With field_1687 set, the method returns early and the original method_57735 draws as it
		// would without this mixin.
		if (client.field_1687 != null) {
			return;
		}

		// These McCompat blend calls are currently no-ops. They are kept paired around the draw so
		// the enable and disable stay balanced.
		McCompat.enableBlend();
		McCompat.defaultBlendFunc();
		BackgroundBuilder.renderStaticBackground(graphics, client.method_22683().method_4486(),
				client.method_22683().method_4502());
		McCompat.disableBlend();
	}
}
