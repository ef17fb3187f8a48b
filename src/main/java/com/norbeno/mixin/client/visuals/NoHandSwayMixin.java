package com.norbeno.mixin.client.visuals;

import com.norbeno.features.visuals.NoHandSway;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** No Hand Sway – the held item follows the view with no lag rotation. @see NoHandSway */
@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class NoHandSwayMixin {

    /**
     * The first two rotations in method_22976 are the sway: pitch, then yaw, less their trailing
     * render angles. While the module is on both turn by 0 degrees.
     */
    @ModifyArg(method = "method_22976",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7833;rotationDegrees(F)Lorg/joml/Quaternionf;", ordinal = 0))
    private float noPitchSway(float degrees) {
        return NoHandSway.enabled ? 0f : degrees;
    }

    @ModifyArg(method = "method_22976",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7833;rotationDegrees(F)Lorg/joml/Quaternionf;", ordinal = 1))
    private float noYawSway(float degrees) {
        return NoHandSway.enabled ? 0f : degrees;
    }
}
