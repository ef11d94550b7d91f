/*
 * Tests the loader-independent rules directly with plain numbers: double-tap timing,
 * key-to-direction mapping and post-release gliding.
 */
package com.jay.flightcontrolmod.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jay.flightcontrolmod.common.math.Vec3d;

import org.junit.jupiter.api.Test;

class FlightRulesTest {

    @Test
    void doubleTapCountsPressEdgesWithinTheWindowOnly() {
        DoubleTapDetector tap = new DoubleTapDetector(300L);
        assertFalse(tap.onTick(true, 1000));
        assertFalse(tap.onTick(true, 1100), "holding the key is no second tap");
        assertFalse(tap.onTick(false, 1150));
        // The press edges at 1000 and 1299 are 299 ms apart, inside the 300 ms window.
        assertTrue(tap.onTick(true, 1299));

        // Reset forgets the earlier press edge, so 5000 is a first tap.
        tap.reset();
        tap.onTick(true, 5000);
        tap.onTick(false, 5100);
        // 5300 − 5000 = 300 equals the window and is rejected: only gaps under 300 ms count.
        assertFalse(tap.onTick(true, 5300), "a tap exactly at the window's edge is too late");
    }

    @Test
    void movementIsTheNormalizedKeyDirection() {
        // No key input gives the shared DAMPEN result.
        assertSame(FlightMovement.MovementResult.DAMPEN, FlightMovement.compute(0, 0, 1, 0, 0, 0));

        Vec3d climb = FlightMovement.compute(0, 0, 1, 1, 0, 1).directionNormalized();
        assertEquals(1.0, climb.length(), 1e-9);
        // Forward plus up while looking along +Z gives equal y and z of 1/sqrt(2) each.
        assertEquals(climb.y(), climb.z(), 1e-9);

        Vec3d right = FlightMovement.compute(0, 0, 1, 0, 1, 0).directionNormalized();
        // Strafing right while looking along +Z is -X, as in the job tests.
        assertEquals(new Vec3d(-1, 0, 0), right);

        // Looking straight up leaves no horizontal look: strafing falls back to +X instead of NaN.
        Vec3d strafeUp = FlightMovement.compute(0, 1, 0, 0, 1, 0).directionNormalized();
        assertEquals(new Vec3d(1, 0, 0), strafeUp);
        Vec3d forwardDown = FlightMovement.compute(0, -1, 0, 1, 0, 0).directionNormalized();
        // Forward follows the full look, pitch included, so looking straight down moves straight
        // down.
        assertEquals(new Vec3d(0, -1, 0), forwardDown);
    }

    @Test
    void glideCapturesDecaysAndEnds() {
        GlideController glide = new GlideController();
        // The first tick with no input and no instant stop captures the current motion.
        assertEquals(new Vec3d(0, 0, 0.69), glide.onTick(false, false, 0, 0, 0.69, false));
        // Later ticks ignore the player's current motion and decay the captured one.
        assertEquals(0.69 * FlightConstants.GLIDE_DECAY, glide.onTick(false, false, 5, 5, 5, false).z(), 1e-12);

        glide.reset();
        // After reset the next tick captures again.
        assertEquals(new Vec3d(0, 0, 0.0031), glide.onTick(false, false, 0, 0, 0.0031, false));
        // 0.0031 decayed once falls under the stopping threshold.
        assertEquals(Vec3d.ZERO, glide.onTick(false, false, 0, 0, 0, false), "below epsilon the glide ends");
        assertFalse(glide.isActive());

        // On the ground the negative y is dropped while x is kept.
        assertEquals(new Vec3d(0.5, 0, 0), glide.onTick(false, false, 0.5, -0.5, 0, true), "the ground takes the downward part");
        // null means the glide gives no motion of its own while keys are held.
        assertNull(glide.onTick(true, false, 0.5, 0, 0, false), "input hands control back");
        assertFalse(glide.isActive());

        assertEquals(Vec3d.ZERO, glide.onTick(false, true, 0.5, 0, 0, false), "instant stop");
        assertFalse(glide.isActive());
    }
}
