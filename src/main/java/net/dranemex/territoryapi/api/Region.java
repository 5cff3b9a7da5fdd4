/*
 * Holds a region's id, shape, dimension key, persistence flag, priority, entity filter and data
 * compound in final fields. Containment and bounding-box calls forward to the shape. The Builder
 * fills in defaults, and build() both creates the region and registers it through
 * RegionManager.addRegion. writeNbt and readNbt round-trip a region through a compound, and
 * readNbt picks the shape factory by the stored type id.
 */
package net.dranemex.territoryapi.api;

import net.dranemex.territoryapi.TerritoryApiMod;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

/**
 * A defined area in a Minecraft level with optional metadata.
 * <p>
 * Regions are registered via {@link RegionManager} and queried per-position
 * through a spatial hash grid for O(1) lookups.
 * <p>
 * <b>Usage from other mods:</b>
 * <pre>{@code
 * Region arena = Region.builder(level, new BoxShape(0,0,0,100,50,100))
 *     .id("my_mod:bossfight_arena")
 *     .priority(10)
 *     .build();
 * }</pre>
 */
public class Region {

    /**
     * This is the key in the dimension's RegionManager map, so adding another region with an equal
     * id replaces this one and drops it from the spatial index.
     */
    private final class_2960 id;
    private final RegionShape shape;
    private final class_5321<class_1937> dimension;
    /**
     * Only regions with this flag are returned by RegionManager.getPersistentRegions, and only
     * their add or remove marks the dimension dirty.
     */
    private final boolean persistent;
    /**
     * RegionManager.getRegionsAtSorted orders overlapping regions by this value, highest first.
     */
    private final int priority;
    private final RegionFilter filter;
    private final class_2487 data;

    private Region(class_2960 id, RegionShape shape, class_5321<class_1937> dimension,
                   boolean persistent, int priority, RegionFilter filter, class_2487 data) {
        this.id = id;
        this.shape = shape;
        this.dimension = dimension;
        this.persistent = persistent;
        this.priority = priority;
        this.filter = filter;
        // Null data becomes an empty compound, so getData and writeNbt never see null.
        this.data = data != null ? data : new class_2487();
    }

    // --- Accessors ---

    public class_2960 getId() {
        return id;
    }

    public RegionShape getShape() {
        return shape;
    }

