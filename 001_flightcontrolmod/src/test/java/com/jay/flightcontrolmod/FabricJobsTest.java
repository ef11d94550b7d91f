/*
 * Plays the Fabric build through Main's typed input lines and checks the printed client and server
 * flight flags, motion, command replies and JSON config. One game, started once, carries Steve's
 * state from test to test, so @Order matters: f6 restores ground lock and f3 restores speed 1.0
 * for later tests. doubleTap and assertSaid are shared with FabricSettingsFileTest.
 */
package com.jay.flightcontrolmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the Fabric mod in the stand-in game, a job a test, in order, as one session of play.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FabricJobsTest {
    /**
     * Client flags come first, then the server player's. They are matched as substrings, so fields
     * printed before them, such as onGround, don't disturb the match.
     */
    static final String ON = "flying=true mayfly=true | server flying=true mayfly=true";
    static final String OFF = "flying=false mayfly=true | server flying=false mayfly=true";

    @TempDir
    static Path gameDir;
    static String joined;

    @BeforeAll
    static void start() throws Exception {
        // Set before start so the config file is written under this directory, where settings()
        // reads it.
        Main.gameDir = gameDir;
        joined = Main.start("fabric");
    }

    /** Two jump taps 50 ms apart, then a pause past the double-tap window. */
    static String doubleTap() {
        return Main.line("press jump; tick; release jump; tick; press jump; tick; release jump; tick 7");
    }

    static void assertSaid(String expected, String output) {
        assertTrue(output.contains(expected), () -> "expected '" + expected + "' in:\n" + output);
    }

    static String settings() throws Exception {
        // Assertions on this text match exact pretty-printed fragments, so they depend on the
        // file's field order and indentation.
        return Files.readString(gameDir.resolve("config/flightcontrolmod.json"));
    }

    @Test
    @Order(1)
    void f1LoadsBothEntrypointsAndJoins() {
        assertSaid("Initialising entrypoint com.jay.flightcontrolmod.FlightControlMod\n"
                + "Initialising entrypoint com.jay.flightcontrolmod.ClientFlightControlMod\n"
                + "Steve (" + Main.STEVE + ") joined the game", joined);
    }

    /** Played right after loading, while Steve stands on the ground: with flight off he keeps his motion. */
    @Test
    @Order(2)
    void f6GroundLock() {
        // Flight goes on first; with ground lock on, sneaking into the ground after a jump tap
        // leaves him flying.
        doubleTap();
        assertSaid("onGround=true " + ON, Main.line("press jump; tick; release jump; press sneak; tick 2; release sneak"));
        // Seven ticks let the double-tap window pass so the jump counts alone; with ground lock
        // off the same landing ends flight.
        assertSaid("onGround=true " + OFF, Main.line("/flight groundlock false; tick 7; press jump; tick; release jump; press sneak; tick 2; release sneak"));
        Main.line("/flight groundlock true; tick 7");
    }

    @Test
    @Order(3)
    void f2DoubleTapTogglesFlight() {
        assertSaid(ON, doubleTap());
        assertSaid(OFF, doubleTap());
        // Six idle ticks between taps is already past the window, so nothing toggles.
        assertSaid(OFF, Main.line("press jump; tick; release jump; tick 6; press jump; tick; release jump; tick 7"));
        Main.line("mode survival");
        assertSaid("flying=false mayfly=false | server flying=false mayfly=false", doubleTap());
        Main.line("mode spectator");
        doubleTap();
        // Had the client taken the spectator's taps, its flight would now hold flying on.
        assertSaid("flying=false mayfly=true | server flying=true", Main.line("mode creative; tick"));
        // Flight must be on when this test ends, since f3 to f5 assert flying motion.
        assertSaid(ON, doubleTap());
    }

    @Test
    @Order(4)
    void f3MovementFollowsTheKeys() {
        assertSaid("motion=(0.0000, 0.0000, 0.6900)", Main.line("press forward; tick"));
        // Forward plus up is normalised before scaling: 0.69 / sqrt(2) = 0.4879 on each axis.
        assertSaid("motion=(0.0000, 0.4879, 0.4879)", Main.line("press jump; tick"));
        // Strafing right while facing +Z moves along -X.
        assertSaid("motion=(-0.6900, 0.0000, 0.0000)", Main.line("release jump; release forward; press right; tick 7"));
        // With sneak and jump both held he rises at full speed, so the two don't cancel.
        assertSaid("motion=(0.0000, 0.6900, 0.0000)", Main.line("release right; press sneak; press jump; tick"));
        Main.line("release sneak; release jump; /flight speed 2.0; tick 7");
        // Speed 2.0 doubles the forward motion: 0.69 × 2 = 1.38.
        assertSaid("motion=(0.0000, 0.0000, 1.3800)", Main.line("press forward; tick"));
        Main.line("release forward; /flight speed 1.0");
    }

    @Test
    @Order(5)
    void f4ReleasedKeysGlideToAStop() {
        assertSaid("motion=(0.0000, 0.0000, 0.6900)", Main.line("press forward; tick; release forward; tick"));
        // The first released tick keeps the captured 0.69; this one multiplies it once by the
        // glide decay.
        assertSaid("motion=(0.0000, 0.0000, 0.5973)", Main.line("tick"));
        assertSaid("motion=(0.0000, 0.0000, 0.0033)", Main.line("tick 36"));
        // The next decay step drops below the glide's stopping threshold, so motion becomes
        // exactly zero.
        assertSaid("motion=(0.0000, 0.0000, 0.0000)", Main.line("tick"));
    }

    @Test
    @Order(6)
    void f5InstantStop() {
        assertSaid("motion=(0.0000, 0.0000, 0.0000)", Main.line("/flight instantstop true; press forward; tick; release forward; tick"));
        Main.line("/flight instantstop false");
    }

    @Test
    @Order(7)
    void f7SpeedCommand() throws Exception {
        assertSaid("Flight speed multiplier set to 1.5", Main.line("/flight speed 1.5"));
        assertSaid("\"speedMultiplier\": 1.5", settings());
        // 0.05 is below the 0.1 minimum; the command fails and the file keeps 1.5.
        assertSaid("Double must not be less than 0.1, found 0.05", Main.line("/flight speed 0.05"));
        assertSaid("\"speedMultiplier\": 1.5", settings());
    }

    @Test
    @Order(8)
    void f8GroundLockCommand() throws Exception {
        assertSaid("Flight ground lock set to true", Main.line("/flight groundlock true"));
        assertSaid("\"groundLockEnabled\": true", settings());
        assertSaid("Invalid boolean, expected true or false but found 'yes'", Main.line("/flight groundlock yes"));
    }

    @Test
    @Order(9)
    void f9InstantStopCommand() throws Exception {
        assertSaid("Flight instant stop set to true", Main.line("/flight instantstop true"));
        assertSaid("\"instantStopEnabled\": true", settings());
        assertSaid("Invalid boolean, expected true or false but found '1'", Main.line("/flight instantstop 1"));
    }

    @Test
    @Order(10)
    void f10ResetKeepsFlightAsItIs() throws Exception {
        String reset = Main.line("/flight reset");
        assertSaid("Flight settings have been reset to default.", reset);
        // Reset changes settings only: flight stays on.
        assertSaid(ON, reset);
        assertSaid("\"speedMultiplier\": 1.0,\n      \"groundLockEnabled\": true,\n      \"instantStopEnabled\": false", settings());
        // Back at multiplier 1.0, forward gives 0.69 again.
        assertSaid("motion=(0.0000, 0.0000, 0.6900)", Main.line("press forward; tick"));
    }
}
