/*
 * Wraps the first method_22903 call inside class_759.method_3228 so that the viewmodel settings
 * from ViewmodelChanger are applied to the same poseStack straight after it. Position, rotation
 * and scale each have their own toggle under the master enabled flag, and they are applied in that
 * order.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.ViewmodelChanger;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_759;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public class ViewmodelChangerMixin {

    @Redirect(method = "method_3228", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_22903()V", ordinal = 0))
    private void onPushPose(class_4587 poseStack) {
        // A @Redirect replaces the original call, so the call has to be made here; without it the
        // call would disappear from method_3228.
        poseStack.method_22903();
        if (!ViewmodelChanger.enabled) return;
        if (ViewmodelChanger.posEnabled) {
            // Offsets are scaled by 0.1, so a setting of 5 passes 0.5.
            poseStack.method_22904(ViewmodelChanger.posX * 0.1, ViewmodelChanger.posY * 0.1, ViewmodelChanger.posZ * 0.1);
        }
        if (ViewmodelChanger.rotationEnabled) {
            // The rotations are applied as rotationY, then rotationX, then rotationZ; rotations
            // don't commute, so changing this order changes the final pose.
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(ViewmodelChanger.rotationY));
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(ViewmodelChanger.rotationX));
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(ViewmodelChanger.rotationZ));
        }
        if (ViewmodelChanger.scaleEnabled) {
            // The mapping keeps 1 at 1 and moves the factor by 0.1 per unit. A setting of 0 gives
            // 0.9, and a setting of 3 gives 1.2.
            float sx = 1.0F - (1.0F - ViewmodelChanger.scaleX) * 0.1F;
            float sy = 1.0F - (1.0F - ViewmodelChanger.scaleY) * 0.1F;
            float sz = 1.0F - (1.0F - ViewmodelChanger.scaleZ) * 0.1F;
            poseStack.method_22905(sx, sy, sz);
        }
    }
}
