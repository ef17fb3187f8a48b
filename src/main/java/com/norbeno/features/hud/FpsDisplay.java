/*
 * Holds the FPS HUD settings as mutable static fields and builds their controls in the mod GUI.
 * addToGui adds a checkmark row bound to enabled, wrapped in a ModuleRow. That row's settings
 * popup is filled by buildSettingsPopup with a label text field and a glassy-style toggle. Each
 * control writes straight back to the static fields, which formatFpsText reads to produce the
 * shown text.
 */
package com.norbeno.features.hud;

import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.CompactCheckmarkRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * FPS display feature: shows FPS on HUD with configurable label.
 */
@Environment(EnvType.CLIENT)
public final class FpsDisplay {
	public static final String ID = "fps_display";
	public static final String NAME = "FPS";
	public static final String CATEGORY = "HUD";

	public static boolean enabled = false;
	/**
	 * x, y and scale are not edited by any control built in this class.
	 */
	public static int x = 4;
	public static int y = 4;
	public static float scale = 1.0f;
	public static String label = "FPS";
	public static boolean glassyStyle = true;

	private FpsDisplay() {}

	/** Format FPS for display: "FPS: 60" or "60" when label empty. */
	public static String formatFpsText(int fps) {
		// An empty label gives the bare number, e.g. label "" and fps 60 give "60", while label
		// "FPS" gives "FPS: 60".
		if (label.isEmpty()) return String.valueOf(fps);
		return label + ": " + fps;
	}

	public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
		CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
		// Called before the listener is attached, so setting the initial state cannot fire it.
		row.setChecked(enabled);
		row.setOnCheckedChangeListener(checked -> enabled = checked);
		ModuleRow module = new ModuleRow(context, row, NAME,
			FpsDisplay::buildSettingsPopup, popupRoot);
		container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private static void buildSettingsPopup(LinearLayout content) {
		final Context context = content.getContext();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// One shared params object gives every popup child full width, wrapped height and a 4dp
		// gap below.
		lp.bottomMargin = content.dp(4);

		TextView labelLabel = new TextView(context);
		labelLabel.setText("Label");
		labelLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
		labelLabel.setTextSize(14f);
		content.addView(labelLabel, lp);

		EditText labelEdit = new EditText(context);
		// Prefilled from the current label; the "FPS" hint shows only while the field is empty.
		labelEdit.setText(label);
		labelEdit.setHint("FPS");
		labelEdit.setTextColor(OceanTheme.TEXT_PRIMARY);
		labelEdit.setHintTextColor(OceanTheme.TEXT_SECONDARY);
		labelEdit.setPadding(content.dp(8), content.dp(6), content.dp(8), content.dp(6));
		labelEdit.setTextSize(14f);
		GradientDrawable editBg = new GradientDrawable();
		editBg.setColor(0xFF0A1219);
		editBg.setCornerRadius(content.dp(6));
		editBg.setStroke(content.dp(1), OceanTheme.BORDER);
		labelEdit.setBackground(editBg);
		labelEdit.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit is written live. Clearing the field sets label to "" rather than the
				// hint, so formatFpsText then shows only the number.
				label = s != null ? s.toString() : "FPS";
			}
		});
		content.addView(labelEdit, lp);

		CompactCheckmarkRow glassyRow = new CompactCheckmarkRow(context, "Glassy Style", glassyStyle);
		glassyRow.setChecked(glassyStyle);
		glassyRow.setOnCheckedChangeListener(checked -> glassyStyle = checked);
		content.addView(glassyRow, lp);
	}
}
