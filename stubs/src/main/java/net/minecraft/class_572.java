// Stand-in for Minecraft 1.21.1's class_572 (BipedEntityModel): a humanoid model.
package net.minecraft;

public class class_572<T extends class_1309> extends class_3879 {
    public class_572(String label) {
        super(label);
    }
}
