// Stand-in for Minecraft 1.21.1's class_329 (InGameHud): draws the scoreboard sidebar, the chat and the tab
// list, then fires Fabric's HudRenderCallback. It also keeps the objective shown in the sidebar slot (the
// game keeps that on the scoreboard).
package net.minecraft;

import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_310 client;
    private final class_338 chatHud;
    private final class_355 playerListHud;
    private int ticks;
    /** Stand-in only: the objective in the sidebar display slot, or null. */
    public class_266 sidebarObjective;

    public class_329(class_310 client) {
        this.client = client;
        this.chatHud = new class_338(client);
        this.playerListHud = new class_355(client);
    }

    /** getChatHud(). */
    public class_338 method_1743() { return chatHud; }

    /** getTicks(). */
    public int ticks() { return ticks; }

    /** tick(). */
    public void method_1742() { ticks++; }

    /** render(context, tickCounter). */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        if (sidebarObjective != null) {
            context.part = "sidebar";
            method_1757(context, sidebarObjective);
        }
        context.part = "chat";
        method_55802(context, tickCounter);
        context.part = "tab list";
        playerListHud.method_1919(context, client.method_22683().method_4486());
        context.part = "hud";
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
        context.part = "";
    }

    /** renderChat(context, tickCounter). */
    public void method_55802(class_332 context, class_9779 tickCounter) {
        chatHud.method_1805(context, ticks, 0, 0, false);
    }

    /** renderScoreboardSidebar(context, objective): title, then each row's name and red score, on the right. */
    public void method_1757(class_332 context, class_266 objective) {
        class_327 font = client.field_1772;
        List<class_9011> entries = objective.entries();
        String title = objective.method_1114().getString();
        String[] names = new String[entries.size()];
        int width = font.method_1727(title);
        for (int i = 0; i < names.length; i++) {
            names[i] = entries.get(i).method_55387().getString();
            width = Math.max(width, font.method_1727(names[i]) + 2 + font.method_1727(String.valueOf(entries.get(i).comp_2128())));
        }
        int scaledW = client.method_22683().method_4486();
        int bottom = client.method_22683().method_4502() / 2 + names.length * 9 / 3;
        int right = scaledW - 3 + 2;
        int left = scaledW - width - 3;
        int top = bottom - names.length * 9;
        context.method_25294(left - 2, top - 10, right, top - 1, 0x66000000);
        context.method_25294(left - 2, top - 1, right, bottom, 0x4C000000);
        context.method_51433(font, title, left + width / 2 - font.method_1727(title) / 2, top - 9, 0xFFFFFFFF, false);
        for (int i = 0; i < names.length; i++) {
            int y = top + i * 9;
            String score = String.valueOf(entries.get(i).comp_2128());
            context.method_51433(font, names[i], left, y, 0xFFFFFFFF, false);
            context.method_51433(font, score, right - font.method_1727(score), y, 0xFFFF5555, false);
        }
    }
}
