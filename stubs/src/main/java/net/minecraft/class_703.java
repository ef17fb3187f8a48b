// Stand-in for Minecraft 1.21.1's class_703 (Particle): position, motion, colour and age.
package net.minecraft;

import java.util.Random;

public abstract class class_703 {
    protected static final Random random = new Random();
    protected final class_638 world;
    protected double x, y, z, vx, vy, vz;
    protected float red = 1, green = 1, blue = 1;
    protected int age, maxAge;
    /** Stand-in only: the kind named in the record. */
    protected String kind = "particle";

    protected class_703(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
        this.maxAge = 20;
    }

    /** setColor(r, g, b), each 0..1. */
    public void method_3084(float r, float g, float b) {
        red = r;
        green = g;
        blue = b;
    }

    /** tick(): moves and ages. */
    public void method_3070() {
        x += vx;
        y += vy;
        z += vz;
        age++;
    }

    /** isAlive(). */
    public boolean method_3086() {
        return age < maxAge;
    }

    /** Stand-in only: the line the particle manager records, the position relative to the camera. */
    public String describe(class_243 camera) {
        return String.format(java.util.Locale.ROOT, "%s particle, colour #%02X%02X%02X at (%.2f, %.2f, %.2f)",
                kind, Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255),
                x - camera.field_1352, y - camera.field_1351, z - camera.field_1350);
    }
}
