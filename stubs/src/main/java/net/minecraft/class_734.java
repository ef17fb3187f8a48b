// Stand-in for Minecraft 1.21.1's class_734 (TotemParticle) and its factory: the game's random
// greenish or yellow totem colours.
package net.minecraft;

public class class_734 extends class_703 {
    class_734(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz);
        kind = "totem";
        maxAge = 60 + random.nextInt(12);
        if (random.nextInt(4) == 0) {
            method_3084(0.6f + random.nextFloat() * 0.2f, 0.6f + random.nextFloat() * 0.3f, random.nextFloat() * 0.2f);
        } else {
            method_3084(0.1f + random.nextFloat() * 0.2f, 0.4f + random.nextFloat() * 0.3f, random.nextFloat() * 0.2f);
        }
    }

    /** Factory. */
    public static class class_735 {
        /** createParticle(type, world, x, y, z, vx, vy, vz). */
        public class_703 method_3113(class_2400 type, class_638 world, double x, double y, double z, double vx, double vy, double vz) {
            return new class_734(world, x, y, z, vx, vy, vz);
        }
    }
}
