// Stand-in for Minecraft 1.21.1's class_4603 (InGameOverlayRenderer): the screen overlays in first person.
package net.minecraft;

public class class_4603 {
    /** renderOverlays(client, matrices): the fire overlay while the player burns. */
    public static void method_23067(class_310 client, class_4587 matrices) {
        if (client.field_1724 != null && client.field_1724.method_5809()) method_23070(client, matrices);
    }

    /** renderFireOverlay(client, matrices). */
    public static void method_23070(class_310 client, class_4587 matrices) {
        DrawLog.add("fire overlay on screen");
    }
}
