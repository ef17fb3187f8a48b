// Stand-in for Minecraft 1.21.1's class_1041 (Window): a real GLFW window made through LWJGL (no OpenGL
// context), its framebuffer and scaled sizes, the GUI scale, and fullscreen on the primary monitor.
package net.minecraft;

import java.util.Optional;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWVidMode;

public final class class_1041 implements AutoCloseable {
    private final long handle;
    /** fullscreen: what the player asked for. */
    private boolean field_5191;
    /** actuallyFullscreen (Yarn: currentFullscreen): what the window is. */
    private boolean field_5177;
    private int windowedX;
    private int windowedY;
    private int windowedWidth;
    private int windowedHeight;
    private int width;
    private int height;
    private int framebufferWidth;
    private int framebufferHeight;
    private int scaledWidth;
    private int scaledHeight;
    private double scaleFactor;
    /** The fullscreen mode chosen in the options; none by default, so the monitor's own mode is used. */
    private final Optional<class_319> videoMode = Optional.empty();

    public class_1041(int width, int height, String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (no display?)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_TRUE);
        handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not create the window");
        windowedWidth = width;
        windowedHeight = height;
        int[] x = new int[1];
        int[] y = new int[1];
        GLFW.glfwGetWindowPos(handle, x, y);
        windowedX = x[0];
        windowedY = y[0];
        method_4483();
    }

    /** getHandle(). */
    public long method_4490() { return handle; }

    /** getWidth(): the framebuffer width in pixels. */
    public int method_4480() { return framebufferWidth; }

    /** getHeight(): the framebuffer height in pixels. */
    public int method_4507() { return framebufferHeight; }

    /** getScaledWidth(). */
    public int method_4486() { return scaledWidth; }

    /** getScaledHeight(). */
    public int method_4502() { return scaledHeight; }

    /** getScaleFactor(). */
    public double method_4495() { return scaleFactor; }

    /** isFullscreen(). */
    public boolean method_4498() { return field_5191; }

    /** getVideoMode(): the chosen fullscreen mode, if any. */
    public Optional<class_319> method_4511() { return videoMode; }

    /** toggleFullscreen(). */
    public void method_4500() {
        field_5191 = !field_5191;
        updateWindowRegion();
    }

    /** Puts the window on the primary monitor in fullscreen, or back to its windowed place and size. */
    private void updateWindowRegion() {
        if (field_5191) {
            long monitor = GLFW.glfwGetPrimaryMonitor();
            GLFWVidMode mode = monitor == 0L ? null : GLFW.glfwGetVideoMode(monitor);
            if (mode == null) {
                field_5191 = false;
            } else {
                if (!field_5177) {
                    int[] a = new int[1];
                    int[] b = new int[1];
                    GLFW.glfwGetWindowPos(handle, a, b);
                    windowedX = a[0];
                    windowedY = b[0];
                    GLFW.glfwGetWindowSize(handle, a, b);
                    windowedWidth = a[0];
                    windowedHeight = b[0];
                }
                int w = videoMode.map(class_319::method_1668).orElse(mode.width());
                int h = videoMode.map(class_319::method_1669).orElse(mode.height());
                GLFW.glfwSetWindowMonitor(handle, monitor, 0, 0, w, h, mode.refreshRate());
            }
        }
        if (!field_5191) {
            GLFW.glfwSetWindowMonitor(handle, 0L, windowedX, windowedY, windowedWidth, windowedHeight, GLFW.GLFW_DONT_CARE);
        }
        field_5177 = field_5191;
        method_4483();
    }

    /** updateFramebufferSize(): reads the window and framebuffer sizes from GLFW; the GUI scale follows. */
    private void method_4483() {
        int[] a = new int[1];
        int[] b = new int[1];
        GLFW.glfwGetWindowSize(handle, a, b);
        width = a[0];
        height = b[0];
        GLFW.glfwGetFramebufferSize(handle, a, b);
        framebufferWidth = a[0] > 0 ? a[0] : 1;
        framebufferHeight = b[0] > 0 ? b[0] : 1;
        // the game's automatic GUI scale: the largest that keeps at least 320x240 scaled pixels
        int scale = 1;
        while (scale < framebufferWidth && scale < framebufferHeight
                && framebufferWidth / (scale + 1) >= 320 && framebufferHeight / (scale + 1) >= 240) scale++;
        scaleFactor = scale;
        scaledWidth = (int) Math.ceil(framebufferWidth / scaleFactor);
        scaledHeight = (int) Math.ceil(framebufferHeight / scaleFactor);
    }

    /** The window's size in screen coordinates (for the launcher's report). */
    public String describe() {
        return "window " + width + "x" + height + ", framebuffer " + framebufferWidth + "x" + framebufferHeight
                + ", scale " + (int) scaleFactor + (field_5191 ? ", fullscreen" : "");
    }

    @Override
    public void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }
}
