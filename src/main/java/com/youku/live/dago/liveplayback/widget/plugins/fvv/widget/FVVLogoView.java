/*
 * Shows a logo badge that either plays a frame animation or shows a static circle logo with the
 * current angle text next to it. startAnimate builds one FrameAnimDrawable on first use, hides the
 * angle text and plays the frames. The drawable's end callback calls stopAnimate once its loop
 * count reaches REPEAT_COUNT. showLogo records mIsShowLogo, and stopAnimate reads that flag to
 * decide whether to restore the static logo. The child views are only looked up in
 * onFinishInflate, and showLogo uses mLeftLogoView without a null check, so it needs inflation to
 * have run first.
 */
package com.youku.live.dago.liveplayback.widget.plugins.fvv.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.liveplayback.R;
import com.youku.live.dago.oneplayback.player.plugins.fvv.FrameAnimDrawable;

public class FVVLogoView extends FrameLayout {
    private static transient IpChange $ipChange;
    private static final int FPS = 15;
    /**
     * Thirty-eight frames, played in this order; the array length also sets REPEAT_COUNT.
     */
    private static final int[] FVV_ANIM_RES_IDS = {R.drawable.dago_fvv00, R.drawable.dago_fvv01, R.drawable.dago_fvv02, R.drawable.dago_fvv03, R.drawable.dago_fvv04, R.drawable.dago_fvv05, R.drawable.dago_fvv06, R.drawable.dago_fvv07, R.drawable.dago_fvv08, R.drawable.dago_fvv09, R.drawable.dago_fvv10, R.drawable.dago_fvv11, R.drawable.dago_fvv12, R.drawable.dago_fvv13, R.drawable.dago_fvv14, R.drawable.dago_fvv15, R.drawable.dago_fvv16, R.drawable.dago_fvv17, R.drawable.dago_fvv18, R.drawable.dago_fvv19, R.drawable.dago_fvv20, R.drawable.dago_fvv21, R.drawable.dago_fvv22, R.drawable.dago_fvv23, R.drawable.dago_fvv24, R.drawable.dago_fvv25, R.drawable.dago_fvv26, R.drawable.dago_fvv27, R.drawable.dago_fvv28, R.drawable.dago_fvv29, R.drawable.dago_fvv30, R.drawable.dago_fvv31, R.drawable.dago_fvv32, R.drawable.dago_fvv33, R.drawable.dago_fvv34, R.drawable.dago_fvv35, R.drawable.dago_fvv36, R.drawable.dago_fvv37};
    // Number of animation loops that fit into 45 frames
    private static final int REPEAT_COUNT = ((int) Math.floor(45.0d / ((double) FVV_ANIM_RES_IDS.length)));
    private static final String TAG = "FVVLogoView";
    private FrameAnimDrawable mFvvLogoAnim;
    private Animation mHideAnim;
    /**
     * Set by showLogo; stopAnimate swaps back to the static circle only while this is true.
     */
    private boolean mIsShowLogo;
    private View mLeftLogoView;
    private TextView mLogoAngleView;
    /**
     * Kept so that a listener set before inflation can still be attached in onFinishInflate.
     */
    private View.OnClickListener mLogoClickListener;
    private ImageView mLogoView;
    private Animation mShowAnim;

