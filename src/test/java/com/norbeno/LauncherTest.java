/*
 * Each test runs the launcher's main class in a child JVM that has the same class path and java
 * agents as this one. The test writes commands to the child's standard input, closes it, and reads
 * the merged output to the end. The child must then exit with 0 within 60 seconds. The game
 * directory is a new temporary directory per test, so one launch's files are seen by later
 * launches in the same test only.
 */
package com.norbeno;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts the client through the launcher's own path in a new JVM, with a game directory of its own. */
class LauncherTest {

    @TempDir
    Path gameDir;

    private String launch(String input) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // Only -javaagent arguments are copied, so the child runs with the same agents as this
        // JVM.
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (arg.startsWith("-javaagent:")) cmd.add(arg);
        }
        // Surefire's test class path is used when it is set, and this JVM's class path otherwise.
        cmd.addAll(List.of("-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "net.fabricmc.loader.launch.Launcher", "--gameDir", gameDir.toString()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends the command stream.
        p.getOutputStream().close();
        // This blocks until the child closes its output, so the waitFor after it mostly checks the
        // exit.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue(), out);
        return out;
    }

    @Test
    void configIsWrittenAtStopAndLoadedAtStart() throws Exception {
        launch("tick\nquit\n");
        Path config = gameDir.resolve("BGMANAGER/game_options/config.json");
        assertTrue(Files.isRegularFile(config));

        // Turns the FPS module on in the written file; a frame in the second launch must then draw
        // FPS text, which shows that the file was loaded.
        Files.writeString(config, Files.readString(config).replace("\"FPS\": false", "\"FPS\": true"));
        String out = launch("frame\nquit\n");
        assertTrue(out.contains("FPS: "), out);
    }

    @Test
    void storedLegacyKeyBecomesRightAltOnFirstTick() throws Exception {
        Files.writeString(gameDir.resolve("options.txt"), "key_key.bulgarianutils.open_example_ui:260\n");
        // A stored open key of 260 must turn into 346: 346 opens, Escape closes, and 260 must not
        // open again.
        String out = launch("tick\nkey 346\ntick\nkey 256\nkey 260\ntick\nquit\n");
        assertTrue(out.contains("screen open"), out);
        // Exactly one "screen open" may appear in the whole output.
        assertEquals(1, out.split("screen open", -1).length - 1, out);
        assertTrue(Files.readString(gameDir.resolve("options.txt")).contains("open_example_ui:346"));
    }

    /** Loads every target of bulgarianutils.mixins.json; the agent stops the JVM if one does not apply. */
    @Test
    void everyMixinApplies() throws ClassNotFoundException {
        Class.forName("net.minecraft.class_310"); // the first woven class makes Mixin read its configs
        MixinEnvironment.getCurrentEnvironment().audit();
    }
}
