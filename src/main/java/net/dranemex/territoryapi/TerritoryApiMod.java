package net.dranemex.territoryapi;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.dranemex.territoryapi.api.RegionEvents;
import net.dranemex.territoryapi.api.RegionManager;
import net.dranemex.territoryapi.impl.TerritoryCommands;
import net.dranemex.territoryapi.impl.TerritoryTracker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point.  Registers lifecycle + command + event handlers.
 * <p>
 * Other mods call {@link net.dranemex.territoryapi.api.RegionManager} to create and
 * query regions, and listen on {@link net.dranemex.territoryapi.api.RegionEvents}
 * for enter / exit / tick-inside events.
 */
public class TerritoryApiMod implements ModInitializer {

    public static final String MOD_ID = "territoryapi";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Enter and exit tracking runs once at the end of every server tick, so an entity's move is
     * seen at most one tick late.
     */
    @Override
    public void onInitialize() {
        LOGGER.info("Territory API initializing by Jordan Sample");

        // Register server tick for enter/exit tracking
        ServerTickEvents.END_SERVER_TICK.register(TerritoryTracker::tick);

        // Clean up once the server has stopped, after its last save has written the regions
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Both registries are static, so they outlive a single server in the same JVM.
            // Clearing them here means the next server starts with no regions and no tracked
            // entities.
            RegionManager.clearAll();
            TerritoryTracker.clear();
        });

        // Commands
        CommandRegistrationCallback.EVENT.register(TerritoryCommands::register);

        // Tell players in chat when they enter or leave a region
        RegionEvents.ENTER.register((entity, region) -> {
            // Only entities of class_3222 get the chat line; other entities still fire the event
            // but are skipped here.
            if (entity instanceof net.minecraft.class_3222 player) {
                player.method_7353(
                        net.minecraft.class_2561.method_43470("\u00a7a\u2192 Entered region: " + region.getId()),
                        false);
            }
        });
        RegionEvents.EXIT.register((entity, region) -> {
            if (entity instanceof net.minecraft.class_3222 player) {
                player.method_7353(
                        net.minecraft.class_2561.method_43470("\u00a7c\u2190 Left region: " + region.getId()),
                        false);
            }
        });

        LOGGER.info("Territory API ready!");
    }
}
