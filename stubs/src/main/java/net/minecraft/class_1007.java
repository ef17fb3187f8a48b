// Stand-in for Minecraft 1.21.1's class_1007 (PlayerEntityRenderer).
package net.minecraft;

/**
 * Label calls pass through method_4213 to the superclass's method_3926.
 */
public class class_1007 extends class_922<class_742, class_572<class_742>> {
    public class_1007() {
        super(new class_572<>("player"));
    }

    @Override
    protected void method_3926(class_742 player, class_2561 text, class_4587 matrices, class_4597 vcp, int light, float tickDelta) {
        method_4213(player, text, matrices, vcp, light, tickDelta);
    }

    /** renderLabelIfPresent(player, text, matrices, vertexConsumers, light, tickDelta). */
    protected void method_4213(class_742 player, class_2561 text, class_4587 matrices, class_4597 vcp, int light, float tickDelta) {
        super.method_3926(player, text, matrices, vcp, light, tickDelta);
    }
}
