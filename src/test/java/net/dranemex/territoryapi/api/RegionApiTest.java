/*
 * Tests the region API directly, without ticks. It covers building and id handling, replacing a
 * region by id, and box and sphere containment at their boundaries. It also checks manager queries
 * and priority order, the entity filters, and the NBT form of regions. Managers persist between
 * tests, so each test starts by clearing them all.
 */
package net.dranemex.territoryapi.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.dranemex.territoryapi.impl.RegionPersistentState;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Building, shapes, queries, filters and the saved form of regions. */
class RegionApiTest {
    private static final class_5321<class_1937> OVERWORLD =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    /**
     * A save store with no folder. None of these tests save.
     */
    private static final class_3218 WORLD = new class_3218(OVERWORLD, new class_26(null));

    @BeforeEach
    void clearManagers() {
        // Without this, regions from earlier tests would change counts such as the 3 checked in
        // the builder test.
        RegionManager.clearAll();
    }

    @Test
    void builderParsesIdsAndReplacesTheSameId() {
        // The builder also takes a plain class_238 box.
        Region first = Region.builder(WORLD, new class_238(0, 0, 0, 1, 1, 1)).id("mod:area").build();
        assertEquals("mod:area", first.getId().toString());
        // An id without a namespace gets "minecraft". A dimension key works in place of the world.
        assertEquals("minecraft:plain", Region.builder(OVERWORLD, new BoxShape(0, 0, 0, 1, 1, 1)).id("plain").build().getId().toString());
        // With more than one colon, the id becomes "territoryapi:" plus the text with colons
        // changed to underscores.
        assertEquals("territoryapi:a_b_c", Region.builder(WORLD, new BoxShape(0, 0, 0, 1, 1, 1)).id("a:b:c").build().getId().toString());

        Region second = Region.builder(WORLD, new SphereShape(0, 0, 0, 1)).id("mod:area").build();
        assertSame(second, RegionManager.get(WORLD).get(first.getId()));
        // Three regions are mod:area (replaced, not added), minecraft:plain and
        // territoryapi:a_b_c. The manager for OVERWORLD holds regions built from either WORLD or
        // the key.
        assertEquals(3, RegionManager.get(OVERWORLD).getAllRegions().size());
    }

    @Test
    void boxFacesAndSphereRadiusAreInside() {
        BoxShape box = new BoxShape(0, 0, 0, 10, 10, 10);
        // Faces count as inside: x = 10 is on the max face, while 10.01 is past it.
        assertTrue(box.contains(10, 5, 0));
        assertTrue(box.contains(new class_243(10, 5, 0)));
        assertFalse(box.contains(10.01, 5, 5));

        SphereShape sphere = new SphereShape(0, 0, 0, 5);
        // 3,4,0 lies exactly 5 from the centre, the radius, and is inside. 5,5,5 lies about 8.66
        // away and is outside.
        assertTrue(sphere.contains(3, 4, 0));
        assertTrue(sphere.contains(new class_243(3, 4, 0)));
        assertFalse(sphere.contains(5, 5, 5));
        assertFalse(sphere.contains(new class_243(5, 5, 5)));
    }

    @Test
    void queriesCrossSectionsSortByPriorityAndForgetRemovedRegions() {
        RegionManager mgr = RegionManager.get(OVERWORLD);
        Region low = Region.builder(WORLD, new BoxShape(-20, -20, -20, 20, 20, 20)).id("t:low").priority(1).build();
        Region high = Region.builder(WORLD, new SphereShape(-1, -1, -1, 3)).id("t:high").priority(9).build();

        // 17,0,17 is within the ±20 box but far from the sphere around -1,-1,-1.
        assertEquals(Set.of(low), mgr.getRegionsAt(17, 0, 17));
        assertEquals(Set.of(low), mgr.getRegionsAt(new class_243(-17, -17, -17)));
        // -0.5 on each axis is about 0.87 from the sphere's centre, so both regions match, with
        // priority 9 first.
        assertEquals(List.of(high, low), mgr.getRegionsAtSorted(-0.5, -0.5, -0.5));

        assertTrue(mgr.remove(high.getId()));
        assertEquals(List.of(low), mgr.getRegionsAtSorted(-0.5, -0.5, -0.5));
        // Reusing t:low replaces the region, and its old area no longer answers queries.
        Region moved = Region.builder(WORLD, new BoxShape(100, 0, 100, 101, 1, 101)).id("t:low").build();
        assertTrue(mgr.getRegionsAt(0, 0, 0).isEmpty());
        assertEquals(Set.of(moved), mgr.getRegionsAt(100.5, 0.5, 100.5));
    }

