package com.norbeno.features.visuals;

import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.CompactCheckmarkRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Nametags - Visual feature for displaying nametags.
 * 
 * Optionally shows health and ping.
 */
@Environment(EnvType.CLIENT)
public final class Nametags {

    public static final String ID = "nametags";
    public static final String NAME = "Nametags";
    public static final String CATEGORY = "Visuals";

    public static boolean enabled = false;
    public static boolean showHealth = true;
    public static boolean showPing = true;

    private Nametags() {}

    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow checkmark = new CheckmarkRow(context, NAME, enabled);
        checkmark.setChecked(enabled);
        checkmark.setOnCheckedChangeListener(isChecked -> enabled = isChecked);

        ModuleRow moduleRow = new ModuleRow(
                context,
                checkmark,
                NAME,
                Nametags::buildPopup,
                popupRoot
        );

        container.addView(moduleRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * Both toggles write their static flags immediately; they default to on, but the text they
     * control is shown only while the module is enabled.
     */
    private static void buildPopup(LinearLayout content) {
        var context = content.getContext();
        var rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = content.dp(4);

        // The constructor takes the initial state, and setChecked then sets it again to match the
        // current field.
        var healthToggle = new CompactCheckmarkRow(context, "Show health (heart + number)", showHealth);
        healthToggle.setChecked(showHealth);
        healthToggle.setOnCheckedChangeListener(checked -> showHealth = checked);
        content.addView(healthToggle, rowLp);

        var pingToggle = new CompactCheckmarkRow(context, "Show ping", showPing);
        pingToggle.setChecked(showPing);
        pingToggle.setOnCheckedChangeListener(checked -> showPing = checked);
        content.addView(pingToggle, rowLp);
    }
}
