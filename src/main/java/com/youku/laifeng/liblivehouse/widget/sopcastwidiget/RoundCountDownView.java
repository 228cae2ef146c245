/*
 * An ImageView that draws a CountDownDrawable and stays invisible until startCountdown shows it
 * and starts one CountDownTimerTask, built with this view and the values 3500 and 1100.
 * stopCountdown hides it, sets count back to 3 and cancels that timer. resetCountdown only pushes
 * the default count into the drawable.
 */
package com.youku.laifeng.liblivehouse.widget.sopcastwidiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundCountDownView extends ImageView {

    static String TAG = RoundCountDownView.class.getSimpleName();
    private int DEFAULT_COUNT = 3;
    /**
     * Package-visible; resetCountdown and stopCountdown both set it back to DEFAULT_COUNT.
     */
    int count = DEFAULT_COUNT;

    private CountDownTimerTask countDownTimer;
    CountDownDrawable countDownDrawable;
    OnShowCallBack onShowCallBack;

    public RoundCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public RoundCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoundCountDownView(Context context) {
        super(context);
        initView();

    }

    public void setOnShowCallBack(OnShowCallBack onShowCallBack){
        this.onShowCallBack = onShowCallBack;
    }

    private void initView() {
        this.setVisibility(View.INVISIBLE);
        countDownDrawable = new CountDownDrawable();
        this.setImageDrawable(countDownDrawable);

        // Created once per view, so startCountdown and stopCountdown always act on this same
        // timer.
        countDownTimer = new CountDownTimerTask(this, 3500L, 1100L);
    }


    public void startCountdown() {
        this.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }

    public void resetCountdown(){
        count = DEFAULT_COUNT;
        countDownDrawable.setCount(count);
    }

    /**
     * Unlike resetCountdown, this does not update the drawable's count.
     */
    public void stopCountdown() {
        this.setVisibility(View.INVISIBLE);
        count = DEFAULT_COUNT;
        countDownTimer.cancel();
    }
}