    @Test
    void filtersAcceptTheirKindsOfEntity() {
        // The list holds a player, a mob, a plain living entity and a bare entity, in that order
        // for each expected list.
        List<class_1297> entities = List.of(new class_3222("p"), new class_1308(), new class_1309(), new class_1297());
        assertEquals(List.of(true, false, false, false), accepted(RegionFilter.PLAYERS_ONLY, entities));
        assertEquals(List.of(true, true, true, false), accepted(RegionFilter.LIVING_ONLY, entities));
        assertEquals(List.of(false, true, false, false), accepted(RegionFilter.MOBS_ONLY, entities));
        assertEquals(List.of(true, true, true, true), accepted(RegionFilter.ALL, entities));
        // An unknown name and null both fall back to ALL.
        assertEquals(RegionFilter.ALL, RegionFilter.byName("NOBODY"));
        assertEquals(RegionFilter.ALL, RegionFilter.byName(null));
    }

    private static List<Boolean> accepted(RegionFilter filter, List<class_1297> entities) {
        return entities.stream().map(filter::test).toList();
    }

    @Test
    void savedFormKeepsEverythingAndBadEntriesAreSkipped() {
        class_2487 data = new class_2487();
        data.method_10582("owner", "alex");
        Region box = Region.builder(WORLD, new BoxShape(1, 2, 3, 4, 5, 6)).id("t:box")
                .persistent().priority(3).filter(RegionFilter.MOBS_ONLY).data(data).build();
        Region sphere = Region.builder(WORLD, new SphereShape(1, 2, 3, 4)).id("t:sphere").build();
        for (Region region : List.of(box, sphere)) {
            // Each region must survive writeNbt followed by readNbt with every field describe
            // records unchanged.
            assertEquals(describe(region), describe(Region.readNbt(region.writeNbt())));
        }

        class_2487 unknownShape = box.writeNbt();
        unknownShape.method_10582("shapeType", "cone");
        class_2487 badId = box.writeNbt();
        badId.method_10582("id", "Bad Id");
        // An unknown shape type or an id that does not parse makes readNbt return null rather than
        // throw.
        assertNull(Region.readNbt(unknownShape));
        assertNull(Region.readNbt(badId));

        class_2499 list = new class_2499();
        list.addAll(List.of(unknownShape, sphere.writeNbt(), badId));
        class_2487 saved = new class_2487();
        saved.method_10566("regions", list);
        // Loading a saved list skips the null entries and keeps only the valid sphere.
        List<Region> loaded = RegionPersistentState.createFromNbt(saved, null, OVERWORLD).getRegions();
        assertEquals(List.of(describe(sphere)), loaded.stream().map(RegionApiTest::describe).toList());
    }

    /**
     * Flattens id, dimension, shape type, box min and max, persistence, priority, filter and the
     * "owner" entry into one string, so regions can be compared by value.
     */
    private static String describe(Region r) {
        class_238 bb = r.getBoundingBox();
        return Stream.of(r.getId(), r.getDimension(), r.getShape().getTypeId(), bb.field_1323, bb.field_1322,
                bb.field_1321, bb.field_1320, bb.field_1325, bb.field_1324, r.isPersistent(), r.getPriority(),
                r.getFilter(), r.getData().method_10558("owner")).map(String::valueOf).toList().toString();
    }
}
