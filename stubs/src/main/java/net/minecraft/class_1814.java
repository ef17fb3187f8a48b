// Stand-in for Minecraft 1.21.1's class_1814 (Rarity): exactly the game's four.
package net.minecraft;

public enum class_1814 {
    field_8906, // COMMON
    field_8907, // UNCOMMON
    field_8903, // RARE
    field_8904  // EPIC
}
