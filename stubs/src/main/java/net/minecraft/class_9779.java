// Stand-in for Minecraft 1.21.1's class_9779 (RenderTickCounter).
package net.minecraft;

public interface class_9779 {
    /** getTickDelta(ignoreFreeze): the part of a tick passed since the last tick, 0..1. */
    float method_60637(boolean ignoreFreeze);
}
