// Stand-in for Minecraft 1.21.1's class_1011 (NativeImage): pixels in memory, ABGR as in the game.
package net.minecraft;

public class class_1011 {
    private final int width;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    /** getColor(x, y): ABGR. */
    public int method_4315(int x, int y) {
        return pixels[y * width + x];
    }

    /** setColor(x, y, abgr). */
    public void method_4305(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }
}
