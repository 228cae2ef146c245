/*
 * Shows a 60-second countdown on a text view, with text built from a resource format string.
 * startCounting records an elapsed-realtime start and posts a runnable to the view's Handler. That
 * runnable redraws the remaining seconds once per second and keeps the view disabled until the
 * count reaches zero, then restores the default text and enables the view. reset clears every
 * pending message on that Handler and posts a second runnable that restores the default text and
 * normal color. Colors and default text are plain fields that the runnables read when they run, so
 * setter calls take effect at the next tick.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.login.R;

/**
 * 倒计时TextView
 */

public class CountingText extends TextView {

    private static transient IpChange $ipChange;
    private static long lastStartTime;

    private Handler mHandler;
    private Runnable countdownRunnable;
    private Runnable resetRunnable;

    private boolean counting = false;
    private String countingFormat;
    /**
     * Value of SystemClock.elapsedRealtime() at the last startCounting. Each tick derives the
     * remaining seconds from this value instead of counting ticks, so late ticks do not make the
     * display drift.
     */
    private long startTime;
    /**
     * A value of 0 means unset. Each runnable then falls back to a resource color, so a fully
     * transparent color cannot be chosen through these fields.
     */
    @ColorInt
    private int normalTextColor;
    @ColorInt
    private int countingTextColor;
    @ColorInt
    private int finishedTextColor;
    /**
     * Read by resetRunnable only when it runs. A setDefaultText call made on the same thread right
     * after construction therefore still applies to the reset that init posts.
     */
    private String mDefaultText;

    private FinishListener finishListener;

    public CountingText(Context context) {
        super(context);
        init(context);
    }

    public CountingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountingText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // When the runtime reports a replacement for this key, the call is forwarded with the
        // receiver and arguments and the rest of the body is skipped. Every method in this class
        // begins with the same guard under its own key.
        if (AndroidInstantRuntime.support($ipChange, "56951")) {
            $ipChange.ipc$dispatch("56951", new Object[]{this, context});
            return;
        }
        final Resources resources = getResources();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.passport_counting_text_size));
        setIncludeFontPadding(false);
        // A Handler created this way binds to the Looper of the constructing thread, so both
        // runnables run on that thread.
        mHandler = new Handler();
        countingFormat = resources.getString(R.string.passport_login_sms_countdown);
        countdownRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "56916")) {
                    $ipChange.ipc$dispatch("56916", new Object[]{this});
                    return;
                }
                // Whole seconds left out of 60, using integer division of elapsed milliseconds.
                // After 2,500 ms elapsed, 2500 / 1000 = 2, so remain = 58. The value reaches 0
                // once 60,000 ms have passed.
                final long remain = 60 - (SystemClock.elapsedRealtime() - startTime) / 1000;
                if (remain > 0) {
                    // countingFormat must accept a long argument, because remain is a long.
                    setText(String.format(countingFormat, remain));
                    setTextColor(countingTextColor == 0 ? resources.getColor(R.color.passport_get_sms_counting) : countingTextColor);
                    setEnabled(false);
                    // The runnable reschedules itself each second while time remains. Only reset's
                    // removeCallbacksAndMessages stops it before zero.
                    mHandler.postDelayed(countdownRunnable, 1000);
                } else {
                    // On finishing, the view is re-enabled and counting is cleared, so isCounting
                    // returns false from this tick onward.
                    setText(mDefaultText);
                    setTextColor(finishedTextColor == 0 ? resources.getColor(R.color.passport_get_sms_counting) : finishedTextColor);
                    setEnabled(true);
                    counting = false;
                    if (finishListener != null) {
                        FinishListener listener = finishListener;
                    }
                }
            }
        };

        resetRunnable = new Runnable(){

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "56840")) {
                    $ipChange.ipc$dispatch("56840", new Object[]{this});
                    return;
                }
                setText(mDefaultText);
                setTextColor(normalTextColor == 0 ? resources.getColor(R.color.passport_get_sms_counting) : normalTextColor);
                setEnabled(true);
            }
        };
        // Brings a new view into the enabled, default-text, normal-color state through the same
        // path used to stop a countdown.
        reset();
    }

    public void startCounting() {
        if (AndroidInstantRuntime.support($ipChange, "56952")) {
            $ipChange.ipc$dispatch("56952", new Object[]{this});
            return;
        }
        counting = true;
        // Both the shared static and the instance field receive the same timestamp. The first tick
        // is posted immediately, so the display shows 60 right away.
        lastStartTime = startTime = SystemClock.elapsedRealtime();
        mHandler.post(countdownRunnable);
    }

    /**
     * 停止倒计时
     */
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "56953")) {
            $ipChange.ipc$dispatch("56953", new Object[]{this});
            return;
        }
        // A null token removes every callback and message on this Handler, including a queued
        // countdown tick or an earlier reset.
        mHandler.removeCallbacksAndMessages(null);
        counting = false;
        // Posted rather than run directly, so the text change happens on the Handler's thread
        // after the pending work has been cleared.
        mHandler.post(resetRunnable);
    }

    public void setDefaultText(String defaultText) {
        if (AndroidInstantRuntime.support($ipChange, "56954")) {
            $ipChange.ipc$dispatch("56954", new Object[]{this, defaultText});
            return;
        }
        mDefaultText = defaultText;
    }

    /**
     * The first color is used after reset and the second when the countdown reaches zero.
     */
    public void setTextColors(@ColorInt int color,@ColorInt int finishedTextColor) {
        if (AndroidInstantRuntime.support($ipChange, "56955")) {
            $ipChange.ipc$dispatch("56955", new Object[]{this, color, finishedTextColor});
            return;
        }
        normalTextColor = color;
        this.finishedTextColor = finishedTextColor;
    }

    public void setCountingColor(@ColorInt int color) {
        if (AndroidInstantRuntime.support($ipChange, "56956")) {
            $ipChange.ipc$dispatch("56956", new Object[]{this, color});
            return;
        }
        countingTextColor = color;
    }

    /**
     * Returns true from startCounting until the countdown reaches zero or reset is called.
     */
    public boolean isCounting() {
        return AndroidInstantRuntime.support($ipChange, "56957") ? ((Boolean)$ipChange.ipc$dispatch("56957", new Object[]{this})).booleanValue() : counting;
    }

    public void setFinishListener(FinishListener finishListener) {
        if (AndroidInstantRuntime.support($ipChange, "56958")) {
            $ipChange.ipc$dispatch("56958", new Object[]{this, finishListener});
            return;
        }
        this.finishListener = finishListener;
    }

    /**
     * Declares no methods.
     */
    public interface FinishListener {
    }
}
