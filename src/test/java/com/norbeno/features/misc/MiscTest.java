/*
 * Tests for the MISC tab's features, driven through run commands as a player would, with
 * assertions on the recorded frame, screen and sound lines and on the features' static fields.
 * Tests that change shared game state, such as the window size, held keys or the HUD's sidebar
 * objective, put it back in finally blocks so later tests start from the same game.
 * nameprotectNameRules sets Nameprotect's fields directly to check its name rules without the tab.
 */
package com.norbeno.features.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.GameTest;

import java.util.regex.Pattern;

import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_9015;

import org.junit.jupiter.api.Test;

/** The MISC tab's rows, driven as a player does, and Nameprotect's name rules. */
class MiscTest extends GameTest {

    /**
     * Counts occurrences of part. With a limit of -1, split keeps trailing empty strings, so "a
     * sound b sound " split on "sound " gives 3 parts, that is 2 matches. Pattern.quote makes
     * characters such as . or | literal.
     */
    private static int count(String out, String part) {
        return out.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void visualRatioSetsTheProjectionAspect() {
        openTab("MISC");
        // The slider at 50 in the range 1–7 gives 1 + 0.5 × 6 = 4, the aspect expected below.
        run("toggle \"Visual Ratio\"", "click \"Visual Ratio\"", "tick 3", "slide \"Ratio (1–7)\" 50");
        String frame = run("frame");
        assertTrue(frame.contains("projection aspect 4.000"), frame);
    }

    @Test
    void borderlessFullscreenCoversTheMonitorOnF11() {
        // Fetched up front so the finally block can undo borderless mode even when an assertion
        // fails.
        class_1041 window = class_310.method_1551().method_22683();
        try {
            openTab("MISC");
            String on = run("toggle \"Borderless Fullscreen\"", "key 256", "tick");
            // Here the monitor is 2560x1440 and the windowed size is 1920x1080; borderless
            // stretches both window and framebuffer to the monitor.
            assertTrue(on.contains("window 2560x1440, framebuffer 2560x1440"), on);
            // 300 is GLFW's F11. Each press switches between the windowed size and the borderless
            // monitor size, without entering real fullscreen.
            assertTrue(run("key 300").contains("window 1920x1080"));
            String f11 = run("key 300");
            assertTrue(f11.contains("window 2560x1440, framebuffer 2560x1440"), f11);
            assertFalse(f11.contains(", fullscreen"), f11);
            assertTrue(run("key 300").contains("window 1920x1080"));
        } finally {
            BorderlessFullscreen.enabled = false;
            BorderlessFullscreenHelper.restore(window);
            if (window.method_4498()) window.method_4500();
        }
    }

    @Test
    void viewmodelOffsetsMoveTheHandAndPreviewCloses() {
        openTab("MISC");
        run("toggle \"Viewmodel Changer\"", "click \"Viewmodel Changer\"", "tick 3",
                "toggle Position", "toggle Rotation", "toggle Scale",
                "slide \"Pos X\" 75", "slide \"Rot Y\" 75", "slide \"Scale Y\" 75", "click Preview", "tick 10");
        assertTrue(run("screen").contains("ViewmodelPreviewOverlay"));
        String frame = run("frame");
        assertTrue(frame.contains("hand main (arm): translate (0.908, -0.676, -0.757) rotation (0.00, 4.00, 0.00 deg)"
                + " scale (1.00, 1.30, 1.00)"), frame);
        // Escape closes the preview overlay and returns to the settings, where the Preview button
        // shows again.
        run("key 256", "tick 10");
        String screen = run("screen");
        assertFalse(screen.contains("ViewmodelPreviewOverlay"), screen);
        assertTrue(screen.contains("Button \"Preview\""), screen);
    }

    @Test
    void clickSoundPlaysAtItsVolumeOncePer150Ms() throws InterruptedException {
        openTab("MISC");
        run("toggle \"Click Sound\"", "click \"Click Sound\"", "tick 3", "slide \"Volume (0–100%)\" 40",
                "toggle \"Click 2\"", "key 256", "tick 10", "key 256", "tick");
        String sound = "sound bulgarianutils:click2 volume 0.4 pitch 1";
        // A click and an attack in the same run make only one sound, because both fall within 150
        // ms. The 40% volume gives 0.4.
        String both = run("mouse 0", "attack", "frame");
        assertEquals(1, count(both, "sound "), both);
        assertTrue(both.contains(sound), both);
        // After 200 ms, which is more than 150, an attack alone sounds again, and so does a right
        // click after another wait.
        Thread.sleep(200);
        assertEquals(1, count(run("attack", "frame"), sound));
        Thread.sleep(200);
        assertEquals(1, count(run("mouse 1", "frame"), sound));
    }

    @Test
    void chatToggleKeyHidesAndShowsTheChat() {
        String line = "chat: text \"chat toggle check\"";
        run("chat chat toggle check");
        openTab("MISC");
        // Clicking the button labelled H and then pressing GLFW key 75 (K) rebinds the toggle, as
        // keyCode 75 confirms.
        run("toggle \"Chat Toggle\"", "click \"Chat Toggle\"", "tick 3", "click H", "key 75", "tick");
        assertEquals(75, ChatToggle.keyCode);
        run("key 256", "tick 10", "key 256", "tick");
        assertTrue(run("frame").contains(line));
        try {
            // Each full press and release flips the chat: the first hides the line, the second
            // shows it again.
            assertFalse(run("keydown 75", "tick", "keyup 75", "tick", "frame").contains(line));
            assertTrue(run("keydown 75", "tick", "keyup 75", "tick", "frame").contains(line));
        } finally {
            // Keeps K from being left held if an assertion fails between keydown and keyup.
            run("keyup 75", "tick");
        }
    }

    @Test
    void nameprotectShowsTheFakeName() {
        openTab("MISC");
        // The fake name is typed with spaces around it and shows trimmed, as Ghost, in chat, tab
        // list and sidebar, while Steve's name is left alone.
        run("toggle Nameprotect", "click Nameprotect", "tick 3", "type \"Fake name (e.g. You)\" \"  Ghost \"",
                "chat <Player> nameprotect check");
        String frame = run("frame");
        assertTrue(frame.contains("chat: text \"<Ghost> nameprotect check\""), frame);
        assertTrue(frame.contains("tab list: text \"Ghost\""), frame);
        assertTrue(frame.contains("sidebar: text \"Ghost\""), frame);
        assertTrue(frame.contains("label \"Steve\" above Steve"), frame);
        assertFalse(frame.contains("\"Player\""), frame);
    }

    @Test
    void unboundFovSetsTheFov() {
        openTab("MISC");
        run("toggle UnBoundFOV", "click UnBoundFOV", "tick 3", "slide \"FOV (30–180)\" 50");
        String frame = run("frame");
        assertTrue(frame.contains("fov 105.0"), frame);
    }

    /** A macro added and edited through the popup; its key sends the command once a press. */
    @Test
    void bindCommandMacroSendsItsCommand() {
        openTab("MISC");
        run("toggle Bindcommands", "click Bindcommands", "tick 3", "click \"Add macro\"", "tick 3",
                "click None", "key 74", "tick", "type Command /home", "click Save", "tick 3");
        assertEquals(1, BindCommand.macros.size());
        BindCommand.Macro macro = BindCommand.macros.get(0);
        assertEquals(74, macro.keyCode);
        assertEquals("/home", macro.command);
        run("key 256", "tick 10", "key 256", "tick");
        try {
            // Holding J across two ticks sends once, and a second keydown after the release sends
            // again, so the count is 2. The leading slash is not part of the sent text.
            String press = run("keydown 74", "tick", "tick", "keyup 74", "tick", "keydown 74", "tick");
            assertEquals(2, count(press, "sent command: home\n"), press);
            // Right Alt (GLFW 346) brings the menu back. Edit then changes the macro in place: the
            // list still has one entry, and the same Macro object now holds /spawn.
            run("keyup 74", "tick", "key 346", "tick", "click Bindcommands", "tick 3", "click Edit", "tick 3",
                    "type Command /spawn", "click Save", "tick 3");
            assertEquals(1, BindCommand.macros.size());
            assertEquals("/spawn", macro.command);
            // The row is labelled by key and command, and switching it off stops J from sending.
            run("toggle \"J → /spawn\"", "key 256", "tick 10", "key 256", "tick");
            assertFalse(run("keydown 74", "tick").contains("sent command"));
        } finally {
            run("keyup 74", "tick");
        }
    }

    /** Chat text: every occurrence, case-sensitive; sidebar rows: exact names; a blank fake name is "You". */
    @Test
    void nameprotectNameRules() {
        // The sidebar objective is swapped for one with two rows and restored in finally.
        class_329 hud = class_310.method_1551().field_1705;
        class_266 sidebar = hud.sidebarObjective;
        class_266 test = new class_266("test", class_2561.method_43470("Test"));
        test.setScore(class_9015.method_55422("Player"), 2);
        test.setScore(class_9015.method_55422("[VIP] Player"), 1);
        hud.sidebarObjective = test;
        try {
            Nameprotect.enabled = true;
            Nameprotect.fakeName = "Ghost";
            // Replacement is case-sensitive and not limited to whole words: Player and the Player
            // in Player2 become Ghost, while lower-case player stays.
            String frame = run("chat <Player> Player2 player", "frame");
            assertTrue(frame.contains("chat: text \"<Ghost> Ghost2 player\""), frame);
            assertTrue(frame.contains("sidebar: text \"Ghost\""), frame);
            // A sidebar row is replaced only when the whole name matches, so [VIP] Player stays.
            assertTrue(frame.contains("sidebar: text \"[VIP] Player\""), frame);

            // An empty or null fake name falls back to You, including the local player's display
            // name.
            Nameprotect.fakeName = "";
            frame = run("chat Player left", "frame");
            assertTrue(frame.contains("chat: text \"You left\""), frame);
            assertTrue(frame.contains("tab list: text \"You\""), frame);
            Nameprotect.fakeName = null;
            frame = run("chat Player back", "frame");
            assertTrue(frame.contains("chat: text \"You back\""), frame);
            assertTrue(frame.contains("sidebar: text \"You\""), frame);
            assertEquals("You", class_310.method_1551().field_1724.method_5476().getString());

            Nameprotect.enabled = false;
            // With Nameprotect off, chat keeps the real name.
            assertTrue(run("chat Player again", "frame").contains("chat: text \"Player again\""));

            openTab("MISC");
            // A field holding only spaces stores You, not an empty name.
            run("click Nameprotect", "tick 3", "type \"Fake name (e.g. You)\" \"   \"");
            assertEquals("You", Nameprotect.fakeName);
        } finally {
            hud.sidebarObjective = sidebar;
        }
    }
}
