// Stand-in for Minecraft 1.21.1's class_304 (KeyBinding): a named binding to a key; presses of the bound
// key are counted (wasPressed) and held (isPressed). One binding a key, as in the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 implements Comparable<class_304> {
    private static final Map<String, class_304> BY_ID = new LinkedHashMap<>();
    private static final Map<class_3675.class_306, class_304> BY_KEY = new LinkedHashMap<>();

    private final String translationKey;
    private final String category;
    private final class_3675.class_306 defaultKey;
    /** boundKey. */
    private class_3675.class_306 field_1655;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.defaultKey = type.method_1447(code);
        this.field_1655 = defaultKey;
        BY_ID.put(translationKey, this);
        BY_KEY.put(field_1655, this);
    }

    /** wasPressed(): consumes one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** isPressed(). */
    public boolean method_1434() { return pressed; }

    /** setBoundKey(key); the game then calls updateKeysByCode. */
    public void method_1422(class_3675.class_306 key) { field_1655 = key; }

    /** The bound key (the game reaches it through its option screens). */
    public class_3675.class_306 boundKey() { return field_1655; }

    /** getTranslationKey(). */
    public String method_1431() { return translationKey; }

    /** updateKeysByCode(): rebuilds the key-to-binding map. */
    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 b : BY_ID.values()) BY_KEY.put(b.field_1655, b);
    }

    /** onKeyPressed(key): counts a press for the binding on that key. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 b = BY_KEY.get(key);
        if (b != null) b.timesPressed++;
    }

    /** setKeyPressed(key, pressed). */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        class_304 b = BY_KEY.get(key);
        if (b != null) b.pressed = pressed;
    }

    /** unpressAll(): done when a screen opens. */
    public static void method_1437() {
        for (class_304 b : BY_ID.values()) {
            b.pressed = false;
            b.timesPressed = 0;
        }
    }

    /** updatePressedStates(): held keyboard keys count as pressed again, done when the screen closes. */
    public static void method_1424() {
        for (class_304 b : BY_ID.values()) {
            if (b.field_1655.method_1442() == class_3675.class_307.field_1668) {
                b.pressed = class_3675.method_15987(0L, b.field_1655.method_1444());
            }
        }
    }

    @Override
    public int compareTo(class_304 other) {
        int c = category.compareTo(other.category);
        return c != 0 ? c : translationKey.compareTo(other.translationKey);
    }
}
