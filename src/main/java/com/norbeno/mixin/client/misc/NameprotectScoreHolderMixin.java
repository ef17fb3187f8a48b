/*
 * Runs after the hooked method of the anonymous class_9015$2 has produced its string. If that
 * string exactly equals the local player's profile name, it is swapped for the fake name, or
 * "You".
 */
package com.norbeno.mixin.client.misc;

import com.norbeno.features.misc.Nameprotect;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net/minecraft/class_9015$2")
public abstract class NameprotectScoreHolderMixin {
    /**
     * Injecting at RETURN lets the original compute its result first, so the comparison is made
     * against the real output.
     */
    @Inject(method = "method_5820", at = @At("RETURN"), cancellable = true)
    private void nameprotectScoreHolder(CallbackInfoReturnable<String> cir) {
        if (!Nameprotect.enabled) return;
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        String realName = player.method_7334().getName();
        // The match is exact and case-sensitive on the whole string: "Player1" is replaced, while
        // "player1" or "[VIP] Player1" are left as they are. A null result never equals a non-null
        // name, so it is never replaced.
        if (realName == null || !realName.equals(cir.getReturnValue())) return;
        cir.setReturnValue(Nameprotect.fakeName != null && !Nameprotect.fakeName.isEmpty() ? Nameprotect.fakeName : "You");
    }
}
