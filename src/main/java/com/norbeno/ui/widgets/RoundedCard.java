/*
 * Provides a FrameLayout whose background is a solid-color GradientDrawable with rounded corners,
 * using a 10 dp radius by default.
 */
package com.norbeno.ui.widgets;

import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.widget.FrameLayout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Reusable card with rounded corners. Uses a GradientDrawable background.
 */
@Environment(EnvType.CLIENT)
public class RoundedCard extends FrameLayout {
    
    private static final float DEFAULT_CORNER_RADIUS_DP = 10f;
    
    private GradientDrawable bg;
    private int baseColor;
    
    public RoundedCard(@NonNull Context context) {
        super(context);
        this.baseColor = OceanTheme.CARD_BG;
        this.bg = new GradientDrawable();
        bg.setColor(baseColor);
        bg.setCornerRadius(dp(DEFAULT_CORNER_RADIUS_DP));
        setBackground(bg);
    }
    
    public RoundedCard(@NonNull Context context, int backgroundColor, float cornerRadiusPx) {
        super(context);
        this.baseColor = backgroundColor;
        this.bg = new GradientDrawable();
        bg.setColor(baseColor);
        // A radius of zero or less falls back to 10 dp converted to pixels; positive values are
        // taken as pixels, unlike the argument to setCornerRadiusDp.
        bg.setCornerRadius(cornerRadiusPx > 0 ? cornerRadiusPx : dp(DEFAULT_CORNER_RADIUS_DP));
        setBackground(bg);
    }
    
    /**
     * Reads the current background rather than the field, so it still works if setBackground
     * replaced it with another GradientDrawable; it does nothing for any other background type.
     */
    public void setCornerRadiusDp(float dp) {
        if (getBackground() instanceof GradientDrawable bg) {
            bg.setCornerRadius(dp(dp));
        }
    }
}
