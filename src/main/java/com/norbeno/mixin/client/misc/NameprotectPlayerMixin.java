/*
 * Makes the hooked class_1657 method return a new component holding the Nameprotect fake name, or
 * "You", from its head. This happens only when the instance is the same object as the client's
 * field_1724 and the feature is on; every other player gets the original method.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.Nameprotect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public class NameprotectPlayerMixin {
    @Inject(method = "method_5476", at = @At("HEAD"), cancellable = true)
    private void nameprotectPlayerDisplayName(CallbackInfoReturnable<class_2561> cir) {
        class_1657 self = (class_1657)(Object)this;
        // The comparison is by reference, so only the local player instance is affected, and
        // nothing matches while field_1724 is null.
        if (!Nameprotect.enabled || self != class_310.method_1551().field_1724) return;
        String name = Nameprotect.fakeName != null && !Nameprotect.fakeName.isEmpty() ? Nameprotect.fakeName : "You";
        cir.setReturnValue(class_2561.method_43470(name));
    }
}
