/*
 * At the head of every call to the hooked class_310 method, copies the held state of five key
 * bindings from field_1690 into Keystrokes' static booleans. Updating stops while field_1690 is
 * null or field_1755 is set. During that time the flags keep their last values, so a key held at
 * that moment stays true until updating resumes.
 */
package com.norbeno.mixin.client.hud;

import com.norbeno.features.hud.Keystrokes;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class KeystrokesMixin {
    @Inject(method = "method_1574", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1690 == null || mc.field_1755 != null) return;
        
        // Each flag is the method_1434 result of one binding, read fresh on every call, so the
        // flags lag by at most one call.
        Keystrokes.keyW = mc.field_1690.field_1894.method_1434();
        Keystrokes.keyA = mc.field_1690.field_1913.method_1434();
        Keystrokes.keyS = mc.field_1690.field_1881.method_1434();
        Keystrokes.keyD = mc.field_1690.field_1849.method_1434();
        Keystrokes.keySpace = mc.field_1690.field_1903.method_1434();
    }
}
