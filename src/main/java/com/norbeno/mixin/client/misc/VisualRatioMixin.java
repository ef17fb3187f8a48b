/*
 * Replaces the matrix returned by class_757.method_22973 with one built from the same fov but with
 * VisualRatio.value as the aspect ratio. The shadowed field_4005, field_3988 and field_4004 are
 * read so that their offset and scale still come before the perspective.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.VisualRatio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Global visual/projection ratio. @see VisualRatio */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class VisualRatioMixin {
    @Shadow private float field_4005;
    @Shadow private float field_3988;
    @Shadow private float field_4004;

    @Inject(method = "method_22973", at = @At("TAIL"), cancellable = true)
    private void getProjectionMatrixHook(double fov, CallbackInfoReturnable<Matrix4f> cir) {
        // When the feature is disabled, the vanilla return value is left untouched.
        if (!VisualRatio.enabled) return;

        class_4587 poseStack = new class_4587();
        // Starting from identity means only the steps below end up in the result.
        poseStack.method_23760().method_23761().identity();
        if (field_4005 != 1.0F) {
            poseStack.method_46416(field_3988, -field_4004, 0.0F);
            poseStack.method_22905(field_4005, field_4005, 1.0F);
        }
        // Converts degrees to radians; 70 becomes about 1.2217.
        float fovRad = (float) (fov * 0.01745329238474369D);
        float far = ((class_757) (Object) this).method_32796();
        // JOML setPerspective takes the vertical fov in radians, the aspect ratio, and the near
        // and far planes; 0.05 is the near plane and far comes from method_32796.
        Matrix4f perspective = new Matrix4f().setPerspective(fovRad, VisualRatio.value, 0.05F, far);
        // The perspective is multiplied on the right, so the offset and scale from above stay in
        // front of it.
        poseStack.method_23760().method_23761().mul(perspective);
        // Setting a return value at TAIL overrides what the target computed.
        cir.setReturnValue(poseStack.method_23760().method_23761());
    }
}
