// Stand-in for Minecraft 1.21.1's class_1937 (World): only a type here (AttackEntityCallback's world).
package net.minecraft;

public abstract class class_1937 {
}
