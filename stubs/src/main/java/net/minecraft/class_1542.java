// Stand-in for Minecraft 1.21.1's class_1542 (ItemEntity): a dropped item stack.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_638 world, double x, double y, double z, class_1799 stack) {
        super(world, "Item", UUID.randomUUID(), 0.25, 0.25);
        method_5814(x, y, z);
        this.stack = stack;
    }

    /** getStack(). */
    public class_1799 method_6983() {
        return stack;
    }
}
