/*
 * Saves and loads one dimension's regions as a list of compound NBT entries under "regions",
 * through the world's persistentStateManager. get builds a type whose factory makes an empty state
 * and whose reader calls createFromNbt, then fetches or creates the instance stored under KEY.
 * Loaded regions stay in this object's list until TerritoryTracker copies them into the
 * RegionManager on its first tick. Writing reads the manager's persistent regions instead, so a
 * save holds whatever the manager holds at that moment.
 */
package net.dranemex.territoryapi.impl;

import java.util.ArrayList;
import java.util.List;

import net.dranemex.territoryapi.api.Region;
import net.dranemex.territoryapi.api.RegionManager;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7225;

public class RegionPersistentState extends class_18 {
    /**
     * Name the state is stored under for each world; if it changes, data saved under the old name
     * is no longer found.
     */
    private static final String KEY = "territoryapi_regions";

    /**
     * Filled by createFromNbt when saved data exists; a state made by the empty factory starts
     * with an empty list.
     */
    private final List<Region> regions = new ArrayList<>();
    private final class_5321<class_1937> dimension;

    public RegionPersistentState(class_5321<class_1937> dimension) {
        this.dimension = dimension;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        class_2499 list = new class_2499();
        
        // Reads from this dimension's RegionManager rather than from regions, so a region added at
        // runtime is saved even though it never entered that list.
        for (Region r : RegionManager.get(dimension).getPersistentRegions()) {
            list.add(r.writeNbt());
        }
        
        nbt.method_10566("regions", list);
        return nbt;
    }

    public static RegionPersistentState createFromNbt(class_2487 tag, class_7225.class_7874 registryLookup, class_5321<class_1937> dimension) {
        RegionPersistentState state = new RegionPersistentState(dimension);
        class_2499 list = tag.method_10554("regions", 10);
        
        // Non-compound entries, and those for which Region.readNbt returns null, are skipped, so
        // one bad entry does not stop the rest from loading.
        for (class_2520 element : list) {
            if (element instanceof class_2487 compound) {
                Region r = Region.readNbt(compound);
                if (r != null) state.regions.add(r);
            }
        }
        
        return state;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public static RegionPersistentState get(class_3218 world) {
        class_26 persistentStateManager = world.method_17983();
        
        class_18.class_8645<RegionPersistentState> type = new class_18.class_8645<>(
            () -> new RegionPersistentState(world.method_27983()),
            (nbt, lookup) -> createFromNbt(nbt, lookup, world.method_27983()),
            null
        );
        
        return persistentStateManager.method_17924(type, KEY);
    }

    public static void markDirty(class_5321<class_1937> dimension) {
        // No-op
    }
    
    /**
     * Calls method_80 on this world's state, the same call TerritoryTracker makes on its first
     * tick and every 100 ticks.
     */
    public static void markDirty(class_3218 world) {
        get(world).method_80();
    }
}
