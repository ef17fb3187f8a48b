/*
 * Replaces the component that the hooked class_355 method returns for a class_640 entry with the
 * fake name, or "You", when that entry belongs to the local player. The match is made by comparing
 * ids rather than name text, so it holds whatever the listed name reads.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.Nameprotect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_640;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public class NameprotectTabListMixin {
	@Inject(method = "method_1918", at = @At("HEAD"), cancellable = true)
	private void nameprotectTabList(class_640 info, CallbackInfoReturnable<class_2561> cir) {
		if (!Nameprotect.enabled) return;
		class_746 player = class_310.method_1551().field_1724;
		if (player == null) return;
		// A null id on the entry returns early, before equals could be called on it, and leaves
		// that entry to the original method.
		if (info.method_2966().getId() == null || !info.method_2966().getId().equals(player.method_5667())) return;
		String fake = (Nameprotect.fakeName != null && !Nameprotect.fakeName.isEmpty()) ? Nameprotect.fakeName : "You";
		// Because this returns from the head, the original method's component for this entry is
		// never built.
		cir.setReturnValue(class_2561.method_43470(fake));
	}
}
