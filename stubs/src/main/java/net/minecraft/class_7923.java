// Stand-in for Minecraft 1.21.1's class_7923 (Registries): a few of the game's items, with their 1.21.1 rarities.
package net.minecraft;

public final class class_7923 {
    /** ITEM. */
    public static final class_7922<class_1792> field_41178 = new class_7922<>();

    static {
        // Only these fourteen items are registered, unlike the game's item registry, which holds
        // every item.
        item("diamond", "Diamond", class_1814.field_8906);
        item("stick", "Stick", class_1814.field_8906);
        item("apple", "Apple", class_1814.field_8906);
        item("golden_apple", "Golden Apple", class_1814.field_8903);
        item("enchanted_golden_apple", "Enchanted Golden Apple", class_1814.field_8904);
        item("totem_of_undying", "Totem of Undying", class_1814.field_8907);
        item("elytra", "Elytra", class_1814.field_8904);
        item("diamond_sword", "Diamond Sword", class_1814.field_8906);
        item("diamond_helmet", "Diamond Helmet", class_1814.field_8906);
        item("diamond_chestplate", "Diamond Chestplate", class_1814.field_8906);
        item("diamond_leggings", "Diamond Leggings", class_1814.field_8906);
        item("diamond_boots", "Diamond Boots", class_1814.field_8906);
        item("ender_pearl", "Ender Pearl", class_1814.field_8906);
        item("experience_bottle", "Bottle o' Enchanting", class_1814.field_8907);
    }

    private class_7923() {}

    private static void item(String path, String name, class_1814 rarity) {
        field_41178.register(class_2960.method_60655("minecraft", path), new class_1792(name, rarity));
    }
}
