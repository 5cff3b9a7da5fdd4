/*
 * Drives the mod through the host's events as a running server would. The static block initializes
 * the mod once and records every ENTER, TICK_INSIDE and EXIT callback in one shared list. Each
 * test then gets a fresh server on a temporary save folder, moves the player and fires
 * END_SERVER_TICK by hand. It compares the recorded events, the player's chat lines or command
 * feedback with fixed expectations, and every test ends by firing SERVER_STOPPED.
 */
package net.dranemex.territoryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import com.mojang.brigadier.CommandDispatcher;

import net.dranemex.territoryapi.api.BoxShape;
import net.dranemex.territoryapi.api.Region;
import net.dranemex.territoryapi.api.RegionEvents;
import net.dranemex.territoryapi.api.RegionFilter;
import net.dranemex.territoryapi.api.RegionManager;
import net.dranemex.territoryapi.api.SphereShape;
import net.dranemex.territoryapi.impl.TerritoryTracker;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the host joins it: ticks, chat lines, restarts and commands. */
class TerritoryApiModTest {
    private static final class_5321<class_1937> OVERWORLD =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    /**
     * Static because the listeners are registered once for the whole class; startServer empties it
     * so each test sees only its own events.
     */
    private static final List<String> EVENTS = new ArrayList<>();

    static {
        // Runs once per class load, so the mod's listeners and command registration are shared by
        // every server the tests start.
        new TerritoryApiMod().onInitialize();
        RegionEvents.ENTER.register((entity, region) -> EVENTS.add("enter " + region.getId()));
        RegionEvents.TICK_INSIDE.register((entity, region) -> EVENTS.add("tick " + region.getId()));
        RegionEvents.EXIT.register((entity, region) -> EVENTS.add("exit " + region.getId()));
    }

    @TempDir
    Path saves;
    private MinecraftServer server;
    private class_3218 world;
    private CommandDispatcher<class_2168> dispatcher;
    private final List<String> lines = new ArrayList<>();
    /**
     * Each text sent to this player through method_7353 is kept as a string in lines, which
     * playersGetEnterAndExitLines compares with the expected chat.
     */
    private final class_3222 player = new class_3222("p") {
        @Override
        public void method_7353(class_2561 text, boolean overlay) {
            lines.add(text.toString());
        }
    };