    public class_5321<class_1937> getDimension() {
        return dimension;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public int getPriority() {
        return priority;
    }

    public RegionFilter getFilter() {
        return filter;
    }

    public class_2487 getData() {
        // Returns the region's own compound rather than a copy, so changes made through it appear
        // in the next writeNbt output.
        return data;
    }

    // --- Convenience ---

    public boolean contains(class_243 pos) {
        return shape.contains(pos);
    }

    public boolean contains(double x, double y, double z) {
        return shape.contains(x, y, z);
    }

    public class_243 getCenter() {
        return shape.getCenter();
    }

    /**
     * RegionManager indexes the region under every chunk-section cell this box touches, so the box
     * must enclose each point for which contains returns true.
     */
    public class_238 getBoundingBox() {
        return shape.getBoundingBox();
    }

    public boolean testEntity(class_1297 entity) {
        return filter.test(entity);
    }

    // ============================================================
    //  Builder — builds a Region and registers it with its manager
    // ============================================================

    public static Builder builder(class_1937 world, RegionShape shape) {
        // Takes the dimension key with the same call RegionManager.get(world) uses, so the region
        // lands in that world's manager.
        return new Builder(world.method_27983(), shape);
    }

    public static Builder builder(class_5321<class_1937> dimension, RegionShape shape) {
        return new Builder(dimension, shape);
    }

    public static Builder builder(class_1937 world, class_238 box) {
        return new Builder(world.method_27983(), new BoxShape(box));
    }

    public static class Builder {
        /**
         * Every region built without id() gets this same id, so a second such build replaces the
         * first in its manager.
         */
        private class_2960 id = class_2960.method_60655(TerritoryApiMod.MOD_ID, "unnamed");
        private final RegionShape shape;
        private final class_5321<class_1937> dimension;
        private boolean persistent = false;
        private int priority = 0;
        private RegionFilter filter = RegionFilter.ALL;
        private class_2487 data = new class_2487();

        public Builder(class_5321<class_1937> dimension, RegionShape shape) {
            this.dimension = dimension;
            this.shape = shape;
        }

        /** Set the region ID. Supports "namespace:path" or plain "path" string. */
        public Builder id(String idStr) {
            var parsed = class_2960.method_12829(idStr);
            // When parsing yields null, the text is kept under the mod namespace with colons
            // turned into underscores, so an input like "a:b" that failed to parse would become
            // territoryapi:a_b.
            this.id = parsed != null ? parsed : class_2960.method_60655(TerritoryApiMod.MOD_ID, idStr.replace(':', '_'));
            return this;
        }

        public Builder id(class_2960 id) {
            this.id = id;
            return this;
        }

        public Builder persistent() {
            this.persistent = true;
            return this;
        }

        public Builder persistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder filter(RegionFilter filter) {
            this.filter = filter;
            return this;
        }

        public Builder data(class_2487 data) {
            this.data = data;
            return this;
        }

        public Region build() {
            // Registration happens here, before the caller receives the region. A persistent
            // region also marks its dimension dirty at this point.
            Region region = new Region(id, shape, dimension, persistent, priority, filter, data);
            RegionManager.addRegion(region);
            return region;
        }
    }

    // =============================================
    //  NBT Serialization
    // =============================================

    public class_2487 writeNbt() {
        class_2487 nbt = new class_2487();
        // Dimension and filter are stored as strings, and the shape is stored as a nested compound
        // beside its type id, which readNbt uses to choose a factory.
        nbt.method_10582("id", id.toString());
        nbt.method_10582("dimension", dimension.method_29177().toString());
        nbt.method_10582("shapeType", shape.getTypeId());
        nbt.method_10566("shape", shape.writeNbt(new class_2487()));
        nbt.method_10556("persistent", persistent);
        nbt.method_10569("priority", priority);
        nbt.method_10582("filter", filter.name());
        nbt.method_10566("data", data.method_10553());
        return nbt;
    }

    @Nullable
    public static Region readNbt(class_2487 nbt) {
        try {
            class_2960 id = class_2960.method_12829(nbt.method_10558("id"));
            if (id == null) return null;

            String dimStr = nbt.method_10558("dimension");
            // The dimension key is rebuilt from its stored string. A failure anywhere in this
            // block is caught below and turns into null.
            class_5321<class_1937> dimension = class_5321.method_29179(
                    net.minecraft.class_7924.field_41223,
                    class_2960.method_12829(dimStr));

            String shapeType = nbt.method_10558("shapeType");
            class_2487 shapeNbt = nbt.method_10562("shape");
            RegionShape shape;
            // Only the box and sphere type ids are recognised, so any other shape type needs its
            // own branch here or its saved regions load as null.
            if (BoxShape.TYPE.equals(shapeType)) {
                shape = BoxShape.fromNbt(shapeNbt);
            } else if (SphereShape.TYPE.equals(shapeType)) {
                shape = SphereShape.fromNbt(shapeNbt);
            } else {
                return null; // unknown shape type
            }

            boolean persistent = nbt.method_10577("persistent");
            int priority = nbt.method_10550("priority");
            // An unrecognised filter name falls back to ALL through RegionFilter.byName.
            RegionFilter filter = RegionFilter.byName(nbt.method_10558("filter"));
            class_2487 data = nbt.method_10562("data");

            // Uses the private constructor, not the Builder, so a loaded region is not registered
            // and the caller has to add it to RegionManager.
            return new Region(id, shape, dimension, persistent, priority, filter, data);
        } catch (Exception e) {
            // Malformed NBT yields null here instead of the exception propagating to the caller.
            return null;
        }
    }
}
