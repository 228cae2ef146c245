/*
 * Plays a one-line message that animates in, holds, animates out, then hides the view and reports
 * the end to a registered OnAnimationStateListener. initPkMsg sets the text and builds an
 * AnimationSet of an in and an out animation. The set's own listener, not the child listeners,
 * drives visibility, the mIsTitleAnimRunning flag and the end report. clearPkMsgAnim cuts a
 * message short. The listener must be registered through setOnAnimationStateListener before
 * initPkMsg runs, because both the empty-message path and the end of the set call onEnd on it
 * without a null check.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.LuckyGodMsgInterpolator;

public class PkBroadCastView extends RelativeLayout {
    private static transient IpChange $ipChange;
    private static final String TAG = "PkBroadCastView";
    /**
     * Bound to the main looper; clearPkMsgAnim drops everything pending on it.
     */
    private WeakHandler mWeakHandler;
    private TextView mPkMsgTv;
    /**
     * True only between the set's start and end callbacks, so clearPkMsgAnim clears an animation
     * only while one is playing.
     */
    private boolean mIsTitleAnimRunning;
    private OnAnimationStateListener mListener;

    public PkBroadCastView(@NonNull Context context) {
        super(context);
        mWeakHandler = new WeakHandler(Looper.getMainLooper());
        init(context);
    }

    public PkBroadCastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mWeakHandler = new WeakHandler(Looper.getMainLooper());
        init(context);
    }

    public PkBroadCastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWeakHandler = new WeakHandler(Looper.getMainLooper());
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "40108")) {
            $ipChange.ipc$dispatch("40108", new Object[]{this, context});
            return;
        }
        // Inflating with this view as root attaches the layout's views directly as children, so
        // findViewById below can find the text view.
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_pk_broadcast, this);
        mPkMsgTv = (TextView) findViewById(R.id.pkMsgTv);
    }

    public void clearPkMsgAnim() {
        if (AndroidInstantRuntime.support($ipChange, "40113")) {
            $ipChange.ipc$dispatch("40113", new Object[]{this});
            return;
        }
        // When the animation is stopped here the set's onAnimationEnd is not reached through this
        // path, so the listener's onEnd is not called from it.
        if (mIsTitleAnimRunning) {
            clearAnimation();
        }
        setVisibility(View.GONE);
        // A null token matches every pending callback and message, so all of them are removed.
        mWeakHandler.removeCallbacksAndMessages(null);

    }

    public void initPkMsg(CharSequence msg) {
        if (AndroidInstantRuntime.support($ipChange, "40116")) {
            $ipChange.ipc$dispatch("40116", new Object[]{this, msg});
        } else {
            LogUtil.i(TAG, "pk msg = " + msg);
            // A null or empty message is not animated: the view is hidden and onEnd is reported at
            // once, so the caller's flow goes on as if a message had finished.
            if (TextUtils.isEmpty(msg)) {
                setVisibility(View.GONE);
                mListener.onEnd();
                return;
            } else {
                LogUtil.i(TAG, "pk msg is not empty");
            }
            mPkMsgTv.setText(msg);

            // The in animation gets this interpolator; the out animation is given none here and
            // uses whatever its resource supplies.
            LuckyGodMsgInterpolator interpolator = new LuckyGodMsgInterpolator(0f, 1.17f, 0f, 0.9f);
            Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_in);
            Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_out);
            inAnim.setInterpolator(interpolator);

            // The in and out listeners only log. State changes happen in the set's listener
            // further down.
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40221")) {
                        $ipChange.ipc$dispatch("40221", new Object[]{this, animation});
                    } else {
                        LogUtil.i(TAG, "pk msg anim start");
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40223")) {
                        $ipChange.ipc$dispatch("40223", new Object[]{this, animation});
                    } else {
                        LogUtil.i(TAG, "pk msg in anim end");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40224")) {
                        $ipChange.ipc$dispatch("40224", new Object[]{this, animation});
                    }
                }
            });
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40316")) {
                        $ipChange.ipc$dispatch("40316", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40320")) {
                        $ipChange.ipc$dispatch("40320", new Object[]{this, animation});
                    } else {
                        LogUtil.i(TAG, "pk msg out anim end");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40323")) {
                        $ipChange.ipc$dispatch("40323", new Object[]{this, animation});
                    }
                }
            });
            LogUtil.i(TAG, "pk msg start anim");
            // With false, each child keeps its own interpolator instead of sharing one from the
            // set.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(inAnim);
            // Start offsets are measured from the start of the set, so the out animation begins
            // 3000 ms after the in animation starts, not after it ends; the hold is 3000 ms minus
            // the in duration defined in its resource.
            outAnim.setStartOffset(3000);
            set.addAnimation(outAnim);
            set.setRepeatCount(1);
            set.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40176")) {
                        $ipChange.ipc$dispatch("40176", new Object[]{this, animation});
                    } else {
                        LogUtil.i(TAG, "pk msg anim start");
                        // Marks the message as running and makes the view visible when the set
                        // actually starts.
                        mIsTitleAnimRunning = true;
                        setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40179")) {
                        $ipChange.ipc$dispatch("40179", new Object[]{this, animation});
                    } else {
                        // The flag is cleared first so a later clearPkMsgAnim skips
                        // clearAnimation. The view is then hidden and completion is reported.
                        mIsTitleAnimRunning = false;
                        setVisibility(View.GONE);
                        mListener.onEnd();
                        LogUtil.i(TAG, "pk msg out anim end");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40182")) {
                        $ipChange.ipc$dispatch("40182", new Object[]{this, animation});
                    } else {
                        LogUtil.i(TAG, "pk msg anim repeat");
                    }
                }
            });
            // The view is made visible before the set starts, because a GONE view is not drawn and
            // its animation would not advance.
            setVisibility(View.VISIBLE);
            startAnimation(set);
        }
    }

    public void setOnAnimationStateListener(OnAnimationStateListener listener1) {
        if (AndroidInstantRuntime.support($ipChange, "40120")) {
            $ipChange.ipc$dispatch("40120", new Object[]{this, listener1});
        } else {
            // Only one listener is held; each call replaces the previous one.
            mListener = listener1;
        }
    }

    /**
     * Message lifecycle callbacks. In this class only onEnd is called.
     */
    public interface OnAnimationStateListener {
        void onStart();

        void onEnd();
    }

}
