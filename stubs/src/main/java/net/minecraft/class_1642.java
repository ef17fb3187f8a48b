// Stand-in for Minecraft 1.21.1's class_1642 (ZombieEntity).
package net.minecraft;

import java.util.UUID;

public class class_1642 extends class_1309 {
    public class_1642(class_638 world) {
        super(world, "Zombie", UUID.randomUUID(), 0.6, 1.95, 20.0f);
    }
}
