// Stand-in for the mod loader API's event, written for this mod's build; not the loader's code.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private T invoker;

    Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        this.invoker = invokerFactory.apply(listeners());
    }

    public void register(T listener) {
        listeners.add(listener);
        invoker = invokerFactory.apply(listeners());
    }

    /** Calls every listener registered so far, in order. */
    public T invoker() {
        return invoker;
    }

    @SuppressWarnings("unchecked")
    private T[] listeners() {
        return listeners.toArray((T[]) Array.newInstance(type, 0));
    }
}
