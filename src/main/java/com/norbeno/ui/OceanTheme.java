package com.norbeno.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Ocean / blue theme – deep navy, steel panels, blue accent.
 * All colors ARGB.
 * Modern UI only.
 */
@Environment(EnvType.CLIENT)
public final class OceanTheme {

	/** Panel background – deep navy. */
	public static final int PANEL_BG = 0xFF080F18;

	/** Navigation area background. */
	public static final int NAV_BG = 0xFF050A14;

	/** Card background. */
	public static final int CARD_BG = 0xFF0F1620;

	/** Button background. */
	public static final int BUTTON_BG = 0xFF0C1420;

	/** Hover / active accent. */
	public static final int HOVER_ACCENT = 0xFF1A2D45;

	/** Primary accent. */
	public static final int ACCENT = 0xFF2A4A6E;

	/** Primary text – near white. */
	public static final int TEXT_PRIMARY = 0xFFD8E2EC;

	/** Secondary text. */
	public static final int TEXT_SECONDARY = 0xFF7A8FA4;

	/** Border. */
	public static final int BORDER = 0xFF0F1F35;

	/**
	 * Holds constants only and is never instantiated; every value is 0xAARRGGBB with full alpha.
	 */
	private OceanTheme() {}
}
