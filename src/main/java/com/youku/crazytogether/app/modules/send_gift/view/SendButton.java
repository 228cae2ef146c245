/*
 * A button that notifies its listener on every tap and then shows a countdown label for three
 * seconds. The label is rewritten once a second on the main thread and then goes back to a fixed
 * label. A tap during the countdown restarts it from 3 and still notifies the listener.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.youku.crazytogether.R;

public class SendButton extends Button implements View.OnClickListener{
    private OnSendClickListener listener;
    /**
     * Shared by onClick, which resets it to 3, and countdownTask, which counts it down.
     */
    int countdown = 3;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Trace after a tap: the label shows 3; one second later the count drops to 2 and is shown,
     * then to 1; at three seconds it reaches 0 and resetState restores the label without posting
     * again.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown<=0) {
                resetState();
            }else {
                setText(getResources().getString(R.string.send_gift_2,countdown));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SendButton(Context context) {
        this(context, null);
    }

    public SendButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setSendClickListener(OnSendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Removing the pending task first means only one countdown chain runs, even when taps come
        // in quick succession.
        handler.removeCallbacks(countdownTask);
        countdown = 3;
        setText(getResources().getString(R.string.send_gift_2,countdown));
        handler.postDelayed(countdownTask, 1000);
        if (listener != null) {
            listener.onSendClick();
        }
    }

    /**
     * Also used from outside the class, through GiftStateLayout.resetSendButton, to stop the
     * countdown early.
     */
    public void resetState() {
        setText("赠送");
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing every pending post here keeps countdownTask from running after the button has
        // left the window.
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnSendClickListener
    {
        void onSendClick();
    }
}
