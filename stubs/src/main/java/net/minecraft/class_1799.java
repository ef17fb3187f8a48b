// Stand-in for Minecraft 1.21.1's class_1799 (ItemStack): one item.
package net.minecraft;

public final class class_1799 {
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /** getItem(). */
    public class_1792 method_7909() { return item; }

    /** getRarity(). */
    public class_1814 method_7932() { return item.rarity(); }

    @Override
    public String toString() { return String.valueOf(item); }
}
