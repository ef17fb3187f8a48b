/*
 * When BorderlessFullscreen is enabled, replaces the hooked class_1041 method entirely. It toggles
 * between BorderlessFullscreenHelper.apply and restore on the window and then cancels the
 * original. When the feature is off, the original method runs unchanged.
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.BorderlessFullscreen;
import com.norbeno.features.misc.BorderlessFullscreenHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1041.class)
public class BorderlessFullscreenMixin {
    @Inject(method = "method_4500", at = @At("HEAD"), cancellable = true)
    private void onToggleFullscreen(CallbackInfo ci) {
        if (!BorderlessFullscreen.enabled) return;
        class_1041 window = (class_1041)(Object)this;
        // The choice depends only on appliedBorderless, so the helper must keep that flag in step
        // with the window for successive calls to alternate between apply and restore.
        if (!BorderlessFullscreenHelper.appliedBorderless) BorderlessFullscreenHelper.apply(window);
        else BorderlessFullscreenHelper.restore(window);
        ci.cancel();
    }
}
