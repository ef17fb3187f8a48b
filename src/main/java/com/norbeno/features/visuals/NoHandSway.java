package com.norbeno.features.visuals;

import com.norbeno.ui.widgets.CheckmarkRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Simple on/off module with no settings popup; the checkmark writes the static enabled flag
 * directly.
 */
@Environment(EnvType.CLIENT)
public final class NoHandSway {

    public static final String ID = "no_hand_sway";
    public static final String NAME = "No Hand Sway";
    public static final String CATEGORY = "Visuals";

    public static boolean enabled = false;

    private NoHandSway() {}

    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow checkmark = new CheckmarkRow(context, NAME, enabled);
        checkmark.setChecked(enabled);
        checkmark.setOnCheckedChangeListener(isChecked -> enabled = isChecked);
        // Added without a ModuleRow wrapper, so no settings popup opens and popupRoot stays
        // unused.
        container.addView(checkmark, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }
}
