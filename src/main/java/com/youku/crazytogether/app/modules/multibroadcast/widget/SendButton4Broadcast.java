/*
 * A send button that shows a three-second countdown label each time it is tapped. Each tap also
 * tells an optional listener. Tapping restarts the countdown. resetSendText puts back the fixed
 * label. Detaching from the window drops all pending posts on the main-thread handler.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.youku.crazytogether.R;

public class SendButton4Broadcast extends Button implements View.OnClickListener {

    int countdownSeconds = 3;
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable countdownTask = new CountdownTask(this);
    private SendClickListener sendClickListener;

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
        // Removes any countdown already waiting so repeated taps never stack tasks; each tap
        // starts again from 3.
        handler.removeCallbacks(countdownTask);
        countdownSeconds = 3;
        String text = getResources().getString(R.string.send_gift_2, countdownSeconds);
        setText(text);
        // The first tick is queued one second after the label shows 3.
        handler.postDelayed(countdownTask, 1000);

        if (sendClickListener != null) {
            sendClickListener.onSendClick();
        }
    }

    public void resetSendText() {
        setText("\u8d60\u9001");
        // Cancels the pending tick so the countdown cannot overwrite the label just set.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every queued callback so nothing runs against a detached button.
        handler.removeCallbacksAndMessages(null);
    }

    public void setSendClickListener(SendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    public interface SendClickListener {
        void onSendClick();
    }
}
