/*
 * Checks the mod's GUI by sending launcher commands and searching what they print. Key 346 (GLFW
 * Right Alt) opens and closes the screen, and 256 (Escape) closes one layer at a time. "screen"
 * prints the view tree with quoted texts and names such as SettingsPopup. Each test begins from
 * GameTest's reset, and restoreKey puts the open-GUI key back afterwards because
 * openGuiKeyIsRebound moves it while the other tests open the GUI with 346.
 */
package com.norbeno;

import com.norbeno.features.misc.ChatToggle;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The mod's GUI: opening, tabs, closing, the open-GUI key slot, the Escape chain and key capture. */
class GuiTest extends GameTest {

    /**
     * This is what "screen" prints with nothing open; it is compared after trim because run
     * appends a newline.
     */
    private static final String CLOSED = "no Modern UI screen is open";

    @AfterEach
    void restoreKey() {
        BulgarianutilsClient.setOpenGuiKey(BulgarianutilsClient.DEFAULT_OPEN_GUI_KEY);
    }

    @Test
    void opensSwitchesTabsAndCloses() {
        assertTrue(run("key 346", "tick").contains("screen open"));
        // The first entry of each row is the tab to click, and the rest are texts that tab must
        // show; a leading quote is added so each name must start a quoted text.
        String[][] tabs = {
            {"HUD", "FPS", "CPS", "Keystrokes", "ScoreBoard"},
            {"MISC", "Visual Ratio", "Borderless Fullscreen", "Viewmodel Changer", "Click Sound", "Chat Toggle",
                "Nameprotect", "UnBoundFOV", "Bindcommands"},
            {"Visuals", "HitBox", "HitColor", "Item Scale", "Nametags", "Totem Particles", "No Hand Sway", "No Fire",
                "No Elytra Render"},
            {"HUD Editor", "Edit HUD"},
            {"Config", "Open GUI keybind", "Reset config to defaults", "Load config", "Save current config",
                "Create config", "Open config folder"}};
        for (String[] tab : tabs) {
            String screen = run("click " + tab[0], "tick 3", "screen");
            for (String row : tab) assertTrue(screen.contains("\"" + row), tab[0] + " lacks " + row + "\n" + screen);
        }
        // After the loop the Config tab is in front, so the HUD tab's FPS row must be gone.
        assertFalse(run("screen").contains("\"FPS\""));

        // With no popup open, Escape from the tab view closes the whole screen.
        run("click Visuals", "tick 3", "key 256", "tick");
        assertEquals(CLOSED, run("screen").trim());
        // On reopening, Visuals must still be in front, since it was the last tab clicked before
        // the close.
        String screen = run("key 346", "tick", "screen");
        assertTrue(screen.contains("\"No Elytra Render\""), screen);
        assertTrue(run("key 346", "tick").contains("screen closed"));
        assertEquals(CLOSED, run("screen").trim());
    }

    /** Rebinds through the Config tab's key slot, then through the binding itself as the game's Controls screen does. */
    @Test
    void openGuiKeyIsRebound() {
        openTab("Config");
        // Clicking the slot labelled Right Alt starts capture, and key 75 becomes the open key,
        // labelled K.
        run("click Right Alt", "key 75", "tick");
        assertTrue(run("screen").contains("Button \"K\""));
        run("key 256", "tick");
        // After the rebind, 346 must no longer open the GUI and 75 must.
        assertFalse(run("key 346", "tick").contains("screen open"));
        assertTrue(run("key 75", "tick").contains("screen open"));
        run("key 256", "tick");

        // Sets the binding directly and then calls method_1426; key 74 must then open the GUI, and
        // the Config slot must show J.
        BulgarianutilsClient.getOpenGuiKeyMapping().method_1422(class_3675.class_307.field_1668.method_1447(74));
        class_304.method_1426();
        String screen = run("key 74", "tick", "click Config", "tick 3", "screen");
        assertTrue(screen.contains("Button \"J\""), screen);
    }

    @Test
    void escapeClosesOneLayerAtATime() {
        openTab("MISC");
        // Opens a settings popup and, over it, the preview overlay, so two layers stand above the
        // tab view.
        run("click Viewmodel Changer", "tick 6", "click Preview", "tick 6");
        assertTrue(run("screen").contains("ViewmodelPreviewOverlay"));
        // Each Escape removes only the top layer: first the overlay, then the popup, which leaves
        // the MISC rows showing.
        String screen = run("key 256", "tick 6", "screen");
        assertFalse(screen.contains("ViewmodelPreviewOverlay"), screen);
        assertTrue(screen.contains("SettingsPopup"), screen);
        screen = run("key 256", "tick 6", "screen");
        assertFalse(screen.contains("SettingsPopup"), screen);
        assertTrue(screen.contains("\"Viewmodel Changer\""), screen);

        // The config picker is a popup of its own, and the last Escape, with no popup left, closes
        // the screen.
        run("click Config", "tick 3", "click Load config", "tick 6");
        assertTrue(run("screen").contains("ConfigPickerPopup"));
        screen = run("key 256", "tick 6", "screen");
        assertFalse(screen.contains("ConfigPickerPopup"), screen);
        assertTrue(screen.contains("\"Load config\""), screen);
        assertTrue(run("key 256", "tick").contains("screen closed"));
    }

    @Test
    void keyCaptureTakesOneKeyAndEscapeOrRightAltCancelIt() {
        openTab("MISC");
        run("click Chat Toggle", "tick 6");
        // Right Alt or Escape pressed while the slot waits for a key must not close the GUI; the
        // popup stays open and ChatToggle keeps 72.
        assertFalse(run("click H", "key 346", "tick").contains("screen closed"));
        assertFalse(run("click Press a key...", "key 256", "tick 6").contains("screen closed"));
        assertTrue(run("screen").contains("SettingsPopup"));
        assertEquals(72, ChatToggle.keyCode);

        // The slot alone takes the captured key: F11 (300) is stored and shown without the game
        // reacting to it.
        String out = run("click Press a key...", "key 300", "tick");
        assertFalse(out.contains("fullscreen"), out);
        assertEquals(300, ChatToggle.keyCode);
        assertTrue(run("screen").contains("Button \"F11\""));
        // Once capture is over, Right Alt closes the GUI again.
        assertTrue(run("key 346", "tick").contains("screen closed"));
    }
}
