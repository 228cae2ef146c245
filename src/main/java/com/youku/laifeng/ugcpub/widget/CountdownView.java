/*
 * A centred white text view that shows a seconds countdown and hides itself when done.
 * startCountDown() sets remaining to countdownSeconds and posts the tick runnable on the view's
 * own message queue. Each tick lowers remaining, then either shows the new value and reposts
 * itself or, at zero, hides the view and reports the finish. cancelCountDown() removes the pending
 * tick and reports an interruption. The isCountDown flag stops a cancel from reporting anything
 * when no countdown is running.
 */
package com.youku.laifeng.ugcpub.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CountdownView extends TextView {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * This is the starting value shown by startCountDown(). With 3, the view shows 3, 2 and 1 at
     * one-second steps, and the callback hears the finish one second after 1 is shown.
     */
    private int countdownSeconds = 3;
    private CountdownOverCallback countdownOverCallback;
    /**
     * True from startCountDown() until the countdown finishes or is cancelled. It is volatile so
     * that a read on another thread sees the latest write.
     */
    private volatile boolean isCountDown = false;

    public interface CountdownOverCallback {
        /** The countdown was cancelled before it ended. */
        void onCountdownInterrupted();

        /** The countdown reached zero. */
        void onCountdownFinished();
    }

    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With countdownSeconds at 0 or less, the first tick takes the finish branch at once.
            remaining--;
            if (remaining > 0) {
                setText(String.valueOf(remaining));
                postDelayed(this, 1000);
            } else {
                isCountDown = false;
                setText("");
                setVisibility(GONE);
                if (countdownOverCallback != null) {
                    countdownOverCallback.onCountdownFinished();
                }
            }
        }
    };

    /** Shows countdownSeconds, then counts down once a second; the callback hears the end. */
    public void startCountDown() {
        // Removing any pending tick first makes a restart during a running countdown begin again
        // from the full count, instead of running two tick chains side by side.
        removeCallbacks(tick);
        isCountDown = true;
        remaining = countdownSeconds;
        setVisibility(VISIBLE);
        setText(String.valueOf(remaining));
        postDelayed(tick, 1000);
    }

    /** Stops a running countdown; the callback hears the interruption. */
    public void cancelCountDown() {
        if (!isCountDown) {
            return;
        }
        isCountDown = false;
        removeCallbacks(tick);
        setText("");
        setVisibility(GONE);
        if (countdownOverCallback != null) {
            countdownOverCallback.onCountdownInterrupted();
        }
    }

    private AnimatorSet mAnimatorSet = null;

    public CountdownView(@NonNull Context context) {
        this(context, null);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        if (AndroidInstantRuntime.support($ipChange, "29022")) {
            $ipChange.ipc$dispatch("29022", new Object[]{this});
            return;
        }
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(android.R.color.white));
        setTextSize(20);
    }

    public void setCountdownOverCallback(CountdownOverCallback countdownOverCallback) {
        if (AndroidInstantRuntime.support($ipChange, "29043")) {
            $ipChange.ipc$dispatch("29043", new Object[]{this, countdownOverCallback});
            return;
        }
        this.countdownOverCallback = countdownOverCallback;
    }

}
