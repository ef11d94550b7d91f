package com.jay.flightcontrolmod.common;

import com.jay.flightcontrolmod.common.math.Vec3d;

public final class FlightMovement {
    private FlightMovement() {}

    public record MovementResult(boolean shouldDampenXZ, Vec3d directionNormalized) {
        public static final MovementResult DAMPEN = new MovementResult(true, Vec3d.ZERO);
    }

    /**
     * Returns DAMPEN when no key is held. Otherwise it returns a unit direction built from the
     * pitched look (forward), the horizontal right vector (strafe) and world up (vertical).
     */
    public static MovementResult compute(
            double lookX, double lookY, double lookZ,
            float forward, float strafe, float vertical
    ) {
        if (forward == 0.0f && strafe == 0.0f && vertical == 0.0f) {
            return MovementResult.DAMPEN;
        }

        // Forward follows the full look including pitch, so moving forward while looking down also
        // descends.
        Vec3d look = new Vec3d(lookX, lookY, lookZ);

        // Horizontal look (zero vertical component), then normalize
        Vec3d horizontalLook = new Vec3d(lookX, 0.0, lookZ).normalize();

        // Perpendicular to the horizontal look direction:
        // right = (-z, 0, x)
        Vec3d right = new Vec3d(-horizontalLook.z(), 0.0, horizontalLook.x());

        // Extremely defensive: avoid zero right vector in weird edge cases.
        if (right.length() < 1e-9) {
            // Looking straight up or down gives zero lookX and lookZ, so right can be zero length;
            // +X is used instead.
            right = new Vec3d(1.0, 0.0, 0.0);
        }

        // Combined inputs are normalized, so diagonal or climbing movement is no faster than a
        // single key.
        Vec3d move =
                look.scale(forward)
                        .add(right.scale(strafe))
                        .add(new Vec3d(0.0, vertical, 0.0))
                        .normalize();

        return new MovementResult(false, move);
    }
}
