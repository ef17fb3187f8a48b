// Stand-in for Minecraft 1.21.1's class_2400 (SimpleParticleType): a particle type with no parameters.
package net.minecraft;

public class class_2400 {
    private final boolean alwaysShow;

    public class_2400(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }
}
