/*
 * Send button with a three-second combo countdown. Each click notifies the send listener and
 * restarts a one-second main-thread ticker that shows 3, 2, 1 on the label. When the ticker
 * reaches zero, the effect view is reset and the button goes back to its idle look. A click made
 * during a running countdown, after setSendSuc reported a successful send, also adds a gift to the
 * effect view. setEffectView must be called before effectView can be reached, because it is used
 * without a null check.
 */
package com.youku.laifeng.lib.gift.panel_land.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;

/**
 * Send Button
 */
public class SendButton4Broadcast extends Button implements View.OnClickListener {

    private static transient IpChange $ipChange;

    public static interface SendClickListener {
        public void onSendClick();
    }

    /**
     * Seconds left in the current countdown; it stays 0 after a countdown expires until the next
     * click sets it back to 3.
     */
    private int count = 3;
    private SendClickListener sendClickListener;
    private SendGiftEffectView effectView;
    private boolean sendSucceeded;//Whether a gift has been sent successfully

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Example after a click at t=0: the label shows 3, then count becomes 2 at 1 s, 1 at 2 s, and
     * 0 at 3 s, when the button resets; each tick reposts itself for one second later.
     */
    private Runnable mRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18117")) {
                change.ipc$dispatch("18117", new Object[]{this});
                return;
            } else {
                count--;
                if (count <= 0) {
                    effectView.reset();
                    sendSucceeded = false;
                    setBackgroundResource(R.drawable.lf_send_gift_broadcast);
                    setText("赠送");
                    // Removes any other queued tick so the ticker stops completely.
                    mHandler.removeCallbacks(mRunnable);
                    return;
                } else {
                    String text = getContext().getResources().getString(R.string.lf_send_gift_2, count);
                    setText(Html.fromHtml(text));
                    mHandler.postDelayed(mRunnable, 1000);
                }
            }
        }
    };

    public SendButton4Broadcast(Context context) {
        this(context, null);
    }

    public SendButton4Broadcast(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendButton4Broadcast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18094")) {
            change.ipc$dispatch("18094", new Object[]{this, v});
            return;
        } else {
            // Cancels the running tick first so that only one countdown chain exists.
            mHandler.removeCallbacks(mRunnable);
            // This check uses the old count. After a countdown expires count is 0, so the first
            // click afterwards sends without adding an effect; a click at count 2 with
            // sendSucceeded true adds one.
            if (count != 0 && sendSucceeded) {
                effectView.addGift();
            }
            count = 3;
            setText(Html.fromHtml(getResources().getString(R.string.lf_send_gift_2, count)));
            mHandler.postDelayed(mRunnable, 1000);
            if (sendClickListener != null) {
                sendClickListener.onSendClick();
            }
        }
    }

    /**
     * Returns to the idle state at once but leaves count as it is, so the next click's combo check
     * sees whatever value the ticker had reached.
     */
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18098")) {
            change.ipc$dispatch("18098", new Object[]{this});
            return;
        } else {
            setText("赠送");
            effectView.reset();
            sendSucceeded = false;
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18101")) {
            change.ipc$dispatch("18101", new Object[]{this});
            return;
        } else {
            super.onDetachedFromWindow();
            // Drops pending ticks so the runnable no longer runs on the detached view; count and
            // sendSucceeded keep their values.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setSendClickListener(SendClickListener sendClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18103")) {
            change.ipc$dispatch("18103", new Object[]{this, sendClickListener});
            return;
        } else {
            this.sendClickListener = sendClickListener;
        }
    }

    public void setEffectView(SendGiftEffectView effectView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18104")) {
            change.ipc$dispatch("18104", new Object[]{this, effectView});
            return;
        } else {
            this.effectView = effectView;
        }
    }

    public void setSendSuc(boolean sendSucceeded) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18106")) {
            change.ipc$dispatch("18106", new Object[]{this, sendSucceeded});
            return;
        } else {
            this.sendSucceeded = sendSucceeded;
        }
    }
}
