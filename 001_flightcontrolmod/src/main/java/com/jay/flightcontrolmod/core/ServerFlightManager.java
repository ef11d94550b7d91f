/*
 * Keeps each player's flight state in the shared FlightDataStore and mirrors it to that player's
 * client. Every public change goes through the store and then syncDataToClient, which sends the
 * active flag, speed multiplier and ground lock in one packet. Enabling records the player's prior
 * mayfly so that disabling can restore it.
 */
package com.jay.flightcontrolmod.core;

import com.jay.flightcontrolmod.common.data.FlightDataStore;
import com.jay.flightcontrolmod.network.PacketHandler;
import com.jay.flightcontrolmod.network.packets.SyncPlayerDataPacket;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side source of truth for flight state; changes are synced to the client.
 */
public class ServerFlightManager {

	private static final FlightDataStore STORE = FlightDataStore.INSTANCE;

	public static boolean isModFlightActive(UUID playerUUID) {
		return STORE.isModFlightActive(playerUUID);
	}

	public static void toggleFlight(ServerPlayer player) {
		if (player.isSpectator())
			return;

		if (isModFlightActive(player.getUUID())) {
			disableFlight(player);
		} else if (player.getAbilities().mayfly) {
			enableFlight(player);
		} else {
			// The player can't fly, so nothing changes, but the sync still corrects a client that
			// flipped its local flag on its own.
			syncDataToClient(player);
		}
	}

	private static void enableFlight(ServerPlayer player) {
		UUID uuid = player.getUUID();
		// Records mayfly before it is forced true below; toggleFlight only reaches here when
		// mayfly is already true, so the recorded value is true on that path.
		STORE.activate(uuid, player.getAbilities().mayfly);

		player.getAbilities().mayfly = true;
		player.getAbilities().flying = true;

		// Sends the changed abilities to the player's client.
		player.onUpdateAbilities();
		syncDataToClient(player);
	}

	private static void disableFlight(ServerPlayer player) {
		UUID uuid = player.getUUID();

		// The saved mayfly is read before deactivate is called on the store.
		player.getAbilities().mayfly = STORE.getOriginalMayfly(uuid);
		player.getAbilities().flying = false;

		player.onUpdateAbilities();
		STORE.deactivate(uuid);

		syncDataToClient(player);
	}

	public static void setSpeedMultiplier(ServerPlayer player, double multiplier) {
		STORE.setSpeedMultiplier(player.getUUID(), multiplier);
		syncDataToClient(player);
	}

	public static void setGroundLock(ServerPlayer player, boolean isEnabled) {
		STORE.setGroundLockEnabled(player.getUUID(), isEnabled);
		syncDataToClient(player);
	}

	public static void resetData(ServerPlayer player) {
		STORE.reset(player.getUUID());
		syncDataToClient(player);
	}

	public static void playerLoggedOut(UUID playerUUID) {
		STORE.remove(playerUUID);
	}

	public static void syncDataToClient(ServerPlayer player) {
		var data = STORE.getSyncData(player.getUUID());
		// PacketDistributor.PLAYER sends the packet only to this player.
		PacketHandler.INSTANCE.send(
				new SyncPlayerDataPacket(
						data.modFlightActive(),
						data.speedMultiplier(),
						data.groundLockEnabled()
				),
				PacketDistributor.PLAYER.with(player)
		);
	}
}
