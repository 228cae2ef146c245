/*
 * Plays a one-shot entrance effect: a text label slides in and then out inside a container while a
 * frame-by-frame star image plays beside it. setData supplies the text, starts the star frames and
 * the in-animation. When the in-animation ends, the view, acting as its own animation listener,
 * chains the out-animation. When the out-animation ends, it stops the star and reports completion.
 * The isRunning and isCancel flags are shared between these callbacks and the public calls, so
 * they decide whether a new run may begin and whether the in-to-out hand-off happens.
 */
package com.youku.laifeng.module.roomwidgets.intoroom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.gift.luckygod.CubicBezierInterpolator;
import com.youku.laifeng.module.room.R;

public class IntoRoomAnimationView extends LinearLayout implements Animation.AnimationListener {
    private Context mContext;
    private FrameLayout mTextContainer;
    private ImageView mStar;
    private TextView mTextView;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * True from the in-animation's start callback until the out-animation ends or stopAnim runs;
     * while true, setData ignores new text.
     */
    private boolean isRunning;
    /**
     * Set by stopAnim so that a later end callback for the in-animation does not chain the
     * out-animation; cleared by each accepted setData.
     */
    private boolean isCancel;
    private IntoRoomAnimationView.AnimationStateListener animationStateListener;
    private static transient IpChange $ipChange;

    public IntoRoomAnimationView(Context context) {
        this(context, null);
    }

    public IntoRoomAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IntoRoomAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * 功能描述：初始化
     */
    private void init() {
        // Each method first asks the runtime whether its id is supported; if so, the call and its
        // arguments go to $ipChange and the local body is skipped.
        if (AndroidInstantRuntime.support($ipChange, "21356")) {
            $ipChange.ipc$dispatch("21356", new Object[]{this});
        } else {
            LayoutInflater.from(this.mContext).inflate(R.layout.lf_into_room_animation_view, this);
            this.mTextContainer = (FrameLayout) this.findViewById(R.id.text_container);
            this.mStar = (ImageView) this.findViewById(R.id.star_img);
            this.mTextView = (TextView) this.findViewById(R.id.text_into);
            this.inAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.lf_into_room_in);
            this.outAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.lf_into_room_out);
            // Fill-after keeps the container at each animation's final state, so the text does not
            // jump back between the in and out phases.
            this.inAnimation.setFillAfter(true);
            this.outAnimation.setFillAfter(true);
            this.inAnimation.setAnimationListener(this);
            this.outAnimation.setAnimationListener(this);
            // Applied to the in-animation in every setData call rather than only here.
            this.interpolator = new CubicBezierInterpolator(0.0F, 1.17F, 0.0F, 0.9F);
            this.mStar.setImageResource(R.drawable.lf_into_room_star);
            this.mStar.clearAnimation();
        }
    }

    /**
     * 功能描述：设置文本并启动动画
     *
     * @param text CharSequence 文本信息
     */
    public void setData(CharSequence text) {
        if (AndroidInstantRuntime.support($ipChange, "21357")) {
            $ipChange.ipc$dispatch("21357", new Object[]{this, text});
        } else if (!this.isRunning) {
            this.mTextView.setText(text);
            ((AnimationDrawable) this.mStar.getDrawable()).start();
            // Clears any earlier stopAnim so this run can reach its out-animation.
            this.isCancel = false;
            this.inAnimation.setInterpolator(this.interpolator);
            this.mTextContainer.startAnimation(this.inAnimation);
        }
    }

    /**
     * 功能描述：停止动画
     */
    public void stopAnim() {
        if (AndroidInstantRuntime.support($ipChange, "21358")) {
            $ipChange.ipc$dispatch("21358", new Object[]{this});
        } else {
            // Set before clearing so that, if an end callback follows, onAnimationEnd sees the
            // cancel and does not start the out-animation.
            this.isCancel = true;
            this.mTextContainer.clearAnimation();
            this.isRunning = false;
        }
    }

    /**
     * 功能描述：设置动画状态监听
     *
     * @param animationStateListener IntoRoomAnimationView.AnimationStateListener
     */
    public void setOnAnimationStateListener(IntoRoomAnimationView.AnimationStateListener animationStateListener) {
        if (AndroidInstantRuntime.support($ipChange, "21359")) {
            $ipChange.ipc$dispatch("21359", new Object[]{this, animationStateListener});
        } else {
            this.animationStateListener = animationStateListener;
        }
    }

    /**
     * Holds the curve built in init and reused by setData.
     */
    Interpolator interpolator;

    @Override
    public void onAnimationStart(Animation animation) {
        if (AndroidInstantRuntime.support($ipChange, "21360")) {
            $ipChange.ipc$dispatch("21360", new Object[]{this, animation});
        } else {
            // The listener's onStart fires for both the in and the out animation, so it runs twice
            // per full cycle.
            if (null != this.animationStateListener) {
                this.animationStateListener.onStart();
            }

            if (animation == this.inAnimation) {
                this.isRunning = true;
            }

        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (AndroidInstantRuntime.support($ipChange, "21361")) {
            $ipChange.ipc$dispatch("21361", new Object[]{this, animation});
        } else {
            // The out phase follows the in phase only when no stop was requested in between.
            if (animation == this.inAnimation) {
                if (!this.isCancel) {
                    this.mTextContainer.startAnimation(this.outAnimation);
                }
            } else if (animation == this.outAnimation) {
                // Only the out-animation's end finishes a run, so onEnd is not reported after a
                // cancelled in phase.
                this.isRunning = false;
                ((AnimationDrawable) this.mStar.getDrawable()).stop();
                if (null != this.animationStateListener) {
                    this.animationStateListener.onEnd();
                }
            }

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Neither animation is meant to repeat, so there is no local work here.
        if (AndroidInstantRuntime.support($ipChange, "21362")) {
            $ipChange.ipc$dispatch("21362", new Object[]{this, animation});
        }
    }

    /**
     * onStart may be called once per phase, while onEnd is called once, after the out phase ends.
     */
    public interface AnimationStateListener {
        void onStart();

        void onEnd();
    }
}
