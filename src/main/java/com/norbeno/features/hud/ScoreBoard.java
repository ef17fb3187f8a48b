/*
 * Keeps the scoreboard visibility switch as a static flag, on by default, and adds a single plain
 * checkmark row that writes the flag directly. Unlike the modules with settings, no ModuleRow or
 * popup is built here.
 */
package com.norbeno.features.hud;

import com.norbeno.ui.widgets.CheckmarkRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Scoreboard feature: show/hide the in-game scoreboard.
 */
@Environment(EnvType.CLIENT)
public final class ScoreBoard {
	public static final String ID = "scoreboard";
	public static final String NAME = "ScoreBoard";
	public static final String CATEGORY = "HUD";
	public static boolean enabled = true;

	private ScoreBoard() {}

	public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
		CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
		row.setChecked(enabled);
		row.setOnCheckedChangeListener(checked -> enabled = checked);
		container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
