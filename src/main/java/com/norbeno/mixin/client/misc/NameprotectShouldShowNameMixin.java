/*
 * Forces the hooked class_922 method to return true for an entity that is both the local player
 * and the current method_1560 result, while Nameprotect or Nametags is enabled. It never forces
 * false, so in every other case the original method decides.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.Nameprotect;
import com.norbeno.features.visuals.Nametags;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class NameprotectShouldShowNameMixin {
	@Inject(method = "method_4055", at = @At("HEAD"), cancellable = true)
	private void nameprotectShowOwnNameInF5(class_1309 entity, CallbackInfoReturnable<Boolean> cir) {
		class_310 mc = class_310.method_1551();
		// This null guard ensures that an absent player or method_1560 result can never satisfy
		// the identity checks below.
		if (mc.field_1724 == null || mc.method_1560() == null) return;
		// Both identity checks are required: the entity must be the local player and also the
		// method_1560 result, not just one of them.
		if (entity == mc.field_1724 && entity == mc.method_1560() && (Nameprotect.enabled || Nametags.enabled)) {
			cir.setReturnValue(true);
		}
	}
}
