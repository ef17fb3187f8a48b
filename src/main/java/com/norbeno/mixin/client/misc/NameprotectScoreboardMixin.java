/*
 * For the class_1657 instance that is the client's field_1724, makes the string-returning
 * method_5820 return the fake name, or "You", from its head. Other players and the disabled
 * feature fall through to the original method.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.Nameprotect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public class NameprotectScoreboardMixin {

	@Inject(method = "method_5820", at = @At("HEAD"), cancellable = true)
	private void nameprotectScoreboard(CallbackInfoReturnable<String> cir) {
		class_1657 self = (class_1657) (Object) this;
		if (!Nameprotect.enabled) return;
		// The comparison is by reference, so no instance matches while field_1724 is null.
		if (self != class_310.method_1551().field_1724) return;
		String name = (Nameprotect.fakeName != null && !Nameprotect.fakeName.isEmpty()) ? Nameprotect.fakeName : "You";
		cir.setReturnValue(name);
	}

}
