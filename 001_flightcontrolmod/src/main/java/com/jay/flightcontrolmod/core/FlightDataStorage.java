package com.jay.flightcontrolmod.core;

import com.jay.flightcontrolmod.common.data.FlightDataStore;
import com.jay.flightcontrolmod.common.data.FlightDataStorePersistence;
import com.jay.flightcontrolmod.network.ModPackets;

import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

/**
 * Handles file I/O and data synchronization between the server and client.
 * This class is responsible for saving and loading persistent flight data to a file,
 * and sending that data to the client so the GUI can display correct values.
 */
public class FlightDataStorage {
    // The central data store where all flight data is managed.
    private static final FlightDataStore STORE = FlightDataStore.INSTANCE;

    /**
     * Provides the path to the config file using Fabric Loader's config directory.
     */
    private static Path getSaveFile() {
        try {
            return FabricLoader.getInstance().getConfigDir().resolve("flightcontrolmod.json");
        } catch (Throwable t) {
            // Fallback if the loader's config directory is unavailable
            return Path.of("config", "flightcontrolmod.json");
        }
    }

    /**
     * Loads persistent data from the file into the central store.
     * This should be called once when the server starts.
     */
    public static void loadPersistentData() {
        FlightDataStorePersistence.load(getSaveFile());
    }

    /**
     * Saves the current state of all persistent flight data from the central store to the file.
     * This should be called whenever a setting that needs persistence is changed.
     */
    public static void savePersistentData() {
        FlightDataStorePersistence.save(getSaveFile());
    }

    // --- The following methods manage data and trigger saves/syncs where appropriate ---

    public static void setSpeedMultiplier(ServerPlayer player, double multiplier) {
        STORE.setSpeedMultiplier(player.getUUID(), multiplier);
        savePersistentData();
        syncDataToClient(player);
    }

    public static double getSpeedMultiplier(UUID playerUUID) {
        return STORE.getSpeedMultiplier(playerUUID);
    }

    public static void setGroundLock(ServerPlayer player, boolean isEnabled) {
        STORE.setGroundLockEnabled(player.getUUID(), isEnabled);
        savePersistentData();
        syncDataToClient(player);
    }

    public static boolean isGroundLockEnabled(UUID playerUUID) {
        return STORE.isGroundLockEnabled(playerUUID);
    }

    public static void setInstantStop(ServerPlayer player, boolean isEnabled) {
        STORE.setInstantStopEnabled(player.getUUID(), isEnabled);
        savePersistentData();
        syncDataToClient(player);
    }

    public static boolean isInstantStopEnabled(UUID playerUUID) {
        return STORE.isInstantStopEnabled(playerUUID);
    }

    public static void resetData(ServerPlayer player) {
        STORE.reset(player.getUUID());
        savePersistentData();
        syncDataToClient(player);
    }

    /**
     * Cleans up flight state for a player when they log out to prevent states from persisting.
     * This is called when a player disconnects from the server.
     */
    public static void playerLoggedOut(ServerPlayer player) {
        UUID playerUUID = player.getUUID();
        // When a player leaves, ensure their mod flight is fully deactivated and their original 'mayfly' restored.
        if (STORE.isModFlightActive(playerUUID)) {
            player.getAbilities().mayfly = STORE.getOriginalMayfly(playerUUID);
            player.getAbilities().flying = false;
            STORE.deactivate(playerUUID);
        }
        // Also reset the ground exit arming flag, just in case.
        STORE.setGroundExitArmed(playerUUID, false);
        // Save the changes that were just made.
        savePersistentData();
    }

    /**
     * Synchronizes all flight data from the server store to a specific client.
     * @param player The player to sync data to.
     */
    public static void syncDataToClient(ServerPlayer player) {
        FlightDataStore.SyncData data = STORE.getSyncData(player.getUUID());
        ServerPlayNetworking.send(player, new ModPackets.SyncFlightDataPayload(
                data.modFlightActive(),
                data.speedMultiplier(),
                data.groundLockEnabled(),
                data.instantStopEnabled()
        ));
    }
}
