/*
 * Covers the settings file around one Fabric session: values written before start reach Steve at
 * join, and quitting saves them and drops him from the store. The second test reuses the game the
 * first one starts, so the order matters.
 */
package com.jay.flightcontrolmod;

import static com.jay.flightcontrolmod.FabricJobsTest.assertSaid;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jay.flightcontrolmod.common.data.FlightDataStore;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FabricSettingsFileTest {
    @TempDir
    static Path gameDir;

    @Test
    @Order(11)
    void f11SettingsWrittenBeforeTheStartReachThePlayerAtJoin() throws Exception {
        Main.gameDir = gameDir;
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/flightcontrolmod.json"),
                "{\"players\": {\"" + Main.STEVE + "\": {\"speedMultiplier\": 2.0, \"instantStopEnabled\": true}}}");
        Main.start("fabric");

        FabricJobsTest.doubleTap();
        // Speed 2.0 from the file gives 0.69 × 2 = 1.38, and instant stop from the file zeroes
        // motion on release.
        assertSaid("motion=(0.0000, 0.0000, 1.3800)", Main.line("press forward; tick"));
        assertSaid("motion=(0.0000, 0.0000, 0.0000)", Main.line("release forward; tick"));
    }

    @Test
    @Order(12)
    void f12LeavingEndsFlightSavesTheSettingsAndForgetsThePlayer() throws Exception {
        // Quitting ends flight on the server side.
        assertSaid("server flying=false mayfly=true", Main.line("/flight groundlock false; quit"));

        // The ground lock changed just before quitting is in the saved file.
        assertSaid("\"speedMultiplier\": 2.0,\n      \"groundLockEnabled\": false,\n      \"instantStopEnabled\": true",
                Files.readString(gameDir.resolve("config/flightcontrolmod.json")));
        assertTrue(FlightDataStore.INSTANCE.snapshot().isEmpty());
    }
}
