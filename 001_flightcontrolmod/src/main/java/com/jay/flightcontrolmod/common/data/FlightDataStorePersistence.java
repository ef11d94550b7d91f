/*
 * Saves and loads per-player flight settings through Gson as pretty-printed JSON with a top-level
 * "players" object mapping UUID strings to settings. save writes every entry from a snapshot of
 * FlightDataStore. load merges the file into the store, overwriting matching players' settings and
 * leaving other players untouched. I/O errors and malformed JSON are printed to stderr, not
 * thrown.
 */
package com.jay.flightcontrolmod.common.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FlightDataStorePersistence {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A TypeToken is needed because Gson cannot recover the nested map value types from a raw
     * class at runtime.
     */
    private static final Type FILE_TYPE = new TypeToken<Map<String, Map<String, PersistedPlayerData>>>() {}.getType();

    private FlightDataStorePersistence() {}

    /**
     * Settings subset written to disk; the field initializers give the defaults for keys missing
     * from the JSON.
     */
    public static final class PersistedPlayerData {
        public double speedMultiplier = 1.0;
        public boolean groundLockEnabled = true;
        public boolean instantStopEnabled = false;
    }

    public static void load(Path file) {
        // With no file, the store is left as it is.
        if (file == null || !Files.exists(file)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            Map<String, Map<String, PersistedPlayerData>> root = GSON.fromJson(reader, FILE_TYPE);
            // Gson returns null for an empty file; a null result or a missing "players" key both
            // return without changes.
            if (root == null || !root.containsKey("players")) {
                return;
            }

            Map<String, PersistedPlayerData> players = root.get("players");
            if (players == null) {
                return;
            }

            FlightDataStore store = FlightDataStore.INSTANCE;
            for (Map.Entry<String, PersistedPlayerData> e : players.entrySet()) {
                try {
                    // Malformed keys make UUID.fromString throw IllegalArgumentException, which
                    // the inner catch skips so one bad entry does not stop the rest.
                    UUID uuid = UUID.fromString(e.getKey());
                    PersistedPlayerData pd = e.getValue();
                    if (pd == null) {
                        continue;
                    }

                    FlightDataStore.PlayerFlightData d = store.getOrCreate(uuid);
                    d.speedMultiplier = pd.speedMultiplier;
                    d.groundLockEnabled = pd.groundLockEnabled;
                    d.instantStopEnabled = pd.instantStopEnabled;

                    // Only settings are persisted; the flight state itself is never restored.
                    d.modFlightActive = false;
                    d.groundExitArmed = false;
                } catch (IllegalArgumentException ignored) {
                    // ignore bad keys
                }
            }
        } catch (IOException | JsonSyntaxException ex) {
            System.err.println("[flightcontrolmod] Failed to load flight data from " + file + ": " + ex.getMessage());
        }
    }

    public static void save(Path file) {
        if (file == null) {
            return;
        }

        try {
            // Parent directories are created first, so a save into a folder that does not exist
            // yet can still succeed.
            Files.createDirectories(file.getParent());

            Map<String, PersistedPlayerData> players = new HashMap<>();
            FlightDataStore store = FlightDataStore.INSTANCE;
            for (Map.Entry<UUID, FlightDataStore.PlayerFlightData> entry : store.snapshot().entrySet()) {
                PersistedPlayerData pd = new PersistedPlayerData();
                pd.speedMultiplier = entry.getValue().speedMultiplier;
                pd.groundLockEnabled = entry.getValue().groundLockEnabled;
                pd.instantStopEnabled = entry.getValue().instantStopEnabled;

                // UUIDs are stored in canonical string form, so load can parse them back with
                // UUID.fromString.
                players.put(entry.getKey().toString(), pd);
            }

            Map<String, Map<String, PersistedPlayerData>> root = new HashMap<>();
            root.put("players", players);

            // newBufferedWriter truncates any existing file by default, so each save replaces the
            // whole file.
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(root, FILE_TYPE, writer);
            }
        } catch (IOException ex) {
            System.err.println("[flightcontrolmod] Failed to save flight data to " + file + ": " + ex.getMessage());
        }
    }

    public static void saveSingle(UUID uuid, Path file) {
        // A null uuid skips the save, even though the file written would not depend on it.
        if (uuid == null || file == null) {
            return;
        }
        // Writes the whole store, not just this player.
        save(file);
    }
}
