// Stand-in for Minecraft 1.21.1's class_315 (GameOptions): the movement key bindings and every registered
// binding, whose keys are read from options.txt in the game directory (`key_NAME:CODE` lines) and written
// back there when the client stops. Other lines of the file are kept as they are.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_315 {
    /** forwardKey (W). */
    public final class_304 field_1894 = new class_304("key.forward", class_3675.class_307.field_1668, 87, "key.categories.movement");
    /** leftKey (A). */
    public final class_304 field_1913 = new class_304("key.left", class_3675.class_307.field_1668, 65, "key.categories.movement");
    /** backKey (S). */
    public final class_304 field_1881 = new class_304("key.back", class_3675.class_307.field_1668, 83, "key.categories.movement");
    /** rightKey (D). */
    public final class_304 field_1849 = new class_304("key.right", class_3675.class_307.field_1668, 68, "key.categories.movement");
    /** jumpKey (Space). */
    public final class_304 field_1903 = new class_304("key.jump", class_3675.class_307.field_1668, 32, "key.categories.movement");

    private final List<class_304> allKeys = new ArrayList<>();
    private final Path file;
    private final Map<String, String> lines = new LinkedHashMap<>();

    public class_315(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
        method_1636();
        for (class_304 b : List.of(field_1894, field_1913, field_1881, field_1849, field_1903)) addKeyBinding(b);
    }

    /** load(): reads options.txt, if there is one. */
    public void method_1636() {
        if (!Files.isRegularFile(file)) return;
        try {
            for (String line : Files.readAllLines(file)) {
                int colon = line.indexOf(':');
                if (colon > 0) lines.put(line.substring(0, colon), line.substring(colon + 1));
            }
        } catch (IOException e) {
            System.err.println("Failed to load options: " + e);
        }
    }

    /** Adds a binding to the options (Fabric's registerKeyBinding does this) and gives it its stored key. */
    public void addKeyBinding(class_304 binding) {
        allKeys.add(binding);
        String stored = lines.get("key_" + binding.method_1431());
        if (stored != null) {
            try {
                binding.method_1422(class_3675.class_307.field_1668.method_1447(Integer.parseInt(stored.trim())));
            } catch (NumberFormatException ignored) {
                // not a plain key code: the binding keeps its default
            }
        }
        class_304.method_1426();
    }

    /** write(): saves every binding's key to options.txt. */
    public void method_1640() {
        for (class_304 b : allKeys) lines.put("key_" + b.method_1431(), String.valueOf(b.boundKey().method_1444()));
        List<String> out = new ArrayList<>();
        lines.forEach((k, v) -> out.add(k + ":" + v));
        try {
            Files.write(file, out);
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }
}
