/*
 * Holds the field-of-view override flag and value as public static fields and builds their
 * settings UI. The UI is a checkbox bound to enabled and, through ModuleRow, a popup with one
 * slider that writes value.
 */
package com.norbeno.features.misc;

import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.CompactFloatSliderRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * MISC: UnBoundFOV - override field of view. Toggle + slider (30-180).
 */
@Environment(EnvType.CLIENT)
public final class UnBoundFOV {
    public static final String ID = "unbound_fov";
    public static final String NAME = "UnBoundFOV";
    public static final String CATEGORY = "MISC";

    public static boolean enabled = false;
    /**
     * The default lies inside the 30 to 180 range the popup slider offers.
     */
    public static float value = 90f;

    private UnBoundFOV() {}

    /** Adds UnBoundFOV to the GUI: checkbox row + popup with slider (30-180). */
    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
        row.setChecked(enabled);
        row.setOnCheckedChangeListener(checked -> enabled = checked);

        ModuleRow module = new ModuleRow(context, row, NAME, UnBoundFOV::buildPopup, popupRoot);
        container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private static void buildPopup(LinearLayout content) {
        Context context = content.getContext();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = content.dp(4);

        // The slider bounds are 30 and 180; the label repeats them for display only.
        CompactFloatSliderRow slider = new CompactFloatSliderRow(context, "FOV (30\u2013180)", 30f, 180f, value);
        // Sets the position before the listener is attached, so opening the popup does not write
        // value back.
        slider.setValue(value);
        slider.setOnValueChangeListener(v -> value = v);
        content.addView(slider, lp);
    }
}
