/*
 * Detects double taps from per-tick key states by timing each press edge against the previous one.
 */
package com.jay.flightcontrolmod.common;

public final class DoubleTapDetector {
    private final long windowMs;
    private boolean wasDown;
    private long lastTapMs;

    public DoubleTapDetector(long windowMs) {
        this.windowMs = windowMs;
    }

    public boolean onTick(boolean isDown, long nowMs) {
        boolean trigger = false;
        if (isDown && !this.wasDown) {
            // The comparison is strict, and the triggering press becomes the new reference, so a
            // third quick press triggers again.
            if (nowMs - this.lastTapMs < this.windowMs) trigger = true;
            this.lastTapMs = nowMs;
        }
        this.wasDown = isDown;
        return trigger;
    }

    public void reset() {
        this.wasDown = false;
        this.lastTapMs = 0L;
    }
}
