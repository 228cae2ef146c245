/*
 * A seek bar used as a two-sided score bar. setPkProgress puts one score in progress and the other
 * in secondary progress, against their sum as max. appear resets to an even split, sweeps both
 * values from 0 to 50 over 400 ms, then puts an animated drawable in the thumb and starts it.
 * addEffect starts or removes that thumb animation. The running AnimationDrawable is kept in a
 * field so it can be stopped when it is replaced, when the effect is removed, or when the view is
 * detached. Touch input is refused, so only code changes the value.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

public class PkProgressBar extends AppCompatSeekBar {
    private static transient IpChange $ipChange;
    /**
     * The thumb's AnimationDrawable that was last started, or null if none has been. Any earlier
     * one is stopped before a new one takes its place.
     */
    private AnimationDrawable animationDrawable;

    public PkProgressBar(Context context) {
        super(context);
    }

    public PkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void appear() {
        if (AndroidInstantRuntime.support($ipChange, "40198")) {
            $ipChange.ipc$dispatch("40198", new Object[]{this});
            return;
        }
        // Resetting first removes the effect and sets max to 100. That way the 0..50 sweep below
        // ends exactly at the midpoint.
        reSet();
        ValueAnimator animator = ValueAnimator.ofInt(0, 50);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "40251")) {
                    $ipChange.ipc$dispatch("40251", new Object[]{this, animation});
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                // Each frame writes the same value to both progress fields, so they grow together.
                setAppearProgress(value);
            }
        });
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (AndroidInstantRuntime.support($ipChange, "40231")) {
                    $ipChange.ipc$dispatch("40231", new Object[]{this, animation});
                    return;
                }
                // The cast assumes this drawable resource is an AnimationDrawable. Below API 16
                // the thumb is set but not started.
                setThumb(getResources().getDrawable(R.drawable.lfcontainer_ani_pk));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    animationDrawable = (AnimationDrawable) getThumb();
                    animationDrawable.start();
                }
            }
        });
        animator.start();
    }

    public void reSet() {
        if (AndroidInstantRuntime.support($ipChange, "40201")) {
            $ipChange.ipc$dispatch("40201", new Object[]{this});
            return;
        }
        // Removes any thumb effect and returns to an even 50 of 100 split on both progress values.
        addEffect(false);
        setMax(100);
        setProgress(50);
        setSecondaryProgress(50);
    }

    private void setAppearProgress(int progress) {
        if (AndroidInstantRuntime.support($ipChange, "40204")) {
            $ipChange.ipc$dispatch("40204", new Object[]{this, progress});
            return;
        }
        setProgress(progress);
        setSecondaryProgress(progress);
    }

    public void setPkProgress(int me, int enemy) {
        if (AndroidInstantRuntime.support($ipChange, "40207")) {
            $ipChange.ipc$dispatch("40207", new Object[]{this, me, enemy});
            return;
        }

        // Both scores at zero would give a max of 0, so an even 50/100 split is shown instead.
        if (me == 0 && enemy == 0) {
            setMax(100);
            setSecondaryProgress(50);
            setProgress(50);
            return;
        }

        // Example: me=30 and enemy=70 give max 100, progress 30 and secondary 70. me=5 and
        // enemy=15 give max 20 with the same proportions.
        setMax(me + enemy);
        setSecondaryProgress(enemy);
        setProgress(me);
    }

    public void addEffect(boolean isAdd) {
        if (AndroidInstantRuntime.support($ipChange, "40211")) {
            $ipChange.ipc$dispatch("40211", new Object[]{this, isAdd});
            return;
        }
        if (isAdd) {
            // The effect starts only when the thumb is a ColorDrawable, which is what
            // addEffect(false) leaves by setting the transparent color. Any other thumb, such as
            // one already animating, is left as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getThumb() instanceof ColorDrawable) {
                setThumb(getResources().getDrawable(R.drawable.lfcontainer_ani_pk));
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                animationDrawable = (AnimationDrawable) getThumb();
                animationDrawable.start();
            }
        } else {
            // The thumb is swapped for transparent only if an animation was started at some point.
            // Otherwise the current thumb stays.
            if (animationDrawable != null) {
                animationDrawable.stop();
                setThumb(getResources().getDrawable(android.R.color.transparent));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "40217")) {
            $ipChange.ipc$dispatch("40217", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Stops the thumb frames once the view leaves the window.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "40215")) {
            return (boolean) $ipChange.ipc$dispatch("40215", new Object[]{this, event});
        }
        // Returning false handles nothing and skips SeekBar's drag handling, so a user cannot move
        // the bar.
        return false;
    }
}
