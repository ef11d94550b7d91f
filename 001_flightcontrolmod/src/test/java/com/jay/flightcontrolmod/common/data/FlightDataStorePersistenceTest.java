/*
 * Tests load and save of the settings JSON against the shared FlightDataStore.INSTANCE. Each test
 * uses a fresh random UUID so entries left by other tests can't collide.
 */
package com.jay.flightcontrolmod.common.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlightDataStorePersistenceTest {
    private static final FlightDataStore STORE = FlightDataStore.INSTANCE;

    @TempDir
    Path dir;

    @Test
    void unreadableFilesChangeNothing() throws IOException {
        UUID uuid = UUID.randomUUID();
        STORE.setSpeedMultiplier(uuid, 1.5);
        Path file = dir.resolve("flightcontrolmod.json");

        // A missing file, an empty one and truncated JSON all load without throwing and leave the
        // stored 1.5 in place.
        FlightDataStorePersistence.load(file);
        Files.writeString(file, "");
        FlightDataStorePersistence.load(file);
        Files.writeString(file, "{\"players\": {");
        FlightDataStorePersistence.load(file);

        assertEquals(1.5, STORE.getSpeedMultiplier(uuid));
    }

    @Test
    void loadSkipsBadKeysDefaultsAbsentFieldsAndNeverRestoresFlight() throws IOException {
        UUID uuid = UUID.randomUUID();
        STORE.activate(uuid, true);
        STORE.setInstantStopEnabled(uuid, true);
        Path file = dir.resolve("flightcontrolmod.json");
        // The bad key is skipped without stopping the valid entry after it.
        Files.writeString(file, "{\"players\": {\"not-a-uuid\": {\"speedMultiplier\": 0.5}, \""
                + uuid + "\": {\"speedMultiplier\": 1.5}}}");

        FlightDataStorePersistence.load(file);

        assertEquals(1.5, STORE.getSpeedMultiplier(uuid));
        assertTrue(STORE.isGroundLockEnabled(uuid));
        // The file holds speed only, so the earlier instant-stop true is replaced by its default
        // rather than merged.
        assertFalse(STORE.isInstantStopEnabled(uuid));
        assertFalse(STORE.isModFlightActive(uuid));
    }

    @Test
    void saveWritesEverySettingThatLoadReadsBack() {
        UUID uuid = UUID.randomUUID();
        STORE.setSpeedMultiplier(uuid, 0.3);
        STORE.setGroundLockEnabled(uuid, false);
        STORE.setInstantStopEnabled(uuid, true);
        // The config folder doesn't exist yet, so save has to create it.
        Path file = dir.resolve("config").resolve("flightcontrolmod.json");
        FlightDataStorePersistence.save(file);
        // Removed so the values checked below can only come from the file.
        STORE.remove(uuid);

        FlightDataStorePersistence.load(file);

        assertEquals(0.3, STORE.getSpeedMultiplier(uuid));
        assertFalse(STORE.isGroundLockEnabled(uuid));
        assertTrue(STORE.isInstantStopEnabled(uuid));
    }
}
