package net.dranemex.territoryapi.api;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1297;

/**
 * Event system for region enter / tick-inside / exit.
 */
public final class RegionEvents {

    private RegionEvents() {}

    /** Fired when an entity moves into a region bounds. */
    public static final Event<Enter> ENTER = EventFactory.createArrayBacked(Enter.class, listeners -> (entity, region) -> {
        for (Enter listener : listeners) {
            listener.onEnter(entity, region);
        }
    });

    /** Fired when an entity moves out of a region bounds. */
    public static final Event<Exit> EXIT = EventFactory.createArrayBacked(Exit.class, listeners -> (entity, region) -> {
        for (Exit listener : listeners) {
            listener.onExit(entity, region);
        }
    });

    /** Fired every tick while an entity is inside a region. */
    public static final Event<TickInside> TICK_INSIDE = EventFactory.createArrayBacked(TickInside.class, listeners -> (entity, region) -> {
        for (TickInside listener : listeners) {
            listener.onTick(entity, region);
        }
    });

    @FunctionalInterface
    public interface Enter {
        void onEnter(class_1297 entity, Region region);
    }

    @FunctionalInterface
    public interface Exit {
        void onExit(class_1297 entity, Region region);
    }

    @FunctionalInterface
    public interface TickInside {
        void onTick(class_1297 entity, Region region);
    }
}
