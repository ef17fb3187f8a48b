/*
 * Lets armor pieces show the hit overlay while the wearer is hurt. The HEAD hook on method_4169
 * stores the entity and slot in thread-local fields. The argument hook in method_23192 reads them
 * and swaps the overlay passed to method_2828 according to the per-slot settings in HitColor. This
 * relies on method_4169 having run on the same thread first; otherwise the hook sees null (no
 * change) or values from an earlier call.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.features.visuals.HitColor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Override no_overlay on armor when slot enabled for hit feedback.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_970.class)
public abstract class HitColorArmorMixin<T extends class_1309, M extends class_572<T>, A extends class_572<T>> {

    /**
     * Each thread keeps its own value, and nothing clears it, so each field holds the last
     * captured value for that thread.
     */
    @Unique private static final ThreadLocal<class_1304> currentSlot = new ThreadLocal<>();
    @Unique private static final ThreadLocal<class_1309> currentEntity = new ThreadLocal<>();

    @Inject(method = "method_4169", at = @At("HEAD"))
    private void captureRenderContext(class_4587 poseStack, class_4597 bufferSource, T entity, class_1304 slot, int light, A model, CallbackInfo ci) {
        currentEntity.set(entity);
        currentSlot.set(slot);
    }

    /**
     * Index 3 is the fourth argument of method_2828, which is the second of its three int
     * parameters.
     */
    @ModifyArg(
            method = "method_23192",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_572;method_2828(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;III)V"
            ),
            index = 3
    )
    private int modifyOverlayForArmor(int originalOverlay) {
        // These values are null only before the first capture on this thread, and the original
        // overlay is kept in that case.
        class_1304 slot = currentSlot.get();
        class_1309 entity = currentEntity.get();
        if (slot == null || entity == null || !HitColor.enabled) {
            return originalOverlay;
        }

        // The entity counts as hurt if either field_6235 or field_6213 is positive; otherwise the
        // overlay passes through unchanged.
        boolean isHurt = entity.field_6235 > 0 || entity.field_6213 > 0;
        if (!isHurt) return originalOverlay;

        boolean shouldShowOverlay = false;
        // Any slot outside the four armor cases keeps the original overlay.
        switch (slot) {
            case field_6169 -> shouldShowOverlay = HitColor.renderOnHelmet;
            case field_6174 -> shouldShowOverlay = HitColor.renderOnChestplate;
            case field_6172 -> shouldShowOverlay = HitColor.renderOnLeggings;
            case field_6166 -> shouldShowOverlay = HitColor.renderOnBoots;
            default -> {}
        }

        if (shouldShowOverlay) {
            // This is the same replacement value that HitColorSkullMixin returns for the head
            // layer.
            return class_4608.method_23625(0, 3);
        }
        return originalOverlay;
    }
}
