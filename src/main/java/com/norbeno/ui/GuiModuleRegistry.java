/*
 * Builds the contents of the settings panels: each add*Modules method asks feature classes to
 * append their controls to a caller-supplied LinearLayout, while addHudEditorModule and
 * addConfigModule build their controls here. Every public builder takes the same three arguments,
 * and popupRoot is the ViewGroup that popups and the HUD editor overlay are added to.
 * enterHudEditor takes popupRoot's first child as the main panel, hides it, and switches
 * BulgarianUtilsGuiState into transparent-background mode until the overlay's callback turns it
 * off. The config block calls ConfigManager to reset, save and locate files, and opens
 * ConfigPickerPopup and CreateConfigNamePopup for loading and naming configs.
 */
package com.norbeno.ui;

import com.norbeno.BulgarianutilsClient;
import com.norbeno.config.ConfigManager;
import com.norbeno.features.hud.CpsDisplay;
import com.norbeno.features.hud.FpsDisplay;
import com.norbeno.features.hud.Keystrokes;
import com.norbeno.features.hud.ScoreBoard;
import com.norbeno.features.misc.BindCommand;
import com.norbeno.features.misc.BorderlessFullscreen;
import com.norbeno.features.misc.ChatToggle;
import com.norbeno.features.misc.ClickSound;
import com.norbeno.features.misc.Nameprotect;
import com.norbeno.features.misc.UnBoundFOV;
import com.norbeno.features.misc.ViewmodelChanger;
import com.norbeno.features.misc.VisualRatio;
import com.norbeno.features.visuals.HitBox;
import com.norbeno.features.visuals.HitColor;
import com.norbeno.features.visuals.ItemScale;
import com.norbeno.features.visuals.Nametags;
import com.norbeno.features.visuals.NoElytraRender;
import com.norbeno.features.visuals.NoFire;
import com.norbeno.features.visuals.NoHandSway;
import com.norbeno.features.visuals.TotemParticles;
import com.norbeno.ui.widgets.ConfigPickerPopup;
import com.norbeno.ui.widgets.CreateConfigChoicePopup;
import com.norbeno.ui.widgets.CreateConfigNamePopup;
import com.norbeno.ui.widgets.HudEditorOverlay;
import com.norbeno.ui.widgets.SettingsPopup;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.awt.Desktop;
import java.io.File;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Single place to register all GUI modules. Add new module blocks here.
 */
@Environment(EnvType.CLIENT)
public final class GuiModuleRegistry {

	/**
	 * Private so this static-only class is never instantiated.
	 */
	private GuiModuleRegistry() {
	}

	/** HUD modules (FPS, CPS, Keystrokes, ScoreBoard). */
	public static void addHudModules(Context context, LinearLayout container, ViewGroup popupRoot) {
		// The calls run top to bottom, so any views the features append to container appear in
		// this order.
		FpsDisplay.addToGui(context, container, popupRoot);
		CpsDisplay.addToGui(context, container, popupRoot);
		Keystrokes.addToGui(context, container, popupRoot);
		ScoreBoard.addToGui(context, container, popupRoot);
	}

	/** Misc modules (Visual Ratio, Borderless Fullscreen, Viewmodel Changer, ClickSound, Chat Toggle, Nameprotect, UnBoundFOV, Bind Command). */
	public static void addMiscModules(Context context, LinearLayout container, ViewGroup popupRoot) {
		VisualRatio.addToGui(context, container, popupRoot);
		BorderlessFullscreen.addToGui(context, container, popupRoot);
		ViewmodelChanger.addToGui(context, container, popupRoot);
		ClickSound.addToGui(context, container, popupRoot);
		ChatToggle.addToGui(context, container, popupRoot);
		Nameprotect.addToGui(context, container, popupRoot);
		UnBoundFOV.addToGui(context, container, popupRoot);
		BindCommand.addToGui(context, container, popupRoot);
	}

	/** Visuals modules (Hit Box, Hit Color, Item Scale, Nametags, Totem Particles, No Hand Sway, No Fire, No Elytra Render). */
	public static void addVisualsModules(Context context, LinearLayout container, ViewGroup popupRoot) {
		HitBox.addToGui(context, container, popupRoot);
		HitColor.addToGui(context, container, popupRoot);
		ItemScale.addToGui(context, container, popupRoot);
		Nametags.addToGui(context, container, popupRoot);
		TotemParticles.addToGui(context, container, popupRoot);
		NoHandSway.addToGui(context, container, popupRoot);
		NoFire.addToGui(context, container, popupRoot);
		NoElytraRender.addToGui(context, container, popupRoot);
	}

