// Stand-in for Minecraft 1.21.1's class_3879 (Model): drawing a model records what it is, its overlay
// pixel (read from the game renderer's overlay texture) and its colour.
package net.minecraft;

public class class_3879 {
    /** Stand-in only: what this model is drawing now (the renderers set it). */
    public String label;

    public class_3879(String label) {
        this.label = label;
    }

    /** render(matrices, vertices, light, overlay, argb colour). */
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        class_310 client = class_310.method_1551();
        String o = client != null && client.field_1773 != null ? client.field_1773.method_22975().describe(overlay)
                : "uv(" + (overlay & 0xFFFF) + "," + (overlay >>> 16) + ")";
        DrawLog.add("model " + label + ", overlay " + o + ", colour #" + String.format("%08X", color));
    }
}
