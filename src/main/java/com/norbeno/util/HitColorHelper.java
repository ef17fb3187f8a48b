package com.norbeno.util;

import com.norbeno.features.visuals.HitColor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;

/**
 * Helper class to track which entity is currently being rendered.
 * Used to check if RenderOnHelmet should apply to the current entity.
 */
@Environment(EnvType.CLIENT)
public final class HitColorHelper {
    
    /**
     * One slot per thread, so an entity set on one thread is never seen by a render pass on
     * another.
     */
    private static final ThreadLocal<class_1309> currentEntity = new ThreadLocal<>();
    
    private HitColorHelper() {}
    
    /**
     * Set the entity currently being rendered
     */
    public static void setCurrentEntity(class_1309 entity) {
        currentEntity.set(entity);
    }
    
    /**
     * Clear the current entity after rendering
     */
    public static void clearCurrentEntity() {
        // Removes the slot rather than storing null, so the thread keeps no reference to the last
        // entity.
        currentEntity.remove();
    }
    
    /**
     * Get the entity currently being rendered
     */
    public static class_1309 getCurrentEntity() {
        return currentEntity.get();
    }
    
    /**
     * Check if the current entity should have its head overlay tinted
     * Only returns true if RenderOnHelmet is enabled and the entity is being hurt or dying
     */
    public static boolean shouldApplyHeadOverlay() {
        if (!HitColor.enabled || !HitColor.renderOnHelmet) return false;
        
        class_1309 entity = currentEntity.get();
        // Nothing set on this thread means no tint, whatever the settings say.
        if (entity == null) return false;
        
        // Check if the entity is being hurt or dying
        return entity.field_6235 > 0 || entity.field_6213 > 0;
    }
}
