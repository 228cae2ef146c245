/*
 * Shows a PK message in a TextView with a three-phase animation: an enter animation, a 2-second
 * hold, and a fade-out. The fade-out hides the view and reports completion through
 * AnimationStateListener.onEnd. initPkMsg starts the cycle and the hold is timed on a WeakHandler.
 * clearPkMsgAnim cancels the cycle by clearing the animation and removing the pending fade-out.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.gift.luckygod.CubicBezierInterpolator;
import com.youku.laifeng.module.room.R;

public class PkBroadCastView extends RelativeLayout {

    private TextView mPkMsgTv;
    /**
     * True from the start of the enter animation until the fade-out ends, including the 2-second
     * hold.
     */
    private boolean mIsTitleAnimRunning;
    private AnimationStateListener animStateListener;
    /**
     * Runs the delayed fade-out; clearPkMsgAnim removes every pending callback on it.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());

    public PkBroadCastView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PkBroadCastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PkBroadCastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_view_pk_broadcast, this);
        mPkMsgTv = (TextView) findViewById(R.id.pkMsgTv);
    }

    //清除pk的动画
    public void clearPkMsgAnim() {
        if (mIsTitleAnimRunning) {
            clearAnimation();
        }
        setVisibility(GONE);
        // Removing all callbacks drops a fade-out still waiting in the hold, so for a cleared
        // message the fade-out and its onEnd call are never started later.
        mWeakHandler.removeCallbacksAndMessages(null);
    }

    public void initPkMsg(CharSequence pkMsg) {
        LogUtil.i("PkBroadCastView", "pk msg = " + pkMsg);

        // An empty or null message ends the cycle at once. The listener is called without a null
        // check, so setOnAnimationStateListener must have been called first.
        if (TextUtils.isEmpty(pkMsg)) {
            setVisibility(GONE);
            animStateListener.onEnd();
            return;
        }

        LogUtil.i("PkBroadCastView", "pk msg is not empty");

        mPkMsgTv.setText(pkMsg);

        final CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0, 1.17f, 0.00f, 0.9f);

        // Fresh animations and listeners are built on each call, so each message's enter animation
        // holds its own fade-out.
        final Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_in);
        final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_out);

        inAnimation.setInterpolator(interpolator);

        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.i("PkBroadCastView", "pk msg anim start");
                mIsTitleAnimRunning = true;
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.i("PkBroadCastView", "pk msg in anim end");
                mWeakHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation(fadeOutAnimation);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.i("PkBroadCastView", "pk msg out anim end");
                mIsTitleAnimRunning = false;
                setVisibility(GONE);
                // Also called without a null check, so any non-empty message needs the listener as
                // well.
                animStateListener.onEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        LogUtil.i("PkBroadCastView", "pk msg start anim");
        // Made visible before starting so the enter animation is drawn; onAnimationStart sets it
        // again.
        setVisibility(VISIBLE);
        startAnimation(inAnimation);
    }

    public void setOnAnimationStateListener(AnimationStateListener animStateListener) {
        this.animStateListener = animStateListener;
    }

    public interface AnimationStateListener {
        public void onEnd();
    }
}