    public FVVLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mIsShowLogo = false;
    }

    public FVVLogoView(Context context) {
        // Both shorter constructors lead to the three-argument one, passing -1 as defStyle.
        this(context, null);
    }

    public FVVLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    public void onFinishInflate() {
        // When AndroidInstantRuntime.support accepts this id, ipc$dispatch runs instead of the
        // body below; every method in both classes opens with this same guard.
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41592")) {
            super.onFinishInflate();
            this.mLeftLogoView = findViewById(R.id.left_logo_view);
            this.mLogoAngleView = (TextView) findViewById(R.id.fvv_full_logo_angle_view);
            this.mLogoView = (ImageView) findViewById(R.id.fvv_full_logo_view);
            // Attaches any listener passed to setLogoClickListener before inflation; if none was
            // given, this sets null.
            this.mLeftLogoView.setOnClickListener(this.mLogoClickListener);
            // If the font asset fails to load, the error is only printed and the angle text keeps
            // its default typeface.
            try {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Akrobat-Bold.ttf");
                this.mLogoAngleView.setTypeface(typeface);
                this.mLogoAngleView.setTypeface(typeface);
                this.mLogoAngleView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("41592", new Object[]{this});
        }
    }

    public void setLogoClickListener(View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41653")) {
            ipChange.ipc$dispatch("41653", new Object[]{this, listener});
            return;
        }
        // The listener is stored even when the view is not yet inflated, and it is applied
        // directly once mLeftLogoView exists.
        this.mLogoClickListener = listener;
        View view = this.mLeftLogoView;
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void startAnimate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41688")) {
            ipChange.ipc$dispatch("41688", new Object[]{this});
            return;
        }
        // The drawable and its listener are created once and reused by later calls.
        if (this.mFvvLogoAnim == null) {
            this.mFvvLogoAnim = new FrameAnimDrawable(15, FVV_ANIM_RES_IDS, getContext().getResources(), true);
            this.mFvvLogoAnim.setAnimateListener(new FrameAnimDrawable.FvvAnimateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimateStart(int count) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41878")) {
                        ipChange.ipc$dispatch("41878", new Object[]{this, Integer.valueOf(count)});
                    }
                }

                @Override
                public void onAnimateEnd(int count) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41891")) {
                        ipChange.ipc$dispatch("41891", new Object[]{this, Integer.valueOf(count)});
                    } else if (count >= FVVLogoView.REPEAT_COUNT) {
                        FVVLogoView.this.stopAnimate();
                    }
                }
            });
        }
        // Hides the angle text before the frames start.
        switchAnimate(true);
        ImageView imageView = this.mLogoView;
        // If the image view was never inflated, the drawable is built but never started.
        if (imageView != null) {
            imageView.setImageDrawable(this.mFvvLogoAnim);
            this.mFvvLogoAnim.start();
        }
    }

    public void stopAnimate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41709")) {
            ipChange.ipc$dispatch("41709", new Object[]{this});
            return;
        }
        FrameAnimDrawable frameAnimDrawable = this.mFvvLogoAnim;
        if (frameAnimDrawable != null) {
            frameAnimDrawable.stop();
        }
        // When the logo is meant to be hidden, the image keeps its last frame instead of switching
        // to the static circle.
        if (this.mIsShowLogo) {
            switchAnimate(false);
        }
    }

    public void showLogo(boolean show, boolean fromGyro) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41714")) {
            ipChange.ipc$dispatch("41714", new Object[]{this, Boolean.valueOf(show), Boolean.valueOf(fromGyro)});
            return;
        }
        FrameAnimDrawable frameAnimDrawable = this.mFvvLogoAnim;
        // A call that arrives while the frame animation is running is dropped completely,
        // including the change to mIsShowLogo.
        if (frameAnimDrawable == null || !frameAnimDrawable.isRunning()) {
            this.mIsShowLogo = show;
            if (this.mIsShowLogo) {
                switchAnimate(false);
            } else {
                // Because mIsShowLogo is now false, stopAnimate only halts the frames and leaves
                // the image alone.
                stopAnimate();
            }
            // Changes marked fromGyro skip the show or hide transition; other calls play it on
            // mLeftLogoView, which must already be inflated.
            if (!fromGyro) {
                this.mLeftLogoView.clearAnimation();
                if (this.mIsShowLogo) {
                    // Each animation is loaded once and reused; with fill-after off, the view
                    // returns to its untransformed state when the animation ends.
                    if (this.mShowAnim == null) {
                        this.mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dago_anim_fvv_logo_show);
                        this.mShowAnim.setFillAfter(false);
                    }
                    // Cancelling first makes the reused animation start again from its beginning.
                    this.mShowAnim.cancel();
                    this.mLeftLogoView.startAnimation(this.mShowAnim);
                    return;
                }
                if (this.mHideAnim == null) {
                    this.mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dago_anim_fvv_logo_hide);
                    this.mHideAnim.setFillAfter(false);
                }
                this.mHideAnim.cancel();
                this.mLeftLogoView.startAnimation(this.mHideAnim);
            }
        }
    }

    public void updateVideoAngle(int angle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41744")) {
            ipChange.ipc$dispatch("41744", new Object[]{this, Integer.valueOf(angle)});
            return;
        }
        TextView textView = this.mLogoAngleView;
        if (textView != null) {
            // For example, an angle of 90 is shown as "90°".
            textView.setText(angle + "°");
        }
    }

    /**
     * With true, hides the angle text (8 is GONE) and leaves the image free for the frame
     * drawable. With false, shows the text (0 is VISIBLE) and replaces whatever the image holds,
     * even a running frame drawable, with the static circle. The image view is made visible in
     * both cases.
     */
    private void switchAnimate(boolean isAnimate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41787")) {
            ipChange.ipc$dispatch("41787", new Object[]{this, Boolean.valueOf(isAnimate)});
            return;
        }
        TextView textView = this.mLogoAngleView;
        if (textView != null) {
            textView.setVisibility(isAnimate ? 8 : 0);
        }
        ImageView imageView = this.mLogoView;
        if (imageView != null) {
            imageView.setVisibility(0);
            if (!isAnimate) {
                this.mLogoView.setImageResource(R.drawable.dago_fvv_logo_circle);
            }
        }
    }
}
