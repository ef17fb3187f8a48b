/*
 * Gives scaled item entities a fixed 0.25-block box from both method_5830 and method_5829 of
 * class_1297, so scaling the model in ItemScaleMixin leaves the box unchanged. Both hooks repeat
 * the same checks and build the same box. Vanilla runs for other entities, while ItemScale is off,
 * or when the item's scale is within 0.001 of 1.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.features.visuals.ItemScale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keep scaled item entity bounding boxes at the default size. */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class ItemScaleHitboxMixin {

    private static final double DEFAULT_SIZE = 0.25; // vanilla item size

    @Inject(method = "method_5830", at = @At("HEAD"), cancellable = true)
    private void forceDefaultHitboxForCulling(CallbackInfoReturnable<class_238> cir) {
        class_1297 self = (class_1297) (Object) this;
        // The mixin targets the base class, so every entity reaches this hook; only class_1542
        // instances go on.
        if (!(self instanceof class_1542 itemEntity)) return;
        if (!ItemScale.enabled) return;
        // The item id is looked up as in ItemScaleMixin; a null id becomes an empty-string key so
        // that a scale can still be fetched.
        class_2960 id = class_7923.field_41178.method_10221(itemEntity.method_6983().method_7909());
        float scale = ItemScale.getScaleForItem(id != null ? id.toString() : "");
        // A scale this close to 1 counts as unscaled, which matches the threshold ItemScaleMixin
        // uses before it scales the model.
        if (Math.abs(scale - 1.0f) <= 0.001f) return;

        class_243 pos = self.method_19538();
        double h = DEFAULT_SIZE / 2.0;
        // The box is centred horizontally on the position and rises from it. At (10, 64, -3) it
        // spans 9.875 to 10.125, 64 to 64.25, and -3.125 to -2.875.
        cir.setReturnValue(new class_238(pos.field_1352 - h, pos.field_1351, pos.field_1350 - h, pos.field_1352 + h, pos.field_1351 + DEFAULT_SIZE, pos.field_1350 + h));
    }

    /**
     * Gives the same result as the hook above, here for method_5829.
     */
    @Inject(method = "method_5829", at = @At("HEAD"), cancellable = true)
    private void forceDefaultHitbox(CallbackInfoReturnable<class_238> cir) {
        class_1297 self = (class_1297) (Object) this;
        if (!(self instanceof class_1542 itemEntity)) return;
        if (!ItemScale.enabled) return;
        class_2960 id = class_7923.field_41178.method_10221(itemEntity.method_6983().method_7909());
        float scale = ItemScale.getScaleForItem(id != null ? id.toString() : "");
        if (Math.abs(scale - 1.0f) <= 0.001f) return;

        class_243 pos = self.method_19538();
        double h = DEFAULT_SIZE / 2.0;
        cir.setReturnValue(new class_238(pos.field_1352 - h, pos.field_1351, pos.field_1350 - h, pos.field_1352 + h, pos.field_1351 + DEFAULT_SIZE, pos.field_1350 + h));
    }
}
