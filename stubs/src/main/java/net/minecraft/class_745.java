// Stand-in for Minecraft 1.21.1's class_745 (OtherClientPlayerEntity): another player in the world.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_745 extends class_742 {
    public class_745(class_638 world, GameProfile profile) {
        super(world, profile);
    }
}
