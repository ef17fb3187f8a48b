/*
 * Forces class_1297.method_5862 to return false for the local player while NoFire is enabled. All
 * other entities, and the player while the feature is off, get the vanilla result.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.features.visuals.NoFire;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** No Fire (world) – skip fire rendering on player only. @see NoFire */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class NoFireMixin {

    @Inject(method = "method_5862", at = @At("HEAD"), cancellable = true)
    private void noFireForLocalPlayer(CallbackInfoReturnable<Boolean> cir) {
        class_1297 self = (class_1297) (Object) this;
        if (!NoFire.enabled) return;
        // Entities that aren't class_1309 return early. The identity check against field_1724 then
        // matches only the local player, and nothing when field_1724 is null.
        if (!(self instanceof class_1309)) return;
        if (self == class_310.method_1551().field_1724) {
            cir.setReturnValue(false);
            cir.cancel();
        }
    }
}
