/*
 * Rewrites the display name argument of class_1007.method_4213 before the method uses it.
 * Nameprotect first swaps the local player's name, and then Nametags appends a line with health,
 * ping or both.
 */
package com.norbeno.mixin.client.visuals;

import com.norbeno.features.misc.Nameprotect;
import com.norbeno.features.visuals.Nametags;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Nameprotect + Nametags (Health, Ping).
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class NametagsMixin {

    /**
     * With argsOnly at HEAD, the returned value replaces the class_2561 argument, and player
     * receives the target's matching argument.
     */
    @ModifyVariable(
            method = "method_4213",
            at = @At("HEAD"),
            argsOnly = true
    )
    private class_2561 nametagsCustomDisplay(class_2561 displayName, class_742 player) {
        // Only the local player, compared by identity with field_1724, is renamed; a null or empty
        // fakeName falls back to "You".
        if (Nameprotect.enabled && player == class_310.method_1551().field_1724) {
            String fake = Nameprotect.fakeName != null && !Nameprotect.fakeName.isEmpty()
                    ? Nameprotect.fakeName : "You";
            displayName = class_2561.method_43470(fake);
        }

        // When Nametags is disabled or both parts are off, the name is returned, already renamed
        // if Nameprotect applied.
        if (!Nametags.enabled || (!Nametags.showHealth && !Nametags.showPing)) {
            return displayName;
        }

        StringBuilder extra = new StringBuilder();
        if (Nametags.showHealth) {
            // Health is rounded up and the maximum is truncated, so 13.2 out of 20 shows 14/20.
            int health = (int) Math.ceil(player.method_6032());
            int max = (int) player.method_6063();
            extra.append("\n§c❤ §f").append(health).append("/").append(max);
        }
        if (Nametags.showPing) {
            int ping = getPing(player);
            // The first part added starts a new line. Ping after health joins the same line with a
            // separator, giving for example "14/20 §7| §7Ping: §f45ms".
            if (extra.length() > 0) {
                extra.append(" §7| ");
            } else {
                extra.append("\n");
            }
            extra.append("§7Ping: §f").append(ping).append("ms");
        }

        if (extra.length() == 0) return displayName;

        return displayName.method_27661().method_27693(extra.toString());
    }

    /**
     * Returns 0 when there is no connection or no entry for the id from method_7334, so a missing
     * entry shows as 0ms.
     */
    private static int getPing(class_742 player) {
        class_634 conn = class_310.method_1551().method_1562();
        if (conn == null) return 0;
        class_640 info = conn.method_2871(player.method_7334().getId());
        return info != null ? info.method_2959() : 0;
    }
}
