// Stand-in for Minecraft 1.21.1's class_4588 (VertexConsumer): takes vertices for a draw.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    /** vertex(matrix, x, y, z): the position transformed by the matrix. */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** color(r, g, b, a). */
    class_4588 method_22915(float r, float g, float b, float a);

    /** normal(x, y, z). */
    class_4588 method_22914(float x, float y, float z);
}
