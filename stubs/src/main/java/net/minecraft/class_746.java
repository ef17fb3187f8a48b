// Stand-in for Minecraft 1.21.1's class_746 (ClientPlayerEntity): the local player, with the trailing
// render angles the held item renderer sways the hand by.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public class_634 field_3944; // networkHandler
    public float renderYaw, lastRenderYaw, renderPitch, lastRenderPitch;

    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    /** Stand-in only: the player turns the view (mouse movement). */
    public void turn(float dYaw, float dPitch) {
        yaw += dYaw;
        pitch = Math.max(-90.0f, Math.min(90.0f, pitch + dPitch));
    }

    /** The render angles close half the gap to the view each tick, as the game's do. */
    @Override
    public void method_5773() {
        super.method_5773();
        lastRenderYaw = renderYaw;
        lastRenderPitch = renderPitch;
        renderPitch += (pitch - renderPitch) * 0.5f;
        renderYaw += (yaw - renderYaw) * 0.5f;
    }
}
