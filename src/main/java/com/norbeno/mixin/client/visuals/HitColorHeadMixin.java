/*
 * Brackets class_976.method_17159 with HitColorHelper calls: the entity is stored at HEAD and
 * cleared at RETURN. HitColorSkullMixin reads this state through
 * HitColorHelper.shouldApplyHeadOverlay, so the head overlay can depend on the entity whose layer
 * is being drawn.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.util.HitColorHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_976;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Track entity being rendered (skull/head layer).
 */
@Environment(EnvType.CLIENT)
@Mixin(class_976.class)
public abstract class HitColorHeadMixin<T extends class_1309> {

    @Inject(method = "method_17159", at = @At("HEAD"))
    private void captureEntity(class_4587 poseStack, class_4597 bufferSource, int light, T entity,
                                float limbSwing, float limbSwingAmount, float partialTicks,
                                float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        HitColorHelper.setCurrentEntity(entity);
    }

    @Inject(method = "method_17159", at = @At("RETURN"))
    private void clearEntity(class_4587 poseStack, class_4597 bufferSource, int light, T entity,
                              float limbSwing, float limbSwingAmount, float partialTicks,
                              float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Clearing the entity here stops later renders outside this method from reading it. If the
        // method throws, RETURN is never reached and the entity stays set.
        HitColorHelper.clearCurrentEntity();
    }
}
