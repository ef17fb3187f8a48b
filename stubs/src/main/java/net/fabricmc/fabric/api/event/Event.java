// Stand-in for Fabric API's Event: listeners kept in registration order, and an invoker that calls them.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    /** combine turns the (live) listener list into one invoker, like EventFactory.createArrayBacked. */
    public Event(Function<List<T>, T> combine) {
        this.invoker = combine.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The object that calls every listener. */
    public T invoker() {
        return invoker;
    }
}
