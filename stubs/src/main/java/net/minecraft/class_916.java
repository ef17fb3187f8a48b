// Stand-in for Minecraft 1.21.1's class_916 (ItemEntityRenderer): records the dropped item and the scale
// its pose stack carries.
package net.minecraft;

import java.util.Locale;
import org.joml.Vector3f;

public class class_916 {
    /** render(entity, yaw, tickDelta, matrices, vertexConsumers, light). */
    public void method_3996(class_1542 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vcp, int light) {
        matrices.method_22903();
        matrices.method_46416(0.0f, 0.1f, 0.0f);
        Vector3f s = matrices.method_23760().method_23761().getScale(new Vector3f());
        DrawLog.add(String.format(Locale.ROOT, "item %s, scale %.2f", itemId(entity.method_6983()), s.x));
        matrices.method_22909();
    }

    /** Stand-in only: the registry path of a stack's item, null for no item. */
    static String itemId(class_1799 stack) {
        if (stack == null) return null;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        String path = id != null ? id.method_12832() : String.valueOf(stack.method_7909());
        return path.equals("air") ? null : path;
    }
}
