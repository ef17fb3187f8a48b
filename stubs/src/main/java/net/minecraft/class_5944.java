// Stand-in for Minecraft 1.21.1's class_5944 (ShaderProgram): a named shader, nothing compiled.
package net.minecraft;

public class class_5944 {
    public final String name;

    public class_5944(String name) {
        this.name = name;
    }
}
