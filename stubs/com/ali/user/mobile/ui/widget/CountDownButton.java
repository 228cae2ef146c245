// Stand-in for the account SDK's send-code button (com.ali.user.mobile, not served): after a code
// was sent it counts the seconds down before it can be pressed again.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class CountDownButton extends Button {
    private CountDownTimer mTimer;
    private CharSequence mDefaultText;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCountDowning() {
        return mTimer != null;
    }

    public void startCountDown(long millis) {
        cancelCountDown();
        mDefaultText = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setText(mDefaultText);
                setEnabled(true);
            }
        };
        mTimer.start();
    }

    public void cancelCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mDefaultText);
            setEnabled(true);
        }
    }
}
