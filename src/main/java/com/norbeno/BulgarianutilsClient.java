/*
 * Client entry point: it loads the saved config and registers the FPS and item-icon renderers, an
 * attack hook for the click sound, and the open-GUI key binding. It then drives per-tick input
 * from one end-of-client-tick listener. On its first run that listener moves a stored key code of
 * 260 to Right Alt. After that, each tick it opens the Modern UI screen for every pending press of
 * the GUI key, and polls raw key state for the chat toggle and command macros, firing each only on
 * the press edge through its wasPressed flag. The static binding and the cached key code are kept
 * in step by getOpenGuiKeyCode and setOpenGuiKey, and the config is saved again when the client
 * stops.
 */
package com.norbeno;

import com.norbeno.config.ConfigManager;
import com.norbeno.features.misc.BindCommand;
import com.norbeno.features.misc.ChatToggle;
import com.norbeno.features.misc.ClickSound;
import com.norbeno.listener.OverlayReloadListener;
import com.norbeno.ui.BulgarianUtilsGuiState;
import com.norbeno.ui.BulgarianUtilsScreenFragment;
import com.norbeno.ui.FpsHudRenderer;
import com.norbeno.ui.ItemIconRenderer;

import icyllis.modernui.mc.MuiModApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class BulgarianutilsClient implements ClientModInitializer {

	/**
	 * Assigned only in onInitializeClient and null before that, which is why the static accessors
	 * check it.
	 */
	private static class_304 openGuiKey;
	/**
	 * Lets the key migration run on the first end tick only, not at registration time.
	 */
	private static boolean openGuiKeyMigrated = false;
	/** Last known key code for opening the GUI. */
	private static int openGuiKeyCodeCache = GLFW.GLFW_KEY_RIGHT_ALT;
	/** Default key for opening the GUI: Right Alt. */
	public static final int DEFAULT_OPEN_GUI_KEY = GLFW.GLFW_KEY_RIGHT_ALT;

	@Override
	public void onInitializeClient() {
		// A config load failure is swallowed so the rest of initialization still registers; fields
		// then keep their defaults.
		try {
			ConfigManager.loadModConfig();
		} catch (Exception ignored) {
		}
		FpsHudRenderer.register();
		ItemIconRenderer.register();

		// ClickSound: play only for attacks by the local player
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			// Compares against the client's own player, so attacks reported for any other player
			// make no sound.
			if (player != null && player == class_310.method_1551().field_1724) {
				ClickSound.onAttackEntity();
			}
			return class_1269.field_5811;
		});
		// ConfigKey: key for opening module config page
		// Default: Right Alt, in the mod's own key category
		openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.bulgarianutils.open_example_ui", // The translation key of the key mapping.
			class_3675.class_307.field_1668, // The default mapping is for a keyboard key.
			DEFAULT_OPEN_GUI_KEY,
			"key.categories.bulgarianutils" // The category translation key used to categorize in the Controls menu.
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Migrate: if stored key is 260, switch to Right Alt (346)
			if (!openGuiKeyMigrated) {
				// Set before the check so the migration never repeats, whatever the stored key
				// turns out to be.
				openGuiKeyMigrated = true;
				// Refreshes openGuiKeyCodeCache from the binding so the comparison below sees the
				// stored key rather than the 346 default.
				getOpenGuiKeyCode(); // Prime cache
				if (openGuiKeyCodeCache == GLFW.GLFW_KEY_INSERT) {
					// E.g. cache 260 calls setOpenGuiKey(346), which rebinds and sets the cache to
					// 346; any other value is left as it is.
					setOpenGuiKey(DEFAULT_OPEN_GUI_KEY);
				}
			}
			// On key press, open the GUI
			while (openGuiKey.method_1436()) {
				MuiModApi.openScreen(new BulgarianUtilsScreenFragment());
				// Store the opened Modern UI screen in GuiState
				client.execute(() -> BulgarianUtilsGuiState.setCurrentScreen(client.field_1755));
			}

			// ChatToggle: toggle chat visibility with keybind
			if (ChatToggle.enabled && client.field_1755 == null && ChatToggle.keyCode != 0) {
				// Reads the raw key state from the window handle each tick instead of going
				// through a key binding.
				if (class_3675.method_15987(client.method_22683().method_4490(), ChatToggle.keyCode)) {
					// Edge detection: a held key flips chatHidden once, and it can flip again only
					// after a tick with the key up resets wasPressed.
					if (!ChatToggle.wasPressed) {
						ChatToggle.wasPressed = true;
						ChatToggle.chatHidden = !ChatToggle.chatHidden;
					}
				} else {
					ChatToggle.wasPressed = false;
				}
			}

			// BindCommands: run command when key is pressed in-game
			if (BindCommand.enabled && client.field_1755 == null && client.field_1724 != null) {
				for (BindCommand.Macro macro : BindCommand.macros) {
					// Disabled macros and keyCode 0 are skipped, and their wasPressed is left
					// untouched.
					if (!macro.enabled || macro.keyCode == 0) continue;
					if (class_3675.method_15987(client.method_22683().method_4490(), macro.keyCode)) {
						if (!macro.wasPressed) {
							macro.wasPressed = true;
							// A null command counts as empty; an empty or blank command sends
							// nothing, but the press is still consumed.
							String cmd = macro.command == null ? "" : macro.command.trim();
							if (!cmd.isEmpty()) {
								// The leading slash is stripped before sending, e.g. "/home" and
								// "home" both send "home".
								client.field_1724.field_3944.method_45730(cmd.startsWith("/") ? cmd.substring(1) : cmd);
							}
						}
					} else {
						macro.wasPressed = false;
					}
				}
			}
		});

		// Overlay reload: call callback whenever worldTick runs
		ClientTickEvents.END_WORLD_TICK.register(clientLevel -> OverlayReloadListener.callEvent());

		// Save failures at shutdown are ignored so stopping is not interrupted.
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
			try { ConfigManager.saveModConfig(); } catch (Exception ignored) { }
		});
	}

	/** Returns the key mapping used to open the Modern UI main menu. Use for rebinding or display. */
	public static class_304 getOpenGuiKeyMapping() {
		return openGuiKey;
	}

	/** Returns the current key code for opening the GUI. */
	public static int getOpenGuiKeyCode() {
		// Before initialization this returns the cache, 346 unless setOpenGuiKey changed it.
		if (openGuiKey == null) return openGuiKeyCodeCache;
		try {
			// Reads the binding's private key field (field_1655) by reflection and calls its
			// method_1444 (key code); any failure or a null key falls back to the last cached code.
			Field keyField = class_304.class.getDeclaredField("field_1655");
			keyField.setAccessible(true);
			Object key = keyField.get(openGuiKey);
			if (key != null) {
				Method getValue = key.getClass().getMethod("method_1444");
				openGuiKeyCodeCache = (Integer) getValue.invoke(key);
				return openGuiKeyCodeCache;
			}
		} catch (Exception ignored) { }
		return openGuiKeyCodeCache;
	}

	/** Rebinds the open-GUI key to the given GLFW key code. */
	public static void setOpenGuiKey(int keyCode) {
		// With a null binding this is a no-op, so a call before initialization leaves the cache
		// unchanged as well.
		if (openGuiKey != null) {
			openGuiKey.method_1422(class_3675.class_307.field_1668.method_1447(keyCode));
			class_304.method_1426();
			openGuiKeyCodeCache = keyCode;
		}
	}
}
