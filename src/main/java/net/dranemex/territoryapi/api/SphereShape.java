/*
 * Models a sphere as a center and a radius, with the squared radius precomputed so containment
 * compares squared distances without a square root. getBoundingBox derives the enclosing cube for
 * the spatial index. writeNbt and fromNbt round-trip the center and radius.
 */
package net.dranemex.territoryapi.api;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;

/** Spherical region shape with exact distance check. */
public class SphereShape implements RegionShape {

    public static final String TYPE = "sphere";
    private final class_243 center;
    private final double radius;
    /**
     * Not saved to NBT. fromNbt gets it back by going through the constructor.
     */
    private final double radiusSq;

    public SphereShape(class_243 center, double radius) {
        this.center = center;
        this.radius = radius;
        this.radiusSq = radius * radius;
    }

    public SphereShape(double x, double y, double z, double radius) {
        this(new class_243(x, y, z), radius);
    }

    @Override
    public boolean contains(class_243 pos) {
        return center.method_1025(pos) <= radiusSq;
    }

    @Override
    public boolean contains(double x, double y, double z) {
        double dx = x - center.field_1352, dy = y - center.field_1351, dz = z - center.field_1350;
        // The boundary is inclusive: with center (0,0,0) and radius 5, the point (3,4,0) gives 9 +
        // 16 = 25, equal to radiusSq, so it is inside.
        return (dx * dx + dy * dy + dz * dz) <= radiusSq;
    }

    @Override
    public class_238 getBoundingBox() {
        // Builds a new cube of side 2 × radius on each call. Its corners lie outside the sphere,
        // so index candidates there are rejected by contains.
        return new class_238(
                center.field_1352 - radius, center.field_1351 - radius, center.field_1350 - radius,
                center.field_1352 + radius, center.field_1351 + radius, center.field_1350 + radius);
    }

    @Override
    public class_243 getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    @Override
    public String getTypeId() {
        return TYPE;
    }

    @Override
    public class_2487 writeNbt(class_2487 nbt) {
        nbt.method_10549("cx", center.field_1352);
        nbt.method_10549("cy", center.field_1351);
        nbt.method_10549("cz", center.field_1350);
        nbt.method_10549("radius", radius);
        return nbt;
    }

    public static SphereShape fromNbt(class_2487 nbt) {
        return new SphereShape(
                nbt.method_10574("cx"), nbt.method_10574("cy"), nbt.method_10574("cz"),
                nbt.method_10574("radius"));
    }
}
