/*
 * Draws an entity's hitbox as a wireframe of 12 colored line segments in client-side rendering.
 * drawBox shifts the box returned by method_5829 by the negated method_23317, method_23318 and
 * method_23321 values, then hands its six corner coordinates to drawBoxThin. drawBoxThin takes the
 * matrix from the given poseStack, sets render state, fills a tessellator buffer with 24 vertices,
 * draws it and closes the built buffer. The class only has static methods and keeps no state of
 * its own.
 */
package com.norbeno.util;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.joml.Matrix4f;

/**
 * Utility for rendering entity hitboxes (pure visual, no rotation)
 */
@Environment(EnvType.CLIENT)
public final class HitboxRenderUtil {
    
    /**
     * Private so the class is used only through its static methods and never instantiated.
     */
    private HitboxRenderUtil() {}
    
    /**
     * Draw a wireframe box around the entity's hitbox
     */
    public static void drawBox(class_4587 poseStack, Object verticesUnused, class_1297 entity, float red, float green, float blue, float alpha, float lineWidth) {
        // Create a box at origin with hitbox dimensions
        class_238 box = entity.method_5829().method_989(-entity.method_23317(), -entity.method_23318(), -entity.method_23321());
        // A NullPointerException raised while drawing is swallowed here, so drawBox returns
        // normally and nothing is rethrown to the caller.
        try {
            // Draw thin outline with proper depth testing
            drawBoxThin(poseStack, entity, box.field_1320, box.field_1325, box.field_1324, box.field_1323, box.field_1322, box.field_1321, red, green, blue, alpha, lineWidth);
        } catch (NullPointerException e) {}
    }
    
    /**
     * Draw a thin wireframe box between two opposite corners
     */
    private static void drawBoxThin(class_4587 poseStack, class_1297 entity, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha, float lineWidth) {
        // Coordinates are narrowed from double to float because the vertex calls below take
        // floats; the order of these assignments does not matter.
        float x = (float) minX;
        float z = (float) minZ;
        float y = (float) minY;
        float x1f = (float) maxX;
        float y1f = (float) maxY;
        float z1f = (float) maxZ;

        // Paired with the method_22909 call at the end of this method, bracketing the matrix read
        // just below.
        poseStack.method_22903();
        // Every vertex below is transformed by this matrix, so the box lands wherever the caller
        // has positioned poseStack.
        Matrix4f matrix4f = poseStack.method_23760().method_23761();

        class_289 tessellator = class_289.method_1348();
        // Each vertex below makes exactly three calls, method_22918, method_22915 and
        // method_22914, in that order, so they must fit the mode and format chosen here.
        class_287 buffer = tessellator.method_60827(class_293.class_5596.field_27377, class_290.field_29337);
        
        // Enable proper rendering states with depth test and blend
        RenderSystem.setShader(class_757::method_34535);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F); // Reset shader color, let vertex handle it
        RenderSystem.enableDepthTest(); // Enable depth test to respect world geometry
        RenderSystem.disableCull(); // Disable culling so we see from all angles
        RenderSystem.enableBlend(); // Enable blending for transparency
        RenderSystem.defaultBlendFunc();
        
        // The requested width is scaled by 2.5, so a lineWidth of 2 becomes 5.
        RenderSystem.lineWidth(lineWidth * 2.5f);

        // Draw all 12 edges of the box
        buffer.method_22918(matrix4f, x, y, z).method_22915(red, green, blue, alpha).method_22914(1.0f, 0.0f, 0.0f);
        buffer.method_22918(matrix4f, x1f, y, z).method_22915(red, green, blue, alpha).method_22914(1.0f, 0.0f, 0.0f);

        // Vertices come in pairs, each pair being one edge, and the third call on each vertex gets
        // the edge's direction from its first endpoint to its second. For example, the pair above
        // runs from x to x1f, so it uses (1, 0, 0), while a later pair running from x1f back to x
        // uses (-1, 0, 0).
        buffer.method_22918(matrix4f, x, y, z).method_22915(red, green, blue, alpha).method_22914(0.0f, 1.0f, 0.0f);
        buffer.method_22918(matrix4f, x, y1f, z).method_22915(red, green, blue, alpha).method_22914(0.0f, 1.0f, 0.0f);

