/*
 * A FrameLayout that shows a single banner made of an icon and a text line. initLuckyGodMsg plays
 * an entry animation, waits delayTime seconds, plays an exit animation, then hides the view and
 * calls the listener's onEnd. mIsTitleAnimRunning follows the animation set's start and end
 * callbacks, so clearLuckyGodMsgAnim cancels animations only while they run; it always hides the
 * view and empties the handler. The listener must be set before initLuckyGodMsg, because both the
 * empty-input path and the animation end call onEnd on it.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import com.youku.laifeng.lib.gift.luckygod.CubicBezierInterpolator;
import android.content.Context;
import android.os.Build;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.R;

/**
 * @description: 跑马灯消息
 */
public class LuckyGodMsgView extends FrameLayout {
    private final static String TAG = "LuckyGodMsgView";
    /**
     * Set true in the set's onAnimationStart and false in onAnimationEnd.
     */
    private boolean mIsTitleAnimRunning;
    /**
     * Bound to the main looper; clearLuckyGodMsgAnim removes everything queued on it.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    private ImageView mMsgIv;
    private TextView mMsgTv;
    private OnAnimationStateListener mListener;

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
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_luckygod_msg, this);
        mMsgIv = (ImageView)findViewById(R.id.iv_luckygod_msg);
        mMsgTv = (TextView)findViewById(R.id.msgTv);
        // Selected state is what lets a TextView scroll when its layout uses marquee ellipsizing.
        mMsgTv.setSelected(true);
    }

    /**
     * Cancels both view and property animations only while the set is running, but hides the view
     * and clears queued handler work in every case.
     */
    public void clearLuckyGodMsgAnim() {
        if (mIsTitleAnimRunning) {
            clearAnimation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                animate().cancel();
            }
        }
        setVisibility(View.GONE);
        mWeakHandler.removeCallbacksAndMessages(null);
    }

    public void initLuckyGodMsg(CharSequence content, long delayTime, boolean ifTheme) {
        LogUtil.i(TAG, "lucky msg = " + content);

        // Empty text or a non-positive delay hides the banner and still reports onEnd, so a caller
        // waiting for the end is not left hanging.
        if (TextUtils.isEmpty(content) || delayTime <= 0) {
            setVisibility(View.GONE);
            mListener.onEnd();
            return;
        }
        LogUtil.i(TAG, "lucky msg is not empty");

        // Theme banners hide the icon and add 38dp left and 75dp right padding. Other banners show
        // the icon with no padding, which undoes any theme padding left from earlier calls.
        if (ifTheme) {
            mMsgIv.setVisibility(View.GONE);
            setPadding(UIUtil.dip2px(38), 0, UIUtil.dip2px(75), 0);
        } else {
            mMsgIv.setVisibility(View.VISIBLE);
            setPadding(0, 0, 0, 0);
        }
        mMsgTv.setText(content);

        Animation immediateFromLocation = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_in);
        Animation delayAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_out);

        // This custom curve is kept on the entry animation because the set below does not share
        // one interpolator.
        immediateFromLocation.setInterpolator(new CubicBezierInterpolator(0f, 1.17f, 0f, 0.9f));
        immediateFromLocation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        delayAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // false lets each child keep its own interpolator. The offset is in milliseconds, so a
        // delayTime of 5 starts the exit animation 5000 ms after the set begins.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(immediateFromLocation);
        delayAnimation.setStartOffset(delayTime * 1000);
        animationSet.addAnimation(delayAnimation);
        // Asks for one repeat of the whole set; the repeat callback below only logs.
        animationSet.setRepeatCount(1);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.i(TAG, "lucky msg anim start");
                mIsTitleAnimRunning = true;
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the running flag before hiding, so a later clearLuckyGodMsgAnim does not
                // try to cancel a finished animation.
                mIsTitleAnimRunning = false;
                setVisibility(View.GONE);
                mListener.onEnd();
                LogUtil.i(TAG, "lucky msg out anim end");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtil.i(TAG, "lucky msg anim repeat");
            }
        });
        LogUtil.i(TAG, "lucky msg start anim");
        // Made visible before starting so the first frame is drawn even before onAnimationStart
        // runs.
        setVisibility(View.VISIBLE);
        this.startAnimation(animationSet);
    }

    public interface OnAnimationStateListener {
        void onStart();

        void onEnd();
    }

    public void setOnAnimationStateListener(OnAnimationStateListener listener) {
        mListener = listener;
    }
}
