// Stand-in for Minecraft 1.21.1's class_970 (ArmorFeatureRenderer): each worn armour piece is drawn with its
// dye colour (-1 undyed) and the no-hurt overlay, as the game does.
package net.minecraft;

public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> {
    private static final String[] SUFFIX = {"_boots", "_leggings", "_chestplate", "_helmet"};
    private static final class_1304[] SLOTS = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};
    private final A innerModel, outerModel;

    public class_970(A innerModel, A outerModel) {
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    /** render(matrices, vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta, age, headYaw, headPitch). */
    public void method_17157(class_4587 matrices, class_4597 vcp, int light, T entity, float limbAngle, float limbDistance,
                             float tickDelta, float age, float headYaw, float headPitch) {
        method_4169(matrices, vcp, entity, class_1304.field_6174, light, outerModel);
        method_4169(matrices, vcp, entity, class_1304.field_6172, light, innerModel);
        method_4169(matrices, vcp, entity, class_1304.field_6166, light, outerModel);
        method_4169(matrices, vcp, entity, class_1304.field_6169, light, outerModel);
    }

    /** renderArmor(matrices, vertexConsumers, entity, slot, light, model). */
    private void method_4169(class_4587 matrices, class_4597 vcp, T entity, class_1304 slot, int light, A model) {
        String id = class_916.itemId(entity.method_6118(slot));
        String suffix = null;
        for (int i = 0; i < SLOTS.length; i++) if (SLOTS[i] == slot) suffix = SUFFIX[i];
        if (id == null || suffix == null || !id.endsWith(suffix)) return;
        model.label = entity.method_5477().getString() + " " + id;
        String material = id.substring(0, id.length() - suffix.length());
        int layer = slot == class_1304.field_6172 ? 2 : 1;
        this.method_23192(matrices, vcp, light, model, -1,
                class_2960.method_60655("minecraft", "textures/models/armor/" + material + "_layer_" + layer + ".png"));
    }

    /** renderArmorParts(matrices, vertexConsumers, light, model, dyeColor, texture). */
    private void method_23192(class_4587 matrices, class_4597 vcp, int light, A model, int color, class_2960 texture) {
        model.method_2828(matrices, vcp.getBuffer(class_1921.ENTITY), light, class_4608.field_21444, color);
    }
}
