/*
 * Builds the whole view in the private constructor; the public constructors then only add
 * listeners and the countdown flag. show starts a one-second main-thread tick that relabels the
 * countdown button. When the tick reaches zero it closes the dialog and reports onCountDown.
 * dismiss cancels any pending tick, so every way of closing stops the countdown.
 */
package com.youku.laifeng.baseutil.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;

/**
 * Confirmation dialog of the voice rooms: a message, a sure and a cancel button, a close icon and
 * a countdown button. The sure button calls the click listener and the cancel button the cancel
 * listener; both then close the dialog, as does the close icon. Made with a countdown listener,
 * the countdown button exits the room when tapped; with countDown true it also counts down
 * COUNT_DOWN_SECONDS on its label and then calls onCountDown. The views exist from construction,
 * so the setters work before and after show().
 */
public class VoiceLiveCommonDialog extends Dialog {
    /**
     * The count shown on the countdown label, one second per step.
     */
    private static final int COUNT_DOWN_SECONDS = 5;

    public interface OnClickListener {
        void onClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnCountDownListener {
        void onCountDown();

        void onExitRoom();
    }

    private final TextView textContent;
    private final Button btnSure;
    private final Button btnCancel;
    private final Button btnCountDown;
    private final View ivClose;
    /**
     * A main-looper handler, so ticks run on the UI thread and may change button text.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnClickListener onClickListener;
    private OnCancelListener onCancelListener;
    private OnCountDownListener onCountDownListener;
    /**
     * The countdown runs only when this is true and a countdown listener was given.
     */
    private boolean countDown;
    /**
     * Seconds still to show on the label; reset by each show.
     */
    private int secondsLeft;
    private final String sureText;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // At zero the dialog closes first and reports after; dismiss also clears any queued
            // tick.
            if (secondsLeft <= 0) {
                dismiss();
                if (onCountDownListener != null) {
                    onCountDownListener.onCountDown();
                }
                return;
            }
            // The label shows the count and then the count drops. With 5 seconds the labels read
            // (5s) down to (1s), one per second, and the sixth run, about five seconds after show,
            // ends the countdown.
            btnCountDown.setText(sureText + "(" + secondsLeft + "s)");
            secondsLeft--;
            mHandler.postDelayed(this, 1000);
        }
    };

    public VoiceLiveCommonDialog(Context context, String content, String sureText, String cancelText, OnClickListener listener) {
        this(context, content, sureText, cancelText);
        this.onClickListener = listener;
    }

    public VoiceLiveCommonDialog(Context context, String content, String sureText, String cancelText, OnClickListener listener, OnCancelListener onCancelListener) {
        this(context, content, sureText, cancelText);
        this.onClickListener = listener;
        this.onCancelListener = onCancelListener;
    }

    public VoiceLiveCommonDialog(Context context, String content, String sureText, String cancelText, OnCountDownListener listener, boolean countDown) {
        this(context, content, sureText, cancelText);
        this.onCountDownListener = listener;
        this.countDown = countDown;
    }

    private VoiceLiveCommonDialog(Context context, String content, String sureText, String cancelText) {
        super(context, R.style.LF_DialogStyle);
        // requestWindowFeature must come before setContentView, so both run here, before any show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog_voice_live_common);
        textContent = (TextView) findViewById(R.id.textContent);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCountDown = (Button) findViewById(R.id.btnCountDown);
        ivClose = findViewById(R.id.ivClose);
        // Kept so the countdown label can add the seconds to the same text the sure button shows.
        this.sureText = TextUtils.isEmpty(sureText) ? "确定" : sureText;

        textContent.setText(content);
        btnSure.setText(this.sureText);
        btnCancel.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        btnCountDown.setText(this.sureText);
        // The countdown button starts hidden and setCountDownBtnVisible shows it; the countdown
        // runs even while it is hidden.
        btnCountDown.setVisibility(View.GONE);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, then the dialog closes.
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                dismiss();
            }
        });
        btnCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the sure and cancel buttons, this closes first and reports after. Closing
                // also clears the tick, so onCountDown is not called afterwards.
                dismiss();
                if (onCountDownListener != null) {
                    onCountDownListener.onExitRoom();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling any listener.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Counting starts only after super.show, so the first label appears on a showing dialog.
        if (countDown && onCountDownListener != null) {
            secondsLeft = COUNT_DOWN_SECONDS;
            // Clears a tick left from an earlier show before posting, so two chains never run
            // together; the first tick is posted with no delay.
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    @Override
    public void dismiss() {
        // Clearing the tick before closing keeps a dismissed dialog from later reporting
        // onCountDown.
        mHandler.removeCallbacks(mTick);
        super.dismiss();
    }

    public void setSureBtnVisible(int visible) {
        btnSure.setVisibility(visible);
    }

    public void setCancelBtnVisible(int visible) {
        btnCancel.setVisibility(visible);
    }

    public void setCountDownBtnVisible(int visible) {
        btnCountDown.setVisibility(visible);
    }

    public void setCloseVisible(int visible) {
        ivClose.setVisibility(visible);
    }
}
