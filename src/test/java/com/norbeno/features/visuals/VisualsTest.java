/*
 * Tests for the Visuals tab, driven through run commands, with the frame's recorded draw lines
 * checked against settings chosen in the tab. switchOnAndOpen turns a row on and opens its
 * settings. dragPickerMiddle finds the colour picker in the screen dump and drags across its
 * vertical middle. steve finds the other player entity by name. Tests that change the player,
 * Steve or the hitbox view undo it in finally blocks.
 */
package com.norbeno.features.visuals;

import com.norbeno.GameTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Visuals tab's jobs (17 to 24), driven through the launcher's commands. */
class VisualsTest extends GameTest {

    /**
     * Steve's expected box: 0.6 wide and deep and 1.8 tall, as the from and to corners show.
     */
    private static final String STEVE_BOX = "from (0.70, -1.62, 2.70) to (1.30, 0.18, 3.30)";

    private static void switchOnAndOpen(String row) {
        openTab("Visuals");
        run("toggle " + row, "click " + row, "tick 10");
    }

    private static String dragPickerMiddle(float across) {
        // Reads the picker's place and size from the screen dump. For example, @100,50 200x20
        // gives x 100 and y 50 + 10 = 60.
        Matcher m = Pattern.compile("ColorPickerWidget @(\\d+),(\\d+) (\\d+)x(\\d+)").matcher(run("screen"));
        assertTrue(m.find());
        int x = Integer.parseInt(m.group(1)), w = Integer.parseInt(m.group(3));
        int y = Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2;
        // across is a fraction of the width: with x 100 and w 200, 0.5 ends at 200 and 1.2 ends at
        // 340, past the right edge.
        return run("drag " + x + " " + y + " " + Math.round(x + w * across) + " " + y);
    }

    private static class_1297 steve() {
        return class_310.method_1551().field_1687.method_18112().stream()
                .filter(e -> e.method_5477().getString().equals("Steve")).findFirst().orElseThrow();
    }

    @Test
    void hitBoxDrawsInPickedColourAndWidth() {
        switchOnAndOpen("HitBox");
        // Halfway across the picker gives cyan, 0,255,255, as asserted.
        dragPickerMiddle(0.5f);
        run("type \"Alpha (0\u2013255)\" 128", "type \"Width (0.5\u20133)\" 2");
        assertEquals(0, HitBox.red);
        assertEquals(255, HitBox.green);
        assertEquals(255, HitBox.blue);
        assertTrue(run("click Preview", "tick 10", "screen").contains("HitboxPreviewOverlay"));
        assertFalse(run("click \u2190 Back", "tick 10", "screen").contains("HitboxPreviewOverlay"));
        // F3 (GLFW 292) held with B (66) is the game's hitbox view; the same keys in finally turn
        // it off again.
        run("key 346", "tick");
        try {
            run("keydown 292", "key 66", "keyup 292");
            String frame = run("frame");
            assertTrue(frame.contains("lines: 12 segments, colour rgba(0,255,255,128), width 5.0, " + STEVE_BOX), frame);
        } finally {
            run("keydown 292", "key 66", "keyup 292");
        }
    }

    @Test
    void hitColorTintsOverlayAndTickedArmour() {
        switchOnAndOpen("HitColor");
        dragPickerMiddle(0.5f);
        run("type \"Alpha (0\u2013255)\" 128", "toggle Chestplate", "key 346", "tick");
        // An attack starts the hit tint. The overlay texture is uploaded, the body and the ticked
        // chestplate use the hit row uv(0,3) in the picked colour, and unticked armour keeps
        // uv(0,10).
        String frame = run("attack", "tick", "frame");
        assertTrue(frame.contains("texture 16x16 uploaded"), frame);
        assertTrue(frame.contains("model Steve body, overlay uv(0,3) rgba(0,255,255,128)"), frame);
        assertTrue(frame.contains("model Steve diamond_chestplate, overlay uv(0,3) rgba(0,255,255,128)"), frame);
        assertTrue(frame.contains("model Steve diamond_leggings, overlay uv(0,10)"), frame);
        assertTrue(frame.contains("model Steve diamond_helmet, overlay uv(0,10)"), frame);
        // The next tick does not upload the texture again.
        assertFalse(run("tick", "frame").contains("uploaded"));

        HitColor.enabled = false;
        frame = run("tick", "frame");
        // With HitColor off, the hit overlay falls back to red at alpha 178.
        assertTrue(frame.contains("model Steve body, overlay uv(0,3) rgba(255,0,0,178)"), frame);
    }

