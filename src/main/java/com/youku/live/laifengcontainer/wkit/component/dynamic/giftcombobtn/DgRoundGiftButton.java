/*
 * Implements a round combo send button whose ring counts down after each press. A touch release
 * starts a countdown from 100 to 0 on a Handler, stepping once every mCountInterval milliseconds,
 * and tells the CombSendListener that a combo send happened. A new press, or a call to
 * startPackCombSend or startBoardCombSend, cancels the pending step and refills the ring to 100.
 * When the count reaches 0 the button resets, removes itself from its parent and reports
 * onCountDownEnd. Each method first asks AndroidInstantRuntime.support with its own key; if that
 * is true, the call and its arguments go to $ipChange.ipc$dispatch and the local body is skipped.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.giftcombobtn;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.panel.view.progressview.ProgressRing;
import com.youku.live.laifengcontainer.R;

public class DgRoundGiftButton extends RelativeLayout implements View.OnTouchListener{

    private static transient /* synthetic */ IpChange $ipChange;
    public static final int MAX_PROGRESS = 360;
    private TextView mCountNumView;
    private Context mContext;
    private static final int MSG_START_COUNTDOWNNUM = 1;
    /**
     * Delay in milliseconds between countdown steps; setComboInterval overwrites it with ten times
     * the combo interval.
     */
    public int mCountInterval = 12;
    private int mComboInterval = 1;
    /**
     * Remaining countdown steps, from 100 down to 0; it is also the value pushed to the progress
     * ring on each step.
     */
    private int mCountDownNowNum = 100;

    private long mComboCount = 1;

    private CombSendListener mListener;
    private View mOutterBgView;
    private FrameLayout mComboIconLayout;
    private LinearLayout mComboTextLayout;
    private ImageView mComboIcon;
    private TextView mComboCountView;
    private View mRelayoutBt;
    private ProgressRing mCountdownProgressView;
    private Animation mGiftIconBreathAnim;
    private boolean showIcon = false;
    /**
     * A no-argument Handler is bound to the looper of the thread that builds the view, so every
     * countdown step runs on that thread. Only MSG_START_COUNTDOWNNUM is acted on.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange,"39431")){
                ipChange.ipc$dispatch("39431",new Object[]{this,msg});
            }else if(msg.what == MSG_START_COUNTDOWNNUM) {
                doCountDownNum();
            }
        }
    };

    public DgRoundGiftButton(Context context) {
        super(context);
        initView();
    }

    public DgRoundGiftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DgRoundGiftButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The listener may be null; every callback site checks for null before calling it.
     */
    public void setListener(CombSendListener listener){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39465")){
            ipChange.ipc$dispatch("39465",new Object[]{this,listener});
        }else {
            this.mListener = listener;
        }
    }

    /**
     * The breath animation is loaded only when showIcon is true, and only in that case are the
     * icon background and icon layout switched on. With false, the text layout is shown and the
     * icon layout is hidden.
     */
    public void setShowIcon(boolean showIcon) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39469")){
            ipChange.ipc$dispatch("39469",new Object[]{this,new Boolean(showIcon)});
        }else {
            this.showIcon = showIcon;

            if (this.showIcon) {
                mGiftIconBreathAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lfcontainer_send_gift_button_breath_anim);
                mOutterBgView.setBackgroundResource(R.drawable.lfcontainer_gift_serial_send_bt_bg);
                mComboIconLayout.setVisibility(View.VISIBLE);
                mComboTextLayout.setVisibility(View.GONE);
            }else {
                mComboTextLayout.setVisibility(View.VISIBLE);
                mComboIconLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Derives the per-step delay from the combo interval. For example, 3 gives mCountInterval = 30
     * ms, so a full countdown of 100 steps takes about 3 seconds.
     */
    public void setComboInterval(int comboInterval) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39507")){
            ipChange.ipc$dispatch("39507",new Object[]{this,new Integer(comboInterval)});
        }else {
            this.mComboInterval = comboInterval;
            mCountInterval = mComboInterval*10;
            Log.d("GiftComboDebug","setComboInterval = " + mComboInterval);
            Log.d("GiftComboDebug","set mCountDownNowNum = " + mCountDownNowNum);
            Log.d("GiftComboDebug","set mCountInterval = " + mCountInterval);
        }
    }

    /**
     * Changes only the stored count. The ring is not redrawn until the next start or step.
     */
    public void setCountDownNowNum(int countDownNowNum) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39515")){
            ipChange.ipc$dispatch("39515",new Object[]{this,new Integer(countDownNowNum)});
        }else {
            this.mCountDownNowNum = countDownNowNum;
        }
    }

    public int getCountdownNum(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39522")){
            return ((Number)ipChange.ipc$dispatch("39522",new Object[]{this})).intValue();
        }else {
            return mCountDownNowNum;
        }
    }

    /**
     * If no IImageFacotry service is registered, nothing is loaded and the icon keeps its current
     * image.
     */
    public void setIconUrl(String iconUrl) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39528")){
            ipChange.ipc$dispatch("39528",new Object[]{this,iconUrl});
        }else {
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRect(iconUrl, mComboIcon);
            }
        }
    }

    /**
     * Only a count of 1 starts the breath animation, and only in icon mode with an icon view
     * present. A count of 0 and any other value do nothing.
     */
    private void startScaleAnm(int count) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39529")){
            ipChange.ipc$dispatch("39529",new Object[]{this,new Integer(count)});
        }else {
            if (showIcon &&mComboIcon != null) {
                switch (count) {
                    case 0:
                        break;
                    case 1:
                        mComboIcon.startAnimation(mGiftIconBreathAnim);
                        break;
                }
            }
        }
    }

    /**
     * Refills the count to 100 and shows the clickable background, without touching pending
     * handler messages. Callers that need the countdown stopped remove those messages themselves.
     */
    public void reSetmCountNum(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39554")){
            ipChange.ipc$dispatch("39554",new Object[]{this});
        }else {
            mCountDownNowNum = 100;
            mComboIconLayout.setBackgroundResource(R.drawable.lfcontainer_comb_click_bg);
            if(mCountdownProgressView != null){
                mCountdownProgressView.setProgress(mCountDownNowNum);
            }
        }
    }

    /**
     * Each step shows the current value on the ring, decrements it and schedules the next step.
     * Once the value is 0, the button resets, hides and detaches, then notifies the listener. From
     * a start at 100, 100 delays pass before the end, which is about 1200 ms with the default 12
     * ms interval.
     */
    private void doCountDownNum(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39556")){
            ipChange.ipc$dispatch("39556",new Object[]{this});
        }else {
            // The next step is queued before the ring is updated, so a missing ring does not stop
            // the countdown.
            if (mCountDownNowNum != 0) {
                mHandler.sendEmptyMessageDelayed(MSG_START_COUNTDOWNNUM, mCountInterval);
                if(mCountdownProgressView != null) {
                    Log.d("GiftComboDebug", "set progress = " + mCountDownNowNum);
                    mCountdownProgressView.setProgress(mCountDownNowNum--);
                }
            } else {

                Log.e("GiftComboDebug","progress = 0, countdown END");
                // reSet clears all queued messages and refills the count, so no further step fires
                // after the end.
                reSet();
                reMoveRoundBt();
                if(mListener != null){
                    mListener.onCountDownEnd();
                }

            }
        }
    }

    /**
     * Shows the current value at once, then lowers it by one and queues the first delayed step.
     * From 100 the ring shows 100 and the count becomes 99. The unclickable background marks the
     * countdown as running.
     */
    public void startCountDownNum(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39558")){
            ipChange.ipc$dispatch("39558",new Object[]{this});
        }else {
            Log.e("GiftComboDebug","START countDown = " + mCountDownNowNum);
            mCountdownProgressView.setProgress(mCountDownNowNum--);
            mComboIconLayout.setBackgroundResource(R.drawable.lfcontainer_comb_unclick_bg);
            mHandler.sendEmptyMessageDelayed(MSG_START_COUNTDOWNNUM, mCountInterval);
        }
    }

    /**
     * Returns the inner view that carries the touch listener.
     */
    public View getComboBt(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39571")){
            return (View) ipChange.ipc$dispatch("39571",new Object[]{this});
        }else {
            return mRelayoutBt;
        }
    }



    /**
     * Inflates the layout into this view and looks up its children. The touch listener goes on the
     * inner rel_bt view, not on this layout. The count text starts from the initial value of 100.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39604")){
            ipChange.ipc$dispatch("39604",new Object[]{this});
        }else {
            mContext =getContext();
            View.inflate(mContext,R.layout.lfcontainer_view_round_gift_bt,this);
            mCountNumView = (TextView) findViewById(com.youku.live.laifengcontainer.R.id.countnum);
            mRelayoutBt = findViewById(com.youku.live.laifengcontainer.R.id.rel_bt);
            mOutterBgView = findViewById(com.youku.live.laifengcontainer.R.id.out_bg);
            mCountdownProgressView = (ProgressRing) findViewById(R.id.countdown_progress);
            mCountNumView.setText(NumberUtil.valueOf(mCountDownNowNum));
            mRelayoutBt.setOnTouchListener(this);
            mComboTextLayout = (LinearLayout) findViewById(R.id.combo_bt_text);
            mComboIconLayout = (FrameLayout) findViewById(R.id.combo_bt_image);
            mComboIcon = (ImageView) findViewById(R.id.combo_gift_icon);
            mComboCountView = (TextView) findViewById(R.id.combo_gift_count);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39620")){
            ipChange.ipc$dispatch("39620",new Object[]{this,canvas});
        }else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39625")){
            ipChange.ipc$dispatch("39625",new Object[]{this});
        }else {
            super.onFinishInflate();
            invalidate();
        }
    }

    /**
     * Drops every queued step so the countdown cannot keep running or report its end once the view
     * is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39630")){
            ipChange.ipc$dispatch("39630",new Object[]{this});
        }else {
            super.onDetachedFromWindow();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns true for every event so the inner view keeps receiving the gesture. Consuming
     * ACTION_DOWN is what lets ACTION_UP arrive here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39654")){
            return ((Boolean) ipChange.ipc$dispatch("39654",new Object[]{this,v,event})).booleanValue();
        }else {
            int action = event.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    doActionDown();
                    return true;
                case MotionEvent.ACTION_UP:
                    doActionUp();
                    return true;
            }
            return true;
        }
    }

    /**
     * A press stops any running countdown and refills the ring to full. startScaleAnm(0) has no
     * visible effect.
     */
    public void doActionDown(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39661")){
            ipChange.ipc$dispatch("39661",new Object[]{this});
        }else {
            mHandler.removeMessages(MSG_START_COUNTDOWNNUM);
            reSetmCountNum();

            startScaleAnm(0);

        }
    }

    /**
     * A release starts the countdown, plays the breath animation in icon mode, reports one combo
     * send and then raises the combo count.
     */
    public void doActionUp(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39666")){
            ipChange.ipc$dispatch("39666",new Object[]{this});
        }else {
            startCountDownNum();

            startScaleAnm(1);

            if(mListener != null){
                mListener.onRoundCombSend();
            }
            mComboCount++;
        }
    }

    /**
     * Plays the breath animation that setShowIcon(true) loaded into mGiftIconBreathAnim.
     */
    public void startGiftIconAnimator(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39672")){
            ipChange.ipc$dispatch("39672",new Object[]{this});
        }else {

            mComboIcon.startAnimation(mGiftIconBreathAnim);
        }
    }

    /**
     * Returns the button to its idle state: full count, combo count back to 1, and no queued
     * messages.
     */
    public void reSet(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39681")){
            ipChange.ipc$dispatch("39681",new Object[]{this});
        }else {
            reSetmCountNum();
            mComboCount = 1;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Acts only while the view is visible, so a second call after it is hidden does nothing. The
     * combo count label is hidden as well, so it does not show on a later reuse.
     */
    public void reMoveRoundBt(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39687")){
            ipChange.ipc$dispatch("39687",new Object[]{this});
        }else {
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
                mComboCountView.setVisibility(View.GONE);
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    // 容错处理
                    ((ViewGroup) parent).removeView(this);
                }
            }
        }
    }

    /**
     * Restarts a full countdown for a pack send and shows its count label. The pending step is
     * removed first, so two step chains never run at once.
     */
    public void startPackCombSend(long comSendNum){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39694")){
            ipChange.ipc$dispatch("39694",new Object[]{this,new Long(comSendNum)});
        }else {
            mHandler.removeMessages(MSG_START_COUNTDOWNNUM);
            mCountDownNowNum = 100;
            if(mCountdownProgressView != null){
                mCountdownProgressView.setProgress(mCountDownNowNum);
            }
            startCountDownNum();
            showPackCountNum(comSendNum);
        }
    }

    /**
     * Same restart as startPackCombSend, followed by showBoardCountNum.
     */
    public void startBoardCombSend(long comSendNum){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39706")){
            ipChange.ipc$dispatch("39706",new Object[]{this,new Long(comSendNum)});
        }else {
            mHandler.removeMessages(MSG_START_COUNTDOWNNUM);
            mCountDownNowNum = 100;
            if(mCountdownProgressView != null){
                mCountdownProgressView.setProgress(mCountDownNowNum);
            }
            startCountDownNum();
            showBoardCountNum(comSendNum);
        }
    }

    /**
     * Overwrites the combo count; a later reSet puts it back to 1.
     */
    public void setCombCount(long combCount){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39713")){
            ipChange.ipc$dispatch("39713",new Object[]{this,new Long(combCount)});
        }else {
            this.mComboCount = combCount;
        }
    }

    /**
     * Shows the count with an x prefix; for example, 5 is shown as x5.
     */
    public void showPackCountNum(long num){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39718")){
            ipChange.ipc$dispatch("39718",new Object[]{this,new Long(num)});
        }else {
            mComboCountView.setVisibility(VISIBLE);
            mComboCountView.setText("x" + num);
        }
    }
    /**
     * Shows the count in the same way as showPackCountNum, using the same view and format.
     */
    public void showBoardCountNum(long num){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"39725")){
            ipChange.ipc$dispatch("39725",new Object[]{this,new Long(num)});
        }else {
            mComboCountView.setVisibility(VISIBLE);
            mComboCountView.setText("x" + num);
        }
    }

    /**
     * Callbacks for the button: onRoundCombSend fires on each touch release, and onCountDownEnd
     * fires after the count reaches 0 and the button has been reset and removed.
     */
    public interface CombSendListener{

        void onRoundCombSend();

        void onCountDownEnd();
    }
}
