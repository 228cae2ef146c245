/*
 * Shows one lucky-god text message as a timed banner that slides in, holds for a given number of
 * seconds, slides out and then reports completion through OnAnimationStateListener. showMessage
 * chains a view Animation for entry, an ObjectAnimator that only serves as a timer, and a second
 * view Animation for exit, each started from the end callback of the one before.
 * clearLuckyGodMsgAnim breaks that chain from outside, using mIsTitleAnimRunning and mHoldAnim to
 * know what is in flight. A listener must be set before showMessage runs, since both its skip path
 * and the exit end call it without a null check.
 */
package com.youku.laifeng.lib.gift.luckygod;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.R;

public class LuckyGodMsgView extends FrameLayout {
    private static transient IpChange $ipChange;

    private TextView mMsgTv;
    private OnAnimationStateListener mListener;
    /**
     * Bound to the main looper; clearLuckyGodMsgAnim drops everything queued on it.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * True from the start of the entry animation until the exit animation ends, so it also covers
     * the hold in between.
     */
    private boolean mIsTitleAnimRunning;
    /**
     * Hold timer of the current cycle. clearLuckyGodMsgAnim cancels it.
     */
    private ObjectAnimator mHoldAnim;

    public LuckyGodMsgView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LuckyGodMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LuckyGodMsgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18158")) {
            ipChange.ipc$dispatch("18158", new Object[]{this, context});
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.lf_view_luckygod_msg, this);
        mMsgTv = findViewById(R.id.msgTv);
        // A TextView only scrolls marquee text while selected, so long messages can scroll if the
        // layout enables marquee.
        mMsgTv.setSelected(true);
    }

    public void clearLuckyGodMsgAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18160")) {
            ipChange.ipc$dispatch("18160", new Object[]{this});
            return;
        }

        // clearAnimation is only needed while the entry or exit Animation may still be attached to
        // this view.
        if (mIsTitleAnimRunning) {
            clearAnimation();
        }
        if (mHoldAnim != null) {
            // Listeners are removed before cancel because cancelling an ObjectAnimator also
            // reports its end, which would otherwise start the exit animation and later call
            // onEnd.
            mHoldAnim.removeAllListeners();
            mHoldAnim.cancel();
        }
        setVisibility(View.GONE);
        mWeakHandler.removeCallbacksAndMessages(null);
    }

    /**
     * animInterval is in seconds and sets how long the text stays fully shown between entry and
     * exit; for example 5 gives a 5000 ms hold. Each call replaces mHoldAnim, so only the newest
     * hold timer can be cancelled.
     */
    public void showMessage(CharSequence content, final long animInterval) {/*动画展示时间*/

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18162")) {
            ipChange.ipc$dispatch("18162", new Object[]{this, content, animInterval});
            return;
        }

        LogUtil.i("LuckyGodMsgView", "lucky msg = " + content);
        // Nothing to show still calls onEnd, so the caller can move on to its next message without
        // waiting.
        if (TextUtils.isEmpty(content) || animInterval <= 0) {
            setVisibility(View.GONE);
            mListener.onEnd();
            return;
        }
        LogUtil.i("LuckyGodMsgView", "lucky msg is not empty");
        mMsgTv.setText(content);
        // Used only for the entry animation; the exit keeps whatever interpolator its resource
        // defines.
        final CubicBezierInterpolator cbInterpolator = new CubicBezierInterpolator(0.00F, 1.17F, 0.00F, 0.9F);
        final Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_in);
        final Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_out);
        // Animating alpha from 1 to 1 changes nothing visible; the animator acts as a cancellable
        // timer of animInterval seconds.
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1, 1).setDuration(animInterval * 1000);
        mHoldAnim = alphaAnim;
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18070")) {
                    ipChange.ipc$dispatch("18070", new Object[]{this, animation});
                    return;
                }

                // Reached only when the hold finishes on its own, since clearLuckyGodMsgAnim
                // strips this listener before cancelling.
                startAnimation(outAnim);
            }
        });
        inAnim.setInterpolator(cbInterpolator);
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18129")) {
                    ipChange.ipc$dispatch("18129", new Object[]{this, animation});
                    return;
                }

                LogUtil.i("LuckyGodMsgView", "lucky msg anim start");
                mIsTitleAnimRunning = true;
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18130")) {
                    ipChange.ipc$dispatch("18130", new Object[]{this, animation});
                    return;
                }

                // The hold starts only after entry ends, so the text is on screen for the entry
                // duration plus animInterval plus the exit duration.
                alphaAnim.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18138")) {
                    ipChange.ipc$dispatch("18138", new Object[]{this, animation});
                    return;
                }

            }
        });
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18092")) {
                    ipChange.ipc$dispatch("18092", new Object[]{this, animation});
                    return;
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18096")) {
                    ipChange.ipc$dispatch("18096", new Object[]{this, animation});
                    return;
                }

                LogUtil.i("LuckyGodMsgView", "lucky msg out anim end");
                // The view is hidden and flagged idle before onEnd, so a listener that immediately
                // shows the next message starts from a hidden, idle view.
                mIsTitleAnimRunning = false;
                setVisibility(View.GONE);
                mListener.onEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18100")) {
                    ipChange.ipc$dispatch("18100", new Object[]{this, animation});
                    return;
                }

            }
        });
        LogUtil.i("LuckyGodMsgView", "lucky msg start anim");
        // Made visible before starting so the entry animation is drawn; onAnimationStart sets it
        // again.
        setVisibility(View.VISIBLE);
        startAnimation(inAnim);
    }

    public void setOnAnimationStateListener(OnAnimationStateListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18165")) {
            ipChange.ipc$dispatch("18165", new Object[]{this, listener});
            return;
        }

        mListener = listener;
    }

    public interface OnAnimationStateListener {
        void onEnd();
    }
}
