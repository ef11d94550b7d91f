package com.jay.flightcontrolmod.common.math;

/**
 * Immutable double vector for the loader-independent flight logic.
 */
public record Vec3d(double x, double y, double z) {
    public static final Vec3d ZERO = new Vec3d(0.0, 0.0, 0.0);

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * A zero-length vector gives ZERO rather than NaN components.
     */
    public Vec3d normalize() {
        double length = length();
        return length < 1e-9 ? ZERO : scale(1.0 / length);
    }

    public Vec3d scale(double factor) {
        return new Vec3d(x * factor, y * factor, z * factor);
    }

    public Vec3d add(Vec3d other) {
        return new Vec3d(x + other.x, y + other.y, z + other.z);
    }
}
