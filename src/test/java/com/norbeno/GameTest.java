package com.norbeno;

import com.norbeno.config.ConfigManager;
import com.norbeno.ui.BulgarianUtilsGuiState;

import java.nio.file.Path;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.DrawLog;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in client with the mod once per test run, as the launcher does (entrypoint from fabric.mod.json,
 * woven mixins), and drives it with the launcher's commands. Each test starts with no screen open and the mod's
 * default settings.
 */
public abstract class GameTest {

    @BeforeAll
    static void startGame() {
        Launcher.start(Path.of(System.getProperty("fabric.gameDir")));
    }

    @BeforeEach
    void resetGame() {
        class_310 client = class_310.method_1551();
        client.method_1507(null);
        BulgarianUtilsGuiState.clearCurrentScreen();
        ConfigManager.resetToDefaults();
        run("tick");
        DrawLog.drain();
    }

    /** Runs the launcher commands in order and returns what they printed. */
    protected static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) out.append(Launcher.command(command)).append('\n');
        return out.toString();
    }

    /** Opens the mod's GUI with its key and switches to the named tab. */
    protected static void openTab(String tab) {
        run("key 346", "tick", "click " + tab, "tick 3");
    }
}
