package net.dranemex.territoryapi.api;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;

/**
 * Geometric shape for a region.
 * <p>
 * Implementations must provide an AABB for coarse culling and an exact
 * containment check for precise hit-testing.
 * <p>
 * <b>Serialization:</b> each shape knows its {@link #getTypeId() type id}
 * so {@link Region} can round-trip it via NBT.
 */
public interface RegionShape {

    /**
     * @return exact containment test (called after AABB pre-filter)
     */
    boolean contains(class_243 pos);

    /** Shortcut for raw coordinates (avoids Vec3 allocation in hot loops). */
    boolean contains(double x, double y, double z);

    /**
     * @return the axis-aligned bounding box encompassing this shape
     */
    class_238 getBoundingBox();

    /**
     * @return a representative center point
     */
    class_243 getCenter();

    /**
     * Unique type identifier, e.g. {@code "box"} or {@code "sphere"}.
     * Used during NBT deserialization to pick the correct factory.
     */
    String getTypeId();

    /**
     * Write this shape's data into an NBT compound.
     * @param nbt compound to write into (the shape should NOT write a type key — that is the caller's job)
     * @return the same compound for chaining
     */
    class_2487 writeNbt(class_2487 nbt);
}
