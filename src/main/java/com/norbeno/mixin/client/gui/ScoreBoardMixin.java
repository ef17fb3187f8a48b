/*
 * Cancels the hooked class_329 method, which takes a graphics object and an objective, at its head
 * whenever ScoreBoard.enabled is false. This is the reverse of ChatToggleMixin: the original body
 * runs only while the feature is switched on.
 */
package com.norbeno.mixin.client.gui;

import com.norbeno.features.hud.ScoreBoard;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_266;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class ScoreBoardMixin {
    @Inject(method = "method_1757", at = @At("HEAD"), cancellable = true)
    private void skipScoreboardWhenDisabled(class_332 guiGraphics,
                                           class_266 objective,
                                           CallbackInfo ci) {
        // With enabled set to false, the cancel fires on every call, not just some of them.
        if (!ScoreBoard.enabled) {
            ci.cancel();
        }
    }
}
