/*
 * A TextView that counts down whole seconds on the main thread, rewriting its text from a format
 * string with the seconds left and calling ICountDownListener.onTimeup after zero has been shown.
 * setCountDownText and setCountNumber configure it, start begins the countdown, and reset, also
 * run on detach, cancels pending ticks and restores the full count. isCountDown guards the state:
 * start does nothing while running, and setCountNumber is ignored then.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.MyLog;

public class LFPropsCountdownTextView extends AppCompatTextView {
    /**
     * The only message kind the handler acts on; each one runs one tick.
     */
    private static final int MSG_START_TEXT_COUNTDOWNNUM = 1;
    private static transient IpChange $ipChange;
    private String mCountDownContent;
    /**
     * Full length in seconds, which reset restores to mLeftTime; both fields default to 10.
     */
    private int mCount = 10;
    /**
     * The value the next tick will display.
     */
    private int mLeftTime = 10;
    private ICountDownListener mListener;
    /**
     * Bound to the main looper, so ticks and text updates run on the UI thread whichever thread
     * built the view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message message) {
            if (AndroidInstantRuntime.support($ipChange, "43279")) {
                $ipChange.ipc$dispatch("43279", new Object[]{this, message});
                return;
            }
            if (message.what == 1) {
                LFPropsCountdownTextView.this.doTextCountDown();
            }
        }
    };
    /**
     * True from start until reset; doTextCountDown stops at once when it is false, so a tick that
     * is already queued does nothing.
     */
    private boolean isCountDown = false;

    public LFPropsCountdownTextView(Context context) {
        this(context, null);
    }

    public LFPropsCountdownTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LFPropsCountdownTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setCountDownText(String countDownText) {
        if (AndroidInstantRuntime.support($ipChange, "43215")) {
            $ipChange.ipc$dispatch("43215", new Object[]{this, countDownText});
            return;
        }
        this.mCountDownContent = countDownText;
    }

    /**
     * When idle, reset first cancels any pending ticks, and then both the full count and the
     * remaining time are set; a count of 0 or less makes the next start time out on its first
     * tick.
     */
    public void setCountNumber(int count) {
        if (AndroidInstantRuntime.support($ipChange, "43216")) {
            $ipChange.ipc$dispatch("43216", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        if (!this.isCountDown) {
            reset();
            this.mCount = count;
            this.mLeftTime = this.mCount;
        }
    }

    /**
     * The first value appears right away, not one second later.
     */
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "43221")) {
            $ipChange.ipc$dispatch("43221", new Object[]{this});
            return;
        }
        MyLog.d("liulei-pistol", "start = " + toString());
        if (!this.isCountDown) {
            this.isCountDown = true;
            doTextCountDown();
        }
    }

    /**
     * Fills the %d in the format with mLeftTime; a null or empty format leaves the current text
     * untouched.
     */
    private void setContent() {
        if (AndroidInstantRuntime.support($ipChange, "43223")) {
            $ipChange.ipc$dispatch("43223", new Object[]{this});
            return;
        }
        if (!TextUtils.isEmpty(this.mCountDownContent)) {
            setText(String.format(this.mCountDownContent, Integer.valueOf(this.mLeftTime)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "43234")) {
            $ipChange.ipc$dispatch("43234", new Object[]{this});
            return;
        }
        // Resetting on detach stops queued ticks from running after the view leaves the window;
        // the listener is not called.
        super.onDetachedFromWindow();
        reset();
    }

    /**
     * Shows mLeftTime, then counts down. Example with count 3: it shows 3, 2, 1 and 0, and the
     * tick that shows 0 finds leftTime equal to 0, so it resets and calls onTimeup; that gives
     * four displayed values over about three seconds.
     */
    private void doTextCountDown() {
        if (AndroidInstantRuntime.support($ipChange, "43240")) {
            $ipChange.ipc$dispatch("43240", new Object[]{this});
            return;
        }
        if (!this.isCountDown) {
            return;
        }
        setContent();
        int leftTime = this.mLeftTime;
        this.mLeftTime = leftTime - 1;
        if (leftTime > 0) {
            // Next tick is aligned to the next whole second of uptime
            long uptimeMillis = SystemClock.uptimeMillis();
            // Example: at uptime 12345 ms, 12345 % 1000 = 345, so the next tick is set for 12345 +
            // 655 = 13000 ms; a tick at exactly 13000 is followed by one at 14000.
            this.mHandler.sendEmptyMessageAtTime(1, (1000 - (uptimeMillis % 1000)) + uptimeMillis);
        } else {
            // Resetting before the callback means the listener finds the view idle with its full
            // count restored, so it can call start again.
            reset();
            if (this.mListener != null) {
                this.mListener.onTimeup(this);
            }
        }
    }

    /**
     * Leaves the current text as it is; removes every queued message and callback from this view's
     * handler.
     */
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "43243")) {
            $ipChange.ipc$dispatch("43243", new Object[]{this});
            return;
        }
        MyLog.d("liulei-pistol", "reset = " + toString());
        this.isCountDown = false;
        this.mLeftTime = this.mCount;
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean performClick() {
        return AndroidInstantRuntime.support($ipChange, "43249") ? ((Boolean) $ipChange.ipc$dispatch("43249", new Object[]{this})).booleanValue() : super.performClick();
    }

    public void setCountdownListener(ICountDownListener iCountDownListener) {
        if (AndroidInstantRuntime.support($ipChange, "43252")) {
            $ipChange.ipc$dispatch("43252", new Object[]{this, iCountDownListener});
            return;
        }
        this.mListener = iCountDownListener;
    }

    /**
     * onTimeup receives the view whose countdown ended, so one listener can serve several
     * countdown views.
     */
    public interface ICountDownListener {
        void onTimeup(View view);
    }
}
