// Stand-in for Minecraft 1.21.1's class_5598 (SkullBlockEntityModel): a skull model.
package net.minecraft;

public abstract class class_5598 extends class_3879 {
    protected class_5598(String label) {
        super(label);
    }
}