	/** HUD Editor block: description + "Edit HUD" button to lay out HUD (drag/drop). */
	public static void addHudEditorModule(Context context, LinearLayout container, ViewGroup popupRoot) {
		// One LayoutParams instance, full width with a 10dp bottom margin, is reused for both the
		// description and the button.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = container.dp(10f);
		TextView desc = new TextView(context);
		desc.setText("Click \"Edit HUD\" to enter layout mode. Drag FPS to reposition. Back to save.");
		desc.setTextColor(OceanTheme.TEXT_SECONDARY);
		desc.setTextSize(14f);
		desc.setPadding(0, 0, 0, container.dp(12f));
		container.addView(desc, lp);
		Button editBtn = GuiUtils.makeStaticButton(context, container, "Edit HUD", container.dp(180f));
		// The listener captures the popupRoot given to this builder, so the overlay opens in the
		// same root.
		editBtn.setOnClickListener(v -> enterHudEditor(popupRoot));
		container.addView(editBtn, lp);
	}

	/**
	 * Hides the main panel and shows HudEditorOverlay (drag/drop).
	 */
	private static void enterHudEditor(ViewGroup popupRoot) {
		// Any open SettingsPopup is dismissed before the panel is hidden.
		SettingsPopup.dismissCurrentPopup();
		// Only the first child of popupRoot counts as the main panel; with no children the click
		// does nothing and transparent mode stays off.
		View mainPanel = popupRoot.getChildCount() > 0 ? popupRoot.getChildAt(0) : null;
		if (mainPanel == null) return;
		mainPanel.setVisibility(View.GONE);
		// This method never makes mainPanel visible again; the overlay receives it together with
		// the callback that clears transparent mode.
		BulgarianUtilsGuiState.setTransparentBackgroundMode(true);
		HudEditorOverlay overlay = new HudEditorOverlay(popupRoot.getContext(), mainPanel, () -> {
			BulgarianUtilsGuiState.setTransparentBackgroundMode(false);
		});
		popupRoot.addView(overlay);
	}

