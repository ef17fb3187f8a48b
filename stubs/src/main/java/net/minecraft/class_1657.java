// Stand-in for Minecraft 1.21.1's class_1657 (PlayerEntity): a living entity with a game profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;

    public class_1657(class_638 world, GameProfile profile) {
        super(world, profile.getName(), profile.getId(), 0.6, 1.8, 20.0f);
        this.profile = profile;
    }

    /** getGameProfile(). */
    public GameProfile method_7334() {
        return profile;
    }

    /** getName(): the profile name. */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** getDisplayName(): the name (no team decoration here). */
    @Override
    public class_2561 method_5476() {
        return method_5477();
    }

    /** getNameForScoreboard(). */
    public String method_5820() {
        return profile.getName();
    }
}
