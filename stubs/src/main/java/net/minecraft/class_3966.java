// Stand-in for Minecraft 1.21.1's class_3966 (EntityHitResult): only a type here (AttackEntityCallback's hit).
package net.minecraft;

public class class_3966 {
}
