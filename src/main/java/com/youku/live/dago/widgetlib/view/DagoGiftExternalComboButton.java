/*
 * A tap-and-hold combo button built from an inflated layout: each press, and each repeat while the
 * finger stays down, raises a counter and reports it to a listener. A main-thread handler drives
 * two timers: a repeat message that calls the press logic again every mContinueTime ms until
 * release, and a stop message pushed back by mCountdownTime ms on every press. A ring image
 * rotates once over the countdown and is restarted on each press. When the countdown lapses with
 * no new press, the listener is told the combo ended, and the count, ring and all pending messages
 * are cleared.
 */
package com.youku.live.dago.widgetlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.live.dago.widgetlib.R;

/**
 * 礼物连击按钮，支持点击/长按连击，倒计时结束后停止连击
 */
public class DagoGiftExternalComboButton extends FrameLayout implements View.OnTouchListener, Animation.AnimationListener {

    private transient static IpChange $ipChange;
    private static final String TAG = "DagoGiftExternalComboButton";
    /**
     * Handler message codes: STOP_COMB_SEND ends the combo when the countdown lapses, and
     * COMB_SEND repeats a press while the button is held.
     */
    private static final int STOP_COMB_SEND = 0x01;
    private static final int COMB_SEND = 0x02;
    /**
     * Default countdown of 5000 ms, also used when setCountdownTime gets zero or less.
     */
    private static final int INTERVAL = 5 * 1000;
    /**
     * Default gap of 200 ms between repeated sends while held, which gives about five sends per
     * second.
     */
    private static final int CONTINUE_TIME = 200;

    /**
     * 当前连击次数
     */
    private int mCombNum = 0;

    private int mCountdownTime;
    private int mContinueTime;
    private Button mCombSendBtn;
    private ImageView mRotateView;
    private Context mContext;
    private RotateAnimation mRotateAnim;

    private OnComboSendListener mOnComboSendListener;

    /**
     * When false, touchDown returns at once, so a queued repeat no longer sends or reschedules and
     * the hold loop dies out.
     */
    private boolean mTouchable = true;

    public void stopCombSend(){
        // If the runtime hook reports a replacement for this method, the call is forwarded to it
        // and the body is skipped; the other methods use the same guard.
        if (AndroidInstantRuntime.support($ipChange, "32644")) {
            $ipChange.ipc$dispatch("32644", new Object[]{this});
            return;
        }
        // Nothing happens without a listener, so the count is kept until one is set.
        if (weakHandler != null && mOnComboSendListener != null){
            mOnComboSendListener.onComboSendEnd();
            mCombNum = 0;
            // reset also removes any queued COMB_SEND, so a button still held down stops repeating
            // once the combo ends.
            reset();
        }
    }


