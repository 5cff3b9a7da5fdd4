import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.brigadier.CommandDispatcher;

import net.dranemex.territoryapi.api.BoxShape;
import net.dranemex.territoryapi.api.Region;
import net.dranemex.territoryapi.api.RegionEvents;
import net.dranemex.territoryapi.api.RegionFilter;
import net.dranemex.territoryapi.api.SphereShape;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Plays the host on the stand-ins of stubs/: loads the mod as the loader does, runs a server with
 * one world, uses the API as another mod would, stops, and starts a second server on the same save
 * folder. The first argument is the save folder.
 */
public class ExampleHost {
    private static final class_5321<class_1937> OVERWORLD =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));

    private static MinecraftServer server;
    private static class_3218 world;
    private static CommandDispatcher<class_2168> dispatcher;

    public static void main(String[] args) throws Exception {
        Path saves = Path.of(args.length > 0 ? args[0] : "target/example-save");

        // 1. Load the mod as the loader does.
        String descriptor;
        try (InputStream in = ExampleHost.class.getResourceAsStream("/fabric.mod.json")) {
            descriptor = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher main = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(descriptor);
        main.find();
        System.out.println("== Loading entrypoint " + main.group(1));
        ((ModInitializer) Class.forName(main.group(1)).getDeclaredConstructor().newInstance()).onInitialize();

        // 2. Start a server with a player and a mob.
        startServer(saves);
        class_3222 player = new class_3222("Alex");
        class_1308 mob = new class_1308();
        mob.setPos(20, 64, 20);
        world.method_27909().addAll(List.of(player, mob));

        // 3. Build two overlapping regions, as another mod does.
        Region spawn = Region.builder(world, new BoxShape(0, 60, 0, 20, 80, 20))
                .id("example:spawn").priority(5).filter(RegionFilter.PLAYERS_ONLY).persistent().build();
        Region arena = Region.builder(world, new SphereShape(20, 64, 20, 8))
                .id("example:arena").priority(10).filter(RegionFilter.LIVING_ONLY).build();
        System.out.println("== Built " + spawn.getId() + " (persistent) and " + arena.getId());
        RegionEvents.ENTER.register((entity, region) -> System.out.println(
                "   ENTER event: " + entity.getClass().getSimpleName() + " in " + region.getId()));
        RegionEvents.EXIT.register((entity, region) -> System.out.println(
                "   EXIT event: " + entity.getClass().getSimpleName() + " from " + region.getId()));

        // 4. Move the player into, through and out of the regions, one tick a step.
        double[][] path = {{-10, 64, -10}, {5, 64, 5}, {18, 64, 18}, {25, 64, 25}, {40, 64, 40}};
        for (double[] step : path) {
            player.setPos(step[0], step[1], step[2]);
            System.out.printf("== Tick: player at %.0f %.0f %.0f%n", step[0], step[1], step[2]);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }

        // 5. The commands, as an operator and as a player without permission.
        class_243 here = new class_243(18, 64, 18);
        run("territory list", new class_2168(world, here, 2));
        run("territory info", new class_2168(world, here, 2));
        run("territory list", new class_2168(world, here, 0));

        // 6. Stop as the host does: the last save, then SERVER_STOPPED.
        System.out.println("== Stopping: saving to " + saves);
        world.method_17983().save();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);

        // 7. A second server in the same process on the same save folder.
        startServer(saves);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        // The console has no entity; here it runs its commands at 0 64 0.
        class_2168 console = new class_2168(world, new class_243(0, 64, 0), 4);
        run("territory list", console);
        run("territory info", console);
    }

    private static void startServer(Path saves) {
        System.out.println("== Starting server");
        world = new class_3218(OVERWORLD, new class_26(saves.resolve("overworld")));
        server = new MinecraftServer(List.of(world));
        dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.DEDICATED);
    }

    private static void run(String command, class_2168 source) {
        System.out.println("== /" + command);
        try {
            System.out.println("   result: " + dispatcher.execute(command, source));
        } catch (IllegalArgumentException e) {
            System.out.println("   refused: " + e.getMessage());
        }
    }
}
