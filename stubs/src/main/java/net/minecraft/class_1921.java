// Stand-in for Minecraft 1.21.1's class_1921 (RenderLayer): a named layer; the lines layer knows its width.
package net.minecraft;

public class class_1921 {
    private static final class_1921 LINES = new class_1921("lines", 2.5f);
    static final class_1921 ENTITY = new class_1921("entity", 0); // models record themselves
    public final String name;
    final float lineWidth;

    public class_1921(String name, float lineWidth) {
        this.name = name;
        this.lineWidth = lineWidth;
    }

    /** getLines(). */
    public static class_1921 method_23594() {
        return LINES;
    }
}
