/*
 * Plays a two-stage entrance banner: setData sets the text, starts the frame-by-frame star
 * drawable and runs the in-animation on the text container. The view is the listener for both of
 * its animations. When the in-animation ends, the out-animation starts. When the out-animation
 * ends, the star stops, the running flag clears and onEnd is reported. isRunning and isCancel are
 * shared by setData, stopAnim and these callbacks. Together they decide whether a new run is
 * accepted and whether the out stage follows.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import com.youku.laifeng.lib.gift.luckygod.CubicBezierInterpolator;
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
import com.youku.live.laifengcontainer.R;

/**
 * 进房动画
 *
 */
public class IntoRoomAnimationView extends LinearLayout implements Animation.AnimationListener {
    /**
     * When a replacement is held here and supports a method's key, that method forwards its
     * arguments to it and skips its own body.
     */
    private static  transient IpChange $ipChange;
    public interface OnAnimationStateListener {
        void onStart();
        void onEnd();
    }

    private FrameLayout mTextContainer;
    private ImageView mStar;
    private TextView mTextView;

    private Animation inAnimation;  //进入的动画
    private Animation outAnimation; //退出的动画
    private boolean isRunning;      //run状态
    private boolean isCancel;       //out动画是否cancle

    private Context mContext;
    private OnAnimationStateListener mListener;
    /**
     * Applied only to inAnimation, in setData; outAnimation keeps whatever interpolator its
     * resource defines.
     */
    Interpolator interpolator;
    public IntoRoomAnimationView(Context context) {
        this(context, null);
    }

    public IntoRoomAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IntoRoomAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39272")) {
            change.ipc$dispatch("39272", new Object[]{this});
            return;
        }

        LayoutInflater.from(mContext).inflate(R.layout.lfcontainer_into_room_animation_view, this);
        mTextContainer = (FrameLayout) findViewById(R.id.text_container);
        mStar = (ImageView) findViewById(R.id.star_img);
        mTextView = (TextView) findViewById(R.id.text_into);
        inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.lfcontainer_into_room_in);
        outAnimation = AnimationUtils.loadAnimation(mContext, R.anim.lfcontainer_into_room_out);
        // Fill-after keeps the container at each animation's final frame instead of snapping back
        // once it ends.
        inAnimation.setFillAfter(true);
        outAnimation.setFillAfter(true);
        // Both animations report to this same view, so the callbacks tell them apart by comparing
        // references.
        inAnimation.setAnimationListener(this);
        outAnimation.setAnimationListener(this);
        interpolator = new CubicBezierInterpolator((float) 0, (float) 1.17, (float) 0,
                (float) 0.9);
        //进场星星
        mStar.setImageResource(R.drawable.lfcontainer_into_room_star);
        mStar.clearAnimation();
    }
    
    public void setData(CharSequence text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39276")) {
            change.ipc$dispatch("39276", new Object[]{this, text});
            return;
        }

        // isRunning is true from the in-animation's start until the out-animation ends, so a call
        // in that window is dropped and the current text stays.
        if (isRunning) {
            return;
        }
        mTextView.setText(text);

        ((AnimationDrawable)mStar.getDrawable()).start();
        // Cleared so that a run started after stopAnim goes on to its out stage again.
        isCancel = false;
        inAnimation.setInterpolator(interpolator);
        mTextContainer.startAnimation(this.inAnimation);
    }

    public void stopAnim() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39277")) {
            change.ipc$dispatch("39277", new Object[]{this});
            return;
        }

        // Set before clearing so that, if the in-animation's end callback still arrives,
        // onAnimationEnd does not start the out stage.
        isCancel = true;
        mTextContainer.clearAnimation();
        isRunning = false;

    }

    public void setOnAnimationStateListener(OnAnimationStateListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39281")) {
            change.ipc$dispatch("39281", new Object[]{this, listener});
            return;
        }

        this.mListener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39284")) {
            change.ipc$dispatch("39284", new Object[]{this, animation});
            return;
        }

        // Runs for both animations, so a run that reaches the out stage calls onStart twice.
        if (mListener != null) {
            mListener.onStart();
        }

        if (animation == this.inAnimation) {
            isRunning = true;

        }
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39290")) {
            change.ipc$dispatch("39290", new Object[]{this, animation});
            return;
        }

        // The end of the in-animation chains straight into the out-animation on the same container
        // unless stopAnim has set isCancel.
        if (animation == this.inAnimation) {
            if (!isCancel) {
                mTextContainer.startAnimation(outAnimation);
            }
        } else if (animation == outAnimation) {
            isRunning = false;
            ((AnimationDrawable)mStar.getDrawable()).stop();
            if (mListener != null) {
                mListener.onEnd();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39299")) {
            change.ipc$dispatch("39299", new Object[]{this, animation});
            return;
        }

    }

}
