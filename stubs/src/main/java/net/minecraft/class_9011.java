// Stand-in for Minecraft 1.21.1's class_9011 (ScoreboardEntry): one sidebar row. The game's record also
// carries a number format, left out here.
package net.minecraft;

public record class_9011(String comp_2127, int comp_2128, class_2561 comp_2129) {
    /** name(): the display text, else the owner as literal text. */
    public class_2561 method_55387() {
        return comp_2129 != null ? comp_2129 : class_2561.method_43470(comp_2127);
    }
}