    @Test
    void itemScaleScalesAllOrOnlySelected() {
        switchOnAndOpen("Item Scale");
        run("type \"Scale (0.1\u20135.0)\" 2", "key 346", "tick");
        assertTrue(run("frame").contains("item diamond, scale 2.00"));

        openTab("Visuals");
        // With only selected items scaled and none selected, the diamond drops to 1.00; selecting
        // Diamond brings back 2.00.
        run("click Item Scale", "tick 10", "toggle Only Scale Selected Items", "key 346", "tick");
        assertTrue(run("frame").contains("item diamond, scale 1.00"));

        openTab("Visuals");
        run("click Item Scale", "tick 10", "click Select Items...", "tick 10", "click Diamond", "key 346", "tick");
        assertTrue(run("frame").contains("item diamond, scale 2.00"));
    }

    @Test
    void nametagsCarryHealthAndPing() {
        switchOnAndOpen("Nametags");
        String frame = run("frame");
        // The § codes colour the second line: red heart, white health out of 20, grey bar and
        // Ping, white 42ms.
        assertTrue(Pattern.compile("label \"Steve\\\\n\u00a7c\u2764 \u00a7f\\d+/20 \u00a77\\| \u00a77Ping: \u00a7f42ms\" above Steve")
                .matcher(frame).find(), frame);
        run("toggle Show health (heart + number)");
        frame = run("frame");
        // With health switched off, only the ping line follows the name.
        assertTrue(frame.contains("label \"Steve\\n\u00a77Ping: \u00a7f42ms\" above Steve"), frame);
    }

    @Test
    void totemParticlesInPickedColourKeepingAlpha() {
        TotemParticles.color = 0x80FFAA00;
        switchOnAndOpen("Totem Particles");
        assertTrue(dragPickerMiddle(1.2f).contains("dragged"));
        // The picker replaces only the RGB part: 0x80FFAA00 becomes 0x80FF0000 and keeps alpha
        // 0x80, even though the drag ended past the right edge.
        assertEquals(0x80FF0000, TotemParticles.color);
        String frame = run("key 346", "tick", "totem", "frame");
        assertTrue(frame.contains("totem particle, colour #FF0000"), frame);
        // The negative lookahead fails the test if any totem particle has another colour.
        assertFalse(frame.matches("(?s).*totem particle, colour #(?!FF0000).*"), frame);
    }

    @Test
    void noHandSwayRemovesTheSway() {
        class_746 p = class_310.method_1551().field_1724;
        // Saved so finally can put back the render angles that look changes.
        float[] angles = {p.renderYaw, p.lastRenderYaw, p.renderPitch, p.lastRenderPitch};
        try {
            // Without the feature, a 30,10 look sways the hand to rotation 0.50, 1.50.
            assertTrue(run("look 30 10", "tick", "frame").contains("rotation (0.50, 1.50, 0.00 deg)"));
            openTab("Visuals");
            run("toggle No Hand Sway", "key 346");
            assertTrue(run("look 30 10", "tick", "frame").contains("hand main (arm): translate (0.560, -0.520, -0.720) rotation (0.00, 0.00, 0.00 deg)"));
        } finally {
            // The two 30,10 looks turned the player by 60,20, and turn(-60, -20) takes that back.
            p.turn(-60, -20);
            p.renderYaw = angles[0];
            p.lastRenderYaw = angles[1];
            p.renderPitch = angles[2];
            p.lastRenderPitch = angles[3];
        }
    }

    @Test
    void noFireHidesFireOnLocalPlayerOnly() {
        assertTrue(run("frame").contains("fire overlay on screen"));
        openTab("Visuals");
        run("toggle No Fire", "key 346");
        class_1297 steve = steve();
        // With 100 passed here Steve is drawn with fire; passing 0 in finally puts it back.
        steve.method_20803(100);
        try {
            String frame = run("frame");
            assertFalse(frame.contains("fire overlay"), frame);
            assertTrue(frame.contains("fire on Steve"), frame);
            // With No Fire on, method_5862 is false for the local player and true for Steve.
            assertFalse(class_310.method_1551().field_1724.method_5862());
            assertTrue(steve.method_5862());
        } finally {
            steve.method_20803(0);
        }
    }

    @Test
    void noElytraRenderHidesElytra() {
        // Steve wears an elytra and a chestplate, and only the elytra disappears.
        assertTrue(run("frame").contains("model Steve elytra"));
        openTab("Visuals");
        run("toggle No Elytra Render", "key 346");
        String frame = run("frame");
        assertFalse(frame.contains("elytra"), frame);
        assertTrue(frame.contains("model Steve diamond_chestplate"), frame);
    }
}
