package org.bridazo.horizonui.mixin.common.client;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.bridazo.horizonui.utils.WindowTitleManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftWindowTitleMixin {
	/**
	 * When the HEAD injector cancels a class_442 request, this does not fire for that call. The
	 * title is updated by the nested method_1507 call with TitleScreen instead. The title follows
	 * the screen now shown, which a nested call during this one (the agreement popup) may have set.
	 */
	@Inject(method = "method_1507", at = @At("RETURN"))
	private void horizonui$onSetScreen(class_437 screen, CallbackInfo ci) {
		WindowTitleManager.forceUpdate();
	}

	@Inject(method = "method_1574", at = @At("RETURN"))
	private void horizonui$onTick(CallbackInfo ci) {
		class_310 mc = (class_310) (Object) this;
		// Checked on every method_1574 return. It only refreshes while field_1687 is set and no
		// screen is open.
		if (mc.field_1687 != null && mc.field_1755 == null) {
			WindowTitleManager.updateInGameTitle();
		}
	}

	@Inject(method = "close", at = @At("HEAD"))
	private void horizonui$onClose(CallbackInfo ci) {
		WindowTitleManager.reset();
	}
}
