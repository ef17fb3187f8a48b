// Stand-in for Minecraft 1.21.1's class_437 (Screen): size, init (with Fabric's screen events), render,
// the dimmed background, keys (Escape closes), close and removed.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 {
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;

    /** init(client, width, height): Fabric's screen events start afresh, BEFORE_INIT fires, then init(). */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        ScreenEvents.beforeInit(client, this, width, height);
        method_25426();
    }

    /** init(): screens build their content here. */
    protected void method_25426() {
    }

    /** render(context, mouseX, mouseY, delta). */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
    }

    /** renderBackground: in a world, the blurred and dimmed game behind the screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.sprite("background blur", 0, 0);
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    /** keyPressed: Escape closes the screen. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    /** close(). */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** removed(): called when the screen is replaced or closed. */
    public void method_25432() {
    }
}
