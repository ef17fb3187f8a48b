// Stand-in for Minecraft 1.21.1's class_293 (VertexFormat) and its draw modes.
package net.minecraft;

public class class_293 {
    public final String name;

    public class_293(String name) {
        this.name = name;
    }

    /** DrawMode. */
    public enum class_5596 {
        field_27377 // LINES
    }
}
