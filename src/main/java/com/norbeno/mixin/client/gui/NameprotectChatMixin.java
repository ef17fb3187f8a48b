/*
 * Rewrites the first text argument of the hooked class_338 method before that method uses it.
 * Every occurrence of the local player's profile name is replaced with the Nameprotect fake name.
 * The original component is returned unchanged when the feature is off, there is no player, the
 * name is null or empty, or the text does not contain the name.
 */
package com.norbeno.mixin.client.gui;

import com.norbeno.features.misc.Nameprotect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_338.class)
public class NameprotectChatMixin {
    @ModifyVariable(method = "method_44811", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_2561 nameprotectChatMessage(class_2561 component) {
        if (!Nameprotect.enabled) {
            return component;
        }
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null) {
            return component;
        }
        String realName = player.method_7334().getName();
        // The empty-name guard is needed: without it, contains would always be true and replace
        // would insert the fake name between every character.
        if (realName == null || realName.isEmpty()) {
            return component;
        }
        String plain = component.getString();
        if (!plain.contains(realName)) {
            return component;
        }
        // A null or empty fakeName falls back to "You". For example, with real name "Player1" and
        // an empty fakeName, "Player1 joined" becomes "You joined".
        String fake = (Nameprotect.fakeName != null && !Nameprotect.fakeName.isEmpty()) ? Nameprotect.fakeName : "You";
        // The new component is built from the flattened getString text alone, so only the text
        // content of the original carries over when a match is found.
        return class_2561.method_43470(plain.replace(realName, fake));
    }
}
