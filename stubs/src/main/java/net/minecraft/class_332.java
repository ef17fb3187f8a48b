// Stand-in for Minecraft 1.21.1's class_332 (DrawContext): records each text, fill, scissor and item drawn,
// placed by its pose stack's transform, one DrawLog line each (prefixed with the part of the screen drawing it).
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_332 {
    private final class_4587 matrices = new class_4587();
    /** Stand-in only: the part of the screen now drawing (hud, chat, sidebar, ...), shown in each line. */
    public String part = "";

    /** getMatrices(): the same stack on every call. */
    public class_4587 method_51448() { return matrices; }

    /** drawText(renderer, text, x, y, color, shadow): returns the x after the text, as the game does. */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        float scale = scale();
        add("text \"" + text + "\" at " + at(x, y) + " colour " + hex(color)
                + (scale != 1f ? " scale " + num(scale) : "") + (shadow ? " shadow" : ""));
        return x + renderer.method_1727(text) + (shadow ? 1 : 0);
    }

    /** fill(x1, y1, x2, y2, argb). */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        add("fill " + at(Math.min(x1, x2), Math.min(y1, y2)) + " to " + at(Math.max(x1, x2), Math.max(y1, y2))
                + " colour " + hex(color));
    }

    /** fillGradient(x1, y1, x2, y2, colorTop, colorBottom). */
    public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
        add("gradient " + at(x1, y1) + " to " + at(x2, y2) + " colour " + hex(top) + " to " + hex(bottom));
    }

    /** enableScissor(x1, y1, x2, y2). */
    public void method_44379(int x1, int y1, int x2, int y2) {
        add("scissor on " + x1 + "," + y1 + " to " + x2 + "," + y2);
    }

    /** disableScissor(). */
    public void method_44380() {
        add("scissor off");
    }

    /** drawItem(stack, x, y): a 16x16 item icon. */
    public void method_51427(class_1799 stack, int x, int y) {
        add("item " + stack.method_7909() + " at " + at(x, y) + " size " + num(16 * scale()));
    }

    /** Stand-in only: a sprite (icon) the game would draw at x, y. */
    public void sprite(String what, int x, int y) {
        add(what + " at " + at(x, y));
    }

    private void add(String line) {
        DrawLog.add(part.isEmpty() ? line : part + ": " + line);
    }

    private Matrix4f pose() {
        return matrices.method_23760().method_23761();
    }

    private float scale() {
        Matrix4f m = pose();
        return (float) Math.sqrt(m.m00() * m.m00() + m.m01() * m.m01());
    }

    private String at(float x, float y) {
        Vector3f p = pose().transformPosition(new Vector3f(x, y, 0));
        return num(p.x) + "," + num(p.y);
    }

    static String hex(int argb) {
        return String.format("#%08X", argb);
    }

    /** A number as a person writes it: no ".0", at most two decimals. */
    static String num(float v) {
        if (v == Math.rint(v)) return String.valueOf((long) v);
        return String.valueOf(Math.round(v * 100f) / 100f);
    }
}
