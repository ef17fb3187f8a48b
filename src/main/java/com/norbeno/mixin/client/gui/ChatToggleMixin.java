/*
 * Cancels the hooked class_329 method at its head whenever ChatToggle is enabled and its
 * chatHidden flag is set, so none of that method's body runs for that call.
 */
package com.norbeno.mixin.client.gui;

import com.norbeno.features.misc.ChatToggle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class ChatToggleMixin {
    @Inject(method = "method_55802", at = @At("HEAD"), cancellable = true)
    private void skipChatRenderWhenHidden(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        // Both flags must be true: chatHidden alone does nothing while the feature is off, and
        // turning the feature off restores the original behaviour.
        if (ChatToggle.enabled && ChatToggle.chatHidden) {
            ci.cancel();
        }
    }
}
