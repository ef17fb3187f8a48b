// Stand-in for Minecraft 1.21.1's class_319 (VideoMode): a monitor mode.
package net.minecraft;

public final class class_319 {
    private final int width;
    private final int height;
    private final int refreshRate;

    public class_319(int width, int height, int refreshRate) {
        this.width = width;
        this.height = height;
        this.refreshRate = refreshRate;
    }

    /** getWidth(). */
    public int method_1668() { return width; }

    /** getHeight(). */
    public int method_1669() { return height; }

    /** getRefreshRate(). */
    public int method_1670() { return refreshRate; }
}
