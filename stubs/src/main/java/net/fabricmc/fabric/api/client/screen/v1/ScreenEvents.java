// Stand-in for Fabric API's ScreenEvents: BEFORE_INIT, and a per-screen AFTER_RENDER event that starts
// afresh each time the screen initialises (so listeners registered in BEFORE_INIT do not pile up).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<BeforeInit> BEFORE_INIT = new Event<>(listeners -> (client, screen, w, h) -> {
        for (BeforeInit l : listeners) l.beforeInit(client, screen, w, h);
    });
    private static final Map<class_437, Event<AfterRender>> AFTER_RENDER = new WeakHashMap<>();

    private ScreenEvents() {}

    public static Event<AfterRender> afterRender(class_437 screen) {
        return AFTER_RENDER.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, ctx, mx, my, delta) -> {
            for (AfterRender l : listeners) l.afterRender(sc, ctx, mx, my, delta);
        }));
    }

    /** Stand-in hook, called by the screen's init: drops the screen's old events, then fires BEFORE_INIT. */
    public static void beforeInit(class_310 client, class_437 screen, int width, int height) {
        AFTER_RENDER.remove(screen);
        BEFORE_INIT.invoker().beforeInit(client, screen, width, height);
    }

    @FunctionalInterface
    public interface BeforeInit {
        void beforeInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
