// Stand-in for Minecraft 1.21.1's class_922 (LivingEntityRenderer): the body (with the hurt overlay), the
// armour, head and elytra features, then the label.
package net.minecraft;

public abstract class class_922<T extends class_1309, M extends class_572<T>> {
    protected final M model;
    private final class_970<T, M, class_572<T>> armour = new class_970<>(new class_572<>("inner armour"), new class_572<>("outer armour"));
    private final class_976<T> head = new class_976<>();
    private final class_979<T> elytra = new class_979<>();

    protected class_922(M model) {
        this.model = model;
    }

    /** render(entity, yaw, tickDelta, matrices, vertexConsumers, light). */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vcp, int light) {
        matrices.method_22903();
        boolean hurt = entity.field_6235 > 0 || entity.field_6213 > 0;
        model.label = entity.method_5477().getString() + " body";
        model.method_2828(matrices, vcp.getBuffer(class_1921.ENTITY), light, class_4608.method_23625(0, hurt ? 3 : 10), -1);
        armour.method_17157(matrices, vcp, light, entity, 0, 0, tickDelta, 0, yaw, 0);
        head.method_17159(matrices, vcp, light, entity, 0, 0, tickDelta, 0, yaw, 0);
        elytra.method_17161(matrices, vcp, light, entity, 0, 0, tickDelta, 0, yaw, 0);
        matrices.method_22909();
        if (method_4055(entity)) method_3926(entity, entity.method_5476(), matrices, vcp, light, tickDelta);
    }

    /** hasLabel(entity): players other than the camera's own; mobs only with a custom name, which none has here. */
    protected boolean method_4055(T entity) {
        return entity instanceof class_1657 && entity != class_310.method_1551().method_1560();
    }

    /** renderLabelIfPresent(entity, text, ...). */
    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vcp, int light, float tickDelta) {
        DrawLog.add("label \"" + text.getString().replace("\n", "\\n") + "\" above " + entity.method_5477().getString());
    }
}
