/*
 * Animates a particle by swapping its bitmap mImage for the AnimationDrawable frame that matches
 * the time elapsed since the particle started, on top of Particle's own update. The constructor
 * sums the frame durations once. update uses that total either to stop a one-shot animation or to
 * wrap a looping one, and then searches the frames.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.Particle;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AnimatedParticle extends Particle
{
    private AnimationDrawable mAnimationDrawable;
    private int mTotalTime;
    private static transient IpChange $ipChange;

    /**
     * Starts on frame 0, whose drawable must be a BitmapDrawable or the cast throws; mTotalTime is
     * the sum of every frame's duration.
     */
    public AnimatedParticle(AnimationDrawable p_animationDrawable)
    {
        this.mAnimationDrawable = p_animationDrawable;
        this.mImage = ((BitmapDrawable)this.mAnimationDrawable.getFrame(0)).getBitmap();
        this.mTotalTime = 0;
        for (int i = 0; i < this.mAnimationDrawable.getNumberOfFrames(); i++)
        this.mTotalTime += this.mAnimationDrawable.getDuration(i);
    }

    public boolean update(long profile_time)
    {
        if (AndroidInstantRuntime.support($ipChange, "33434")) {
            return (Boolean) $ipChange.ipc$dispatch("33434", new Object[] { this, profile_time });
        }
        boolean ret = super.update(profile_time);
        if (ret)
        {
            // Elapsed time is measured from mStartingMilisecond, which Particle holds, and is only
            // computed when Particle's own update returned true.
            long time = profile_time - this.mStartingMilisecond;
            if (time > this.mTotalTime) {
                if (this.mAnimationDrawable.isOneShot()) {
                    return false;
                }
                // Looping wrap: frames of 100 and 200 ms give a total of 300, so an elapsed 450
                // becomes 150, which the loop below maps to frame 1 because 100 is not past 150
                // but 300 is.
                time %= this.mTotalTime;
            }

            // Pick the frame whose cumulative duration covers the elapsed time
            long total = 0L;
            for (int i = 0; i < this.mAnimationDrawable.getNumberOfFrames(); i++)
            {
                total += this.mAnimationDrawable.getDuration(i);
                if (total > time) {
                    this.mImage = ((BitmapDrawable)this.mAnimationDrawable.getFrame(i)).getBitmap();
                    break;
                }
            }
        }
        return ret;
    }
}
