// Stand-in for Minecraft 1.21.1's class_4608 (OverlayTexture): the 16x16 texture that tints hurt entities.
// Rows v < 8 hold the hurt colour (ABGR 0xB20000FF, the game's red); rows v >= 8 are white with alpha
// falling along u. The shader mixes a model's colour toward the overlay pixel by 1 - its alpha.
package net.minecraft;

public class class_4608 {
    public static final int field_21444 = method_23625(0, 10); // DEFAULT_UV
    private final class_1043 field_21446 = new class_1043(16, 16, false);

    public class_4608() {
        class_1011 image = field_21446.method_4525();
        for (int v = 0; v < 16; v++) {
            for (int u = 0; u < 16; u++) {
                if (v < 8) {
                    image.method_4305(u, v, 0xB20000FF);
                } else {
                    int alpha = (int) ((1.0f - u / 15.0f * 0.75f) * 255.0f);
                    image.method_4305(u, v, alpha << 24 | 0xFFFFFF);
                }
            }
        }
    }

    /** packUv(u, v). */
    public static int method_23625(int u, int v) {
        return u | v << 16;
    }

    /** Stand-in only: a readable form of the pixel a packed overlay points at. */
    public String describe(int overlay) {
        int u = overlay & 0xFFFF, v = overlay >>> 16;
        int abgr = field_21446.method_4525().method_4315(u, v);
        return "uv(" + u + "," + v + ") rgba(" + (abgr & 0xFF) + "," + (abgr >> 8 & 0xFF) + ","
                + (abgr >> 16 & 0xFF) + "," + (abgr >>> 24) + ")";
    }
}
