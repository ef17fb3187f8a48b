// Stand-in for Minecraft 1.21.1's class_1043 (NativeImageBackedTexture): an image; an upload is recorded.
package net.minecraft;

public class class_1043 {
    private final class_1011 image;
    private final String size;

    public class_1043(int width, int height, boolean clear) {
        this.image = new class_1011(width, height, clear);
        this.size = width + "x" + height;
    }

    /** getImage(). */
    public class_1011 method_4525() {
        return image;
    }

    /** upload(). */
    public void method_4524() {
        DrawLog.add("texture " + size + " uploaded");
    }
}
