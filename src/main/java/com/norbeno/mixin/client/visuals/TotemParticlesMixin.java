/*
 * After class_734.class_735.method_3113 creates a particle, recolours it with TotemParticles.color
 * while the feature is enabled.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.features.visuals.TotemParticles;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_734;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Custom Totem Particles – hook particle spawn and change color. @see TotemParticles
 */
@Environment(EnvType.CLIENT)
@Mixin(class_734.class_735.class)
public abstract class TotemParticlesMixin {

    @Inject(method = "method_3113", at = @At("RETURN"))
    private void totemParticlesApplyColor(class_2400 type, class_638 level, double x, double y, double z, double vx, double vy, double vz, CallbackInfoReturnable<class_703> cir) {
        if( !TotemParticles.enabled){
            return;
        }
        // A null return value or any other returned type is left unchanged.
        if (cir.getReturnValue() instanceof class_734 particle) {
            // The colour is read as 0xRRGGBB and the top byte is ignored. For example, 0xFF8000
            // gives 255, 128 and 0, passed on as 1.0, about 0.502 and 0.0.
            int r = (TotemParticles.color >> 16) & 0xFF;
            int g = (TotemParticles.color >> 8) & 0xFF;
            int b = TotemParticles.color & 0xFF;
            particle.method_3084(r / 255f, g / 255f, b / 255f);
        }
    }
}
