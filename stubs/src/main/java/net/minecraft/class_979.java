// Stand-in for Minecraft 1.21.1's class_979 (ElytraFeatureRenderer): draws a worn elytra.
package net.minecraft;

public class class_979<T extends class_1309> {
    private final class_3879 model = new class_3879("elytra");

    /** render(matrices, vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta, age, headYaw, headPitch). */
    public void method_17161(class_4587 matrices, class_4597 vcp, int light, T entity, float limbAngle, float limbDistance,
                             float tickDelta, float age, float headYaw, float headPitch) {
        if (!entity.elytra && !"elytra".equals(class_916.itemId(entity.method_6118(class_1304.field_6174)))) return;
        matrices.method_22903();
        model.label = entity.method_5477().getString() + " elytra";
        model.method_2828(matrices, vcp.getBuffer(class_1921.ENTITY), light, class_4608.field_21444, -1);
        matrices.method_22909();
    }
}
