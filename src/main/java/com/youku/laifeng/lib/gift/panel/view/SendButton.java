/*
 * A gift-send button that shows a one-second countdown after each click, then returns to its idle
 * label and background. The click sets count to 3 and posts the runnable on a main-looper Handler;
 * each run decrements count and reposts until it reaches zero. Detaching pauses the countdown and
 * reattaching resumes it.
 */
package com.youku.laifeng.lib.gift.panel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.youku.live.laifengcontainer.R;

public class SendButton extends Button implements View.OnClickListener{
    /**
     * Seconds left; zero or less means idle. After a click, the label shows 3, then 2 and 1 at
     * one-second steps, and the idle label at about three seconds.
     */
    private int count = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SendClickListener sendClickListener;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            count--;
            if(count<=0) {
                setBackgroundResource(R.drawable.lf_send_gift_d_1);
                setText("赠送");
                mHandler.removeCallbacks(mRunnable);
            }else {
                String value = getContext().getResources().getString(R.string.lf_send_gift_2,count);
                setText(Html.fromHtml(value));
                mHandler.postDelayed(mRunnable,1000);
            }
        }
    };

    public SendButton(Context context) {
        this(context, null);
    }

    public SendButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //运行handler -3s
        mHandler.removeCallbacks(mRunnable);
        count = 3;
        setText(Html.fromHtml(getResources().getString(R.string.lf_send_gift_2,count)));
        mHandler.postDelayed(mRunnable,1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // count is kept through detach, so a countdown left unfinished resumes here with a full
        // one-second wait.
        if (count > 0) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable,1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    public void setSendClickListener(SendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    public interface SendClickListener{
    }
}