        buffer.method_22918(matrix4f, x, y, z).method_22915(red, green, blue, alpha).method_22914(0.0f, 0.0f, 1.0f);
        buffer.method_22918(matrix4f, x, y, z1f).method_22915(red, green, blue, alpha).method_22914(0.0f, 0.0f, 1.0f);

        buffer.method_22918(matrix4f, x1f, y, z).method_22915(red, green, blue, alpha).method_22914(0.0f, 1.0f, 0.0f);
        buffer.method_22918(matrix4f, x1f, y1f, z).method_22915(red, green, blue, alpha).method_22914(0.0f, 1.0f, 0.0f);

        buffer.method_22918(matrix4f, x1f, y1f, z).method_22915(red, green, blue, alpha).method_22914(-1.0f, 0.0f, 0.0f);
        buffer.method_22918(matrix4f, x, y1f, z).method_22915(red, green, blue, alpha).method_22914(-1.0f, 0.0f, 0.0f);

        buffer.method_22918(matrix4f, x, y1f, z).method_22915(red, green, blue, alpha).method_22914(0.0f, 0.0f, 1.0f);
        buffer.method_22918(matrix4f, x, y1f, z1f).method_22915(red, green, blue, alpha).method_22914(0.0f, 0.0f, 1.0f);

        buffer.method_22918(matrix4f, x, y1f, z1f).method_22915(red, green, blue, alpha).method_22914(0.0f, -1.0f, 0.0f);
        buffer.method_22918(matrix4f, x, y, z1f).method_22915(red, green, blue, alpha).method_22914(0.0f, -1.0f, 0.0f);

        buffer.method_22918(matrix4f, x, y, z1f).method_22915(red, green, blue, alpha).method_22914(1.0f, 0.0f, 0.0f);
        buffer.method_22918(matrix4f, x1f, y, z1f).method_22915(red, green, blue, alpha).method_22914(1.0f, 0.0f, 0.0f);

        buffer.method_22918(matrix4f, x1f, y, z1f).method_22915(red, green, blue, alpha).method_22914(0.0f, 0.0f, -1.0f);
        buffer.method_22918(matrix4f, x1f, y, z).method_22915(red, green, blue, alpha).method_22914(0.0f, 0.0f, -1.0f);

        buffer.method_22918(matrix4f, x, y1f, z1f).method_22915(red, green, blue, alpha).method_22914(1.0f, 0.0f, 0.0f);
        buffer.method_22918(matrix4f, x1f, y1f, z1f).method_22915(red, green, blue, alpha).method_22914(1.0f, 0.0f, 0.0f);

        buffer.method_22918(matrix4f, x1f, y, z1f).method_22915(red, green, blue, alpha).method_22914(0.0f, 1.0f, 0.0f);
        buffer.method_22918(matrix4f, x1f, y1f, z1f).method_22915(red, green, blue, alpha).method_22914(0.0f, 1.0f, 0.0f);

        buffer.method_22918(matrix4f, x1f, y1f, z).method_22915(red, green, blue, alpha).method_22914(0.0f, 0.0f, 1.0f);
        buffer.method_22918(matrix4f, x1f, y1f, z1f).method_22915(red, green, blue, alpha).method_22914(0.0f, 0.0f, 1.0f);

        // Finishes the buffer after all 24 vertices, that is 12 edges, have been added.
        class_9801 builtBuffer = buffer.method_60800();
        try {
            // The finally block closes builtBuffer even if drawing throws, so it is never left
            // open.
            class_286.method_43433(builtBuffer);
        } finally {
            builtBuffer.close();
        }
        
        // Restores poseStack to the depth it had on entry, so the caller's later transforms are
        // unaffected.
        poseStack.method_22909();
    }
}
