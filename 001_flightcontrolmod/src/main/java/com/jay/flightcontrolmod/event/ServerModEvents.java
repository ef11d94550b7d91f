package com.jay.flightcontrolmod.event;

import com.jay.flightcontrolmod.common.FlightConstants;
import com.jay.flightcontrolmod.common.data.FlightDataStore;
import com.jay.flightcontrolmod.core.FlightDataStorage;
import com.jay.flightcontrolmod.core.FlightManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * This class contains event handlers that run on the server.
 * Handles registering commands, loading data at startup, checking for landing conditions to reset flight,
 * syncing data when players join and cleaning up data when they leave.
 */
public class ServerModEvents {
    // Central data store
    private static final FlightDataStore STORE = FlightDataStore.INSTANCE;

    /**
     * A single method to register all server-side event handlers for the mod.
     */
    public static void register() {
        // Event fired when commands are being registered.
        CommandRegistrationCallback.EVENT.register(ServerModEvents::onRegisterCommands);

        // Event fired when the server has finished starting.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> FlightDataStorage.loadPersistentData());

        // Event fired at the end of each server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                if (player.isSpectator()) {
                    continue;
                }

                final UUID uuid = player.getUUID();

                // Only handle ground-exit logic while mod flight is active
                if (!FlightManager.isModFlightActive(uuid)) {
                    STORE.setGroundExitArmed(uuid, false);
                    continue;
                }

                // If ground lock is enabled, never auto-stop on landing
                if (FlightDataStorage.isGroundLockEnabled(uuid)) {
                    STORE.setGroundExitArmed(uuid, false);
                    continue;
                }

                // Track airborne state; arm when leaving ground
                if (!player.onGround()) {
                    STORE.setGroundExitArmed(uuid, true);
                    continue;
                }

                // We are on the ground with mod flight active and ground lock disabled.
                // If we previously left the ground as a mod-flying player, stop flight and reset.
                if (STORE.isGroundExitArmed(uuid)) {
                    FlightManager.toggleFlight(player); // Stop mod flight via the same toggle path
                    STORE.setGroundExitArmed(uuid, false); // Disarm until the next takeoff
                }
            }
        });

        // Event fired when a player joins the server.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Ensure the player is a ServerPlayer before syncing data.
            if (handler.player instanceof ServerPlayer) {
                 FlightDataStorage.syncDataToClient(handler.player);
            }
        });

        // Event fired when a player disconnects from the server.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            FlightDataStorage.playerLoggedOut(handler.player);
            FlightManager.playerLoggedOut(handler.player.getUUID());
        });
    }

    /**
     * Registers the /flight command and its subcommands.
     * This allows players to change their own flight settings by typing commands.
     */
    public static void onRegisterCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment) {
        dispatcher.register(Commands.literal("flight")
            .then(Commands.literal("speed")
                .then(Commands.argument("multiplier", DoubleArgumentType.doubleArg(FlightConstants.SPEED_MULTIPLIER_MIN, FlightConstants.SPEED_MULTIPLIER_MAX))
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayerOrException();
                        double multiplier = DoubleArgumentType.getDouble(context, "multiplier");
                        FlightDataStorage.setSpeedMultiplier(player, multiplier);
                        context.getSource().sendSuccess(() -> Component.literal("Flight speed multiplier set to " + multiplier), true);
                        return 1;
                    })))
            .then(Commands.literal("groundlock")
                .then(Commands.argument("enabled", BoolArgumentType.bool())
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayerOrException();
                        boolean isEnabled = BoolArgumentType.getBool(context, "enabled");
                        FlightDataStorage.setGroundLock(player, isEnabled);
                        context.getSource().sendSuccess(() -> Component.literal("Flight ground lock set to " + isEnabled), true);
                        return 1;
                    })))
            .then(Commands.literal("instantstop")
                .then(Commands.argument("enabled", BoolArgumentType.bool())
                    .executes(context -> {
                        ServerPlayer player = context.getSource().getPlayerOrException();
                        boolean isEnabled = BoolArgumentType.getBool(context, "enabled");
                        FlightDataStorage.setInstantStop(player, isEnabled);
                        context.getSource().sendSuccess(() -> Component.literal("Flight instant stop set to " + isEnabled), true);
                        return 1;
                    })))
            .then(Commands.literal("reset")
                .executes(context -> {
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    FlightDataStorage.resetData(player);
                    context.getSource().sendSuccess(() -> Component.literal("Flight settings have been reset to default."), true);
                    return 1;
                }))
        );
    }
}
