/*
 * Keeps server-side flight state for each player in one shared concurrent map keyed by UUID. Every
 * accessor goes through getOrCreate, so reading an unknown player inserts a default entry, and
 * only remove deletes one. activate and deactivate switch flight and clear the ground-exit arm.
 * reset restores the settings. getSyncData builds a record for networking, and snapshot supplies
 * the map that persistence reads.
 */
package com.jay.flightcontrolmod.common.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FlightDataStore {
    public static final FlightDataStore INSTANCE = new FlightDataStore();

    public static final class PlayerFlightData {
        public boolean modFlightActive;
        /**
         * Mayfly value captured at activation, so it can be read back later through
         * getOriginalMayfly.
         */
        public boolean originalMayfly;
        public double speedMultiplier = 1.0;
        public boolean groundLockEnabled = true;
        public boolean instantStopEnabled = false;
        public boolean groundExitArmed;
    }

    private final ConcurrentHashMap<UUID, PlayerFlightData> data = new ConcurrentHashMap<>();

    private FlightDataStore() {}

    public PlayerFlightData getOrCreate(UUID uuid) {
        // computeIfAbsent on a ConcurrentHashMap creates at most one entry per UUID, even when
        // calls run at the same time.
        return data.computeIfAbsent(uuid, k -> new PlayerFlightData());
    }

    public void remove(UUID uuid) {
        data.remove(uuid);
    }

    public boolean isModFlightActive(UUID uuid) {
        return getOrCreate(uuid).modFlightActive;
    }

    public boolean getOriginalMayfly(UUID uuid) {
        return getOrCreate(uuid).originalMayfly;
    }

    public void activate(UUID uuid, boolean currentMayfly) {
        PlayerFlightData d = getOrCreate(uuid);
        d.originalMayfly = currentMayfly;
        d.modFlightActive = true;
        d.groundExitArmed = false;
    }

    public void deactivate(UUID uuid) {
        PlayerFlightData d = getOrCreate(uuid);
        d.modFlightActive = false;
        d.groundExitArmed = false;
    }

    public void setSpeedMultiplier(UUID uuid, double multiplier) {
        getOrCreate(uuid).speedMultiplier = multiplier;
    }

    public double getSpeedMultiplier(UUID uuid) {
        return getOrCreate(uuid).speedMultiplier;
    }

    public void setGroundLockEnabled(UUID uuid, boolean enabled) {
        getOrCreate(uuid).groundLockEnabled = enabled;
    }

    public boolean isGroundLockEnabled(UUID uuid) {
        return getOrCreate(uuid).groundLockEnabled;
    }

    public void setInstantStopEnabled(UUID uuid, boolean enabled) {
        getOrCreate(uuid).instantStopEnabled = enabled;
    }

    public boolean isInstantStopEnabled(UUID uuid) {
        return getOrCreate(uuid).instantStopEnabled;
    }

    /**
     * Restores the settings to their defaults but leaves modFlightActive and originalMayfly as
     * they are.
     */
    public void reset(UUID uuid) {
        PlayerFlightData d = getOrCreate(uuid);
        d.speedMultiplier = 1.0;
        d.groundLockEnabled = true;
        d.instantStopEnabled = false;
        d.groundExitArmed = false;
    }

    public boolean isGroundExitArmed(UUID uuid) {
        return getOrCreate(uuid).groundExitArmed;
    }

    public void setGroundExitArmed(UUID uuid, boolean armed) {
        getOrCreate(uuid).groundExitArmed = armed;
    }

    public SyncData getSyncData(UUID uuid) {
        PlayerFlightData d = getOrCreate(uuid);
        return new SyncData(d.modFlightActive, d.speedMultiplier, d.groundLockEnabled, d.instantStopEnabled);
    }

    public record SyncData(boolean modFlightActive, double speedMultiplier, boolean groundLockEnabled, boolean instantStopEnabled) {}

    public Map<UUID, PlayerFlightData> snapshot() {
        // Shallow copy: the map is new but its values are the live PlayerFlightData objects, so
        // later field changes still show through it.
        return new HashMap<>(data);
    }
}
