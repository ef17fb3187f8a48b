/*
 * For any class_1297 instance that is the same object as the client's field_1724, makes the hooked
 * method return a new component holding the Nameprotect fake name, or "You", straight from its
 * head. For every other instance, or while the feature is off, the original method runs.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.Nameprotect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class NameprotectMixin {
    @Inject(method = "method_5476", at = @At("HEAD"), cancellable = true)
    private void nameprotect(CallbackInfoReturnable<class_2561> cir) {
        class_1297 self = (class_1297)(Object)this;
        // This is an identity comparison, so only that exact instance matches. While field_1724 is
        // null, no instance matches.
        if (!Nameprotect.enabled || self != class_310.method_1551().field_1724) return;
        // A null or empty fakeName falls back to "You".
        String name = Nameprotect.fakeName != null && !Nameprotect.fakeName.isEmpty() ? Nameprotect.fakeName : "You";
        cir.setReturnValue(class_2561.method_43470(name));
    }
}
