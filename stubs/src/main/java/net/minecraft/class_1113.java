// Stand-in for Minecraft 1.21.1's class_1113 (SoundInstance): what is played, how loud and how high.
package net.minecraft;

public interface class_1113 {
    /** getId(). */
    class_2960 method_4775();

    /** getVolume(). */
    float method_4781();

    /** getPitch(). */
    float method_4782();
}
