// Stand-in for Minecraft 1.21.1's class_1269 (ActionResult), an enum in 1.21.
package net.minecraft;

public enum class_1269 {
    field_5812, // SUCCESS
    field_5811, // PASS
    field_5814  // FAIL
}
