// Stand-in for Minecraft 1.21.1's class_290 (VertexFormats): only the lines format.
package net.minecraft;

public class class_290 {
    public static final class_293 field_29337 = new class_293("lines"); // LINES
}
