// Stand-in for Minecraft 1.21.1's class_1309 (LivingEntity): health, hurt and death time, equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    public int field_6235; // hurtTime
    public int field_6213; // deathTime
    private final float maxHealth;
    private float health;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    /** Stand-in only: wears an elytra besides the chestplate (the world of DESIGN.md has both). */
    public boolean elytra;

    protected class_1309(class_638 world, String typeName, UUID uuid, double width, double height, float maxHealth) {
        super(world, typeName, uuid, width, height);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    /** getHealth(). */
    public float method_6032() {
        return health;
    }

    /** getMaxHealth(). */
    public float method_6063() {
        return maxHealth;
    }

    /** getEquippedStack(slot): null when the slot is empty. */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.get(slot);
    }

    /** equipStack(slot, stack). */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** As the client sees a hit: health drops and the hurt animation starts (hurtTime 10). */
    @Override
    public void method_5643(float amount) {
        if (health <= 0) return;
        health = Math.max(0, health - amount);
        field_6235 = 10;
    }

    /** hurtTime counts down; a dead entity's deathTime counts up to 20. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        if (health <= 0 && field_6213 < 20) field_6213++;
    }
}
