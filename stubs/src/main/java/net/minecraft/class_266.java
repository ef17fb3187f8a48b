// Stand-in for Minecraft 1.21.1's class_266 (ScoreboardObjective). It also keeps its scores here,
// which the game keeps in the scoreboard.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_266 {
    private final String name;
    private final class_2561 displayName;
    private final Map<class_9015, Integer> scores = new LinkedHashMap<>();

    public class_266(String name, class_2561 displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /** getDisplayName(). */
    public class_2561 method_1114() { return displayName; }

    /** Sets a holder's score, as a score-update packet does. */
    public void setScore(class_9015 holder, int value) {
        scores.put(holder, value);
    }

    /** The rows, highest score first, each named by its holder's getNameForScoreboard. */
    public List<class_9011> entries() {
        List<class_9011> out = new ArrayList<>();
        scores.forEach((holder, value) -> out.add(new class_9011(holder.method_5820(), value, null)));
        out.sort((a, b) -> Integer.compare(b.comp_2128(), a.comp_2128()));
        return out;
    }
}
