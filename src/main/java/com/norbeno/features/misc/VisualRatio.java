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
 * Client-only settings holder; the slider writes value directly and other code reads the static
 * fields.
 */
@Environment(EnvType.CLIENT)
public final class VisualRatio {

    public static final String ID = "visual_ratio";
    public static final String NAME = "Visual Ratio";
    public static final String CATEGORY = "MISC";

    public static boolean enabled = false;
    public static float value = 1.78f;

    private VisualRatio() {}

    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
        row.setChecked(enabled);
        row.setOnCheckedChangeListener(checked -> enabled = checked);
        ModuleRow module = new ModuleRow(context, row, NAME,
                VisualRatio::buildPopup, popupRoot);
        container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private static void buildPopup(LinearLayout content) {
        var context = content.getContext();
        var lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = content.dp(4);

        // The slider limits value to 1 through 7, though the field itself is never clamped; the
        // default 1.78 lies inside that range.
        var slider = new CompactFloatSliderRow(context, "Ratio (1\u20137)", 1f, 7f, value);
        // Set again after construction so the slider shows the current field value even if the
        // constructor's initial argument is treated differently.
        slider.setValue(value);
        slider.setOnValueChangeListener(v -> value = v);
        content.addView(slider, lp);
    }
}
