/*
 * Uses two hooks on the same class_9011 method to replace the local player's name with the fake
 * name, or "You". The head hook checks the entry's own comp_2127 value and answers immediately.
 * The return hook checks the plain text of whatever component the original method produced.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.Nameprotect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_9011;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_9011.class)
public class NameprotectScoreboardEntryMixin {

	/**
	 * When this hook sets a return value, the method returns at once, so the return hook below
	 * only sees entries this one let through.
	 */
	@Inject(method = "method_55387", at = @At("HEAD"), cancellable = true)
	private void nameprotectScoreboardOwnerNameHead(CallbackInfoReturnable<class_2561> cir) {
		if (!Nameprotect.enabled) return;
		class_746 player = class_310.method_1551().field_1724;
		if (player == null) return;

		class_9011 self = (class_9011) (Object) this;
		String realName = player.method_7334().getName();
		if (realName == null) return;
		// This is whole-string equality against comp_2127. For example, an entry holding "Player1"
		// for local player "Player1" gets the fake name without running the original.
		if (!realName.equals(self.comp_2127())) return;

		String fake = (Nameprotect.fakeName != null && !Nameprotect.fakeName.isEmpty()) ? Nameprotect.fakeName : "You";
		cir.setReturnValue(class_2561.method_43470(fake));
	}

	/**
	 * This catches entries whose comp_2127 differs from the real name but whose resulting
	 * component still reads as exactly that name.
	 */
	@Inject(method = "method_55387", at = @At("RETURN"), cancellable = true)
	private void nameprotectScoreboardOwnerNameReturn(CallbackInfoReturnable<class_2561> cir) {
		if (!Nameprotect.enabled) return;
		class_746 player = class_310.method_1551().field_1724;
		if (player == null) return;
		String realName = player.method_7334().getName();
		if (realName == null) return;

		class_2561 current = cir.getReturnValue();
		if (current == null) return;
		// getString flattens the component. As in the head hook, only an exact match triggers
		// replacement, never a substring.
		if (!realName.equals(current.getString())) return;

		String fake = (Nameprotect.fakeName != null && !Nameprotect.fakeName.isEmpty()) ? Nameprotect.fakeName : "You";
		cir.setReturnValue(class_2561.method_43470(fake));
	}
}
