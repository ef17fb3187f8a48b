/*
 * Holds the CPS HUD settings as mutable static fields, counts mouse clicks and builds the CPS
 * controls in the mod GUI. MouseClickMixin reports each press of buttons 0 and 1; a click counts
 * for one second after it happens. formatCpsText and getDisplayColor give what the HUD draws.
 */
package com.norbeno.features.hud;

import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.ColorPickerWidget;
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

import java.awt.Color;
import java.util.ArrayDeque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * CPS display feature: shows left and right clicks per second on the HUD.
 */
@Environment(EnvType.CLIENT)
public final class CpsDisplay {
	public static final String ID = "cps_display";
	public static final String NAME = "CPS";
	public static final String CATEGORY = "HUD";

	public static boolean enabled = false;
	/**
	 * x, y and scale are edited by the HUD editor, not by this class.
	 */
	public static int x = 4;
	public static int y = 20;
	public static float scale = 1.0f;
	/** Saved and loaded with the config; the HUD always draws plain text. */
	public static String displayStyle = "text";
	public static String label = "CPS";
	public static boolean showLeft = true;
	public static boolean showRight = true;
	public static int color = 0xFFFFFFFF;
	public static boolean rainbow = false;

	/** Times in ms of the clicks of the last second, oldest first. */
	private static final ArrayDeque<Long> leftClicks = new ArrayDeque<>();
	private static final ArrayDeque<Long> rightClicks = new ArrayDeque<>();

	private CpsDisplay() {}

	public static synchronized void onLeftClick() {
		leftClicks.addLast(System.currentTimeMillis());
	}

	public static synchronized void onRightClick() {
		rightClicks.addLast(System.currentTimeMillis());
	}

	/** Drops clicks older than one second and returns how many are left. */
	private static synchronized int count(ArrayDeque<Long> clicks) {
		long cutoff = System.currentTimeMillis() - 1000L;
		while (!clicks.isEmpty() && clicks.peekFirst() <= cutoff) clicks.removeFirst();
		return clicks.size();
	}

	/** Format CPS for display: "CPS: 3 | 1", "3 | 1" when label empty, one count when one side is off. */
	public static String formatCpsText() {
		String counts = (showLeft ? String.valueOf(count(leftClicks)) : "")
			+ (showLeft && showRight ? " | " : "")
			+ (showRight ? String.valueOf(count(rightClicks)) : "");
		if (label.isEmpty()) return counts;
		return label + ": " + counts;
	}

	/** The set colour, or with rainbow on a hue that goes round once every 3 seconds. */
	public static int getDisplayColor() {
		if (!rainbow) return color;
		float hue = (System.currentTimeMillis() % 3000L) / 3000f;
		return Color.HSBtoRGB(hue, 0.8f, 1f) | 0xFF000000;
	}

	public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
		CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
		row.setChecked(enabled);
		row.setOnCheckedChangeListener(checked -> enabled = checked);
		ModuleRow module = new ModuleRow(context, row, NAME,
			CpsDisplay::buildSettingsPopup, popupRoot);
		container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private static void buildSettingsPopup(LinearLayout content) {
		final Context context = content.getContext();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = content.dp(4);

		TextView labelLabel = new TextView(context);
		labelLabel.setText("Label");
		labelLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
		labelLabel.setTextSize(14f);
		content.addView(labelLabel, lp);

		EditText labelEdit = new EditText(context);
		labelEdit.setText(label);
		labelEdit.setHint("CPS");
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
				// Written live; an empty field leaves only the counts.
				label = s != null ? s.toString() : "CPS";
			}
		});
		content.addView(labelEdit, lp);

		CompactCheckmarkRow leftRow = new CompactCheckmarkRow(context, "Show Left", showLeft);
		leftRow.setChecked(showLeft);
		leftRow.setOnCheckedChangeListener(checked -> showLeft = checked);
		content.addView(leftRow, lp);

		CompactCheckmarkRow rightRow = new CompactCheckmarkRow(context, "Show Right", showRight);
		rightRow.setChecked(showRight);
		rightRow.setOnCheckedChangeListener(checked -> showRight = checked);
		content.addView(rightRow, lp);

		CompactCheckmarkRow rainbowRow = new CompactCheckmarkRow(context, "Rainbow", rainbow);
		rainbowRow.setChecked(rainbow);
		rainbowRow.setOnCheckedChangeListener(checked -> rainbow = checked);
		content.addView(rainbowRow, lp);

		ColorPickerWidget colorPicker = new ColorPickerWidget(context);
		colorPicker.setColor(color);
		colorPicker.setOnColorChangeListener(argb -> color = argb);
		LinearLayout.LayoutParams pickerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, content.dp(120));
		pickerLp.bottomMargin = content.dp(8);
		content.addView(colorPicker, pickerLp);
	}
}
