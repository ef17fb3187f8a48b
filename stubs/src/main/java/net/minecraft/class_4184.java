// Stand-in for Minecraft 1.21.1's class_4184 (Camera): first person, at the focused entity's eyes.
package net.minecraft;

public class class_4184 {
    private class_1297 focused;
    private class_243 pos = new class_243(0, 0, 0);

    /** update(focusedEntity): a standing player's eye height. */
    public void method_19321(class_1297 entity) {
        focused = entity;
        if (entity != null) pos = new class_243(entity.method_23317(), entity.method_23318() + 1.62, entity.method_23321());
    }

    /** getPos(). */
    public class_243 method_19326() {
        return pos;
    }

    /** getFocusedEntity(). */
    public class_1297 method_19331() {
        return focused;
    }
}
