/*
 * Runs a visible 3-2-1 countdown on an image view, then notifies a callback. startCountDown makes
 * the view visible and starts a CountDownTimer. Each tick shows currentCount in the round
 * drawable, animates its scale and alpha, and decrements the count, and finishing calls
 * ShowCallback.onShow. cancelCountDown hides the view, restores the count and stops the timer,
 * while resetCount only restores the number.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.youku.laifeng.liblivehouse.widget.sopcastwidiget.RoundCountDownDrawable;

public class RoundCountDownView extends ImageView {
    public interface ShowCallback {
        void onShow();
    }

    private static String tag = RoundCountDownView.class.getSimpleName();

    private TickTimer countDownTimer;
    private RoundCountDownDrawable drawable;

    private int initialCount = 3;

    /**
     * Decremented on every tick and not reset by startCountDown, so resetCount or cancelCountDown
     * must run before a restart, or the countdown continues from where it stopped.
     */
    private int currentCount = initialCount;

    private ShowCallback showCallBack;

    public RoundCountDownView(Context context) {
        super(context);
        initView();

    }

    public RoundCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public RoundCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setOnShowCallBack(ShowCallback showCallBack) {
        this.showCallBack = showCallBack;
    }

    private void initView() {

        setVisibility(View.INVISIBLE);
        // 圈
        drawable = new RoundCountDownDrawable();
        setImageDrawable(drawable);
        // 总时间:1000*3+500
        countDownTimer = new TickTimer(1000 * 3 + 500, 1000 + 100);
    }

    public void startCountDown() {
        setVisibility(View.VISIBLE);
        countDownTimer.start();

    }

    /**
     * Does not stop the timer or change visibility; it only restores the count and the digit
     * drawn.
     */
    public void resetCount() {
        currentCount = initialCount;
        drawable.setCountNum(initialCount);
    }

    public void cancelCountDown() {

        setVisibility(View.INVISIBLE);
        currentCount = initialCount;
        // Cancelling means onFinish and the show callback never run for this countdown.
        countDownTimer.cancel();
    }

    private class TickTimer extends CountDownTimer {

        public TickTimer(long millisInFuture,
                         long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(tag, "millisUntilFinished:" + millisUntilFinished);

            drawable.setCountNum(currentCount);

            AnimatorSet animatorSet = new AnimatorSet();
            // Property names resolve by reflection to setters on RoundCountDownDrawable. Renaming those
            // setters stops the animation.
            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(drawable, "fontscale", 0.3f, 1.1F, 1.0f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(drawable, "fontalpha", 50, 147);
            // One second is shorter than the 1100 ms tick interval, so each digit's animation ends
            // before the next digit appears.
            animatorSet.setDuration(1000L);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.playTogether(scaleAnimator, alphaAnimator);
            animatorSet.start();

            currentCount--;

        }

        @Override
        public void onFinish() {
            Log.d(tag, "onFinish:");
            // The callback must be set before the countdown ends, or this call throws; the view
            // also stays visible after finishing.
            showCallBack.onShow();
        }

    }

}
