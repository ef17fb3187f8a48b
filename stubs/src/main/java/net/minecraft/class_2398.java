// Stand-in for Minecraft 1.21.1's class_2398 (ParticleTypes): only the totem particle.
package net.minecraft;

public class class_2398 {
    public static final class_2400 field_11220 = new class_2400(false); // TOTEM_OF_UNDYING
}
