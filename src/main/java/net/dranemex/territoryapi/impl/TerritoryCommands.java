/*
 * Registers a "territory" command with two subcommands, both behind a method_9259(2) check on the
 * command source. Each subcommand looks up the RegionManager of the source's world. "list" reports
 * the total and then each region id, and "info" reports how many regions contain the source's
 * position.
 */
package net.dranemex.territoryapi.impl;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.dranemex.territoryapi.api.Region;
import net.dranemex.territoryapi.api.RegionManager;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

public class TerritoryCommands {
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 access, class_2170.class_5364 env) {
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("territory")
            .requires(src -> src.method_9259(2));

        root.then(class_2170.method_9247("list").executes(ctx -> {
            RegionManager mgr = RegionManager.get(ctx.getSource().method_9225());
            // getAllRegions is called twice, once for the count and once for the loop. The command
            // result is 1 whatever the count.
            ctx.getSource().method_9226(() -> class_2561.method_43470("Regions: " + mgr.getAllRegions().size()), false);
            for (Region r : mgr.getAllRegions()) {
                ctx.getSource().method_9226(() -> class_2561.method_43470("- " + r.getId()), false);
            }
            return 1;
        }));

        // Counts regions at the source's position, and returns that count as the command
        // result.
        root.then(class_2170.method_9247("info").executes(ctx -> {
            class_243 pos = ctx.getSource().method_9222();
            RegionManager mgr = RegionManager.get(ctx.getSource().method_9225());
            // Filters by position only, with no Region.testEntity check. This count can therefore
            // include regions that TerritoryTracker would not report for an entity standing at the
            // same spot.
            List<Region> list = mgr.getRegionsAtSorted(pos.field_1352, pos.field_1351, pos.field_1350);
            ctx.getSource().method_9226(() -> class_2561.method_43470("Inside: " + list.size()), false);
            return list.size();
        }));

        dispatcher.register(root);
    }
}