    /**
     * Fires SERVER_STOPPED as the host does. The restart test also calls it mid-test, and this
     * hook then stops the restarted server as well.
     */
    @AfterEach
    void stopServer() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }

    /**
     * Each start builds a new world, server and dispatcher on the same saves folder, which is how
     * the restart test reads back what was saved. EVENTS is cleared last.
     */
    @BeforeEach
    void startServer() {
        world = new class_3218(OVERWORLD, new class_26(saves));
        server = new MinecraftServer(List.of(world));
        dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.DEDICATED);
        world.method_27909().add(player);
        EVENTS.clear();
    }

    /**
     * The tracker sees the player only when the tick fires, so each call is exactly one observed
     * position.
     */
    private void tickAt(double x, double y, double z) {
        player.setPos(x, y, z);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    @Test
    void eventsFollowAnEntityInAndOutByPriority() {
        // The box spans 0..10 and the sphere has radius 3 around 5,5,5, so that point is inside
        // both. Only the sphere is limited to players.
        Region low = Region.builder(world, new BoxShape(0, 0, 0, 10, 10, 10)).id("t:low").priority(1).build();
        Region high = Region.builder(world, new SphereShape(5, 5, 5, 3)).id("t:high").priority(7)
                .filter(RegionFilter.PLAYERS_ONLY).build();
        class_1308 mob = new class_1308();
        mob.setPos(5, 5, 5);

        tickAt(5, 5, 5);
        // Events come highest priority first within each kind: both enters, then both ticks. The
        // mob is not yet in the world, so it adds nothing.
        assertEquals(List.of("enter t:high", "enter t:low", "tick t:high", "tick t:low"), EVENTS);
        assertEquals(Set.of(low.getId(), high.getId()), TerritoryTracker.getCurrentRegions(player));
        EVENTS.clear();
        // The mob is added but placed outside both shapes, and the player stays put, so only the
        // player's ticks follow and nothing enters again.
        world.method_27909().add(mob);
        mob.setPos(50, 50, 50);
        tickAt(5, 5, 5);
        assertEquals(List.of("tick t:high", "tick t:low"), EVENTS);
        EVENTS.clear();
        mob.setPos(5, 5, 5);
        tickAt(50, 50, 50);
        // The mob enters only t:low because t:high accepts players only, and the player leaves
        // both. The list is sorted, so the test does not depend on which entity is visited first.
        assertEquals(List.of("enter t:low", "exit t:high", "exit t:low", "tick t:low"), EVENTS.stream().sorted().toList());
        assertTrue(TerritoryTracker.getCurrentRegions(player).isEmpty());
    }

    @Test
    void playersGetEnterAndExitLines() {
        Region.builder(world, new BoxShape(0, 0, 0, 10, 10, 10)).id("t:zone").build();
        tickAt(5, 5, 5);
        tickAt(50, 5, 5);
        assertEquals(List.of("\u00a7a\u2192 Entered region: t:zone", "\u00a7c\u2190 Left region: t:zone"), lines);
    }

    @Test
    void persistentRegionsComeBackAfterARestart() throws IOException {
        // Only t:kept is marked persistent.
        Region.builder(world, new BoxShape(0, 0, 0, 10, 10, 10)).id("t:kept").persistent().build();
        Region.builder(world, new BoxShape(0, 0, 0, 10, 10, 10)).id("t:gone").build();
        tickAt(5, 5, 5);
        // The save comes before the stop, the same order the host uses for its last save before
        // SERVER_STOPPED.
        world.method_17983().save();
        stopServer();
        startServer();
        tickAt(5, 5, 5);
        assertEquals(List.of("t:kept"), RegionManager.get(world).getAllRegions().stream().map(r -> r.getId().toString()).toList());
        // After the restart the player enters again, so membership from the previous server is not
        // carried over.
        assertEquals(List.of("enter t:kept", "tick t:kept"), EVENTS);

        // A save that cannot be read is reported, not dropped.
        stopServer();
        // Overwrites the mod's region file in the save folder with text that is not a valid save.
        Files.writeString(saves.resolve("territoryapi_regions.dat"), "not a save");
        startServer();
        PrintStream stderr = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured to check the report, and it is restored in finally so a failing tick
        // cannot leave it redirected.
        System.setErr(new PrintStream(log, true));
        try {
            tickAt(5, 5, 5);
        } finally {
            System.setErr(stderr);
        }
        assertTrue(log.toString().contains("territoryapi_regions.dat"), log::toString);
    }

    @Test
    void commandsReportRegionsForOperatorsOnly() {
        Region.builder(world, new BoxShape(0, 0, 0, 10, 10, 10)).id("t:zone").build();
        Region.builder(world, new BoxShape(20, 0, 0, 30, 10, 10)).id("t:far").build();
        List<String> feedback = new ArrayList<>();
        // Permission level 2 at 5,5,5, inside t:zone only. The override collects feedback text
        // instead of printing it.
        class_2168 operator = new class_2168(world, new class_243(5, 5, 5), 2) {
            @Override
            public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) {
                feedback.add(text.get().toString());
            }
        };

        assertEquals(1, dispatcher.execute("territory list", operator));
        // Compared as a set, so the order in which list prints regions is not fixed.
        assertEquals(Set.of("Regions: 2", "- t:zone", "- t:far"), Set.copyOf(feedback));
        feedback.clear();
        assertEquals(1, dispatcher.execute("territory info", operator));
        assertEquals(List.of("Inside: 1"), feedback);
        // A level 4 source at 25,5,5 stands inside t:far and uses the default printing feedback.
        assertEquals(1, dispatcher.execute("territory info", new class_2168(world, new class_243(25, 5, 5), 4)));
        // Level 1 fails the requirement that levels 2 and 4 passed, so the dispatcher finds no
        // usable node and throws.
        assertThrows(IllegalArgumentException.class, () -> dispatcher.execute("territory list", new class_2168(world, new class_243(5, 5, 5), 1)));
    }
}
