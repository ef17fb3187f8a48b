// Stand-in for Minecraft 1.21.1's class_286 (BufferRenderer): records the lines a built buffer would draw.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.Locale;

public class class_286 {
    /** drawWithGlobalProgram(buffer): one line giving the segments, colour, width and the space they span. */
    public static void method_43433(class_9801 buffer) {
        if (buffer.vertices.isEmpty()) return;
        float[] c = buffer.vertices.get(0);
        float[] s = RenderSystem.getShaderColor();
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] v : buffer.vertices) {
            for (int i = 0; i < 3; i++) {
                min[i] = Math.min(min[i], v[i]);
                max[i] = Math.max(max[i], v[i]);
            }
        }
        DrawLog.add(String.format(Locale.ROOT,
                "lines: %d segments, colour rgba(%d,%d,%d,%d), width %.1f, from (%.2f, %.2f, %.2f) to (%.2f, %.2f, %.2f)",
                buffer.vertices.size() / 2, Math.round(c[3] * s[0] * 255), Math.round(c[4] * s[1] * 255),
                Math.round(c[5] * s[2] * 255), Math.round(c[6] * s[3] * 255), RenderSystem.getShaderLineWidth(),
                min[0], min[1], min[2], max[0], max[1], max[2]));
    }
}
