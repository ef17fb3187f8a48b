/*
 * Tests for the Config tab and for ConfigManager's file loading, run against the real BGMANAGER
 * directory. Before each test any existing directory is moved to a sibling named BGMANAGER.t1.
 * After each test the directory the test built is deleted and the saved one is moved back, so
 * every test starts with no config on disk. Tests either write JSON files straight into the
 * directory and call loadModConfig, or drive the tab with run commands and then read the files it
 * wrote.
 */
package com.norbeno.config;

import com.norbeno.GameTest;
import com.norbeno.features.hud.CpsDisplay;
import com.norbeno.features.hud.FpsDisplay;
import com.norbeno.features.hud.ScoreBoard;
import com.norbeno.features.misc.ViewmodelChanger;
import com.norbeno.features.visuals.ItemScale;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Config tab's buttons and popups, and how ConfigManager reads its files. Each test has BGMANAGER to itself. */
class ConfigTest extends GameTest {

    private final Path dir = ConfigManager.getBGMANAGERDir();
    /**
     * resolveSibling keeps the backup in the same parent folder as BGMANAGER, so moving the
     * directory aside is a rename next to it.
     */
    private final Path saved = dir.resolveSibling("BGMANAGER.t1");

    @BeforeEach
    void moveAside() throws IOException {
        // Files.move without options throws FileAlreadyExistsException if a BGMANAGER.t1 is still
        // there, and the test then fails before it starts.
        if (Files.exists(dir)) Files.move(dir, saved);
    }

    @AfterEach
    void restore() throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reversing the walk's order puts each entry before its parent, e.g.
                // BGMANAGER/game_options/mine.json before BGMANAGER/game_options before BGMANAGER,
                // because Files.delete refuses a directory that is not empty.
                for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        // This runs only after the test's own directory is gone, so the move back does not collide
        // with it.
        if (Files.exists(saved)) Files.move(saved, dir);
    }

    private void write(String file, String json) throws IOException {
        // Creates the parent folder, such as game_options, so a nested name can be written into an
        // empty directory; writeString then creates or replaces the file.
        Files.createDirectories(dir.resolve(file).getParent());
        Files.writeString(dir.resolve(file), json);
    }

    @Test
    void configTabSavesCreatesResetsAndLoads() throws IOException {
        openTab("HUD");
        run("toggle FPS", "click Config", "tick 3", "click Create config ▼", "tick",
                "click Game options config", "tick 6", "click Save", "tick");
        // Save with no filename typed leaves the popup open on its hint and writes no default
        // file, as the next assertion checks.
        assertTrue(run("screen").contains("\"Enter a filename\""));
        assertFalse(Files.exists(dir.resolve("game_options/config.json")));
        run("type filename.json mine", "click Save", "tick 6",
                "click Viewmodel config", "tick 6", "type filename.json hand", "click Save", "tick 6");
        // FPS was toggled on before the Config tab was opened, so the game options file saved as
        // mine.json records it as true.
        assertTrue(Files.readString(dir.resolve("game_options/mine.json")).contains("\"FPS\": true"));
        assertTrue(Files.readString(dir.resolve("viewmodel/hand.json")).contains("\"Position X\""));

        // Save current config writes the default game_options/config.json, not a named file.
        run("click Save current config");
        assertTrue(Files.readString(dir.resolve("game_options/config.json")).contains("\"FPS\": true"));

        run("click Reset config to defaults", "tick");
        assertFalse(FpsDisplay.enabled);
        assertFalse(run("frame").contains("FPS: "));
        // Loading mine.json from the popup turns FPS back on after the reset, and the FPS text
        // returns to the frame.
        run("click Load config", "tick 6", "click mine.json", "tick 6");
        assertTrue(FpsDisplay.enabled);
        assertTrue(run("frame").contains("FPS: "));
    }

    @Test
    void loadOrderIsGameOptionsThenBgmanagerThenViewmodel() throws IOException {
        write("viewmodel/viewmodel.json", "{\"Position X\": 2.0}");
        write("config.json", "{\"CPS\": true, \"viewmodel\": {\"Position X\": 1.0}}");
        write("game_options/config.json", "{\"FPS\": true}");
        // All three sources exist here, and game_options/config.json alone decides: CPS from
        // config.json stays off and Position X stays 0, ignoring both viewmodel values.
        ConfigManager.loadModConfig();
        assertTrue(FpsDisplay.enabled);
        assertFalse(CpsDisplay.enabled);
        assertEquals(0f, ViewmodelChanger.posX);

        Files.delete(dir.resolve("game_options/config.json"));
        // Without the game options file, the top-level config.json is read, and its nested
        // viewmodel block (1.0) beats viewmodel/viewmodel.json (2.0).
        ConfigManager.loadModConfig();
        assertTrue(CpsDisplay.enabled);
        assertEquals(1f, ViewmodelChanger.posX);

        Files.delete(dir.resolve("config.json"));
        ConfigManager.loadModConfig();
        // Only the viewmodel folder's file is left, so Position X becomes 2.
        assertEquals(2f, ViewmodelChanger.posX);

        Files.delete(dir.resolve("viewmodel/viewmodel.json"));
        // A viewmodel.json at the top of BGMANAGER is read once the folder's own file is gone.
        write("viewmodel.json", "{\"Position X\": 3.0}");
        ConfigManager.loadModConfig();
        assertEquals(3f, ViewmodelChanger.posX);
    }

    @Test
    void legacyKeysAndMissingKeys() throws IOException {
        // Set beforehand to show that a key absent from the file leaves the current value
        // unchanged.
        FpsDisplay.x = 50;
        write("game_options/config.json",
                "{\"FPS\": true, \"ScoreBoard\": true, \"ScoreBoard Hidden\": true, \"Item Scale Value\": 2.5}");
        ConfigManager.loadModConfig();
        assertTrue(FpsDisplay.enabled);
        assertEquals(50, FpsDisplay.x);
        // With ScoreBoard and ScoreBoard Hidden both true, ScoreBoard.enabled ends false.
        assertFalse(ScoreBoard.enabled);
        // The key Item Scale Value still sets globalScale when Item Scale Global is absent.
        assertEquals(2.5f, ItemScale.globalScale);

        write("game_options/config.json", "{\"Item Scale Global\": 1.5, \"Item Scale Value\": 2.5}");
        ConfigManager.loadModConfig();
        // When both keys are given, Item Scale Global wins: 1.5, not 2.5.
        assertEquals(1.5f, ItemScale.globalScale);
    }
}
