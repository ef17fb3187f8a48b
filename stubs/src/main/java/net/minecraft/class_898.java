// Stand-in for Minecraft 1.21.1's class_898 (EntityRenderDispatcher): picks each entity's renderer, draws
// fire on burning entities and, with F3+B, the hitbox.
package net.minecraft;

import java.util.Locale;
import org.joml.Matrix4f;

public class class_898 {
    private final class_916 itemRenderer = new class_916();
    private final class_1007 playerRenderer = new class_1007();
    private final class_922<class_1309, class_572<class_1309>> mobRenderer = new class_922<>(new class_572<>("mob")) {};
    private boolean renderHitboxes;

    /** setRenderHitboxes(value). */
    public void method_3955(boolean value) {
        renderHitboxes = value;
    }

    /** shouldRenderHitboxes(). */
    public boolean method_3958() {
        return renderHitboxes;
    }

    /** render(entity, x, y, z relative to the camera, yaw, tickDelta, matrices, vertexConsumers, light). */
    public void method_3954(class_1297 entity, double x, double y, double z, float yaw, float tickDelta,
                            class_4587 matrices, class_4597 vcp, int light) {
        String name = entity.method_5477().getString();
        DrawLog.add(String.format(Locale.ROOT, "entity %s at (%.2f, %.2f, %.2f)", name, x, y, z));
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        if (entity instanceof class_1542 item) {
            itemRenderer.method_3996(item, yaw, tickDelta, matrices, vcp, light);
        } else if (entity instanceof class_742 player) {
            playerRenderer.method_4054(player, yaw, tickDelta, matrices, vcp, light);
        } else if (entity instanceof class_1309 living) {
            mobRenderer.method_4054(living, yaw, tickDelta, matrices, vcp, light);
        }
        // Burning only logs a line here, where the game draws fire sprites on the entity.
        if (entity.method_5862()) DrawLog.add("fire on " + name);
        // Invisible entities and reduced debug info don't suppress the hitbox here, as they do in
        // the game.
        if (renderHitboxes) method_3956(matrices, vcp.getBuffer(class_1921.method_23594()), entity, tickDelta, 1.0f, 1.0f, 1.0f);
        matrices.method_22909();
    }

    /** renderHitbox(matrices, vertices, entity, tickDelta, r, g, b): the box's 12 edges, relative to the entity. */
    private static void method_3956(class_4587 matrices, class_4588 vertices, class_1297 entity, float tickDelta,
                                    float red, float green, float blue) {
        // Only the box edges are drawn; the game adds eye-height and look-direction lines.
        class_238 box = entity.method_5829().method_989(-entity.method_23317(), -entity.method_23318(), -entity.method_23321());
        Matrix4f m = matrices.method_23760().method_23761();
        for (int i = 0; i < 8; i++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((i & bit) != 0) continue;
                for (int c : new int[] {i, i | bit}) {
                    vertices.method_22918(m, (float) ((c & 1) == 0 ? box.field_1323 : box.field_1320),
                                    (float) ((c & 2) == 0 ? box.field_1322 : box.field_1325),
                                    (float) ((c & 4) == 0 ? box.field_1321 : box.field_1324))
                            .method_22915(red, green, blue, 1.0f).method_22914(bit & 1, bit >> 1 & 1, bit >> 2);
                }
            }
        }
    }
}
