/*
 * Shows a logo area whose image either plays a frame-by-frame animation or shows a static circle
 * image beside an angle label. The child views are looked up in onFinishInflate, which must run
 * before showLogo, because showLogo uses the left logo view without a null check. startAnimate
 * builds the frame drawable once, hides the angle label and starts the frames. The drawable's end
 * callback calls stopAnimate after the repeat limit, and stopAnimate puts back the static image
 * and label only while the logo is marked shown. showLogo records the shown state, is ignored
 * while the frames are running, and can play a show or hide view animation.
 */
package com.youku.live.dago.oneplayback.player.plugins.fvv.widget;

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

/**
 * @description: FVV视频优化 左上角Logo区域
 */
public class FVVLogoView extends FrameLayout {
    /**
     * When AndroidInstantRuntime.support reports a method's key, that method passes its arguments
     * to this object's ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Frames of the logo animation in play order. There are 38 entries, which sets REPEAT_COUNT
     * below.
     */
    private static final int[] FVV_ANIM_RES_IDS = {R.drawable.dago_fvv00,
            R.drawable.dago_fvv01,
            R.drawable.dago_fvv02,
            R.drawable.dago_fvv03,
            R.drawable.dago_fvv04,
            R.drawable.dago_fvv05,
            R.drawable.dago_fvv06,
            R.drawable.dago_fvv07,
            R.drawable.dago_fvv08,
            R.drawable.dago_fvv09,
            R.drawable.dago_fvv10,
            R.drawable.dago_fvv11,
            R.drawable.dago_fvv12,
            R.drawable.dago_fvv13,
            R.drawable.dago_fvv14,
            R.drawable.dago_fvv15,
            R.drawable.dago_fvv16,
            R.drawable.dago_fvv17,
            R.drawable.dago_fvv18,
            R.drawable.dago_fvv19,
            R.drawable.dago_fvv20,
            R.drawable.dago_fvv21,
            R.drawable.dago_fvv22,
            R.drawable.dago_fvv23,
            R.drawable.dago_fvv24,
            R.drawable.dago_fvv25,
            R.drawable.dago_fvv26,
            R.drawable.dago_fvv27,
            R.drawable.dago_fvv28,
            R.drawable.dago_fvv29,
            R.drawable.dago_fvv30,
            R.drawable.dago_fvv31,
            R.drawable.dago_fvv32,
            R.drawable.dago_fvv33,
            R.drawable.dago_fvv34,
            R.drawable.dago_fvv35,
            R.drawable.dago_fvv36,
            R.drawable.dago_fvv37};

    /**
     * 45.0 / 38 is about 1.18, which floors to 1, so the end callback stops the animation once it
     * reports a repeat count of 1 or more.
     */
    private static final int REPEAT_COUNT = (int) Math.floor(45.0 / FVV_ANIM_RES_IDS.length);

    private FrameAnimDrawable mFvvLogoAnim;

    private View mLeftLogoView;
    private TextView mLogoAngleView;
    private ImageView mLogoView;

    /**
     * Kept so that onFinishInflate can attach a listener that was set before the child views were
     * found.
     */
    private View.OnClickListener mLogoClickListener;

    /**
     * Set only by showLogo. It decides whether stopAnimate puts back the static image and angle
     * label.
     */
    private boolean mIsShowLogo = false;

    /**
     * Both animations are loaded on first use in showLogo and reused afterwards.
     */
    private Animation mShowAnim;
    private Animation mHideAnim;

    public FVVLogoView(Context context) {
        this(context, null);
    }

