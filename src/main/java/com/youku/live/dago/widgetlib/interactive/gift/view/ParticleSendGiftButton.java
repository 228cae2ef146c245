package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The combo button of the gift board. Shown after a gift that may be sent in a combo, every tap
 * sends it once more (onCombSend with the combo count) and restarts the countdown; when the
 * countdown runs out the button hides and the board is told (onRenew).
 */
public class ParticleSendGiftButton extends FrameLayout {

    public interface OnSendListener {
        /** A plain tap while the button is no combo button. */
        void onSend();

        /** A combo tap; the argument counts the taps of this combo. */
        void onCombSend(int comboCount);

        void onTouchDown();

        /** True when the chosen gift cannot be paid. */
        boolean checkCost();

        /** The combo is over. */
        void onRenew();
    }

    private static final int TICK_MS = 100;
    private static final int FULL = 100;

    private final TextView mSendText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnSendListener mListener;

    private boolean mCanCombo = true;
    private boolean mCombo;
    private boolean mOldSend;
    private int mGiftType;
    /** Seconds a combo waits for the next tap. */
    private int mComboInterval = 10;
    private int mCountdown = FULL;
    private int mComboCount;
    private boolean mCounting;
    private int mTicks;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTicks++;
            mCountdown = FULL - FULL * mTicks * TICK_MS / (Math.max(mComboInterval, 1) * 1000);
            if (mCountdown <= 0) {
                resetProgress(true);
            } else {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public ParticleSendGiftButton(Context context) {
        this(context, null);
    }

    public ParticleSendGiftButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticleSendGiftButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSendText = new TextView(context);
        mSendText.setGravity(Gravity.CENTER);
        mSendText.setTextColor(Color.WHITE);
        mSendText.setText("连送");
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#FFFF6BF2"));
        mSendText.setBackground(bg);
        addView(mSendText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tap();
            }
        });
    }

    private void tap() {
        if (mListener == null) {
            return;
        }
        mListener.onTouchDown();
        if (mCombo && mCanCombo) {
            mComboCount++;
            mListener.onCombSend(mComboCount);
            startCountdown();
        } else {
            mListener.onSend();
        }
    }

    public void setOnSendListener(OnSendListener listener) {
        mListener = listener;
    }

    /** Shows the button as a combo button and starts its countdown. */
    public void show() {
        mCombo = true;
        mComboCount = 0;
        setVisibility(View.VISIBLE);
        startCountdown();
    }

    /** The countdown as a share of 100 still left. */
    public int getCountdownNum() {
        return mCountdown;
    }

    public void isOldSend(boolean oldSend) {
        mOldSend = oldSend;
    }

    /** The old way of sending: each combo tap only restarts the countdown. */
    public void oldStartShowProgress() {
        startCountdown();
    }

    /** Stops the countdown; when finished is true the combo is over and the board is told. */
    public void resetProgress(boolean finished) {
        mHandler.removeCallbacks(mTick);
        mCounting = false;
        mCountdown = FULL;
        mComboCount = 0;
        if (finished) {
            setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onRenew();
            }
        }
    }

    private void startCountdown() {
        mHandler.removeCallbacks(mTick);
        mCountdown = FULL;
        mTicks = 0;
        mCounting = true;
        mHandler.postDelayed(mTick, TICK_MS);
    }

    public void setCanCombo(boolean canCombo) {
        mCanCombo = canCombo;
    }

    public void setCombo(boolean combo) {
        mCombo = combo;
    }

    public void setComboInterval(int interval) {
        mComboInterval = interval;
    }

    public void setGiftType(int giftType) {
        mGiftType = giftType;
    }

    public void setSendText(String text) {
        if (text != null && text.length() > 0) {
            mSendText.setText(text);
        }
    }

    /** Whether the button can send: it is dimmed and does not take taps when it cannot. */
    public void setSendVisibility(boolean visible) {
        setEnabled(visible);
        mSendText.setAlpha(visible ? 1f : 0.5f);
    }

    /** The send style while a gift may be sent, the plain style otherwise. */
    public void switchSendBtnStyle(boolean isSend) {
        mSendText.setAlpha(isSend ? 1f : 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTick);
    }
}
