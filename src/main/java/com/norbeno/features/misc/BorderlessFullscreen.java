/*
 * Holds the borderless fullscreen flag and its GUI row. Toggling the checkmark updates enabled and
 * queues a BorderlessFullscreenHelper.apply or restore call on the game window through the
 * client's executor. The settings popup only shows a hint text.
 */
package com.norbeno.features.misc;

import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * Borderless fullscreen: fullscreen window that keeps the title bar so Discord overlay can capture us.
 * Config on/off; applied or restored when toggled.
 */
@Environment(EnvType.CLIENT)
public final class BorderlessFullscreen {
	public static final String ID = "borderless_fullscreen";
	public static final String NAME = "Borderless Fullscreen";
	public static final String CATEGORY = "MISC";
	public static boolean enabled = false;

	private BorderlessFullscreen() {}

	public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
		CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
		row.setChecked(enabled);
		row.setOnCheckedChangeListener(checked -> {
			enabled = checked;
			class_310 mc = class_310.method_1551();
			// Posted with mc.execute so the window work runs on the client thread. The lambda
			// reads enabled when it runs, so quick toggles act on the latest value, and the
			// helper's own flag ignores a repeated apply or restore.
			mc.execute(() -> {
				if (enabled) {
					BorderlessFullscreenHelper.apply(mc.method_22683());
				} else {
					BorderlessFullscreenHelper.restore(mc.method_22683());
				}
			});
		});
		ModuleRow module = new ModuleRow(context, row, NAME, BorderlessFullscreen::buildSettingsContent, popupRoot);
		container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private static void buildSettingsContent(LinearLayout content) {
		final Context context = content.getContext();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = content.dp(4);
		TextView hint = new TextView(context);
		hint.setText("Full-screen window with title bar so Discord overlay works. F11 toggles; turn off to restore.");
		hint.setTextColor(OceanTheme.TEXT_SECONDARY);
		hint.setTextSize(12f);
		content.addView(hint, lp);
	}
}
