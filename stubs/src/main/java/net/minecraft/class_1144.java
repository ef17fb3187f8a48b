// Stand-in for Minecraft 1.21.1's class_1144 (SoundManager): records each sound it is asked to play.
package net.minecraft;

public class class_1144 {
    /** play(sound). */
    public void method_4873(class_1113 sound) {
        String category = sound instanceof class_1109 p ? " (" + p.category() + ")" : "";
        DrawLog.add("sound " + sound.method_4775() + " volume " + class_332.num(sound.method_4781())
                + " pitch " + class_332.num(sound.method_4782()) + category);
    }
}
