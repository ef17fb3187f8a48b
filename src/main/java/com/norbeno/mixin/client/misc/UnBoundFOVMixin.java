/*
 * When UnBoundFOV is enabled, the hooked class_757 method returns UnBoundFOV.value, widened to
 * double, straight from its head. The camera, tickDelta and changingFov arguments are ignored and
 * the original never runs.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.UnBoundFOV;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public class UnBoundFOVMixin {
	@Inject(method = "method_3196", at = @At("HEAD"), cancellable = true)
	private void unboundFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
		// No clamping is done here, so whatever value holds reaches the caller unchanged.
		if (UnBoundFOV.enabled) cir.setReturnValue((double) UnBoundFOV.value);
	}
}
