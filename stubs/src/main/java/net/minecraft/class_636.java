// Stand-in for Minecraft 1.21.1's class_636 (ClientPlayerInteractionManager): the local player's attack.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;

public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) {
        this.client = client;
    }

    /** attackEntity(player, target): Fabric's AttackEntityCallback first; on PASS the attack goes on and the
     *  target is hurt as the server's answer would show it (a bare-hand hit: 1 damage). */
    public void method_2918(class_1657 player, class_1297 target) {
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(player, client.field_1687,
                class_1268.field_5808, target, null);
        if (result != class_1269.field_5811) return;
        target.method_5643(1.0f);
    }
}
