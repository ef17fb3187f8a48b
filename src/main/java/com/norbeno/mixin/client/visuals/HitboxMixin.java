/*
 * Takes over class_898.method_3956 while HitBox is enabled. The 0–255 colour settings become 0–1
 * floats, HitboxRenderUtil.drawBox draws with them and HitBox.hitboxSize, and the vanilla body is
 * cancelled. On that path the red, green and blue arguments are ignored.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.features.visuals.HitBox;
import com.norbeno.util.HitboxRenderUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hitbox rendering override.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public class HitboxMixin {

    @Inject(
            method = "method_3956",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void onRenderHitbox(
            class_4587 poseStack,
            class_4588 vertices,
            class_1297 entity,
            float tickDelta,
            float red, float green, float blue,
            CallbackInfo ci
    ) {
        // When HitBox is disabled, the vanilla method runs with its own colours.
        if (!HitBox.enabled) return;

        // Dividing by 255 maps 255 to 1.0 and 128 to about 0.502.
        float r = (float) (HitBox.red   / 255.0);
        float g = (float) (HitBox.green / 255.0);
        float b = (float) (HitBox.blue  / 255.0);
        float a = (float) (HitBox.alpha / 255.0);

        // No vertex consumer is passed to the renderer
        HitboxRenderUtil.drawBox(poseStack, null, entity, r, g, b, a, HitBox.hitboxSize);
        ci.cancel(); // cancel vanilla debug box
    }
}