	/** Config block: Open GUI keybind, Reset config, Load config, Save current config, Create config, Open config folder. */
	public static void addConfigModule(Context context, LinearLayout container, ViewGroup popupRoot) {
		// Shared by the keybind row and the description below it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = container.dp(10f);
		// Keybind row: Open GUI
		LinearLayout keybindRow = new LinearLayout(context);
		keybindRow.setOrientation(LinearLayout.HORIZONTAL);
		keybindRow.setGravity(Gravity.CENTER_VERTICAL);
		keybindRow.setPadding(0, 0, 0, container.dp(8f));
		TextView keybindLabel = new TextView(context);
		keybindLabel.setText("Open GUI keybind");
		keybindLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
		keybindLabel.setTextSize(14f);
		keybindLabel.setMinWidth(container.dp(140f));
		keybindRow.addView(keybindLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The slot starts from the current key code and passes each new choice to
		// BulgarianutilsClient.setOpenGuiKey.
		Button openGuiKeySlot = GuiUtils.makeKeyBindSlot(context, container,
			BulgarianutilsClient.getOpenGuiKeyCode(),
			BulgarianutilsClient::setOpenGuiKey);
		keybindRow.addView(openGuiKeySlot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Button resetConfigBtn = GuiUtils.makeStaticButton(context, container, "Reset config to defaults", container.dp(180f));
		// After the reset the label reads "Reset to defaults" for 2000 ms, then postDelayed on
		// container restores it; each click schedules its own restore.
		resetConfigBtn.setOnClickListener(v -> {
			ConfigManager.resetToDefaults();
			resetConfigBtn.setText("Reset to defaults");
			container.postDelayed(() -> resetConfigBtn.setText("Reset config to defaults"), 2000L);
		});
		keybindRow.addView(resetConfigBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		container.addView(keybindRow, lp);
		TextView desc = new TextView(context);
		desc.setText("Configs use BGMANAGER/viewmodel (viewmodel .json) and BGMANAGER/game_options (game options .json).");
		desc.setTextColor(OceanTheme.TEXT_SECONDARY);
		desc.setTextSize(14f);
		desc.setPadding(0, 0, 0, container.dp(8f));
		container.addView(desc, lp);
		// All buttons below share btnMinW and btnLp (wrap content, 14dp bottom margin).
		int btnMinW = container.dp(220f);
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnLp.bottomMargin = container.dp(14f);

		// Load config
		Button loadBtn = GuiUtils.makeStaticButton(context, container, "Load config", btnMinW);
		loadBtn.setOnClickListener(v -> {
			ConfigPickerPopup popup = new ConfigPickerPopup(context);
			popup.setOnLoaded((path) -> { });
			popupRoot.addView(popup);
		});
		container.addView(loadBtn, btnLp);

		// Save current config
		Button saveBtn = GuiUtils.makeStaticButton(context, container, "Save current config", btnMinW);
		saveBtn.setOnClickListener(v -> {
			try {
				// Any exception from saveModConfig is caught and dropped, so a failed save leaves
				// the panel unchanged and shows no message.
				ConfigManager.saveModConfig();
			} catch (Exception ignored) { }
		});
		container.addView(saveBtn, btnLp);

		// Create config: dropdown with two options
		Button createBtn = GuiUtils.makeStaticButton(context, container, "Create config \u25BC", btnMinW);
		// createSub starts hidden and is added directly after createBtn, so expanding it pushes
		// the buttons below it down.
		LinearLayout createSub = new LinearLayout(context);
		createSub.setOrientation(LinearLayout.VERTICAL);
		createSub.setPadding(container.dp(0f), container.dp(6f), 0, 0);
		createSub.setVisibility(View.GONE);
		LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subLp.bottomMargin = container.dp(14f);
		Button viewmodelSubBtn = GuiUtils.makeStaticButton(context, container, "Viewmodel config", btnMinW);
		// The type strings "viewmodel" and "game_options" are the same names as the two folders
		// named in the description above.
		viewmodelSubBtn.setOnClickListener(v -> openCreateConfigName(context, popupRoot, "viewmodel"));
		createSub.addView(viewmodelSubBtn, btnLp);
		Button gameOptSubBtn = GuiUtils.makeStaticButton(context, container, "Game options config", btnMinW);
		gameOptSubBtn.setOnClickListener(v -> openCreateConfigName(context, popupRoot, "game_options"));
		createSub.addView(gameOptSubBtn, btnLp);
		// A one-element array holds the toggle state because a lambda may capture only effectively
		// final locals; each click flips it and swaps the arrow between down and up.
		boolean[] createExpanded = { false };
		createBtn.setOnClickListener(v -> {
			createExpanded[0] = !createExpanded[0];
			createSub.setVisibility(createExpanded[0] ? View.VISIBLE : View.GONE);
			createBtn.setText(createExpanded[0] ? "Create config \u25B2" : "Create config \u25BC");
		});
		container.addView(createBtn, btnLp);
		container.addView(createSub, subLp);

		// Open config folder
		Button openFolderBtn = GuiUtils.makeStaticButton(context, container, "Open config folder", btnMinW);
		openFolderBtn.setOnClickListener(v -> {
			try {
				Path dir = ConfigManager.getBGMANAGERDir();
				// A null directory ends the click with no action; ensureDirs runs before opening
				// so the folder exists.
				if (dir == null) return;
				ConfigManager.ensureDirs();
				File folder = dir.toFile();
				// Without Desktop support, os.name picks a launcher: a value containing "win" uses
				// explorer, one containing "mac" uses open, anything else xdg-open; launch errors
				// are caught by the outer catch.
				if (Desktop.isDesktopSupported()) {
					Desktop.getDesktop().open(folder);
				} else {
					String path = dir.toAbsolutePath().toString();
					String os = System.getProperty("os.name", "").toLowerCase();
					ProcessBuilder pb;
					if (os.contains("win")) {
						pb = new ProcessBuilder("explorer", path);
					} else if (os.contains("mac")) {
						pb = new ProcessBuilder("open", path);
					} else {
						pb = new ProcessBuilder("xdg-open", path);
					}
					pb.start();
				}
			} catch (Exception ignored) { }
		});
		container.addView(openFolderBtn, btnLp);
	}

	/**
	 * Opens CreateConfigChoicePopup on popupRoot and passes the picked type straight to
	 * openCreateConfigName.
	 */
	private static void openCreateConfigChoice(Context context, ViewGroup popupRoot) {
		CreateConfigChoicePopup choice = new CreateConfigChoicePopup(context);
		choice.setOnPicked(type -> openCreateConfigName(context, popupRoot, type));
		popupRoot.addView(choice);
	}

	private static void openCreateConfigName(Context context, ViewGroup popupRoot, String type) {
		// The type string is handed to CreateConfigNamePopup unchanged, and the popup is added on
		// top of popupRoot.
		CreateConfigNamePopup namePopup = new CreateConfigNamePopup(context, type);
		namePopup.setOnSaved(fileName -> { });
		popupRoot.addView(namePopup);
	}
}
