// Stand-in for Minecraft 1.21.1's class_1297 (Entity): position, size, look angles, fire, names.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    protected final class_638 world;
    private final String typeName;
    private final UUID uuid;
    private final double width, height;
    private double x, y, z;
    protected float yaw, pitch;
    private int fireTicks;

    protected class_1297(class_638 world, String typeName, UUID uuid, double width, double height) {
        this.world = world;
        this.typeName = typeName;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    /** setPosition(x, y, z). */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** getPos(). */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** getBoundingBox(): the entity's size around its feet. */
    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    /** getVisibilityBoundingBox(). */
    public class_238 method_5830() {
        return method_5829();
    }

    /** getUuid(). */
    public UUID method_5667() {
        return uuid;
    }

    /** getYaw(). */
    public float method_36454() {
        return yaw;
    }

    /** getPitch(). */
    public float method_36455() {
        return pitch;
    }

    /** setFireTicks(ticks). */
    public void method_20803(int ticks) {
        fireTicks = ticks;
    }

    /** isOnFire(). */
    public boolean method_5809() {
        return fireTicks > 0;
    }

    /** doesRenderOnFire(). */
    public boolean method_5862() {
        // Unlike the game, which also returns false for spectators, this stub shows fire whenever
        // isOnFire holds.
        return method_5809();
    }

    /** getName(). */
    public class_2561 method_5477() {
        return class_2561.method_43470(typeName);
    }

    /** getDisplayName(). */
    public class_2561 method_5476() {
        // The game adds team styling and hover text to the display name, but this stub returns the
        // bare name.
        return method_5477();
    }

    /** damage(amount): a plain entity takes no harm. */
    public void method_5643(float amount) {
    }

    /** tick(): fire burns down. */
    public void method_5773() {
        if (fireTicks > 0) fireTicks--;
    }
}