    @SuppressLint("HandlerLeak")
    public Handler weakHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "32128")) {
                $ipChange.ipc$dispatch("32128", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            switch (msg.what){
                case STOP_COMB_SEND:
                    stopCombSend();
                    break;
                case COMB_SEND:
                    touchDown();
                    break;
                default:break;
            }
        }
    };

    public DagoGiftExternalComboButton(Context context) {
        super(context);
        initView();
    }

    public DagoGiftExternalComboButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DagoGiftExternalComboButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "32599")) {
            $ipChange.ipc$dispatch("32599", new Object[]{this});
            return;
        }
        mContext = getContext();
        mCountdownTime = INTERVAL;
        mContinueTime = CONTINUE_TIME;
        View.inflate(mContext, R.layout.dago_pgc_external_combsend, this);
        mCombSendBtn = findViewById(R.id.comb_send_btn);
        mRotateView = findViewById(R.id.comb_loading_view);
        // The ring graphic is loaded into the rotating view by the Phenix image loader.
        Phenix.instance()
                .load("https://gw.alicdn.com/imgextra/i3/O1CN01hDYIOf1WoTXiQZeRI_!!6000000002835-2-tps-219-219.png")
                .into(mRotateView);
        // One turn, 0 to 359 degrees around the view centre, at constant speed over the countdown,
        // so the ring's position shows how much of the countdown has passed.
        mRotateAnim = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnim.setFillAfter(true);
        mRotateAnim.setDuration(mCountdownTime);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setAnimationListener(this);
        mCombSendBtn.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "32624")) {
            return (boolean) $ipChange.ipc$dispatch("32624", new Object[]{this, v, event});
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchUp();
                break;
            default:break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }

    private void touchDown(){
        if (AndroidInstantRuntime.support($ipChange, "32635")) {
            $ipChange.ipc$dispatch("32635", new Object[]{this});
            return;
        }
        if (!mTouchable){
            return;
        }
        // The stop message is moved back to a full countdown from now, and a repeat is queued.
        // With the defaults, holding from t=0 sends at 0, 200, 400 ms and so on, and the stop
        // moves to 5000 ms after the last send.
        if (weakHandler != null && mOnComboSendListener != null) {
            weakHandler.removeMessages(STOP_COMB_SEND);
            weakHandler.sendEmptyMessageDelayed(STOP_COMB_SEND, mCountdownTime);
            weakHandler.sendEmptyMessageDelayed(COMB_SEND, mContinueTime);
            mCombNum++;
            mOnComboSendListener.onComboSend(mCombNum);
            startRotateAnim();
        }
    }

    public void touchUp(){
        if (AndroidInstantRuntime.support($ipChange, "32638")) {
            $ipChange.ipc$dispatch("32638", new Object[]{this});
            return;
        }
        // Only the repeat is cancelled; the countdown stop stays queued, so the combo ends
        // mCountdownTime ms after the last send.
        if (weakHandler != null) {
            weakHandler.removeMessages(COMB_SEND);
        }
    }

    public void startRotateAnim(){
        if (AndroidInstantRuntime.support($ipChange, "32651")) {
            $ipChange.ipc$dispatch("32651", new Object[]{this});
            return;
        }
        if (mRotateAnim != null){
            // startAnimation restarts the shared animation from 0 degrees, so each press restarts
            // the ring's full turn.
            mRotateView.startAnimation(mRotateAnim);
        }else{
            mRotateView.setAnimation(mRotateAnim);
            mRotateView.startAnimation(mRotateAnim);
        }

    }

    private void stopRotateAnim(){
        if (AndroidInstantRuntime.support($ipChange, "32656")) {
            $ipChange.ipc$dispatch("32656", new Object[]{this});
            return;
        }
        if (mRotateView != null){
            mRotateView.clearAnimation();
        }
    }

    public void reset(){
        if (AndroidInstantRuntime.support($ipChange, "32659")) {
            $ipChange.ipc$dispatch("32659", new Object[]{this});
            return;
        }
        stopRotateAnim();
        if (weakHandler != null){
            // A null token removes every queued message and callback, both stop and repeat.
            weakHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置连击倒计时时间
     * @param countdownTime 倒计时时间,单位毫秒
     */
    public void setCountdownTime(int countdownTime) {
        if (AndroidInstantRuntime.support($ipChange, "32699")) {
            $ipChange.ipc$dispatch("32699", new Object[]{this, countdownTime});
            return;
        }
        // Zero or negative falls back to the default: 0 gives 5000 ms and 3000 gives 3000 ms. The
        // ring duration is kept equal so one turn still spans the countdown.
        mCountdownTime = (countdownTime <= 0) ? INTERVAL : countdownTime;
        if (mRotateAnim != null){
            mRotateAnim.setDuration(mCountdownTime);
        }
    }

    public void setContinueTime(int gapTime) {
        if (AndroidInstantRuntime.support($ipChange, "32703")) {
            $ipChange.ipc$dispatch("32703", new Object[]{this, gapTime});
            return;
        }
        // Sets the delay before each repeated send while held, with no bounds check.
        this.mContinueTime = gapTime;
    }

    /**
     * 设置当前连击次数
     */
    public void setComboCount(int combNum) {
        if (AndroidInstantRuntime.support($ipChange, "32705")) {
            $ipChange.ipc$dispatch("32705", new Object[]{this, combNum});
            return;
        }
        // The next press reports this value plus one: after setComboCount(9), the next onComboSend
        // gets 10.
        mCombNum = combNum;
    }

    public void setTouchable(boolean touchable) {
        if (AndroidInstantRuntime.support($ipChange, "32708")) {
            $ipChange.ipc$dispatch("32708", new Object[]{this, touchable});
            return;
        }
        mTouchable = touchable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (AndroidInstantRuntime.support($ipChange, "32720")) {
            $ipChange.ipc$dispatch("32720", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (AndroidInstantRuntime.support($ipChange, "32726")) {
            $ipChange.ipc$dispatch("32726", new Object[]{this, animation});
            return;
        }
        if (weakHandler != null && weakHandler.hasMessages(STOP_COMB_SEND)) {
            // The countdown ring finished before the stop message; end the combo once here.
            stopCombSend();
            return;
        }
        // No stop was pending, because reset or stopCombSend already ran, so only the count and
        // the ring are cleared and the listener is not called again.
        mCombNum = 0;
        stopRotateAnim();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (AndroidInstantRuntime.support($ipChange, "32731")) {
            $ipChange.ipc$dispatch("32731", new Object[]{this, animation});
        }
    }

    public void setOnCombSendListener(OnComboSendListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "32744")) {
            $ipChange.ipc$dispatch("32744", new Object[]{this, listener});
            return;
        }
        mOnComboSendListener = listener;
    }

    /**
     * onComboSend gets the running count, which starts at 1 after a reset. onComboSendEnd is
     * called when the countdown lapses or stopCombSend is called while a listener is set.
     */
    public interface OnComboSendListener {
        void onComboSend(int comboCount);
        void onComboSendEnd();
    }
}
