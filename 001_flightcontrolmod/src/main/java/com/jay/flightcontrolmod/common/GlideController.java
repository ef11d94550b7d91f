/*
 * Carries momentum across idle ticks. The first tick without input captures the current velocity;
 * each later tick returns the stored velocity and keeps a decayed copy for the next tick. Input or
 * instant stop clears the state, and the owner must call reset whenever flight state changes.
 */
package com.jay.flightcontrolmod.common;

import com.jay.flightcontrolmod.common.math.Vec3d;

public final class GlideController {
    private boolean active;
    private double x;
    private double y;
    private double z;

    public void reset() {
        active = false;
        x = 0.0;
        y = 0.0;
        z = 0.0;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns non-null glide velocity when glide should take over controls for this tick.
     */
    public Vec3d onTick(
        boolean hasInput,
        boolean instantStop,
        double currentVx,
        double currentVy,
        double currentVz,
        boolean onGround
    ) {
        if (hasInput) {
            reset();
            return null;
        }

        if (instantStop) {
            reset();
            return Vec3d.ZERO;
        }

        if (!active) {
            active = true;
            x = currentVx;
            y = currentVy;
            z = currentVz;
        }

        // Downward motion is zeroed while grounded, so the glide never pushes into the floor while
        // its horizontal parts keep decaying.
        if (onGround && y < 0.0) {
            y = 0.0;
        }

        Vec3d velocity = new Vec3d(x, y, z);
        // Below the epsilon the glide ends with zero velocity; for example, a speed of 0.002
        // returns ZERO and resets the state.
        if (velocity.length() < FlightConstants.GLIDE_EPSILON) {
            reset();
            return Vec3d.ZERO;
        }

        Vec3d next = velocity.scale(FlightConstants.GLIDE_DECAY);
        x = next.x();
        y = next.y();
        z = next.z();

        // The value from before the decay is returned, so on the first idle tick the captured
        // velocity is applied unchanged.
        return velocity;
    }
}
