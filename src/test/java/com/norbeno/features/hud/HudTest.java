/*
 * Tests that drive the HUD tab and HUD editor through run commands, each of which returns the text
 * the game recorded, and match that text against expected draw lines. They also read the features'
 * static fields, such as FpsDisplay.x or Keystrokes.keyW, to check that input reached the setting.
 * Some tests sleep in real time because CPS and the Keystrokes animation are measured against the
 * clock.
 */
package com.norbeno.features.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbeno.GameTest;

import org.junit.jupiter.api.Test;

/** The HUD tab's FPS, CPS, Keystrokes and ScoreBoard rows and the HUD editor, driven as a player does. */
class HudTest extends GameTest {

    @Test
    void fpsShowsItsLabelAndStyle() {
        openTab("HUD");
        run("toggle FPS");
        String glassy = run("frame");
        // In the default glassy style the FPS text sits at 8,8, inside a filled box that starts at
        // 4,4, which is 4 pixels of padding.
        assertTrue(glassy.matches("(?s).*hud: text \"FPS: \\d+\" at 8,8.*"), glassy);
        assertTrue(glassy.contains("hud: fill 4,4 to"), glassy);

        run("click FPS", "tick 3", "type Label Frames");
        assertTrue(run("frame").matches("(?s).*hud: text \"Frames: \\d+\" at 8,8.*"));

        run("toggle \"Glassy Style\"");
        String plain = run("frame");
        // Without glassy style the box is gone and the text moves to 4,4 with a shadow.
        assertTrue(plain.matches("(?s).*hud: text \"Frames: \\d+\" at 4,4 .*shadow.*"), plain);
        assertFalse(plain.contains("hud: fill"), plain);
    }

    @Test
    void cpsCountsClicksOfTheLastSecond() throws InterruptedException {
        openTab("HUD");
        // Key 256 is GLFW's Escape, sent to leave the menu before the mouse clicks.
        run("toggle CPS", "key 256", "tick");
        run("mouse 0");
        // After this wait the first left click is over a second old, so it drops out: three left
        // clicks and one right click give "CPS: 3 | 1".
        Thread.sleep(1100);
        run("mouse 0", "mouse 0", "mouse 0", "mouse 1");
        assertEquals("CPS: 3 | 1", CpsDisplay.formatCpsText());
        assertTrue(run("frame").contains("hud: text \"CPS: 3 | 1\" at 4,20"));
    }

    @Test
    void keystrokesFollowTheForwardKey() throws InterruptedException {
        openTab("HUD");
        run("toggle Keystrokes", "key 256", "tick");
        // The sleep lets W's animation settle before the frame is read.
        Thread.sleep(150);
        run("frame");
        assertEquals(0f, Keystrokes.getAnimW());
        try {
            // 87 is GLFW's W key.
            run("keydown 87", "tick");
            assertTrue(Keystrokes.keyW);
            Thread.sleep(150);
            String held = run("frame");
            // After 150 ms held, the animation reaches 1 and W is drawn in dark #FF1A1A1A, while
            // A, which is not held, stays white.
            assertEquals(1f, Keystrokes.getAnimW());
            assertTrue(held.matches("(?s).*hud: text \"W\" at \\S+ colour #FF1A1A1A.*"), held);
            assertTrue(held.matches("(?s).*hud: text \"A\" at \\S+ colour #FFFFFFFF.*"), held);
        } finally {
            // Released in finally so a failed assertion does not leave W held for later tests.
            run("keyup 87", "tick");
        }
        assertFalse(Keystrokes.keyW);
        Thread.sleep(150);
        String released = run("frame");
        assertEquals(0f, Keystrokes.getAnimW());
        assertTrue(released.matches("(?s).*hud: text \"W\" at \\S+ colour #FFFFFFFF.*"), released);
    }

    @Test
    void scoreboardRowHidesTheSidebar() {
        openTab("HUD");
        run("toggle ScoreBoard");
        assertFalse(run("frame").contains("sidebar:"));
        run("toggle ScoreBoard");
        assertTrue(run("frame").contains("sidebar:"));
    }

    /** GUI scale 4: FPS box at 16,16 (240x80), Keystrokes at 16,240 (280x340) with its resize handle at the corner. */
    @Test
    void hudEditorMovesAndResizes() {
        openTab("HUD");
        run("toggle FPS", "toggle Keystrokes", "click \"HUD Editor\"", "tick 3", "click \"Edit HUD\"", "tick 3");
        // At GUI scale 4 each GUI unit is 4 screen pixels. Dragging the FPS box by 200,100 pixels
        // moves it by 50,25 units, from 4,4 to 54,29, and its text follows at 58,33. The second
        // drag starts at 290,574, just inside the corner of Keystrokes' box (16+280, 240+340), and
        // resizes it to keySize 33 while x stays 4.
        run("drag 50 50 250 150", "drag 290 574 430 574");
        assertEquals(54, FpsDisplay.x);
        assertEquals(29, FpsDisplay.y);
        assertEquals(33, Keystrokes.keySize);
        assertEquals(4, Keystrokes.x);
        assertTrue(run("frame").matches("(?s).*hud: text \"FPS: \\d+\" at 58,33.*"));
    }

    /** The screen's dimmed background is left out while the HUD editor shows the game. */
    @Test
    void hudEditorDropsTheScreenBackground() {
        openTab("HUD Editor");
        assertTrue(run("frame").contains("screen: background"));
        run("click \"Edit HUD\"", "tick 3");
        assertFalse(run("frame").contains("screen: background"));
        run("click \"← Back\"", "tick 3");
        assertTrue(run("frame").contains("screen: background"));
    }

    /** A number typed into a CompactFloatSliderRow's field reaches the setting, as typed. */
    @Test
    void typedSliderValueReachesTheSetting() {
        openTab("HUD");
        // 30 lies within 12–40 and reaches keySize unchanged.
        run("click Keystrokes", "tick 3", "type \"Key Size (12–40)\" 30");
        assertEquals(30, Keystrokes.keySize);
        // A number part-typed, with its point or below the minimum, stays as typed.
        String screen = run("type \"Gap (0–10)\" 4.", "type \"Key Size (12–40)\" 3", "screen");
        assertTrue(screen.contains("EditText \"4.\"") && screen.contains("EditText \"3\""), screen);
        assertEquals(4, Keystrokes.gap);
    }
}
