/*
 * Routes key presses for the one screen that BulgarianUtilsGuiState recognises as this mod's own.
 * It returns true for each key it consumes, so the screen treats that key as handled. Key capture
 * comes first. Next, Right Alt closes the GUI. Escape then runs the same chain as the
 * keyboard-level hook: preview exit, settings popup, config picker, close. Every other screen is
 * left to the original method.
 */
package com.norbeno.mixin.client.gui;

import com.norbeno.ui.BulgarianUtilsGuiState;
import com.norbeno.ui.widgets.ConfigPickerPopup;
import com.norbeno.ui.widgets.SettingsPopup;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public class ScreenEscapeMixin {

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void onKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // The double cast is needed because the mixin class is not a class_437 at compile time,
        // although at runtime this is the screen being injected into.
        class_437 screen = (class_437) (Object) this;
        if (!BulgarianUtilsGuiState.isOurScreen(screen)) {
            return;
        }
        // Capture is checked before Right Alt and Escape, so both keys can be bound instead of
        // closing anything. A key that capture declines falls through to the original method.
        if (BulgarianUtilsGuiState.isWaitingForKey()) {
            if (BulgarianUtilsGuiState.consumeKeyIfCapturing(keyCode)) {
                cir.setReturnValue(true);
                cir.cancel();
            }
            return;
        }
        // Right Alt closes the GUI unconditionally, even when a popup or preview is open, because
        // it is checked before the Escape chain.
        if (keyCode == GLFW.GLFW_KEY_RIGHT_ALT) {
            BulgarianUtilsGuiState.requestClose();
            cir.setReturnValue(true);
            cir.cancel();
            return;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // The chain order matters: a preview takes precedence over popups, and popups take
            // precedence over closing the GUI, so Escape backs out one layer per press.
            if (BulgarianUtilsGuiState.getPreviewExitRunnable() != null) {
                BulgarianUtilsGuiState.getPreviewExitRunnable().run();
                cir.setReturnValue(true);
                cir.cancel();
                return;
            }
            if (SettingsPopup.dismissCurrentPopup()) {
                cir.setReturnValue(true);
                cir.cancel();
                return;
            }
            if (ConfigPickerPopup.dismissCurrent()) {
                cir.setReturnValue(true);
                cir.cancel();
                return;
            }
            BulgarianUtilsGuiState.requestClose();
            cir.setReturnValue(true);
            cir.cancel();
        }
    }
}
