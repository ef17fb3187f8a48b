/*
 * Keeps the module's enabled flag and the replacement name in public static fields and builds
 * their settings UI. addToGui adds a checkbox bound to enabled and gives buildPopup to ModuleRow.
 * buildPopup adds a single styled edit box, and its text watcher rewrites fakeName on every edit.
 */
package com.norbeno.features.misc;

import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * MISC: Nameprotect - replaces your name with a custom string (e.g. "You").
 */
@Environment(EnvType.CLIENT)
public final class Nameprotect {
    public static final String ID = "nameprotect";
    public static final String NAME = "Nameprotect";
    public static final String CATEGORY = "MISC";

    public static boolean enabled = false;
    /**
     * The watcher below never stores an empty string: blank input falls back to "You".
     */
    public static String fakeName = "You";

    private Nameprotect() {}

    /** Adds Nameprotect to the GUI: checkbox row + popup with fake name edit box. */
    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
        row.setChecked(enabled);
        row.setOnCheckedChangeListener(checked -> enabled = checked);

        ModuleRow module = new ModuleRow(context, row, NAME, Nameprotect::buildPopup, popupRoot);
        container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private static void buildPopup(LinearLayout content) {
        Context context = content.getContext();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = content.dp(4);

        EditText edit = new EditText(context);
        // A null fakeName is shown as "You". The text is set before the watcher is added, so
        // filling the box does not itself write fakeName.
        edit.setText(fakeName != null ? fakeName : "You");
        edit.setHint("Fake name (e.g. You)");
        edit.setTextColor(OceanTheme.TEXT_PRIMARY);
        edit.setHintTextColor(OceanTheme.TEXT_SECONDARY);
        edit.setPadding(content.dp(8), content.dp(6), content.dp(8), content.dp(6));
        edit.setTextSize(14f);
        // The background is a rounded rectangle with a 1 dp border, sized in dp so it scales with
        // the view's density.
        GradientDrawable editBg = new GradientDrawable();
        editBg.setColor(0xFF0A1219);
        editBg.setCornerRadius(content.dp(6));
        editBg.setStroke(content.dp(1), OceanTheme.BORDER);
        edit.setBackground(editBg);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Trims on every change. Example: "  Steve " stores "Steve", while an all-space
                // entry stores "You" even though the box still shows the spaces.
                String t = s != null ? s.toString().trim() : "";
                fakeName = t.isEmpty() ? "You" : t;
            }
        });
        content.addView(edit, lp);
    }
}
