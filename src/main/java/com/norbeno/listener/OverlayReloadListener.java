package com.norbeno.listener;

import com.norbeno.features.visuals.HitColor;

import java.lang.reflect.Field;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_310;
import net.minecraft.class_4608;

/**
 * Keeps the hurt rows (v < 8) of the game's overlay texture in HitColor's colour and alpha while
 * HitColor is on, and in the game's own red otherwise.
 */
@Environment(EnvType.CLIENT)
public final class OverlayReloadListener {

    /** The game's hurt red as the texture stores it (ABGR). */
    private static final int GAME_HURT_COLOR = 0xB20000FF;

    private OverlayReloadListener() {}

    /**
     * Runs every world tick; the texture is only rewritten and uploaded when its colour changes.
     */
    public static void callEvent() {
        int color = HitColor.shouldApplyHitColor()
                ? HitColor.alpha << 24 | HitColor.blue << 16 | HitColor.green << 8 | HitColor.red
                : GAME_HURT_COLOR;
        try {
            // The texture field is private; its intermediary name is the one present at run time.
            Field textureField = class_4608.class.getDeclaredField("field_21446");
            textureField.setAccessible(true);
            class_1043 texture = (class_1043) textureField.get(class_310.method_1551().field_1773.method_22975());
            class_1011 image = texture.method_4525();
            if (image.method_4315(0, 0) == color) return;
            for (int v = 0; v < 8; v++) {
                for (int u = 0; u < 16; u++) image.method_4305(u, v, color);
            }
            texture.method_4524();
        } catch (ReflectiveOperationException ignored) { }
    }
}
