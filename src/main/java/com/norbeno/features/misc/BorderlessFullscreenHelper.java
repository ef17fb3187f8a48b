/*
 * Switches the game window between its windowed layout and a decorated window covering the primary
 * monitor, using GLFW calls plus reflection into class_1041. apply saves the current position and
 * size, drops to windowed mode and clears the window's two fullscreen flags. It then hides the
 * window, moves and resizes it, and shows it again. restore puts the saved layout back.
 * appliedBorderless makes each call a no-op until the other one has run, and the saved fields
 * carry state between them, so restore relies on an earlier apply.
 */
package com.norbeno.features.misc;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_319;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;

/**
 * Applies/restores borderless fullscreen: a decorated window sized to the monitor
 * so Discord overlay can capture. Uses reflection to clear the Window's private fullscreen
 * flags and to refresh the framebuffer size.
 */
@Environment(EnvType.CLIENT)
public final class BorderlessFullscreenHelper {

	/**
	 * Each array lists two candidate names for one member, tried in order; the first one found is
	 * used.
	 */
	private static final String[] REFRESH_METHOD_NAMES = { "refreshFramebufferSize", "method_4483" };
	private static final String[] FULLSCREEN_NAMES = { "fullscreen", "field_5191" };
	private static final String[] ACTUALLY_FULLSCREEN_NAMES = { "actuallyFullscreen", "field_5177" };

	/** True while the borderless layout is applied. */
	public static boolean appliedBorderless = false;
	private static int savedWindowedX;
	private static int savedWindowedY;
	private static int savedWindowedWidth;
	private static int savedWindowedHeight;

	private BorderlessFullscreenHelper() {}

	/**
	 * Applies borderless: saves the windowed layout, then positions and sizes the window to cover the primary monitor.
	 */
	public static void apply(class_1041 window) {
		final long handle = window.method_4490();
		// A zero handle means there is no native window; a repeated apply is ignored while
		// borderless is already applied.
		if (handle == 0L) return;
		if (appliedBorderless) return;
		try {
			int w = window.method_4480();
			int h = window.method_4507();
			// With a zero size the saved size becomes 854x480, and the saved position keeps
			// whatever an earlier apply stored (0,0 at first).
			if (w > 0 && h > 0) {
				int[] xpos = new int[1];
				int[] ypos = new int[1];
				GLFW.glfwGetWindowPos(handle, xpos, ypos);
				savedWindowedX = xpos[0];
				savedWindowedY = ypos[0];
				savedWindowedWidth = w;
				savedWindowedHeight = h;
			} else {
				savedWindowedWidth = 854;
				savedWindowedHeight = 480;
			}
			// Monitor 0 puts the window in windowed mode at 0,0 and 854x480 first, so any
			// exclusive fullscreen is left before the resize.
			GLFW.glfwSetWindowMonitor(handle, 0L, 0, 0, 854, 480, 0);
			setWindowFullscreenFlags(window, false);
			invokeRefreshFramebufferSize(window);
			// Hidden while it is moved and resized; it is shown again both on success and in the
			// catch.
			GLFW.glfwHideWindow(handle);
			long primaryMonitor = GLFW.glfwGetPrimaryMonitor();
			int borderlessW = savedWindowedWidth;
			int borderlessH = savedWindowedHeight;
			int posX = 0;
			int posY = 0;
			if (primaryMonitor != 0L) {
				int[] mx = new int[1];
				int[] my = new int[1];
				GLFW.glfwGetMonitorPos(primaryMonitor, mx, my);
				posX = mx[0];
				posY = my[0];
				// Size comes from the window's preferred mode if present, else the monitor's video
				// mode, else the saved size. E.g. with no preferred mode on a 1920x1080 monitor,
				// the window becomes 1920x1080 at the monitor's origin.
				Optional<class_319> preferred = window.method_4511();
				if (preferred.isPresent()) {
					class_319 mode = preferred.get();
					borderlessW = mode.method_1668();
					borderlessH = mode.method_1669();
				} else {
					GLFWVidMode vidmode = GLFW.glfwGetVideoMode(primaryMonitor);
					if (vidmode != null) {
						borderlessW = vidmode.width();
						borderlessH = vidmode.height();
					}
				}
			}
			GLFW.glfwSetWindowPos(handle, posX, posY);
			GLFW.glfwSetWindowSize(handle, borderlessW, borderlessH);
			GLFW.glfwShowWindow(handle);
			invokeRefreshFramebufferSize(window);
			// Set only after every step succeeds; on any failure the window goes back to its saved
			// windowed layout and is shown again, and the flag stays false, so a later apply retries.
			appliedBorderless = true;
		} catch (Throwable t) {
			GLFW.glfwSetWindowMonitor(handle, 0L, savedWindowedX, savedWindowedY, savedWindowedWidth, savedWindowedHeight, 0);
			GLFW.glfwShowWindow(handle);
		}
	}

	/**
	 * Restores windowed layout and clears applied-borderless flag.
	 */
	public static void restore(class_1041 window) {
		final long handle = window.method_4490();
		if (handle == 0L) return;
		if (!appliedBorderless) return;
		try {
			// Saved sizes that were never set, or are not positive, fall back to 854x480.
			int ww = savedWindowedWidth > 0 ? savedWindowedWidth : 854;
			int wh = savedWindowedHeight > 0 ? savedWindowedHeight : 480;
			GLFW.glfwSetWindowMonitor(handle, 0L, savedWindowedX, savedWindowedY, ww, wh, 0);
			setWindowFullscreenFlags(window, false);
			invokeRefreshFramebufferSize(window);
			appliedBorderless = false;
		} catch (Throwable t) {
			// On failure this forces windowed mode at the saved position with 854x480 and still
			// clears the flag, so apply can run again.
			GLFW.glfwSetWindowMonitor(handle, 0L, savedWindowedX, savedWindowedY, 854, 480, 0);
			setWindowFullscreenFlags(window, false);
			appliedBorderless = false;
		}
	}

	private static void setWindowFullscreenFlags(class_1041 window, boolean value) {
		try {
			// A missing name is skipped and the next is tried; any other reflection error ends
			// both loops silently.
			for (String name : FULLSCREEN_NAMES) {
				try {
					Field f = class_1041.class.getDeclaredField(name);
					f.setAccessible(true);
					f.setBoolean(window, value);
					break;
				} catch (NoSuchFieldException ignored) { }
			}
			for (String name : ACTUALLY_FULLSCREEN_NAMES) {
				try {
					Field f = class_1041.class.getDeclaredField(name);
					f.setAccessible(true);
					f.setBoolean(window, value);
					break;
				} catch (NoSuchFieldException ignored) { }
			}
		} catch (Throwable ignored) { }
	}

	/**
	 * Throws the last NoSuchMethodException when no name matches, and errors from the invoked
	 * method propagate too. apply answers either by showing the window, restore by its fallback.
	 */
	private static void invokeRefreshFramebufferSize(class_1041 window) throws Exception {
		NoSuchMethodException last = null;
		for (String name : REFRESH_METHOD_NAMES) {
			try {
				Method m = class_1041.class.getDeclaredMethod(name);
				m.setAccessible(true);
				m.invoke(window);
				return;
			} catch (NoSuchMethodException e) {
				last = e;
			}
		}
		if (last != null) throw last;
	}
}
