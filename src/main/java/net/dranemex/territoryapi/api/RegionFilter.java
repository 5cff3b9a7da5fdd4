package net.dranemex.territoryapi.api;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

/**
 * Filter controlling which entities can enter/tick inside a region.
 * <p>
 * <b>Example:</b>
 * <pre>{@code
 * Region lavaPit = Region.builder(level, new BoxShape(0,10,0,10,15,10))
 *     .filter(RegionFilter.ALL)
 *     .build();
 * Region npcZone = Region.builder(level, new SphereShape(50,64,50,5))
 *     .filter(RegionFilter.MOBS_ONLY)
 *     .build();
 * }</pre>
 */
public enum RegionFilter {

    /** Accept all entity types. */
    ALL {
        @Override public boolean test(class_1297 entity) { return true; }
    },

    /** Only players. */
    PLAYERS_ONLY {
        @Override public boolean test(class_1297 entity) { return entity instanceof class_1657; }
    },

    /** Only living entities (players + mobs). */
    LIVING_ONLY {
        @Override public boolean test(class_1297 entity) { return entity instanceof class_1309; }
    },

    /** Only non-player mobs. */
    MOBS_ONLY {
        @Override public boolean test(class_1297 entity) { return entity instanceof class_1308; }
    };

    public abstract boolean test(class_1297 entity);

    /**
     * Any failure, including a null name, gives ALL rather than an exception.
     */
    public static RegionFilter byName(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return ALL;
        }
    }
}
