// Stand-in for Minecraft 1.21.1's class_355 (PlayerListHud): the tab list, each listed player's name and ping.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_355 {
    private final class_310 client;

    public class_355(class_310 client) {
        this.client = client;
    }

    /** getPlayerName(entry). */
    public class_2561 method_1918(class_640 entry) {
        // Profile name only here; the game uses the entry's display name, else the team-decorated
        // name.
        return class_2561.method_43470(entry.method_2966().getName());
    }

    /** render(context, scaledWidth): a centred column of names, each with its ping bars. */
    public void method_1919(class_332 context, int scaledWidth) {
        class_634 handler = client.method_1562();
        if (handler == null) return;
        List<class_640> entries = new ArrayList<>(handler.method_2880());
        // Name only here; the game orders by game mode and team first.
        entries.sort(Comparator.comparing(e -> e.method_2966().getName(), String.CASE_INSENSITIVE_ORDER));
        int width = 0;
        List<String> names = new ArrayList<>();
        for (class_640 e : entries) {
            String name = method_1918(e).getString();
            names.add(name);
            width = Math.max(width, client.field_1772.method_1727(name) + 13);
        }
        int x = scaledWidth / 2 - width / 2;
        int y = 10;
        for (int i = 0; i < entries.size(); i++) {
            context.method_25294(x, y, x + width, y + 8, 0x20FFFFFF);
            context.method_51433(client.field_1772, names.get(i), x, y, 0xFFFFFFFF, true);
            int ping = entries.get(i).method_2959();
            context.sprite("ping " + ping + " ms (" + pingBars(ping) + " bars)", x + width - 11, y);
            y += 9;
        }
    }

    private static int pingBars(int ping) {
        if (ping < 0) return 0;
        if (ping < 150) return 5;
        if (ping < 300) return 4;
        if (ping < 600) return 3;
        if (ping < 1000) return 2;
        return 1;
    }
}
