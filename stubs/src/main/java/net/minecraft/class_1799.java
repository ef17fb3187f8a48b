// Stand-in for Minecraft 1.21.1's class_1799 (ItemStack): an item and a count.
package net.minecraft;

public final class class_1799 {
    private final class_1792 item;
    private int count = 1;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /** getItem(). */
    public class_1792 method_7909() { return item; }

    /** getRarity(). */
    public class_1814 method_7932() { return item.rarity(); }

    /** getCount(). */
    public int method_7947() { return count; }

    @Override
    public String toString() { return count + " " + item; }
}
