package com.norbeno.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A pluggable module that adds a self-contained block to the GUI.
 */
@Environment(EnvType.CLIENT)
public interface GuiModule {

	/** Category where this module appears. */
	String getCategory();

	/** Add this module's label + control(s) into the given container. */
	void addTo(Context context, LinearLayout container, ViewGroup popupRoot);
}
