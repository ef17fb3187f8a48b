// Stand-in for Minecraft 1.21.1's class_640 (PlayerListEntry): a tab list row, profile and ping.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private final int latency;

    public class_640(GameProfile profile, int latency) {
        this.profile = profile;
        this.latency = latency;
    }

    /** getProfile(). */
    public GameProfile method_2966() { return profile; }

    /** getLatency() in ms. */
    public int method_2959() { return latency; }
}
