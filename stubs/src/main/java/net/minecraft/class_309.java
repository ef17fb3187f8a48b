// Stand-in for Minecraft 1.21.1's class_309 (Keyboard): the window's key callback. With a screen open a press
// goes to the screen; with none it goes to the key bindings. F11 toggles fullscreen, F3+B the hitboxes.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** setup(window): joins the GLFW key callback to onKey. */
    public void method_1472(long window) {
        GLFW.glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> onGlfwKey(w, key, scancode, action, mods));
    }

    /** What the GLFW key callback does: GLFW updates its key state, then onKey runs. */
    public void onGlfwKey(long window, int key, int scancode, int action, int mods) {
        class_3675.setKeyDown(key, action != GLFW.GLFW_RELEASE);
        method_1466(window, key, scancode, action, mods);
    }

    /** onKey(window, key, scancode, action, mods). */
    public void method_1466(long window, int key, int scancode, int action, int mods) {
        if (window != client.method_22683().method_4490()) return;
        if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_F11) {
            client.method_22683().method_4500();
            return;
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action != GLFW.GLFW_RELEASE) screen.method_25404(key, scancode, mods);
            return;
        }
        class_3675.class_306 k = class_3675.class_307.field_1668.method_1447(key);
        if (action == GLFW.GLFW_RELEASE) {
            class_304.method_1416(k, false);
            return;
        }
        if (action == GLFW.GLFW_PRESS && class_3675.method_15987(window, GLFW.GLFW_KEY_F3) && processF3(key)) {
            class_304.method_1416(k, false);
            return;
        }
        class_304.method_1416(k, true);
        if (action == GLFW.GLFW_PRESS) class_304.method_1420(k);
    }

    /** processF3(key): the F3 combinations the stand-in knows (B: hitboxes). */
    private boolean processF3(int key) {
        if (key != GLFW.GLFW_KEY_B) return false;
        class_898 dispatcher = client.method_1561();
        boolean show = !dispatcher.method_3958();
        dispatcher.method_3955(show);
        client.field_1705.method_1743().method_44811(
                class_2561.method_43470("[Debug]: Hitboxes: " + (show ? "shown" : "hidden")), null, null);
        return true;
    }
}
