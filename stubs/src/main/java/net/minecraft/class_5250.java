// Stand-in for Minecraft 1.21.1's class_5250 (MutableText): text that can be appended to.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final StringBuilder text;

    public class_5250(String text) {
        this.text = new StringBuilder(text);
    }

    /** append(String). */
    public class_5250 method_27693(String more) {
        text.append(more);
        return this;
    }

    @Override
    public String getString() { return text.toString(); }

    @Override
    public String toString() { return getString(); }
}
