// Stand-in helper (not a Minecraft class): what the stand-in client would have drawn or played this frame,
// one readable line a thing, for the launcher's `frame` command and the tests.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class DrawLog {
    private static final List<String> LINES = new ArrayList<>();

    private DrawLog() {}

    public static synchronized void add(String line) {
        LINES.add(line);
    }

    /** Returns the lines recorded since the last call and clears them. */
    public static synchronized List<String> drain() {
        List<String> out = new ArrayList<>(LINES);
        LINES.clear();
        return out;
    }
}
