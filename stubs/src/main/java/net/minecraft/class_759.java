// Stand-in for Minecraft 1.21.1's class_759 (HeldItemRenderer): the first-person hand, swayed by the lag of
// the player's render angles behind the view, as the game does; records the hand's final transform.
package net.minecraft;

import java.util.Locale;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_759 {
    /** renderItem(tickDelta, matrices, vertexConsumers, player, light). */
    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 vcp, class_746 player, int light) {
        float pitch = player.method_36455();
        float renderPitch = player.lastRenderPitch + tickDelta * (player.renderPitch - player.lastRenderPitch);
        float renderYaw = player.lastRenderYaw + tickDelta * (player.renderYaw - player.lastRenderYaw);
        matrices.method_22907(class_7833.field_40714.rotationDegrees((player.method_36455() - renderPitch) * 0.1f));
        matrices.method_22907(class_7833.field_40716.rotationDegrees((player.method_36454() - renderYaw) * 0.1f));
        // Swing and equip progress are fixed at 0 here, while the game derives them from the
        // player's swing and equip animation, so the hand always sits at rest.
        method_3228(player, tickDelta, pitch, class_1268.field_5808, 0.0f, player.method_6118(class_1304.field_6173), 0.0f, matrices, vcp, light);
        class_1799 offhand = player.method_6118(class_1304.field_6171);
        if (class_916.itemId(offhand) != null) {
            method_3228(player, tickDelta, pitch, class_1268.field_5810, 0.0f, offhand, 0.0f, matrices, vcp, light);
        }
        vcp.method_22993();
    }

    /** renderFirstPersonItem(player, tickDelta, pitch, hand, swingProgress, item, equipProgress, matrices, vertexConsumers, light). */
    private void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
                             class_1799 item, float equipProgress, class_4587 matrices, class_4597 vcp, int light) {
        boolean main = hand == class_1268.field_5808;
        // Only the hand's transform is logged and nothing is drawn, unlike the game, which renders
        // the arm or item here.
        matrices.method_22903();
        matrices.method_46416((main ? 1 : -1) * 0.56f, -0.52f + equipProgress * -0.6f, -0.72f);
        Matrix4f m = matrices.method_23760().method_23761();
        Vector3f t = m.getTranslation(new Vector3f());
        Vector3f s = m.getScale(new Vector3f());
        Vector3f r = m.getNormalizedRotation(new Quaternionf()).getEulerAnglesXYZ(new Vector3f());
        String what = class_916.itemId(item);
        DrawLog.add(String.format(Locale.ROOT,
                "hand %s (%s): translate (%.3f, %.3f, %.3f) rotation (%.2f, %.2f, %.2f deg) scale (%.2f, %.2f, %.2f)",
                main ? "main" : "off", what != null ? what : "arm", t.x, t.y, t.z,
                Math.toDegrees(r.x), Math.toDegrees(r.y), Math.toDegrees(r.z), s.x, s.y, s.z));
        matrices.method_22909();
    }
}
