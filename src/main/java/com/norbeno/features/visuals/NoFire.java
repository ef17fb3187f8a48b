package com.norbeno.features.visuals;

import com.norbeno.ui.widgets.CheckmarkRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Simple on/off module with no settings popup; only the enabled flag is exposed for other code to
 * read.
 */
@Environment(EnvType.CLIENT)
public final class NoFire {

    public static final String ID = "no_fire";
    public static final String NAME = "No Fire";
    public static final String CATEGORY = "Visuals";

    public static boolean enabled = false;

    private NoFire() {}

    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow checkmark = new CheckmarkRow(context, NAME, enabled);
        checkmark.setChecked(enabled);
        checkmark.setOnCheckedChangeListener(isChecked -> enabled = isChecked);
        // Added directly to the container as a plain checkmark, so popupRoot is never used here.
        container.addView(checkmark, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }
}
