/*
 * A small loading indicator, 34 by 12 dip by default, that inflates its own layout and plays
 * thirty frames in a loop on the ImageView inside it. Every constructor runs init, which builds
 * the animation once. onFinishInflate starts it, onDetachedFromWindow stops it, and start, stop
 * and resetIndex let callers control it directly. Every method other than the constructors first
 * checks whether the static $ipChange hook takes its string key through AndroidInstantRuntime; if
 * so, it forwards the call with its arguments to ipc$dispatch and returns without running its own
 * body.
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

public class LFFloatingPointLoadingView extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * Created once in init and shared by start, stop and resetIndex; it stays null only when the
     * hook skipped init's body.
     */
    private FramesSequenceAnimation framesSequenceAnimation;

    private int fps = 30;  //动画的帧数，对应gif的FPS
    /**
     * The frames in playback order; init hands this array and fps to the animation.
     */
    private int[] resArray = new int[]{
            R.drawable.lf_float_point_loading_01, R.drawable.lf_float_point_loading_02, R.drawable.lf_float_point_loading_03,
            R.drawable.lf_float_point_loading_04, R.drawable.lf_float_point_loading_05, R.drawable.lf_float_point_loading_06,
            R.drawable.lf_float_point_loading_07, R.drawable.lf_float_point_loading_08, R.drawable.lf_float_point_loading_09,
            R.drawable.lf_float_point_loading_010, R.drawable.lf_float_point_loading_011, R.drawable.lf_float_point_loading_012,
            R.drawable.lf_float_point_loading_013, R.drawable.lf_float_point_loading_014, R.drawable.lf_float_point_loading_015,
            R.drawable.lf_float_point_loading_016, R.drawable.lf_float_point_loading_017, R.drawable.lf_float_point_loading_018,
            R.drawable.lf_float_point_loading_019, R.drawable.lf_float_point_loading_020, R.drawable.lf_float_point_loading_021,
            R.drawable.lf_float_point_loading_022, R.drawable.lf_float_point_loading_023, R.drawable.lf_float_point_loading_024,
            R.drawable.lf_float_point_loading_025, R.drawable.lf_float_point_loading_026, R.drawable.lf_float_point_loading_027,
            R.drawable.lf_float_point_loading_028, R.drawable.lf_float_point_loading_029, R.drawable.lf_float_point_loading_030
    };
    private ImageView animImageView;

    public LFFloatingPointLoadingView(Context context) {
        super(context);
        init();
    }

    public LFFloatingPointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LFFloatingPointLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3611")) {
            change.ipc$dispatch("3611", new Object[]{this});
            return;
        }
        // Inflating with this as root attaches the layout's views as children, so the next lookup
        // can find the ImageView, and that view must exist before the animation is built around
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_floating_point_anim_view, this);
        animImageView = (ImageView) findViewById(R.id.float_point_anim_image);
        framesSequenceAnimation = new FramesSequenceAnimation(animImageView, resArray, fps);
        // Looping keeps the indicator running until stop is called instead of ending on the last
        // frame.
        framesSequenceAnimation.setLoop(true);
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3613")) {
            change.ipc$dispatch("3613", new Object[]{this});
            return;
        }
        if (framesSequenceAnimation != null) {
            framesSequenceAnimation.start();
        }
    }

    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3624")) {
            change.ipc$dispatch("3624", new Object[]{this});
            return;
        }
        if (framesSequenceAnimation != null) {
            framesSequenceAnimation.stop();
        }
    }

    public void resetIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3625")) {
            change.ipc$dispatch("3625", new Object[]{this});
            return;
        }
        // Passes the reset through to the animation; the null check makes the call do nothing if
        // init never built it.
        if (framesSequenceAnimation != null) {
            framesSequenceAnimation.resetIndex();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3660")) {
            change.ipc$dispatch("3660", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height use different defaults, 34 dip and 12 dip, and each is reconciled with
        // its own spec after super has measured the children.
        setMeasuredDimension(measureDimension(dip2px(34), widthMeasureSpec),
                measureDimension(dip2px(12), heightMeasureSpec));
    }

    public int measureDimension(float dip, int measureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3664")) {
            return (Integer) change.ipc$dispatch("3664", new Object[]{this, dip, measureSpec});
        }
        int result;
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the spec size, AT_MOST takes the smaller of the default and the spec size,
        // and UNSPECIFIED takes the default; at density 1.5 the width default is 51 px, so AT_MOST
        // 40 gives 40.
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
        if (AndroidInstantRuntime.support(change, "3687")) {
            return (Float) change.ipc$dispatch("3687", new Object[]{this, dip});
        }
        // Adding 0.5 lets the int cast in measureDimension round to nearest: 34 dip at density 1.5
        // gives 51.5, which becomes 51.
        float out = dip * getContext().getResources().getDisplayMetrics().density + 0.5f;
        return out;
    }

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3700")) {
            change.ipc$dispatch("3700", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // This runs only after inflation from XML, so an instance built in code stays still until
        // its owner calls start.
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3706")) {
            change.ipc$dispatch("3706", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Stopping on detach keeps the looping animation from running off screen; reattaching does
        // not start it again.
        stop();
    }
}
