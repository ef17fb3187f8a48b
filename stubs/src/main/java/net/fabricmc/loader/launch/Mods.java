// Stand-in for Fabric Loader's mod discovery: reads every fabric.mod.json on the class path for its mixin
// configs and its `client` entrypoints.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class Mods {
    private Mods() {}

    /** The named value of every fabric.mod.json; entries of an array may be strings or objects with "value" or "config". */
    static List<String> read(String... path) {
        return readResource("fabric.mod.json", path);
    }

    /** The named value of every such resource on the class path. */
    static List<String> readResource(String resource, String... path) {
        List<String> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources(resource);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonElement e = JsonParser.parseReader(r);
                    for (String key : path) {
                        e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
                    }
                    if (e == null) continue;
                    if (e.isJsonPrimitive()) {
                        out.add(e.getAsString());
                        continue;
                    }
                    for (JsonElement item : e.getAsJsonArray()) {
                        if (item.isJsonPrimitive()) {
                            out.add(item.getAsString());
                        } else {
                            JsonObject o = item.getAsJsonObject();
                            out.add((o.has("value") ? o.get("value") : o.get("config")).getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + resource, e);
        }
        return out;
    }

    /** Creates each `client` entrypoint and calls its onInitializeClient(), as the loader does at start. */
    public static void initializeClients() {
        for (String name : read("entrypoints", "client")) {
            try {
                ClientModInitializer init = (ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance();
                init.onInitializeClient();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create entrypoint " + name, e);
            }
        }
    }
}
