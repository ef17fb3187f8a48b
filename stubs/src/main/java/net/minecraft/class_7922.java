// Stand-in for Minecraft 1.21.1's class_7922 (DefaultedRegistry): ids and entries in registration order.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_7922<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    /** Adds an entry (Registry.register). */
    public T register(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /** getId(entry); null when not registered. */
    public class_2960 method_10221(T value) { return ids.get(value); }

    /** get(id); null when absent. */
    public T method_10223(class_2960 id) { return byId.get(id); }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
