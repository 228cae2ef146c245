/*
 * A fixed-size loading indicator that inflates its own layout and plays a looping frame-by-frame
 * animation on the ImageView inside it. Every constructor calls init, which builds the animation
 * once. onFinishInflate starts it and onDetachedFromWindow stops it, and start and stop let
 * callers drive it directly. Every method other than the constructors first asks
 * AndroidInstantRuntime whether the static $ipChange hook takes its string key; if so, it hands
 * the call and its arguments to ipc$dispatch and skips its own body.
 */
package com.youku.laifeng.baseutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baseutil.widget.frameanimation.FramesSequenceAnimation;

/**
 * 飞着的动画loading
 */
public class FlyBeeLoadingView extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * Built once in init and used by start and stop; it stays null only when the hook skipped
     * init's body.
     */
    private FramesSequenceAnimation framesSequenceAnimation;

    private int fps = 16;  //动画的帧数，对应gif的FPS
    private int[] resArray = new int[]{
            R.drawable.loading_000, R.drawable.loading_001, R.drawable.loading_002, R.drawable.loading_003, R.drawable.loading_004,
            R.drawable.loading_005, R.drawable.loading_006, R.drawable.loading_007, R.drawable.loading_008, R.drawable.loading_009,
            R.drawable.loading_010, R.drawable.loading_011, R.drawable.loading_012
    };
    private ImageView animImageView;

    public FlyBeeLoadingView(Context context) {
        super(context);
        init();
    }

    public FlyBeeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlyBeeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3811")) {
            change.ipc$dispatch("3811", new Object[]{this});
            return;
        }
        // Inflating with this as root adds the layout's views as children, so findViewById can
        // reach the ImageView, which the animation needs before it can be built.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_fly_bee_anim_view, this);
        animImageView = (ImageView) findViewById(R.id.fly_bee_anim_image);
        framesSequenceAnimation = new FramesSequenceAnimation(animImageView, resArray, fps);
        framesSequenceAnimation.setLoop(true);
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3817")) {
            change.ipc$dispatch("3817", new Object[]{this});
            return;
        }
        if (framesSequenceAnimation != null) {
            framesSequenceAnimation.start();
        }
    }

    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3834")) {
            change.ipc$dispatch("3834", new Object[]{this});
            return;
        }
        if (framesSequenceAnimation != null) {
            framesSequenceAnimation.stop();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3839")) {
            change.ipc$dispatch("3839", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super measures the children first, then this view's own size is replaced: 40 dip is
        // turned into pixels and checked against each spec on its own.
        setMeasuredDimension(measureDimension(dip2px(40), widthMeasureSpec),
                measureDimension(dip2px(40), heightMeasureSpec));
    }

    public int measureDimension(float dip, int measureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3845")) {
            return (Integer) change.ipc$dispatch("3845", new Object[]{this, dip, measureSpec});
        }
        int result;
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the parent's size as is, AT_MOST caps the default at the spec size, and
        // UNSPECIFIED keeps the default; with a 110 px default, AT_MOST 80 gives 80 and
        // UNSPECIFIED gives 110.
        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = (int) dip;
            if (specModel == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public final float dip2px(float dip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3851")) {
            return (Float) change.ipc$dispatch("3851", new Object[]{this, dip});
        }
        // The added 0.5 makes the later int cast round to nearest: at density 2.75, 40 dip gives
        // 110.5, which becomes 110.
        float out = dip * getContext().getResources().getDisplayMetrics().density + 0.5f;
        return out;
    }

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3886")) {
            change.ipc$dispatch("3886", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // Android calls onFinishInflate only after inflation from XML, so a view built in code
        // needs its owner to call start.
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3890")) {
            change.ipc$dispatch("3890", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Reattaching does not restart the animation, since only onFinishInflate calls start.
        stop();
    }
}
