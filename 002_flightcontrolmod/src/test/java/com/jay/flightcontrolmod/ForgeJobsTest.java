/*
 * Plays the Forge build through Main the same way FabricJobsTest plays the Fabric one, with the
 * commands typed as single words such as /flightspeed. One game is started for the class and
 * Steve's state carries between tests, so @Order matters. Unlike the Fabric run, it checks that
 * the client's toggle is undone when the server refuses flight, and that released keys damp motion
 * rather than glide.
 */
package com.jay.flightcontrolmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jay.flightcontrolmod.common.data.FlightDataStore;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the Forge mod in the stand-in game, a job a test, in order, as one session of play.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ForgeJobsTest {
    static final String ON = "flying=true mayfly=true | server flying=true mayfly=true";
    static final String OFF = "flying=false mayfly=true | server flying=false mayfly=true";

    @TempDir
    static Path gameDir;
    static String joined;

    @BeforeAll
    static void start() throws Exception {
        // Set before start so the game writes under this test's own directory.
        Main.gameDir = gameDir;
        joined = Main.start("forge");
    }

    /** Two jump taps 50 ms apart, then a pause past the double-tap window. */
    static String doubleTap() {
        return Main.line("press jump; tick; release jump; tick; press jump; tick; release jump; tick 7");
    }

    static void assertSaid(String expected, String output) {
        assertTrue(output.contains(expected), () -> "expected '" + expected + "' in:\n" + output);
    }

    @Test
    @Order(1)
    void g1ConstructsTheModAndRegistersItsHandlers() {
        assertSaid("Constructing mod com.jay.flightcontrolmod.FlightControlMod\nSteve (" + Main.STEVE + ") joined the game", joined);
        // A reply to /flightreset shows the commands were registered at construction.
        assertSaid("Flight settings have been reset to default.", Main.line("/flightreset"));
    }

    /** Played while Steve stands on the ground: with flight off he keeps his motion. */
    @Test
    @Order(2)
    void g4GroundExit() {
        doubleTap();
        assertSaid("onGround=true " + ON, Main.line("press jump; tick; release jump; press sneak; tick 2; release sneak"));
        // Seven ticks let the double-tap window pass; with ground lock off, sneaking into the
        // ground ends flight.
        assertSaid("onGround=true " + OFF, Main.line("/flightgroundlock false; tick 7; press jump; tick; release jump; press sneak; tick 2; release sneak"));
        Main.line("/flightgroundlock true; tick 7");
    }

    @Test
    @Order(3)
    void g2DoubleTapTogglesFlight() {
        assertSaid(ON, doubleTap());
        assertSaid(OFF, doubleTap());
        // Six idle ticks between taps is past the window, so nothing toggles.
        assertSaid(OFF, Main.line("press jump; tick; release jump; tick 6; press jump; tick; release jump; tick 7"));
        Main.line("mode survival");
        assertSaid("flying=false mayfly=false | server flying=false mayfly=false", doubleTap());
        Main.line("mode creative");

        // The server may not let him fly: it sends its state back and the client's toggle is undone.
        Main.serverPlayer.getAbilities().mayfly = false;
        // Server mayfly stays false, so the client ends with flying off while keeping its own
        // mayfly.
        assertSaid("flying=false mayfly=true | server flying=false mayfly=false", doubleTap());
        Main.line("mode spectator");
        doubleTap();
        // Back in creative after spectator, the server still reports flying while the client does
        // not; the next double tap brings both sides to ON.
        assertSaid("flying=false mayfly=true | server flying=true", Main.line("mode creative; tick"));
        assertSaid(ON, doubleTap());
    }

    @Test
    @Order(4)
    void g3MovementAndDamping() {
        assertSaid("motion=(0.0000, 0.0000, 0.6900)", Main.line("press forward; tick"));
        assertSaid("motion=(0.0000, 0.4879, 0.4879)", Main.line("press jump; tick"));
        // With keys released, y drops to zero at once and z goes from 0.4879 to 0.2440 in one
        // tick.
        assertSaid("motion=(0.0000, 0.0000, 0.2440)", Main.line("release jump; release forward; tick"));
        Main.line("tick 7");
    }

    @Test
    @Order(5)
    void g5Commands() {
        assertSaid("Flight speed multiplier set to 2.0", Main.line("/flightspeed 2.0"));
        // Speed 2.0 gives 0.69 × 2 = 1.38.
        assertSaid("motion=(0.0000, 0.0000, 1.3800)", Main.line("press forward; tick; release forward"));
        // 2.5 is above the 2.0 maximum and is rejected.
        assertSaid("Double must not be more than 2.0, found 2.5", Main.line("/flightspeed 2.5"));
        assertSaid("Invalid boolean, expected true or false but found 'maybe'", Main.line("/flightgroundlock maybe"));
        assertSaid("Flight ground lock set to true", Main.line("/flightgroundlock true"));
        assertSaid("Flight settings have been reset to default.", Main.line("/flightreset"));
        // Reset brings the multiplier back to 1.0, hence 0.69.
        assertSaid("motion=(0.0000, 0.0000, 0.6900)", Main.line("press forward; tick; release forward"));
    }

    @Test
    @Order(6)
    void g6LogoutForgetsThePlayer() {
        Main.line("/flightspeed 2.0; quit");
        // Quitting removes Steve from the store even with a non-default speed set.
        assertTrue(FlightDataStore.INSTANCE.snapshot().isEmpty());
    }
}
