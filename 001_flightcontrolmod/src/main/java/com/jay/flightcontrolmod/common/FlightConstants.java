/*
 * Tuning values shared by flight, glide and double-tap logic; the multiplier limits bound the
 * speed setting.
 */
package com.jay.flightcontrolmod.common;

public final class FlightConstants {
    public static final double BASE_FLIGHT_SPEED = 0.69;

    public static final long DOUBLE_TAP_WINDOW_MS = 300L;

    public static final double SPEED_MULTIPLIER_MIN = 0.1;
    public static final double SPEED_MULTIPLIER_MAX = 2.0;

    public static final double GLIDE_DISTANCE_SCALE = 1.0;
    public static final double GLIDE_REFERENCE_DECAY = 0.8657;
    /**
     * Glide velocity is multiplied by this each idle tick, and the glide ends once its speed falls
     * below GLIDE_EPSILON.
     */
    public static final double GLIDE_DECAY = GLIDE_REFERENCE_DECAY;
    public static final double GLIDE_EPSILON = 0.003;

    private FlightConstants() {}
}
