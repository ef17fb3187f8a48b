// Stand-in for Minecraft 1.21.1's class_338 (ChatHud): the received messages; the newest ten younger than
// 200 ticks (10 s) are drawn above the hotbar, as the game does with the chat closed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private final class_310 client;
    private final List<Message> messages = new ArrayList<>();

    private record Message(class_2561 text, int addedTick) {}

    public class_338(class_310 client) {
        this.client = client;
    }

    /** addMessage(message, signature, indicator). */
    public void method_44811(class_2561 message, class_7469 signature, class_7591 indicator) {
        messages.add(0, new Message(message, client.field_1705.ticks()));
        if (messages.size() > 100) messages.remove(messages.size() - 1);
    }

    /** render(context, currentTick, mouseX, mouseY, focused). */
    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
        int bottom = client.method_22683().method_4502() - 40;
        int shown = 0;
        for (Message m : messages) {
            if (shown == 10 || currentTick - m.addedTick >= 200) break;
            int y = bottom - (shown + 1) * 9;
            context.method_25294(0, y, 4 + 320 + 4, y + 9, 0x80000000);
            context.method_51433(client.field_1772, m.text.getString(), 4, y + 1, 0xFFFFFFFF, true);
            shown++;
        }
    }
}
