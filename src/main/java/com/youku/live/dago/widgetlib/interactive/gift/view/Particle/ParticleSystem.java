/*
 * Emits a single burst of bitmap particles over a parent view and animates it to the end. Each
 * oneShot call finds the emitter's centre in the parent's coordinates and builds up to the maximum
 * count of particles. configure draws each particle's speed, direction, scale, turn and fade from
 * the ranges the setters hold, and the particles go to a full-size ParticleField added to the
 * parent. One ValueAnimator then feeds elapsed milliseconds to every particle, drops those whose
 * update returns false, redraws the field, and removes the field when the time to live runs out.
 * Setters should run before oneShot, since configure reads the ranges at emission time.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.Particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Random;

/**
 * A burst of particles of one picture, drawn over a parent view: oneShot sends some particles off
 * from the centre of an emitter view, each with a speed, direction, scale and turn drawn at random
 * from the ranges set, and removes the drawing layer when the last one is gone.
 */
public class ParticleSystem {

    private final ViewGroup mParentView;
    private final int mMaxParticles;
    private final Bitmap mBitmap;
    /**
     * Lifetime in milliseconds of every particle and the length of the burst's animator; it is
     * cast to int for the animator's values.
     */
    private final long mTimeToLive;
    private final Random mRandom = new Random();

    /**
     * Scale defaults to 1 and alpha to full; speeds, angles, turn and acceleration default to 0,
     * so unset ranges give particles no speed, turn or acceleration.
     */
    private float mScaleMin = 1f;
    private float mScaleMax = 1f;
    private float mSpeedMin;
    private float mSpeedMax;
    private int mAngleMin;
    private int mAngleMax;
    private float mRotationSpeedMin;
    private float mRotationSpeedMax;
    private float mAcceleration;
    private int mAccelerationAngle;
    private float mFadeStartAlpha = 1f;
    private long mFadeOutMillis;
    private Interpolator mFadeOutInterpolator = new LinearInterpolator();

    public ParticleSystem(ViewGroup parentView, int maxParticles, Bitmap bitmap, long timeToLive) {
        mParentView = parentView;
        mMaxParticles = maxParticles;
        mBitmap = bitmap;
        mTimeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mScaleMin = minScale;
        mScaleMax = maxScale;
        return this;
    }

    /** Speeds in pixels per millisecond; angles in degrees, 0 to the right, growing clockwise. */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        // The bounds are put in order so configure's nextInt gets a non-negative spread; for
        // example (90, 30) is stored as 30 to 90.
        mAngleMin = Math.min(minAngle, maxAngle);
        mAngleMax = Math.max(minAngle, maxAngle);
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mRotationSpeedMin = minRotationSpeed;
        mRotationSpeedMax = maxRotationSpeed;
        return this;
    }

    /** Pixels per square millisecond, towards the angle in degrees. */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        mAcceleration = acceleration;
        mAccelerationAngle = angle;
        return this;
    }

    /** Each particle starts at this alpha and fades to nothing in its last milliseconds. */
    public ParticleSystem setFadeOut(float startAlpha, long millisecondsBeforeEnd, Interpolator interpolator) {
        mFadeStartAlpha = startAlpha;
        mFadeOutMillis = millisecondsBeforeEnd;
        mFadeOutInterpolator = interpolator;
        return this;
    }

    /** Sends numParticles (at most the system's maximum) from the centre of the emitter. */
    public void oneShot(View emitter, int numParticles) {
        if (mParentView == null || emitter == null || mBitmap == null) {
            return;
        }
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        mParentView.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        // This is the emitter's centre in the parent's coordinates: with the parent at (0, 100) in
        // the window and an 80 by 60 emitter at (40, 300), x = 40 + 40 = 80 and y = 200 + 30 =
        // 230.
        float x = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float y = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;

        final ArrayList<Particle> particles = new ArrayList<>();
        final long start = 0;
        // A zero or negative count emits nothing, and a count above the maximum is cut down to the
        // maximum.
        for (int i = 0; i < Math.min(numParticles, mMaxParticles); i++) {
            Particle particle = new Particle(mBitmap);
            configure(particle);
            particle.activate(start, x, y);
            particles.add(particle);
        }
        // The field is handed the same list that the animator prunes, so removed particles are no
        // longer in the list it was given.
        final ParticleField field = new ParticleField(mParentView.getContext());
        field.setParticles(particles);
        mParentView.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Values run linearly from 0 to the lifetime over the lifetime, so each value is the
        // elapsed milliseconds: with 1000 ms, the update at mid-burst passes 500.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) mTimeToLive);
        animator.setDuration(mTimeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long time = (Integer) animation.getAnimatedValue();
                synchronized (particles) {
                    // Walking backwards keeps the indexes of unvisited entries valid while entries
                    // are removed.
                    for (int i = particles.size() - 1; i >= 0; i--) {
                        if (!particles.get(i).update(time)) {
                            particles.remove(i);
                        }
                    }
                }
                field.postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The layer leaves the parent only when the animator ends, whatever particles
                // remain.
                mParentView.removeView(field);
            }
        });
        animator.start();
    }

    private void configure(Particle particle) {
        float speed = between(mSpeedMin, mSpeedMax);
        // The angle is a whole number of degrees from the minimum up to one below the maximum, or
        // exactly the minimum when both are equal; for example, 0 to 360 gives 0 to 359.
        double angle = Math.toRadians(mAngleMin == mAngleMax ? mAngleMin : mAngleMin + mRandom.nextInt(mAngleMax - mAngleMin));
        // Speed is split into components by the angle: at 90 degrees cos is 0 and sin is 1, so all
        // of the speed goes to y, which points downwards on screen.
        particle.mSpeedX = (float) (speed * Math.cos(angle));
        particle.mSpeedY = (float) (speed * Math.sin(angle));
        // Acceleration is split the same way, but along one fixed angle shared by every particle.
        double accAngle = Math.toRadians(mAccelerationAngle);
        particle.mAccelerationX = (float) (mAcceleration * Math.cos(accAngle));
        particle.mAccelerationY = (float) (mAcceleration * Math.sin(accAngle));
        particle.mScale = between(mScaleMin, mScaleMax);
        particle.mRotationSpeed = between(mRotationSpeedMin, mRotationSpeedMax);
        particle.mStartAlpha = mFadeStartAlpha;
        particle.mTimeToLive = mTimeToLive;
        particle.mFadeOutMillis = mFadeOutMillis;
        particle.mFadeOutInterpolator = mFadeOutInterpolator;
    }

    /**
     * Returns a uniform value from min up to max; equal bounds give min, and reversed bounds still
     * give a value between them.
     */
    private float between(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }
}
