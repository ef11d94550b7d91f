package com.jay.flightcontrolmod.core;

import com.jay.flightcontrolmod.common.data.FlightDataStore;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * This class manages the core logic of the player's flight state.
 * It handles toggling flight on and off, ensuring the client's actual "mayfly"
 * ability is never permanently granted to the player.
 */
public class FlightManager {
    // Central data store
    private static final FlightDataStore STORE = FlightDataStore.INSTANCE;

    /**
     * Checks if the mod is currently controlling a player's flight.
     */
    public static boolean isModFlightActive(UUID playerUUID) {
        return STORE.isModFlightActive(playerUUID);
    }

    /**
     * Toggles the player's flight state.
     * This is called when the client requests a toggle, or on landing.
     */
    public static void toggleFlight(ServerPlayer player) {
        // Spectators already fly; ignore the toggle.
        if (player.isSpectator()) {
            return;
        }

        if (isModFlightActive(player.getUUID())) {
            disableFlight(player);
        } else {
            enableFlight(player);
        }
    }

    /**
     * Turns on the mod's flight control.
     * Instead of granting real creative flight, we store their original 'mayfly' status,
     * then set it to true for the server, which enables flight for them on the client-side.
     */
    private static void enableFlight(ServerPlayer player) {
        UUID playerUUID = player.getUUID();
        // The mod is now officially in control of the player's flight.
        STORE.activate(playerUUID, player.getAbilities().mayfly);

        // Force enable the 'mayfly' ability. This grants flight client-side without altering their gamemode.
        player.getAbilities().mayfly = true;
        player.getAbilities().flying = true;
        player.onUpdateAbilities(); // Syncs this change to the client.

        // Sync the new state to the client so the GUI updates.
        FlightDataStorage.syncDataToClient(player);
    }

    /**
     * Turns off the mod's flight control.
     * This is called on the first landing after being airborne, or when the client requests a toggle.
     * It safely restores the player's original 'mayfly' status, ensuring they can't fly if it wasn't intended.
     */
    private static void disableFlight(ServerPlayer player) {
        UUID playerUUID = player.getUUID();

        // Restore flying abilities to what they were before the mod took control.
        player.getAbilities().mayfly = STORE.getOriginalMayfly(playerUUID);
        player.getAbilities().flying = false;
        player.onUpdateAbilities(); // Syncs this change to the client.

        // The mod has relinquished control.
        STORE.deactivate(playerUUID);

        // Sync the new state to the client so the GUI updates.
        FlightDataStorage.syncDataToClient(player);
    }

    /**
     * Cleans up data for a player when they log out to save memory.
     * This is called from the disconnect event in ServerModEvents.
     */
    public static void playerLoggedOut(UUID playerUUID) {
        // FlightDataStorage.playerLoggedOut, called just before, has restored their original 'mayfly' state.
        // We just remove their record from our temporary storage.
        STORE.remove(playerUUID);
    }
}
