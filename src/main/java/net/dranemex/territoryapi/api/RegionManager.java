package net.dranemex.territoryapi.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.dranemex.territoryapi.impl.RegionPersistentState;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4076;
import net.minecraft.class_5321;

/**
 * Per-dimension region storage with an efficient spatial hash grid.
 * <p>
 * <b>Look-up cost:</b>  O(1) average per position query, O(k) where k =
 * regions overlapping the queried chunk section cell.
 * <p>
 * Regions that are {@code persistent} survive server restarts via
 * {@link RegionPersistentState}.
 */
public class RegionManager {

    // one manager per dimension
    private static final Map<class_5321<class_1937>, RegionManager> MANAGERS = new ConcurrentHashMap<>();

    /**
     * Each manager holds only regions whose dimension matches this key.
     */
    private final class_5321<class_1937> dimension;

    /** All registered regions (id → region). */
    private final Map<class_2960, Region> regions = new ConcurrentHashMap<>();

    /**
     * Spatial hash grid: packed chunk section coordinate → set of regions that
     * overlap that section.
     */
    private final Map<Long, Set<Region>> spatialIndex = new ConcurrentHashMap<>();

    private RegionManager(class_5321<class_1937> dimension) {
        this.dimension = dimension;
    }

    // =============================================
    //  Lifecycle
    // =============================================

    public static RegionManager get(class_1937 world) {
        return get(world.method_27983());
    }

    public static RegionManager get(class_5321<class_1937> dimension) {
        // Creates an empty manager on first use, so this never returns null.
        return MANAGERS.computeIfAbsent(dimension, RegionManager::new);
    }

    public static Collection<RegionManager> getAll() {
        return MANAGERS.values();
    }

    /**
     * Drops every manager and its index. Later get calls start from empty managers.
     */
    public static void clearAll() {
        MANAGERS.clear();
    }

    public class_5321<class_1937> getDimension() {
        return dimension;
    }

    // =============================================
    //  Static convenience API (other mods call these)
    // =============================================

    /**
     * Add a pre-built {@link Region} to the manager registry.
     * <p>
     * Prefer using {@link Region#builder} which calls this automatically.
     */
    public static Region addRegion(Region region) {
        get(region.getDimension()).add(region);
        return region;
    }

    // =============================================
    //  Instance methods
    // =============================================

    /** Register a region (also adds it to the spatial index). */
    public void add(Region region) {
        // Ids are unique per manager, so a region with an existing id replaces the old one.
        Region old = regions.put(region.getId(), region);
        // a region replaced under the same id must not stay in the index
        if (old != null) {
            // Deindexing before indexing matters when the same instance is added again. The
            // reverse order would remove the entries just added.
            deindexRegion(old);
        }
        indexRegion(region);
        if (region.isPersistent()) {
            markDirty();
        }
    }

    /** Remove a region by id. Returns true if it existed. */
    public boolean remove(class_2960 id) {
        Region r = regions.remove(id);
        if (r != null) {
            deindexRegion(r);
            if (r.isPersistent()) {
                markDirty();
            }
            return true;
        }
        return false;
    }

    public Region get(class_2960 id) {
        return regions.get(id);
    }

    public Collection<Region> getAllRegions() {
        // This is a live, read-only view, so it reflects later adds and removes.
        return Collections.unmodifiableCollection(regions.values());
    }

    // --- Spatial index ---

    private void indexRegion(Region region) {
        // The region goes into every section cell its bounding box touches. A query can then look
        // at only the point's own cell.
        class_238 bb = region.getBoundingBox();
        int minSX = class_4076.method_32204(bb.field_1323);
        int minSY = class_4076.method_32204(bb.field_1322);
        int minSZ = class_4076.method_32204(bb.field_1321);
        int maxSX = class_4076.method_32204(bb.field_1320);
        int maxSY = class_4076.method_32204(bb.field_1325);
        int maxSZ = class_4076.method_32204(bb.field_1324);

        // Bounds are inclusive on each axis. For a box from 0,0,0 to 100,50,100 that is 7 × 4 × 7
        // = 196 cells, so cell count grows with volume.
        for (int sx = minSX; sx <= maxSX; sx++) {
            for (int sy = minSY; sy <= maxSY; sy++) {
                for (int sz = minSZ; sz <= maxSZ; sz++) {
                    long key = class_4076.method_18685(sx, sy, sz);
                    spatialIndex.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(region);
                }
            }
        }
    }

    /**
     * Scans every cell, because the index keeps no record of which cells a region was put in.
     */
    private void deindexRegion(Region region) {
        for (Set<Region> set : spatialIndex.values()) {
            set.remove(region);
        }
        // drop cells that are now empty
        spatialIndex.entrySet().removeIf(e -> e.getValue().isEmpty());
    }

    /**
     * Recomputes every cell from the current regions.
     */
    public void rebuildIndex() {
        spatialIndex.clear();
        for (Region r : regions.values()) {
            indexRegion(r);
        }
    }

    // --- Queries ---

    /**
     * Return a {@link Set} of all regions that contain the given
     * position (after the spatial-index coarse-cull, performs exact shape intersection).
     */
    public Set<Region> getRegionsAt(class_243 pos) {
        return getRegionsAt(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public Set<Region> getRegionsAt(double x, double y, double z) {
        // Only the one cell holding the point is read. This is enough because indexRegion put each
        // region into every cell of its bounding box.
        long key = class_4076.method_18685(
                class_4076.method_32204(x),
                class_4076.method_32204(y),
                class_4076.method_32204(z));

        Set<Region> candidates = spatialIndex.get(key);
        if (candidates == null || candidates.isEmpty()) {
            // This empty set is immutable, while the non-empty result below is a new HashSet.
            // Callers should not rely on changing the returned set.
            return Collections.emptySet();
        }

        // exact intersection filter
        Set<Region> result = new HashSet<>(4);
        // Bounding-box cells over-cover round shapes such as spheres, so the exact test is still
        // needed.
        for (Region r : candidates) {
            if (r.contains(x, y, z)) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Like {@link #getRegionsAt} but returns a priority-sorted list
     * (highest priority first).
     */
    public List<Region> getRegionsAtSorted(double x, double y, double z) {
        Set<Region> set = getRegionsAt(x, y, z);
        if (set.isEmpty()) return List.of();
        List<Region> list = new ArrayList<>(set);
        // Integer.compare avoids the overflow that subtracting extreme priorities would cause.
        // Regions with equal priority come in no fixed order.
        list.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        return list;
    }

    // --- Persistence helpers ---

    private void markDirty() {
        // Saving is scheduled for the whole dimension, not for one region.
        RegionPersistentState.markDirty(dimension);
    }

    /** Return all persistent regions (for serialization). */
    public List<Region> getPersistentRegions() {
        List<Region> out = new ArrayList<>();
        for (Region r : regions.values()) {
            if (r.isPersistent()) out.add(r);
        }
        return out;
    }
}
