// Stand-in for Minecraft 1.21.1's class_327 (TextRenderer): text width and height in the default font.
package net.minecraft;

public class class_327 {
    /** fontHeight. */
    public final int field_2000 = 9;

    /** getWidth(text): each glyph's advance in the default font (most are 6, a few are narrower). */
    public int method_1727(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ("!',.:;i|".indexOf(c) >= 0) w += 2;
            else if ("`l".indexOf(c) >= 0) w += 3;
            else if (" It[]".indexOf(c) >= 0) w += 4;
            else if ("\"()*<>fk{}".indexOf(c) >= 0) w += 5;
            else w += 6;
        }
        return w;
    }
}
