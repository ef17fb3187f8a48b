/*
 * Holds the Keystrokes HUD settings and key states as mutable static fields and builds their
 * controls in the mod GUI. KeystrokesMixin writes the movement and space flags each client tick,
 * MouseClickMixin the mouse flags. FpsHudRenderer calls updateAnimations each frame, which moves
 * every key's animation value toward 1 while it is held and back toward 0, on its own clock.
 */
package com.norbeno.features.hud;

import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.CompactCheckmarkRow;
import com.norbeno.ui.widgets.CompactFloatSliderRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Keystrokes feature: shows W, A, S, D, the mouse buttons and space on the HUD.
 */
@Environment(EnvType.CLIENT)
public final class Keystrokes {
	public static final String ID = "keystrokes";
	public static final String NAME = "Keystrokes";
	public static final String CATEGORY = "HUD";

	public static boolean enabled = false;
	/**
	 * x and y are edited by the HUD editor, which also resizes keySize.
	 */
	public static int x = 4;
	public static int y = 60;
	public static int keySize = 22;
	public static int gap = 2;
	/** The colours are saved and loaded with the config; the HUD draws its own glass colours. */
	public static int bgColor = 0x80000000;
	public static int pressedBgColor = 0xFFFFFFFF;
	public static int textColor = 0xFFFFFFFF;
	public static int pressedTextColor = 0xFF000000;
	public static int borderColor = 0x40FFFFFF;
	public static boolean showMouse = true;
	public static boolean showSpace = true;
	public static boolean rainbowBorder = false;
	/** Animation speed: 100 takes a key from up to held in 100 ms, 200 in 50 ms. */
	public static float animSpeed = 100f;
	public static boolean scaleAnimation = true;

	public static boolean keyW, keyA, keyS, keyD, keySpace;
	public static boolean mouseLMB, mouseRMB;

	/** Animation values 0 (up) to 1 (held), in the order W, A, S, D, LMB, RMB, Space. */
	private static final float[] anim = new float[7];
	private static long lastUpdateNanos = System.nanoTime();

	private Keystrokes() {}

	public static void updateAnimations() {
		long now = System.nanoTime();
		float elapsedMs = (now - lastUpdateNanos) / 1_000_000f;
		lastUpdateNanos = now;
		float step = elapsedMs * animSpeed / 10000f;
		boolean[] held = { keyW, keyA, keyS, keyD, mouseLMB, mouseRMB, keySpace };
		for (int i = 0; i < anim.length; i++) {
			anim[i] = held[i] ? Math.min(1f, anim[i] + step) : Math.max(0f, anim[i] - step);
		}
	}

	public static float getAnimW() { return anim[0]; }
	public static float getAnimA() { return anim[1]; }
	public static float getAnimS() { return anim[2]; }
	public static float getAnimD() { return anim[3]; }
	public static float getAnimLMB() { return anim[4]; }
	public static float getAnimRMB() { return anim[5]; }
	public static float getAnimSpace() { return anim[6]; }

	/** 1 with scaleAnimation off; otherwise up to 1.1 for a fully held key. */
	public static float getScale(float anim) {
		return scaleAnimation ? 1f + 0.1f * anim : 1f;
	}

	/** borderColor, or with rainbowBorder on a hue that goes round once every 3 seconds. */
	public static int getRainbowBorderColor() {
		if (!rainbowBorder) return borderColor;
		float hue = (System.currentTimeMillis() % 3000L) / 3000f;
		return (borderColor & 0xFF000000) | (Color.HSBtoRGB(hue, 0.8f, 1f) & 0xFFFFFF);
	}

	public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
		CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
		row.setChecked(enabled);
		row.setOnCheckedChangeListener(checked -> enabled = checked);
		ModuleRow module = new ModuleRow(context, row, NAME,
			Keystrokes::buildSettingsPopup, popupRoot);
		container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private static void buildSettingsPopup(LinearLayout content) {
		final Context context = content.getContext();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = content.dp(4);

		CompactFloatSliderRow sizeSlider = new CompactFloatSliderRow(context, "Key Size (12\u201340)", 12f, 40f, keySize);
		sizeSlider.setOnValueChangeListener(v -> keySize = (int) v);
		content.addView(sizeSlider, lp);

		CompactFloatSliderRow gapSlider = new CompactFloatSliderRow(context, "Gap (0\u201310)", 0f, 10f, gap);
		gapSlider.setOnValueChangeListener(v -> gap = (int) v);
		content.addView(gapSlider, lp);

		CompactFloatSliderRow speedSlider = new CompactFloatSliderRow(context, "Anim Speed (10\u2013500)", 10f, 500f, animSpeed);
		speedSlider.setOnValueChangeListener(v -> animSpeed = v);
		content.addView(speedSlider, lp);

		CompactCheckmarkRow mouseRow = new CompactCheckmarkRow(context, "Show Mouse", showMouse);
		mouseRow.setChecked(showMouse);
		mouseRow.setOnCheckedChangeListener(checked -> showMouse = checked);
		content.addView(mouseRow, lp);

		CompactCheckmarkRow spaceRow = new CompactCheckmarkRow(context, "Show Space", showSpace);
		spaceRow.setChecked(showSpace);
		spaceRow.setOnCheckedChangeListener(checked -> showSpace = checked);
		content.addView(spaceRow, lp);

		CompactCheckmarkRow scaleRow = new CompactCheckmarkRow(context, "Scale Animation", scaleAnimation);
		scaleRow.setChecked(scaleAnimation);
		scaleRow.setOnCheckedChangeListener(checked -> scaleAnimation = checked);
		content.addView(scaleRow, lp);

		CompactCheckmarkRow rainbowRow = new CompactCheckmarkRow(context, "Rainbow Border", rainbowBorder);
		rainbowRow.setChecked(rainbowBorder);
		rainbowRow.setOnCheckedChangeListener(checked -> rainbowBorder = checked);
		content.addView(rainbowRow, lp);
	}
}
