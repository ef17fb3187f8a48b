// Stand-in for Minecraft 1.21.1's class_7591 (MessageIndicator): only a type of the chat hud's addMessage.
package net.minecraft;

public final class class_7591 {
}
