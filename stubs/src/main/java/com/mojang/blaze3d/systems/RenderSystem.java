// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.systems.RenderSystem: no GL; remembers the shader,
// shader colour and line width so a draw can record them.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_5944;

public final class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static float lineWidth = 1.0f;
    private static Supplier<class_5944> shader;

    private RenderSystem() {}

    public static void setShader(Supplier<class_5944> program) {
        shader = program;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void lineWidth(float width) {
        lineWidth = width;
    }

    public static float getShaderLineWidth() {
        return lineWidth;
    }

    /**
     * Empty in this stub, as are the three below; in Minecraft each sets OpenGL state through
     * GlStateManager.
     */
    public static void enableDepthTest() {
    }

    public static void disableCull() {
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
