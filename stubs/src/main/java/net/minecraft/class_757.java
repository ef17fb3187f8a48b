// Stand-in for Minecraft 1.21.1's class_757 (GameRenderer): fov, projection, overlay texture, and the world
// frame: entities, particles, the hand and the screen overlays, each recorded in DrawLog.
package net.minecraft;

import java.util.Locale;
import org.joml.Matrix4f;

public class class_757 {
    private static final class_5944 LINES_PROGRAM = new class_5944("rendertype_lines");
    private static final int LIGHT = 0xF000F0; // full brightness
    private final class_310 client;
    private float field_4005 = 1.0f; // zoom
    private float field_3988;        // zoomX
    private float field_4004;        // zoomY
    private final float viewDistance = 12 * 16; // 12 chunks
    private final double fovOption = 70.0;      // the options' fov
    private final class_4608 overlayTexture = new class_4608();
    private final class_759 heldItemRenderer = new class_759();
    private final class_4184 camera = new class_4184();
    private final class_4597.class_4598 buffers = new class_4597.class_4598();

    public class_757(class_310 client) {
        this.client = client;
    }

    /** getFov(camera, tickDelta, changingFov): the options' fov (70, the game's default). */
    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return changingFov ? fovOption : 70.0;
    }

    /** getBasicProjectionMatrix(fovDegrees): perspective with the framebuffer's aspect. */
    public Matrix4f method_22973(double fovDegrees) {
        Matrix4f matrix = new Matrix4f();
        if (field_4005 != 1.0f) {
            matrix.translate(field_3988, -field_4004, 0.0f);
            matrix.scale(field_4005, field_4005, 1.0f);
        }
        class_1041 window = client.method_22683();
        return matrix.perspective((float) Math.toRadians(fovDegrees),
                (float) window.method_4480() / (float) window.method_4507(), 0.05f, method_32796());
    }

    /** getFarPlaneDistance(). */
    public float method_32796() {
        return viewDistance * 4.0f;
    }

    /** The lines shader program. */
    public static class_5944 method_34535() {
        return LINES_PROGRAM;
    }

    /** getOverlayTexture(). */
    public class_4608 method_22975() {
        return overlayTexture;
    }

    /** renderWorld(tickCounter). */
    public void method_3188(class_9779 tickCounter) {
        float tickDelta = tickCounter.method_60637(true);
        camera.method_19321(client.method_1560());
        double fov = method_3196(camera, tickDelta, true);
        DrawLog.add(String.format(Locale.ROOT, "fov %.1f", fov));
        Matrix4f projection = method_22973(fov);
        DrawLog.add(String.format(Locale.ROOT, "projection aspect %.3f", projection.m11() / projection.m00()));

        class_4587 matrices = new class_4587();
        class_243 cam = camera.method_19326();
        class_898 dispatcher = client.method_1561();
        for (class_1297 e : client.field_1687.method_18112()) {
            if (e == camera.method_19331()) continue; // first person: the camera's own body is not drawn
            dispatcher.method_3954(e, e.method_23317() - cam.field_1352, e.method_23318() - cam.field_1351,
                    e.method_23321() - cam.field_1350, e.method_36454(), tickDelta, matrices, buffers, LIGHT);
            buffers.method_22993(); // the game batches all entities; one at a time keeps each one's lines beside it
        }
        client.field_1713.method_3049(camera, tickDelta);

        if (client.field_1724 != null) {
            heldItemRenderer.method_22976(tickDelta, new class_4587(), buffers, client.field_1724, LIGHT);
            class_4603.method_23067(client, new class_4587());
        }
    }
}
