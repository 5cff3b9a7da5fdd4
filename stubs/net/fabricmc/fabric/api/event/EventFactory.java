// Stand-in for the mod loader API's event factory, written for this mod's build; not the loader's code.
package net.fabricmc.fabric.api.event;

import java.util.function.Function;

public final class EventFactory {

    /** An event whose invoker is made by invokerFactory from the listeners registered so far. */
    public static <T> Event<T> createArrayBacked(Class<T> type, Function<T[], T> invokerFactory) {
        return new Event<>(type, invokerFactory);
    }
}
