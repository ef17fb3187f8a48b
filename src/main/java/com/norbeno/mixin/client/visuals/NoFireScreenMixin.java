/*
 * Cancels class_4603.method_23070 when NoFire is enabled and the player in minecraft.field_1724
 * reports true from method_5809.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.features.visuals.NoFire;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** No Fire (screen) – skip fire overlay on screen. @see NoFire */
@Environment(EnvType.CLIENT)
@Mixin(class_4603.class)
public class NoFireScreenMixin {

    @Inject(method = "method_23070", at = @At("HEAD"), cancellable = true)
    private static void noFireScreenOverlay(class_310 minecraft, class_4587 poseStack, CallbackInfo ci) {
        if (!NoFire.enabled) return;
        // A null player lets the vanilla method run, and so does method_5809 returning false.
        if (minecraft.field_1724 != null && minecraft.field_1724.method_5809()) {
            ci.cancel();
        }
    }
}
