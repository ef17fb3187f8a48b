// Stand-in for Minecraft 1.21.1's class_976 (HeadFeatureRenderer): a skull worn on the head is drawn
// through the skull renderer; another non-armour item is drawn as an item.
package net.minecraft;

public class class_976<T extends class_1309> {
    private final class_5598 skull = new class_5598("skull") {};

    /** render(matrices, vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta, age, headYaw, headPitch). */
    public void method_17159(class_4587 matrices, class_4597 vcp, int light, T entity, float limbAngle, float limbDistance,
                             float tickDelta, float age, float headYaw, float headPitch) {
        String id = class_916.itemId(entity.method_6118(class_1304.field_6169));
        if (id == null || id.endsWith("_helmet")) return;
        matrices.method_22903();
        if (id.endsWith("_head") || id.endsWith("_skull")) {
            skull.label = entity.method_5477().getString() + " " + id;
            class_836.method_32161(null, 180.0f, limbAngle, matrices, vcp, light, skull, class_1921.ENTITY);
        } else {
            DrawLog.add("head item " + id + " on " + entity.method_5477().getString());
        }
        matrices.method_22909();
    }
}
