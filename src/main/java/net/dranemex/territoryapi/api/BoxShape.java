/*
 * Wraps one class_238 as a region shape. contains tests a point against its six bounds, and
 * getBoundingBox returns the box unchanged for the spatial index. writeNbt and fromNbt round-trip
 * the bounds under six named double keys.
 */
package net.dranemex.territoryapi.api;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;

/** Axis-aligned bounding box region shape. */
public class BoxShape implements RegionShape {

    public static final String TYPE = "box";
    private final class_238 box;

    public BoxShape(class_238 box) {
        this.box = box;
    }

    public BoxShape(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.box = new class_238(x1, y1, z1, x2, y2, z2);
    }

    @Override
    public boolean contains(class_243 pos) {
        return contains(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    @Override
    public boolean contains(double x, double y, double z) {
        // Every bound is inclusive, so with x bounds 0 and 10 both x = 0 and x = 10 count as
        // inside.
        return x >= box.field_1323 && x <= box.field_1320
                && y >= box.field_1322 && y <= box.field_1325
                && z >= box.field_1321 && z <= box.field_1324;
    }

    @Override
    public class_238 getBoundingBox() {
        // The shape is its own bounding box, so the held instance is returned directly.
        return box;
    }

    @Override
    public class_243 getCenter() {
        return box.method_1005();
    }

    @Override
    public String getTypeId() {
        return TYPE;
    }

    @Override
    public class_2487 writeNbt(class_2487 nbt) {
        nbt.method_10549("minX", box.field_1323);
        nbt.method_10549("minY", box.field_1322);
        nbt.method_10549("minZ", box.field_1321);
        nbt.method_10549("maxX", box.field_1320);
        nbt.method_10549("maxY", box.field_1325);
        nbt.method_10549("maxZ", box.field_1324);
        return nbt;
    }

    /**
     * Reads back the six keys written by writeNbt in min-then-max order, matching the six-argument
     * constructor.
     */
    public static BoxShape fromNbt(class_2487 nbt) {
        return new BoxShape(
                nbt.method_10574("minX"), nbt.method_10574("minY"), nbt.method_10574("minZ"),
                nbt.method_10574("maxX"), nbt.method_10574("maxY"), nbt.method_10574("maxZ"));
    }
}
