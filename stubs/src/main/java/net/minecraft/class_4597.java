// Stand-in for Minecraft 1.21.1's class_4597 (VertexConsumerProvider): a vertex consumer for each layer.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    /** getBuffer(layer). */
    class_4588 getBuffer(class_1921 layer);

    /** Immediate: collects each layer's vertices until draw(). */
    class class_4598 implements class_4597 {
        private final Map<class_1921, class_287> buffers = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return buffers.computeIfAbsent(layer, l -> new class_287(class_293.class_5596.field_27377));
        }

        /** draw(): draws every layer that got vertices. */
        public void method_22993() {
            for (Map.Entry<class_1921, class_287> e : buffers.entrySet()) {
                if (e.getValue().isEmpty()) continue;
                if (e.getKey().lineWidth > 0) RenderSystem.lineWidth(e.getKey().lineWidth);
                try (class_9801 built = e.getValue().method_60800()) {
                    class_286.method_43433(built);
                }
            }
        }
    }
}
