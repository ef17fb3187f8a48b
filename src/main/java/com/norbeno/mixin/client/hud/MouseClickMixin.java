/*
 * Feeds mouse button events from the head of the class_312 method to three features. CpsDisplay
 * counts presses of buttons 0 and 1. ClickSound receives every press with its button number.
 * Keystrokes holds the current up or down state of buttons 0 and 1. The original method always
 * runs afterwards.
 */
package com.norbeno.mixin.client.hud;

import com.norbeno.features.hud.CpsDisplay;
import com.norbeno.features.hud.Keystrokes;
import com.norbeno.features.misc.ClickSound;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public class MouseClickMixin {
    @Inject(method = "method_1601", at = @At("HEAD"))
    private void onMousePress(long window, int button, int action, int mods, CallbackInfo ci) {
        // Only a press counts as a click. Releases never add to CPS or play a sound, and
        // ClickSound gets every button number, not just 0 and 1.
        if (action == GLFW.GLFW_PRESS) {
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                CpsDisplay.onLeftClick();
            } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                CpsDisplay.onRightClick();
            }
            ClickSound.onMousePress(button);
        }

        // Update Keystrokes mouse states
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            Keystrokes.mouseLMB = action == GLFW.GLFW_PRESS;
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            Keystrokes.mouseRMB = action == GLFW.GLFW_PRESS;
        }
    }
}
