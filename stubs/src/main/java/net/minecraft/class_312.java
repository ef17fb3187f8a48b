// Stand-in for Minecraft 1.21.1's class_312 (Mouse): the window's mouse button callback. With no screen open
// a button goes to the key bindings bound to it; the open Modern UI screen takes its input through UiDriver.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_312 {
    private final class_310 client;
    private double x;
    private double y;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** setup(window): joins the GLFW mouse callbacks. */
    public void method_1607(long window) {
        GLFW.glfwSetMouseButtonCallback(window, (w, button, action, mods) -> method_1601(w, button, action, mods));
        GLFW.glfwSetCursorPosCallback(window, (w, px, py) -> { x = px; y = py; });
    }

    /** onMouseButton(window, button, action, mods). */
    public void method_1601(long window, int button, int action, int mods) {
        if (window != client.method_22683().method_4490()) return;
        if (client.field_1755 != null) return;
        class_3675.class_306 k = class_3675.class_307.field_1672.method_1447(button);
        class_304.method_1416(k, action == GLFW.GLFW_PRESS);
        if (action == GLFW.GLFW_PRESS) class_304.method_1420(k);
    }

    /** getX() in window pixels. */
    public double method_1603() { return x; }

    /** getY() in window pixels. */
    public double method_1604() { return y; }
}
