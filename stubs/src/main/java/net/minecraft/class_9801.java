// Stand-in for Minecraft 1.21.1's class_9801 (BuiltBuffer): the vertices a builder collected.
package net.minecraft;

import java.util.List;

public class class_9801 implements AutoCloseable {
    final class_293.class_5596 mode;
    final List<float[]> vertices;

    class_9801(class_293.class_5596 mode, List<float[]> vertices) {
        this.mode = mode;
        this.vertices = vertices;
    }

    @Override
    public void close() {
    }
}
