// Stand-in for Minecraft 1.21.1's class_634 (ClientPlayNetworkHandler): the player list the server sent,
// and the commands this client sends (kept in `sent`, for the launcher to print).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<UUID, class_640> playerList = new LinkedHashMap<>();
    /** Commands sent, oldest first. */
    public final List<String> sent = new ArrayList<>();

    /** Adds a tab list row, as a player-list packet does. */
    public void addPlayer(class_640 entry) {
        playerList.put(entry.method_2966().getId(), entry);
    }

    /** getPlayerListEntry(uuid); null when the player is not listed. */
    public class_640 method_2871(UUID id) { return playerList.get(id); }

    /** getListedPlayerListEntries(). */
    public Collection<class_640> method_2880() { return playerList.values(); }

    /** sendChatCommand(command), the command without its leading '/'. */
    public void method_45730(String command) {
        sent.add(command);
    }
}
