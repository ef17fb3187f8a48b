/*
 * Replaces the overlay argument of the method_2828 call in class_836.method_32161 whenever
 * HitColorHelper says the head overlay applies. It uses the state that HitColorHeadMixin sets and
 * clears.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.util.HitColorHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4608;
import net.minecraft.class_836;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Override no_overlay on skull layer when head enabled.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_836.class)
public abstract class HitColorSkullMixin {

    @ModifyArg(
            method = "method_32161",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_5598;method_2828(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;III)V"
            ),
            index = 3
    )
    private static int modifySkullOverlay(int originalOverlay) {
        if (HitColorHelper.shouldApplyHeadOverlay()) {
            // This is the same value that HitColorArmorMixin returns for enabled armor slots.
            return class_4608.method_23625(0, 3);
        }
        return originalOverlay;
    }
}
