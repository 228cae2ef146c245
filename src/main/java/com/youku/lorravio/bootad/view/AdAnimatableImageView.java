/*
 * Plays a two-phase exit animation on an ad image: startAnimation reads the measured size, works
 * out a centered band whose height is proportional to the width, and runs a roll animator followed
 * by a fade animator. During the roll, the update methods shrink a clip window to that band and
 * slide it toward a target top, while black bars of falling opacity cover the rest. The fade keeps
 * the band at its final place and lowers the view's alpha; it sends a local broadcast when it
 * starts and notifies registered listeners when it ends. onDraw only reads the clip and offset
 * fields that the update methods write.
 */
package com.youku.lorravio.bootad.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.youdo.R;
import com.youku.utils.StatusBarUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdAnimatableImageView extends AppCompatImageView {

    /**
     * When this holds a replacement, each method that checks it forwards its name and arguments
     * there and returns without running its own body.
     */
    public static volatile transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = AdAnimatableImageView.class.getSimpleName();

    interface AnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * A copy-on-write set ignores duplicate listeners, and it allows listeners to be added while a
     * notification loop is iterating.
     */
    private final Set<AnimationEndListener> mListeners = new CopyOnWriteArraySet<>();

    // Paints the area outside the clipped image region.
    private Paint mPaint;
    /**
     * Captured once when the animation starts; the lower bar is drawn down to this value, not to
     * the live height.
     */
    private int mViewHeight;

    /**
     * Top of the centered band in image coordinates; the clip window narrows to this row.
     */
    private int mSrcTop;
    private int mTargetTop;
    private int mTargetHeight;

    /**
     * The clip bounds are in image coordinates; onDraw shifts them by mOffsetY through a canvas
     * translation.
     */
    private int mClipTop;
    private int mClipBottom;
    private int mOffsetY;

    /**
     * Set only by startAnimation, after mPaint is assigned, so the animated branch of onDraw
     * always has a paint.
     */
    private boolean mAnimateMode = false;

    public AdAnimatableImageView(Context context) {
        this(context, null);
    }

    public AdAnimatableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdAnimatableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startAnimation.()V", new Object[]{this});
            return;
        }
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);

        // These sizes are 0 if the view has not been measured yet, which leaves the band empty.
        mViewHeight = getMeasuredHeight();
        mTargetTop = (int) getContext().getResources().getDimension(R.dimen.lorravio_splash_ad_animation_top) + StatusBarUtils.getStatusBarHeight();
        // The band height keeps a 375:188 ratio to the width, e.g. width 1080 gives 1080*188/375 =
        // 541.
        mTargetHeight = getMeasuredWidth() * 188 / 375;
        // Subtraction binds tighter than the shift, so this halves the spare height, e.g. (812 -
        // 188) >> 1 = 312, centering the band.
        mSrcTop = mViewHeight - mTargetHeight >> 1;
        mClipTop = 0;
        mClipBottom = mViewHeight;

        LogUtils.d(TAG, "startAnimation: mSrcTop = " + mSrcTop + ", mViewHeight = " + mViewHeight
                + ", mTargetTop = " + mTargetTop + ", mTargetHeight = " + mTargetHeight
                + ", mAnimateMode = " + mAnimateMode);

        ValueAnimator rollAnimator = ValueAnimator.ofFloat(0, 1);
        rollAnimator.setDuration(500);
        rollAnimator.setInterpolator(new AccelerateInterpolator());
        rollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                    return;
                }
                // A fraction from 0 to 1 that drives every interpolated clip, offset and bar value
                // in updateRoll.
                float currentValue = (float) animation.getAnimatedValue();
                LogUtils.d(TAG, "onAnimationUpdate ROLL: currentValue = " + currentValue);
                applyRoll(AdAnimatableImageView.this, currentValue);
                invalidate();
            }
        });

        // Runs from 1 down to 0 and is passed straight to the view's alpha.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1, 0);
        alphaAnimator.setDuration(200);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                    return;
                }
                float currentValue = (float) animation.getAnimatedValue();
                applyAlpha(AdAnimatableImageView.this, currentValue);
                invalidate();
            }
        });
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    return;
                }
                LogUtils.d(TAG, "onAnimationStart ALPHA: send broadcast.");
                // Goes only to receivers registered with this process's LocalBroadcastManager for
                // this action.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.youku.action.splash.ad.anim.alpha.start"));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    return;
                }
                // The fade is the last animator in the set, so its end is the end of the whole
                // sequence.
                dispatchAnimationEnd(AdAnimatableImageView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    return;
                }
                LogUtils.d(TAG, "onAnimationCancel ALPHA.");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    return;
                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Sequential play makes the fade start only after the roll has finished.
        animatorSet.playSequentially(rollAnimator, alphaAnimator);
        animatorSet.setDuration(700);
        animatorSet.start();
        mAnimateMode = true;
    }

    public void addListener(AnimationEndListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/youku/lorravio/bootad/view/AdAnimatableImageView$a;)V", new Object[]{this, listener});
            return;
        }
        // Listeners are only ever added here; none are removed.
        mListeners.add(listener);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageBitmap.(Landroid/graphics/Bitmap;)V", new Object[]{this, bm});
            return;
        }
        super.setImageBitmap(bm);
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
            return;
        }
        if (mAnimateMode) {
            // Saving and restoring limits the translation and clip to the image, so the bars below
            // are drawn in plain view coordinates.
            canvas.save();
            canvas.translate(0, mOffsetY);
            canvas.clipRect(0, mClipTop, getRight(), mClipBottom, Region.Op.INTERSECT);
            super.onDraw(canvas);
            canvas.restore();
            // Covers from the top down to the shifted band top, e.g. with clipTop 312 and offset
            // -112 the bar spans rows 0 to 200.
            canvas.drawRect(0, 0, getRight(), mClipTop + mOffsetY, mPaint);
            canvas.drawRect(0, mClipBottom + mOffsetY, getRight(), mViewHeight, mPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * The static helpers let the anonymous listeners reach the private instance methods.
     */
    private static void applyRoll(AdAnimatableImageView view, float value) {
        view.updateRoll(value);
    }

    private void updateRoll(float value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bl.(F)V", new Object[]{this, new Float(value)});
            return;
        }
        // Example at value 0.5 with height 812, mSrcTop 312, band 188 and target top 200: clipTop
        // 156, clipBottom 812 - 312*0.5 = 656, offset -56, bar alpha 76.
        mClipTop = (int) (mSrcTop * value);
        mClipBottom = (int) (mViewHeight - (mViewHeight - mSrcTop - mTargetHeight) * value);
        mOffsetY = (int) ((mTargetTop - mSrcTop) * value);
        // The bars start at 60% opacity (153) and reach 0 when the roll completes.
        mPaint.setAlpha((int) (255 * 0.6f * (1 - value)));
    }


    private static void applyAlpha(AdAnimatableImageView view, float value) {
        view.updateAlpha(value);
    }

    private void updateAlpha(float value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateAlpha.(F)V", new Object[]{this, new Float(value)});
            return;
        }
        // These equal the roll's values at 1, so every fade frame draws the band at its end
        // position.
        mClipTop = mSrcTop;
        mClipBottom = mSrcTop + mTargetHeight;
        mOffsetY = mTargetTop - mSrcTop;
        // Hides the bars so that only the view's own alpha changes during the fade.
        mPaint.setAlpha(0);
        setAlpha(value);
    }

    private void notifyAnimationEnd() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bHR.()V", new Object[]{this});
            return;
        }
        // Iteration uses a snapshot, so listeners added from inside a callback are not called in
        // this round.
        for (AnimationEndListener listener : mListeners) {
            listener.onAnimationEnd();
        }
    }

    private static void dispatchAnimationEnd(AdAnimatableImageView view) {
        view.notifyAnimationEnd();
    }
}
