// Stand-in for Minecraft 1.21.1's class_2350 (Direction): only a parameter type here (skulls on heads pass null).
package net.minecraft;

public enum class_2350 {
}
