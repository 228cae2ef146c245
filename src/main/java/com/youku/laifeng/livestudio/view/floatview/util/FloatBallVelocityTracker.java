/*
 * Wraps a platform VelocityTracker that is obtained on the first movement and released by clear.
 * Callers feed addMovement each touch event, call computeVelocity before reading the speeds, and
 * call clear when the gesture ends. The fling limits come from ViewConfiguration and are scaled
 * for the device.
 */
package com.youku.laifeng.livestudio.view.floatview.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * The float ball's drag speed in pixels a second, and the speed from which a release is a fling.
 */
public class FloatBallVelocityTracker {

    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;
    private VelocityTracker tracker;

    public FloatBallVelocityTracker(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void addMovement(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
    }

    public void computeVelocity() {
        if (tracker != null) {
            // A unit of 1000 gives the speeds in pixels per second, and each speed is capped at
            // maximumFlingVelocity.
            tracker.computeCurrentVelocity(1000, maximumFlingVelocity);
        }
    }

    public float getXVelocity() {
        // Before any movement, or after clear, the speed is 0.
        return tracker == null ? 0 : tracker.getXVelocity();
    }

    public float getYVelocity() {
        return tracker == null ? 0 : tracker.getYVelocity();
    }

    public void clear() {
        if (tracker != null) {
            // After recycle the tracker must not be used again, so the field is nulled and the
            // next addMovement obtains a fresh one.
            tracker.recycle();
            tracker = null;
        }
    }

    public int getMinimumFlingVelocity() {
        return minimumFlingVelocity;
    }
}
