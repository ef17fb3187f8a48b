// Stand-in for Minecraft 1.21.1's class_836 (SkullBlockEntityRenderer): draws a skull model.
package net.minecraft;

public class class_836 {
    /** renderSkull(direction, yaw, animationProgress, matrices, vertexConsumers, light, model, layer). */
    public static void method_32161(class_2350 direction, float yaw, float animationProgress, class_4587 matrices,
                                    class_4597 vcp, int light, class_5598 model, class_1921 layer) {
        matrices.method_22903();
        matrices.method_46416(0.5f, 0.0f, 0.5f);
        matrices.method_22905(-1.0f, -1.0f, 1.0f);
        model.method_2828(matrices, vcp.getBuffer(layer), light, class_4608.field_21444, -1);
        matrices.method_22909();
    }
}
