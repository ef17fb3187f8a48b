// Stand-in for Minecraft 1.21.1's class_319 (VideoMode): a monitor mode's size.
package net.minecraft;

public final class class_319 {
    private final int width;
    private final int height;

    public class_319(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getWidth(). */
    public int method_1668() { return width; }

    /** getHeight(). */
    public int method_1669() { return height; }
}
