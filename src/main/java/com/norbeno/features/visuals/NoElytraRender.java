package com.norbeno.features.visuals;

import com.norbeno.ui.widgets.CheckmarkRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Simple on/off module with no settings popup; the checkmark row is added straight to the
 * container instead of being wrapped in a ModuleRow.
 */
@Environment(EnvType.CLIENT)
public final class NoElytraRender {

    public static final String ID = "no_elytra_render";
    public static final String NAME = "No Elytra Render";
    public static final String CATEGORY = "Visuals";

    public static boolean enabled = false;

    private NoElytraRender() {}

    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow checkmark = new CheckmarkRow(context, NAME, enabled);
        checkmark.setChecked(enabled);
        checkmark.setOnCheckedChangeListener(isChecked -> enabled = isChecked);
        // Added without a ModuleRow, so there is no popup and popupRoot is unused.
        container.addView(checkmark, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }
}
