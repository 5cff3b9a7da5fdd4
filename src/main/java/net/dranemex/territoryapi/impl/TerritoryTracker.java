/*
 * Runs once per server tick to work out which regions each entity is in, and fires ENTER,
 * TICK_INSIDE and EXIT events when that changes. ENTITY_REGIONS, keyed by entity UUID, remembers
 * the region ids found on the previous pass. tickCounter schedules the extra work: loading saved
 * regions on the first tick, calling method_80 on the saved state every 100 ticks, and pruning
 * departed entities every 200 ticks. clear resets both, so a new server run starts over.
 */
package net.dranemex.territoryapi.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dranemex.territoryapi.TerritoryApiMod;
import net.dranemex.territoryapi.api.Region;
import net.dranemex.territoryapi.api.RegionEvents;
import net.dranemex.territoryapi.api.RegionManager;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Main tracker that checks entities against regions and fires events
 */
public class TerritoryTracker {
    /**
     * Holds only entities inside at least one region. Entries for entities that have left every
     * world stay until cleanup runs.
     */
    private static final Map<UUID, Set<class_2960>> ENTITY_REGIONS = new ConcurrentHashMap<>();
    private static int tickCounter = 0;

    public static void tick(MinecraftServer server) {
        tickCounter++;

        for (class_3218 world : server.method_3738()) {
            RegionManager mgr = RegionManager.get(world);

            // Saved regions are added unless their id is already registered, so a region
            // registered before the first tick wins over a saved copy with the same id. The index
            // is rebuilt once, after all the adds.
            if (tickCounter == 1) {
                try {
                    RegionPersistentState state = RegionPersistentState.get(world);
                    state.method_80(); // mark dirty
                    for (Region r : state.getRegions()) {
                        if (mgr.get(r.getId()) == null) {
                            mgr.add(r);
                        }
                    }
                    mgr.rebuildIndex();
                } catch (Exception e) {
                    TerritoryApiMod.LOGGER.error("Could not load saved regions for {}", world.method_27983(), e);
                }
            }

            // Failures here and during loading are logged per world, so the other worlds and the
            // entity checks still run.
            if (tickCounter % 100 == 0) {
                try {
                    RegionPersistentState.get(world).method_80();
                } catch (Exception e) {
                    TerritoryApiMod.LOGGER.error("Could not mark saved regions for {}", world.method_27983(), e);
                }
            }

            world.method_27909().forEach(entity -> {
                // Entities for which method_31481 is true keep their previous entry, and no EXIT
                // fires for them.
                if (entity.method_31481()) return;
                checkEntity(entity, mgr);
            });
        }

        if (tickCounter % 200 == 0) cleanup(server);
    }

    private static void checkEntity(class_1297 entity, RegionManager mgr) {
        Set<class_2960> previous = ENTITY_REGIONS.getOrDefault(entity.method_5667(), Collections.emptySet());
        // Candidates come from the position lookup, and testEntity then narrows them to the
        // regions that accept this entity.
        Set<Region> currentRegions = mgr.getRegionsAt(entity.method_23317(), entity.method_23318(), entity.method_23321());

        Set<class_2960> currentIds = new HashSet<>();
        List<Region> sortedCurrent = new ArrayList<>();

        for (Region r : currentRegions) {
            if (r.testEntity(entity)) {
                currentIds.add(r.getId());
                sortedCurrent.add(r);
            }
        }


        // Highest priority first, so listeners see a priority 10 region before a priority 1
        // region. EXIT follows set order and is not sorted.
        sortedCurrent.sort((r1, r2) -> Integer.compare(r2.getPriority(), r1.getPriority()));

        for (Region r : sortedCurrent) {
            // Example: previous {a, b} and current {b, c} fire ENTER for c, TICK_INSIDE for b and
            // c, then EXIT for a.
            if (!previous.contains(r.getId())) {
                // A throwing listener is ignored, so the remaining regions and events for this
                // entity still run.
                try {
                    RegionEvents.ENTER.invoker().onEnter(entity, r);
                } catch (Exception e) {}
            }
        }


        for (Region r : sortedCurrent) {
            try {
                RegionEvents.TICK_INSIDE.invoker().onTick(entity, r);
            } catch (Exception e) {}
        }


        for (class_2960 prevId : previous) {
            if (!currentIds.contains(prevId)) {
                Region prevRegion = mgr.get(prevId);
                // A region removed from the manager since the last pass gets no EXIT event, but
                // its id still drops out of the stored set.
                if (prevRegion != null) {
                    try {
                        RegionEvents.EXIT.invoker().onExit(entity, prevRegion);
                    } catch (Exception e) {}
                }
            }
        }

        // Removing empty sets keeps the map limited to entities that are currently inside
        // something.
        if (currentIds.isEmpty()) {
            ENTITY_REGIONS.remove(entity.method_5667());
        } else {
            ENTITY_REGIONS.put(entity.method_5667(), currentIds);
        }
    }

    private static void cleanup(MinecraftServer server) {
        Set<UUID> online = new HashSet<>();
        for (class_3218 world : server.method_3738()) {
            world.method_27909().forEach(entity -> online.add(entity.method_5667()));
        }
        // Keeps only the UUIDs still present in some world, so entries for entities that are gone
        // are freed.
        ENTITY_REGIONS.keySet().retainAll(online);
    }

    public static void clear() {
        ENTITY_REGIONS.clear();
        // The next server loads its saved regions again on its first tick.
        tickCounter = 0;
    }
    
    /**
     * Returns the ids stored on the last check, not a fresh lookup, and the set returned is the
     * stored one itself.
     */
    public static Set<class_2960> getCurrentRegions(class_1297 entity) {
        return ENTITY_REGIONS.getOrDefault(entity.method_5667(), Collections.emptySet());
    }
}
