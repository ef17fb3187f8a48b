/*
 * Cancels class_979.method_17161 at its start whenever NoElytraRender is enabled. The layer then
 * draws nothing for any entity passed in, not only the local player.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.features.visuals.NoElytraRender;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_979;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_979.class)
public class NoElytraRenderMixin {

    @Inject(method = "method_17161",
            at = @At("HEAD"),
            cancellable = true)
    private void noElytraForEveryone(class_4587 poseStack, class_4597 buffer, int packedLight,
                                    class_1309 entity, float limbSwing, float limbSwingAmount,
                                    float partialTicks, float ageInTicks, float netHeadYaw,
                                    float headPitch, CallbackInfo ci) {
        // The flag is read on every call, so toggling it takes effect on the next render.
        if (NoElytraRender.enabled) {
            ci.cancel();
        }
    }
}
