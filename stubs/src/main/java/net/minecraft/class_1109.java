// Stand-in for Minecraft 1.21.1's class_1109 (PositionedSoundInstance): a sound with volume and pitch.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_2960 id;
    private final String category;
    private final float volume;
    private final float pitch;

    public class_1109(class_2960 id, String category, float volume, float pitch) {
        this.id = id;
        this.category = category;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** master(sound, pitch, volume): the game's argument order is pitch before volume. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound.method_14833(), "master", volume, pitch);
    }

    @Override
    public class_2960 method_4775() { return id; }

    @Override
    public float method_4781() { return volume; }

    @Override
    public float method_4782() { return pitch; }

    /** The sound category (master, players, ...). */
    public String category() { return category; }
}
