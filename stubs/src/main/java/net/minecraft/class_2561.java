// Stand-in for Minecraft 1.21.1's class_2561 (Text): plain text, no styles.
package net.minecraft;

public interface class_2561 {
    /** literal(string). */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** The flat text, appended parts included. */
    String getString();

    /** copy(). */
    default class_5250 method_27661() {
        return new class_5250(getString());
    }
}
