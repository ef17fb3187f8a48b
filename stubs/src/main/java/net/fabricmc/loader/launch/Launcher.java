// Stand-in for Fabric Loader's client launcher: starts the stand-in client with the mods on the class path,
// joins a small world, then runs one command a line (DESIGN.md, "The start").
package net.fabricmc.loader.launch;

import com.mojang.authlib.GameProfile;
import icyllis.modernui.mc.UiDriver;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.DrawLog;
import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_745;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9015;

/**
 * main echoes each non-empty input line as "> line", prints what command returns, and on quit or
 * end of input calls stop and exits. command runs one action and then appends what changed:
 * commands the client's network sent since the last report, a screen opened or closed, and a new
 * window description. The client and Steve are static fields set once by start, and command uses
 * them without checks, so start must run first.
 */
public final class Launcher {
    private static class_310 client;
    private static class_745 steve;
    private static int sentShown;

    private Launcher() {}

    public static void main(String[] args) throws IOException {
        Path gameDir = Path.of("");
        // Only a --gameDir that has a value after it counts; otherwise the empty path becomes the
        // working directory in start.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[++i]);
        }
        start(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            String out = command(line);
            if (!out.isEmpty()) System.out.println(out);
            System.out.flush();
        }
        stop();
        System.exit(0);
    }

    /** Sets the game directory, creates the client and its window, starts the mods and joins the world. */
    public static synchronized void start(Path gameDir) {
        if (client != null) return;
        gameDir = gameDir.toAbsolutePath();
        System.setProperty("fabric.gameDir", gameDir.toString());
        client = new class_310(gameDir);
        Mods.initializeClients();
        joinWorld();
    }

    /** The world of DESIGN.md: Player (on fire), Steve in armour with an elytra, a zombie, a dropped diamond,
     *  a tab list and a sidebar objective listing Player. */
    private static void joinWorld() {
        class_638 world = new class_638();
        class_634 network = new class_634();
        GameProfile me = profile("Player");
        GameProfile other = profile("Steve");
        class_746 player = new class_746(world, me);
        player.field_3944 = network;
        player.method_5814(0, 64, 0);
        player.method_20803(1_000_000); // standing in a fire
        steve = new class_745(world, other);
        steve.method_5814(1, 64, 3);
        steve.method_5673(class_1304.field_6169, stack("diamond_helmet"));
        steve.method_5673(class_1304.field_6174, stack("diamond_chestplate"));
        steve.method_5673(class_1304.field_6172, stack("diamond_leggings"));
        steve.method_5673(class_1304.field_6166, stack("diamond_boots"));
        steve.method_5673(class_1304.field_6173, stack("diamond_sword"));
        steve.elytra = true;
        class_1642 zombie = new class_1642(world);
        zombie.method_5814(-2, 64, 4);
        class_1542 diamond = new class_1542(world, 0.5, 64, 2, stack("diamond"));
        for (class_1297 e : List.of(player, steve, zombie, diamond)) world.method_18107(e);
        network.addPlayer(new class_640(me, 0));
        network.addPlayer(new class_640(other, 42));
        class_266 objective = new class_266("kills", class_2561.method_43470("Kills"));
        objective.setScore(class_9015.method_55422("Player"), 3);
        objective.setScore(class_9015.method_55422("Steve"), 1);
        client.field_1705.sidebarObjective = objective;
        client.field_1687 = world;
        client.field_1724 = player;
    }

    /** Runs one command and returns what it printed. */
    public static String command(String line) {
        List<String> out = new ArrayList<>();
        class_437 screenBefore = client.field_1755;
        String windowBefore = client.method_22683().describe();
        String[] parts = line.trim().split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        long handle = client.method_22683().method_4490();
        try {
            switch (parts[0]) {
                case "tick" -> {
                    int n = rest.isEmpty() ? 1 : Integer.parseInt(rest.trim());
                    for (int i = 0; i < n; i++) client.method_1574();
                    out.add("ticked " + n);
                }
                case "key" -> {
                    int code = Integer.parseInt(rest.trim());
                    client.field_1774.onGlfwKey(handle, code, 0, 1, 0);
                    client.field_1774.onGlfwKey(handle, code, 0, 0, 0);
                    out.add("key " + code + " pressed and released");
                }
                case "keydown", "keyup" -> {
                    int code = Integer.parseInt(rest.trim());
                    boolean down = parts[0].equals("keydown");
                    client.field_1774.onGlfwKey(handle, code, 0, down ? 1 : 0, 0);
                    out.add("key " + code + (down ? " down" : " up"));
                }
                case "mouse" -> {
                    int button = Integer.parseInt(rest.trim());
                    client.field_1729.method_1601(handle, button, 1, 0);
                    client.field_1729.method_1601(handle, button, 0, 0);
                    out.add("mouse " + button + " pressed and released");
                }
                case "look" -> {
                    String[] n = rest.trim().split("\\s+");
                    if (n.length != 2) throw new IllegalArgumentException("usage: look DYAW DPITCH");
                    client.field_1724.turn(Float.parseFloat(n[0]), Float.parseFloat(n[1]));
                    out.add("Player turns by " + n[0] + ", " + n[1]);
                }
                case "attack" -> {
                    client.field_1761.method_2918(client.field_1724, steve);
                    out.add("Player attacks Steve: hurtTime " + steve.field_6235 + ", health " + steve.method_6032());
                }
                case "totem" -> {
                    client.field_1713.method_3051(steve, class_2398.field_11220);
                    client.method_1483().method_4873(new class_1109(
                            class_2960.method_60655("minecraft", "item.totem.use"), "players", 1.0f, 1.0f));
                    out.add("a totem pops on Steve");
                }
                case "chat" -> {
                    client.field_1705.method_1743().method_44811(class_2561.method_43470(rest), null, null);
                    out.add("chat message: " + rest);
                }
                case "frame" -> {
                    client.method_1523(false);
                    out.addAll(DrawLog.drain());
                }
                case "screen" -> out.add(UiDriver.dumpScreen());
                case "click", "rightclick" -> out.add(UiDriver.click(unquote(rest), parts[0].equals("rightclick")));
                case "toggle" -> out.add(UiDriver.toggle(unquote(rest)));
                case "type" -> {
                    List<String> t = tokens(rest);
                    if (t.isEmpty()) throw new IllegalArgumentException("usage: type TEXT VALUE");
                    out.add(UiDriver.type(t.get(0), String.join(" ", t.subList(1, t.size()))));
                }
                case "slide" -> {
                    List<String> t = tokens(rest);
                    if (t.size() < 2) throw new IllegalArgumentException("usage: slide TEXT PERCENT");
                    float percent = Float.parseFloat(t.get(t.size() - 1));
                    out.add(UiDriver.slide(String.join(" ", t.subList(0, t.size() - 1)), percent));
                }
                case "drag" -> {
                    String[] n = rest.trim().split("\\s+");
                    if (n.length != 4) throw new IllegalArgumentException("usage: drag X1 Y1 X2 Y2");
                    out.add(UiDriver.drag(Integer.parseInt(n[0]), Integer.parseInt(n[1]),
                            Integer.parseInt(n[2]), Integer.parseInt(n[3])));
                }
                default -> out.add("unknown command: " + parts[0]);
            }
        } catch (RuntimeException e) {
            // Any runtime failure, such as a number that does not parse, becomes an error line,
            // and the later reports still follow.
            out.add("error: " + e);
        }
        class_634 network = client.method_1562();
        if (network != null) {
            // sentShown counts the sent commands already reported, so each one is printed once
            // across calls.
            for (; sentShown < network.sent.size(); sentShown++) out.add("sent command: " + network.sent.get(sentShown));
        }
        if (client.field_1755 != screenBefore) {
            out.add(client.field_1755 == null ? "screen closed" : "screen open: " + client.field_1755.getClass().getName());
        }
        String window = client.method_22683().describe();
        if (!window.equals(windowBefore)) out.add(window);
        return String.join("\n", out);
    }

    /** Fires CLIENT_STOPPING (the mods save their settings) and saves the options. */
    public static void stop() {
        if (client != null) client.method_1490();
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static class_1799 stack(String item) {
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", item)));
    }

    /** Words, with "double quoted" parts kept whole. */
    private static List<String> tokens(String s) {
        // Example: "Max size" 12 gives [Max size, 12], since the space inside quotes is kept; a
        // bare "" gives one empty word, as the quote sets any.
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (char c : s.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (any) out.add(cur.toString());
                cur.setLength(0);
                any = false;
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (any) out.add(cur.toString());
        return out;
    }

    private static String unquote(String s) {
        s = s.trim();
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
