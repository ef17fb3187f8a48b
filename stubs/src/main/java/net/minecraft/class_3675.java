// Stand-in for Minecraft 1.21.1's class_3675 (InputUtil): keys by type and code, and the key state that
// the window's key callback keeps (the game asks GLFW; the stand-in keeps it itself).
package net.minecraft;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class class_3675 {
    private static final Set<Integer> DOWN = ConcurrentHashMap.newKeySet();

    /** isKeyPressed(window, keyCode): whether the key is held now. */
    public static boolean method_15987(long window, int keyCode) {
        return DOWN.contains(keyCode);
    }

    /** Stand-in only: the key state GLFW would keep, set by the window's key callback. */
    public static void setKeyDown(int keyCode, boolean down) {
        if (down) DOWN.add(keyCode);
        else DOWN.remove(keyCode);
    }

    /** Type: keyboard keys by GLFW key code, scan codes, mouse buttons. */
    public enum class_307 {
        field_1668, // KEYSYM
        field_1671, // SCANCODE
        field_1672; // MOUSE

        private final Map<Integer, class_306> keys = new ConcurrentHashMap<>();

        /** createFromCode(code): one Key object a code. */
        public class_306 method_1447(int code) {
            return keys.computeIfAbsent(code, c -> new class_306(this, c));
        }
    }

    /** Key: a type and a code. */
    public static final class class_306 {
        private final class_307 type;
        private final int code;

        private class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        /** getCode(). */
        public int method_1444() { return code; }

        /** getCategory(). */
        public class_307 method_1442() { return type; }

        @Override
        public String toString() { return type + ":" + code; }
    }
}
