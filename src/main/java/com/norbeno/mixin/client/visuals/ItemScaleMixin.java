/*
 * Scales dropped item models by a per-item factor from ItemScale at the start of
 * class_916.method_3996, before the rest of that method uses poseStack. The id lookup and the
 * 0.001 tolerance match ItemScaleHitboxMixin, which keeps the box fixed whenever this scaling
 * applies.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.features.visuals.ItemScale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7923;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Item Scale — scale dropped item models per-item. @see ItemScale
 */
@Environment(EnvType.CLIENT)
@Mixin(class_916.class)
public abstract class ItemScaleMixin {

    @Inject(method = "method_3996", at = @At("HEAD"))
    private void itemScaleApplyScale(class_1542 entity, float entityYaw, float partialTicks, class_4587 poseStack, class_4597 buffer, int packedLight, CallbackInfo ci) {
        if( !ItemScale.enabled){
            return;
        }
        class_1799 stack = entity.method_6983();
        class_2960 rl = class_7923.field_41178.method_10221(stack.method_7909());
        String itemId = rl != null ? rl.toString() : "";
        float s = ItemScale.getScaleForItem(itemId);
        // The factor is uniform on all three axes, so 2 doubles the model in every direction;
        // values within 0.001 of 1 skip the call.
        if (Math.abs(s - 1.0f) > 0.001f) {
            poseStack.method_22905(s, s, s);
        }
    }
}
