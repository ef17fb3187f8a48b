// Stand-in for Minecraft 1.21.1's class_310 (MinecraftClient): the one client, its window, options, input,
// HUD and world; the tick (method_1574), the frame (method_1523) and execute() on the client thread.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;
    private final Thread thread;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Deque<Long> frameTimes = new ArrayDeque<>();
    private final class_1041 window;
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_1144 soundManager = new class_1144();
    /** Frames are drawn at the end of the last tick, so the tick delta is 1. */
    private final class_9779 tickCounter = ignoreFreeze -> 1.0f;

    public class_437 field_1755;  // currentScreen
    public class_746 field_1724;  // player
    public class_638 field_1687;  // world
    public class_757 field_1773;  // gameRenderer
    public class_702 field_1713;  // particleManager
    public class_329 field_1705;  // inGameHud
    public class_315 field_1690;  // options
    public class_327 field_1772;  // textRenderer
    public class_309 field_1774;  // keyboard
    public class_312 field_1729;  // mouse
    public class_636 field_1761;  // interactionManager

    /** Creates the client, its GLFW window and options (read from gameDir/options.txt). */
    public class_310(Path gameDir) {
        instance = this;
        thread = Thread.currentThread();
        window = new class_1041(1920, 1080, "Minecraft 1.21.1");
        field_1690 = new class_315(gameDir);
        field_1772 = new class_327();
        field_1774 = new class_309(this);
        field_1729 = new class_312(this);
        field_1774.method_1472(window.method_4490());
        field_1729.method_1607(window.method_4490());
        field_1773 = new class_757(this);
        field_1713 = new class_702();
        field_1705 = new class_329(this);
        field_1761 = new class_636(this);
    }

    /** getInstance(). */
    public static class_310 method_1551() { return instance; }

    /** getWindow(). */
    public class_1041 method_22683() { return window; }

    /** getCameraEntity(): the player, whose eyes the camera is. */
    public class_1297 method_1560() { return field_1724; }

    /** getEntityRenderDispatcher(). */
    public class_898 method_1561() { return entityRenderDispatcher; }

    /** getNetworkHandler(). */
    public class_634 method_1562() { return field_1724 == null ? null : field_1724.field_3944; }

    /** getSoundManager(). */
    public class_1144 method_1483() { return soundManager; }

    /** getCurrentFps(): the frames drawn in the last second. */
    public int method_47599() {
        long now = System.nanoTime();
        while (!frameTimes.isEmpty() && now - frameTimes.peekFirst() > 1_000_000_000L) frameTimes.pollFirst();
        return frameTimes.size();
    }

    /** setScreen(screen): the old screen is removed; a new one unpresses all keys and is initialised. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) {
            class_304.method_1437();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        } else {
            class_304.method_1424();
        }
    }

    /** Runs the task now on the client thread, else queues it for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    /** tick(). */
    public void method_1574() {
        field_1705.method_1742();
        if (field_1687 != null) {
            field_1687.method_18116();
            field_1713.method_3057();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (field_1687 != null) ClientTickEvents.END_WORLD_TICK.invoker().onEndTick(field_1687);
        icyllis.modernui.mc.UiDriver.tick();
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** render(tick): one frame, after one tick when asked: the world, the HUD, then the open screen. */
    public void method_1523(boolean tick) {
        GLFW.glfwPollEvents();
        if (tick) method_1574();
        frameTimes.addLast(System.nanoTime());
        class_332 context = new class_332();
        if (field_1687 != null) {
            field_1773.method_3188(tickCounter);
            field_1705.method_1753(context, tickCounter);
        }
        class_437 screen = field_1755;
        if (screen != null) {
            double toScaled = window.method_4495();
            int mx = (int) (field_1729.method_1603() / toScaled);
            int my = (int) (field_1729.method_1604() / toScaled);
            context.part = "screen";
            screen.method_25394(context, mx, my, 1.0f);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, mx, my, 1.0f);
        }
    }

    /** stop(): Fabric's CLIENT_STOPPING fires; the options are saved. */
    public void method_1490() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
        field_1690.method_1640();
    }
}
