// Stand-in for Minecraft 1.21.1's class_287 (BufferBuilder): keeps each vertex's transformed position and colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private final class_293.class_5596 mode;
    private final List<float[]> vertices = new ArrayList<>(); // x, y, z, r, g, b, a

    public class_287(class_293.class_5596 mode) {
        this.mode = mode;
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        vertices.add(new float[] {p.x, p.y, p.z, 1, 1, 1, 1});
        return this;
    }

    @Override
    public class_4588 method_22915(float r, float g, float b, float a) {
        float[] v = vertices.get(vertices.size() - 1);
        v[3] = r;
        v[4] = g;
        v[5] = b;
        v[6] = a;
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        return this;
    }

    boolean isEmpty() {
        return vertices.isEmpty();
    }

    /** end(): the built buffer; this builder starts empty again. */
    public class_9801 method_60800() {
        class_9801 built = new class_9801(mode, new ArrayList<>(vertices));
        vertices.clear();
        return built;
    }
}
