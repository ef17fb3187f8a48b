/*
 * Intercepts key presses at the head of the class_309 key method while this mod's GUI is open. Key
 * capture always takes priority over everything else. Otherwise Escape goes through a fixed chain:
 * preview exit, then settings popup, then config picker, then closing the GUI. Each step that acts
 * cancels the original handling, so one press closes only one layer.
 */
package com.norbeno.mixin.client.gui;

import com.norbeno.ui.BulgarianUtilsGuiState;
import com.norbeno.ui.widgets.ConfigPickerPopup;
import com.norbeno.ui.widgets.SettingsPopup;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_309;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_309.class)
public class KeyboardHandlerKeyCaptureMixin {
    @Inject(method = "method_1466", at = @At("HEAD"), cancellable = true)
    private void onKeyPress(long window, int key, int scancode, int action, int mods, CallbackInfo ci) {
        // Only GLFW_PRESS is handled, so releases and repeats always reach the original handler.
        if (action != GLFW.GLFW_PRESS) {
            return;
        }
        if (!BulgarianUtilsGuiState.isOurGuiOpen()) {
            return;
        }
        // While a key binding is being captured, the Escape chain is skipped entirely. The event
        // is cancelled only if consumeKeyIfCapturing reports that it took the key; otherwise the
        // key passes through.
        if (BulgarianUtilsGuiState.isWaitingForKey()) {
            if (BulgarianUtilsGuiState.consumeKeyIfCapturing(key)) {
                ci.cancel();
            }
            return;
        }
        // All keys other than Escape that are not captured reach the original handler unchanged.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            if (BulgarianUtilsGuiState.getPreviewExitRunnable() != null) {
                BulgarianUtilsGuiState.getPreviewExitRunnable().run();
                ci.cancel();
                return;
            }
            if (SettingsPopup.dismissCurrentPopup()) {
                ci.cancel();
                return;
            }
            if (ConfigPickerPopup.dismissCurrent()) {
                ci.cancel();
                return;
            }
            // This is the last resort when nothing smaller was open. It is still cancelled so the
            // original handler does not also act on Escape.
            BulgarianUtilsGuiState.requestClose();
            ci.cancel();
        }
    }
}
