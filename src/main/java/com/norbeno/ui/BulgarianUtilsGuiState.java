package com.norbeno.ui;

import icyllis.modernui.view.View;

import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Tracks Bulgarian Utils GUI screen state.
 */
@Environment(EnvType.CLIENT)
public final class BulgarianUtilsGuiState {

    /**
     * Identity of the screen this GUI opened; checks compare by reference, so only this exact
     * instance counts as ours.
     */
    private static class_437 currentScreen;
    /**
     * Kept across close and reopen; clearCurrentScreen never resets it.
     */
    private static int lastCategoryTab = 0;
    private static boolean transparentBackgroundMode;
    private static IntConsumer keyCaptureCallback;
    private static Runnable previewExitRunnable;

    private static View mainGuiRootView;

    private BulgarianUtilsGuiState() {}

    public static void setMainGuiRootView(View view) {
        mainGuiRootView = view;
    }

    /**
     * Passing null also drops background mode and any pending key capture, but keeps the preview
     * exit runnable and root view.
     */
    public static void setCurrentScreen(class_437 screen) {
        currentScreen = screen;
        if (screen == null) {
            transparentBackgroundMode = false;
            keyCaptureCallback = null;
        }
    }

    public static void clearCurrentScreen() {
        currentScreen = null;
        transparentBackgroundMode = false;
        keyCaptureCallback = null;
        previewExitRunnable = null;
        mainGuiRootView = null;
    }

    /**
     * Closes the Bulgarian Utils GUI on the client thread:
     * removes our screen if tracked and open, then clears state.
     */
    public static void requestClose() {
        // Cleared right away rather than in the deferred task, so the root view is gone before the
        // client thread runs it.
        mainGuiRootView = null;
        class_310 mc = class_310.method_1551();
        // Deferred to the client thread; the screen is only closed if it is still the one shown,
        // so another screen opened meanwhile is left alone.
        mc.execute(() -> {
            if (currentScreen != null && mc.field_1755 == currentScreen) {
                mc.method_1507(null);
            }
            clearCurrentScreen();
        });
    }

    public static void setPreviewExitRunnable(Runnable r) {
        previewExitRunnable = r;
    }

    public static Runnable getPreviewExitRunnable() {
        return previewExitRunnable;
    }

    public static void clearPreviewExitRunnable() {
        previewExitRunnable = null;
    }

    public static void setKeyCapture(IntConsumer onKey) {
        keyCaptureCallback = onKey;
    }

    public static void clearKeyCapture() {
        keyCaptureCallback = null;
    }

    public static boolean isWaitingForKey() {
        return keyCaptureCallback != null;
    }

    /**
     * If capturing, consume this key: clear the capture and pass the key to the callback.
     * Escape or Right Alt cancels the capture without calling the callback.
     *
     * @return false if not capturing; true otherwise
     */
    public static boolean consumeKeyIfCapturing(int keyCode) {
        if (keyCaptureCallback == null) return false;
        // Escape and Right Alt cancel the capture: it is cleared and the key is still reported as
        // consumed.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_RIGHT_ALT) {
            keyCaptureCallback = null;
            return true;
        }
        // The callback is cleared before it runs, so a callback that calls setKeyCapture starts a
        // fresh capture that is not wiped afterward.
        IntConsumer cb = keyCaptureCallback;
        keyCaptureCallback = null;
        if (cb != null) cb.accept(keyCode);
        return true;
    }

    public static boolean isOurScreen(class_437 screen) {
        return screen != null && screen == currentScreen;
    }

    public static boolean isOurGuiOpen() {
        return currentScreen != null && class_310.method_1551().field_1755 == currentScreen;
    }

    public static void setTransparentBackgroundMode(boolean value) {
        transparentBackgroundMode = value;
    }

    public static boolean isTransparentBackgroundMode() {
        return transparentBackgroundMode;
    }

    /** Last selected category tab index (0=HUD, 1=MISC, 2=Visuals, 3=HUD Editor, 4=Config). Persisted across open/close. */
    public static void setLastCategoryTab(int index) {
        // Clamped to 0..4 to match the five tabs; for example 7 becomes 4 and -1 becomes 0.
        lastCategoryTab = Math.max(0, Math.min(4, index));
    }

    public static int getLastCategoryTab() {
        return lastCategoryTab;
    }

    /** Close the Bulgarian Utils GUI if it is currently open. */
    public static void closeIfOpen() {
        requestClose();
    }
}
