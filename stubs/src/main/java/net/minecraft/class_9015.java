// Stand-in for Minecraft 1.21.1's class_9015 (ScoreHolder). The source order matters: WILDCARD is the
// anonymous class_9015$1 and fromName's holder is class_9015$2, as in the game (a mixin targets $2).
package net.minecraft;

public interface class_9015 {
    /** WILDCARD. */
    class_9015 field_47536 = new class_9015() {
        @Override
        public String method_5820() { return "*"; }
    };

    /** getNameForScoreboard(). */
    String method_5820();

    /** fromName(name): a holder that is only a name, as scores sent by the server are. */
    static class_9015 method_55422(String name) {
        return new class_9015() {
            @Override
            public String method_5820() { return name; }
        };
    }
}