    public FVVLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FVVLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        if (AndroidInstantRuntime.support($ipChange,"43263")) {
            $ipChange.ipc$dispatch("43263",new Object[]{this});
            return ;
        }
        super.onFinishInflate();
        // These ids must exist among the inflated children, and the casts fail if they hold other
        // view types.
        mLeftLogoView = findViewById(R.id.left_logo_view);
        mLogoAngleView = (TextView) findViewById(R.id.fvv_full_logo_angle_view);
        mLogoView = (ImageView) findViewById(R.id.fvv_full_logo_view);
        /* 设置logo点击事件 */
        mLeftLogoView.setOnClickListener(mLogoClickListener);
        /* 更改字体 */
        try {
            // A missing or unreadable font asset is caught and logged, and the label keeps its
            // default typeface.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Akrobat-Bold.ttf");
            mLogoAngleView.setTypeface(tf);
            mLogoAngleView.setTypeface(tf);
            mLogoAngleView.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLogoClickListener(OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange,"43316")) {
            $ipChange.ipc$dispatch("43316",new Object[]{this, listener});
            return ;
        }
        // If the children are not found yet, onFinishInflate applies the stored listener later.
        mLogoClickListener = listener;
        if (mLeftLogoView != null) {
            mLeftLogoView.setOnClickListener(mLogoClickListener);
        }
    }

    /********************************** logo动画控制函数 begin *******************************************/
    public void startAnimate() {
        if (AndroidInstantRuntime.support($ipChange,"43353")) {
            $ipChange.ipc$dispatch("43353",new Object[]{this});
            return ;
        }
        // The drawable and its listener are created once and reused by later calls.
        if (mFvvLogoAnim == null) {
            mFvvLogoAnim = new FrameAnimDrawable(15, FVV_ANIM_RES_IDS, getContext().getResources(), true);
            mFvvLogoAnim.setAnimateListener(new FrameAnimDrawable.FvvAnimateListener() {
                @Override
                public void onAnimateStart(int repeatCount) {
                    if (AndroidInstantRuntime.support($ipChange,"43494")) {
                        $ipChange.ipc$dispatch("43494",new Object[]{this, repeatCount});
                        return ;
                    }
                }

                @Override
                public void onAnimateEnd(int repeatCount) {
                    if (AndroidInstantRuntime.support($ipChange,"43506")) {
                        $ipChange.ipc$dispatch("43506",new Object[]{this, repeatCount});
                        return ;
                    }
                    // A report of 0 does nothing here, while 1 or more calls stopAnimate.
                    if (repeatCount >= REPEAT_COUNT) {
                        stopAnimate();
                    }
                }
            });
        }

        // Hides the angle label and makes the image view visible before the frames replace its
        // picture.
        switchAnimate(true);

        // Without the image view the drawable is never started, so the end callback cannot fire.
        if (mLogoView != null) {
            mLogoView.setImageDrawable(mFvvLogoAnim);
            mFvvLogoAnim.start();
        }
    }

    public void stopAnimate() {
        if (AndroidInstantRuntime.support($ipChange,"43366")) {
            $ipChange.ipc$dispatch("43366",new Object[]{this});
            return ;
        }
        if (mFvvLogoAnim != null) {
            mFvvLogoAnim.stop();
        }
        // If the logo was hidden through showLogo, the static image and label are not put back.
        if (mIsShowLogo) {
            switchAnimate(false);
        }
    }

    /********************************** logo动画控制函数 end *******************************************/

    public void showLogo(boolean show, boolean anim) {
        if (AndroidInstantRuntime.support($ipChange,"43378")) {
            $ipChange.ipc$dispatch("43378",new Object[]{this, show, anim});
            return ;
        }
        // Requests made while the frames are running are dropped entirely, including the stored
        // show state.
        if (mFvvLogoAnim != null && mFvvLogoAnim.isRunning()) {
            return;
        }

        mIsShowLogo = show;

        // Showing puts back the label and static circle image. Hiding stops any animation, and
        // because mIsShowLogo is already false, the static image is not restored.
        if (mIsShowLogo) {
            switchAnimate(false);
        } else {
            stopAnimate();
        }

        if (anim) {
            // Stops any view animation still running before the new one starts.
            mLeftLogoView.clearAnimation();

            if (mIsShowLogo) {
                if (mShowAnim == null) {
                    mShowAnim = AnimationUtils.loadAnimation(getContext(),
                            R.anim.dago_anim_fvv_logo_show);
                    // With fill-after off, the view returns to its untransformed state when the
                    // animation finishes.
                    mShowAnim.setFillAfter(false);
                }
                mShowAnim.cancel();
                mLeftLogoView.startAnimation(mShowAnim);
            } else {
                if (mHideAnim == null) {
                    mHideAnim = AnimationUtils.loadAnimation(getContext(),
                            R.anim.dago_anim_fvv_logo_hide);
                    mHideAnim.setFillAfter(false);
                }
                mHideAnim.cancel();
                mLeftLogoView.startAnimation(mHideAnim);
            }
        }

    }

    public void updateVideoAngle(int angle) {
        if (AndroidInstantRuntime.support($ipChange,"43407")) {
            $ipChange.ipc$dispatch("43407",new Object[]{this, angle});
            return ;
        }
        if (mLogoAngleView != null) {
            // For example, an angle of 90 shows as 90°.
            mLogoAngleView.setText(angle + "°");
        }
    }

    /**
     * Passing true hides the angle label for the frame animation. Passing false shows the label
     * and replaces any frame drawable with the static circle image. The image view is made visible
     * in both cases.
     */
    private void switchAnimate(boolean isAnimate) {
        if (AndroidInstantRuntime.support($ipChange,"43428")) {
            $ipChange.ipc$dispatch("43428",new Object[]{this, isAnimate});
            return ;
        }
        if (mLogoAngleView != null) {
            mLogoAngleView.setVisibility(isAnimate ? View.GONE : View.VISIBLE);
        }

        if (mLogoView != null) {
            mLogoView.setVisibility(View.VISIBLE);

            if (!isAnimate) {
                mLogoView.setImageResource(R.drawable.dago_fvv_logo_circle);
            }
        }
    }
}
