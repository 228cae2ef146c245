/*
 * Plays an expanding, fading ring over this layout. Each startRippleView call adds a new full-size
 * child view, animates its alpha from 1 to 0 (and its scale if a maximum size is set), then
 * removes the child when the animation ends. Several ripples can run at once, and they share the
 * one oval stroke drawable built by setStroke. Call setStroke before starting, or the child views
 * have no background to show.
 */
package com.youku.live.dago.widgetlib.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

public class ComboRipple extends FrameLayout{

    /**
     * Later setStroke calls replace this object rather than change it, so ripples already running
     * keep the old ring.
     */
    private GradientDrawable mBackGroundDrawable;

    private int mMaxSize;
    /**
     * Only the ratio to mMaxSize is used, so both sizes just need the same unit.
     */
    private int mMineSize;
    private long mDuration = 1000;

    public ComboRipple(Context context) {
        this(context, null);
    }

    public ComboRipple(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboRipple(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRippleView() {
        final View view = createView();
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1F, 0F);
        PropertyValuesHolder pvhX = null;
        PropertyValuesHolder pvhY = null;
        // Scale from the minimum size up to full size only when a maximum is set
        if (mMaxSize != 0) {
            // Example: a minimum of 50 and a maximum of 200 start the ripple at scale 0.25 and
            // grow it to 1. The 1F forces float division, since integer 50 / 200 would give 0.
            pvhX = PropertyValuesHolder.ofFloat("scaleX", (mMineSize * 1F) / mMaxSize, 1F);
            pvhY = PropertyValuesHolder.ofFloat("scaleY", (mMineSize * 1F) / mMaxSize, 1F);
        }
        ObjectAnimator objectAnimator;
        if (pvhX != null && pvhY != null) {
            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhX, pvhY);
        } else {
            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha);
        }
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.setDuration(mDuration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view here keeps finished ripples from piling up as children of this
                // layout.
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    private View createView() {
        View view = new View(getContext());
        // MATCH_PARENT makes the ripple fill this layout at scale 1. Smaller starting scales
        // shrink it around the view's default centre pivot.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setBackground exists only from API 16, so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(mBackGroundDrawable);
        } else {
            view.setBackgroundDrawable(mBackGroundDrawable);
        }
        addView(view, params);
        return view;
    }


    /**
     * A maxSize of 0 turns scaling off, so ripples only fade.
     */
    public void setRippleSize(int mineSize, int maxSize) {
        mMineSize = mineSize;
        mMaxSize = maxSize;
    }

    public void setStroke(int stroke, @ColorInt int color) {
        mBackGroundDrawable = new GradientDrawable();
        mBackGroundDrawable.setStroke(stroke, color);
        mBackGroundDrawable.setShape(GradientDrawable.OVAL);
    }

    /**
     * Only later startRippleView calls read this value, so running ripples keep their old
     * duration.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }
}
