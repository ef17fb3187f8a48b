// Stand-in for Minecraft 1.21.1's class_1792 (Item): a name and a rarity.
package net.minecraft;

public class class_1792 {
    private final String name;
    private final class_1814 rarity;

    public class_1792(String name, class_1814 rarity) {
        this.name = name;
        this.rarity = rarity;
    }

    /** getName(): the English name the game's language file gives. */
    public class_2561 method_7848() { return class_2561.method_43470(name); }

    /** getDefaultStack(). */
    public class_1799 method_7854() { return new class_1799(this); }

    /** The rarity a plain stack of this item has. */
    public class_1814 rarity() { return rarity; }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id != null ? id.toString() : name;
    }
}
