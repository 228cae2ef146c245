/*
 * A compound view around a ProgressSendButton that turns presses into gift sends for a live room.
 * When combo mode is off, a click goes through the login check, the network check, an analytics
 * report and the listener's cost check before onSend. When combo mode is on, onTouch does the same
 * checks on press and calls onCombSend on release. startProgress then drives a 0–100 progress loop
 * through mHandler, and when the loop ends the combo count and flag are cleared and onRenew is
 * called. The flag isNotCost carries the press-time result over to the release.
 */
package com.youku.laifeng.lib.gift.panel.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.gift.panel.FloatingConfig;
import com.youku.laifeng.lib.gift.panel.view.progressview.ProgressSendButton;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

public class SendGiftButton extends RelativeLayout implements View.OnTouchListener {
    private String roomId;
    private String screenId;
    private String anchorId;
    private boolean isCombo;
    private Context mContext;
    private ProgressSendButton sendButton;
    private OnSendListener sendListener;
    private Boolean isFullScreen;
    private View giftTipView;

    /**
     * Callbacks to the panel that owns this view. checkCost returning true means the send must
     * stop there; onRenew is called only when the combo countdown runs out.
     */
    public interface OnSendListener {
        void onSend();

        boolean checkCost();

        void onRenew();

        void onCombSend();
    }

    public SendGiftButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SendGiftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SendGiftButton(Context context) {
        super(context);
        initView();
    }

    public void setButtonBackGround(boolean isSend) {
        sendButton.setButtonState(isSend);
    }

    public void setDaoJuBackGround(boolean isSend) {
        setButtonBackGround(isSend);
    }

    public void clearSelectState() {
        sendButton.setUnSelState();
    }

    private boolean isSetState = false;

    public void setFullScreen(Boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setRoomInfo(String id,String screenId,String anchorId){
        this.roomId = id;
        this.screenId = screenId;
        this.anchorId = anchorId;
    }

    public void setBtnText(CharSequence text) {
        sendButton.setSendText(text);
    }

    public void setCombo(boolean isCombo) {
        this.isCombo = isCombo;
        this.setSendBtnSelect();
    }

    public boolean isComboSend() {
        return comboSend;
    }

    public void clearComboSend() {
        comboSend = false;
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.sendListener = onSendListener;
    }

    private int beginProgress = 0;

    private void initView() {
        mContext = getContext();
        // Inflates lf_layout_button into this layout, so sendBt and lf_gift_tip can be found only
        // after this call.
        inflate(mContext, R.layout.lf_layout_button, this);
        sendButton = (ProgressSendButton) this.findViewById(R.id.sendBt);
        // In combo mode onTouch returns true for every event. That consumes the event, so the
        // button's own touch handling, and the click listener set below, do not run.
        sendButton.setOnTouchListener(this);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires this view to be created with an Activity context. If the user
                // is still being sent to log in, a full-screen room first posts a
                // ScreenChangeClickEvent(false, false).
                if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengperliveroom")) {
                    if (Boolean.TRUE.equals(SendGiftButton.this.isFullScreen)) {
                        EventBus.getDefault().post(new ViewerLiveEvents.ScreenChangeClickEvent(false, false));
                    }
                } else {
                    if (checkNet()) return;

                    // The report is sent before the cost check, so a send that checkCost later
                    // blocks is still counted.
                    reportGiftSent();
                    if (sendListener.checkCost()) {
                        return;
                    }

                    sendListener.onSend();
                }
            }
        });
        giftTipView = this.findViewById(R.id.lf_gift_tip);
    }

    /**
     * Uses the values stored by setRoomInfo, so that must be called first. roomId is passed as
     * both the room id and the live id.
     */
    private void reportGiftSent() {
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().
                getGiftSentEntity(2101,
                        new RoomParamsBuilder().
                                setRoomid(roomId).
                                setLiveid(roomId).
                                setScreenid(screenId).
                                setUid(anchorId).
                                setSpm_url(FloatingConfig.SPM_URL).
                                setScm("").build()));
    }

    /**
     * Returns true when there is no connection, after showing a toast. Callers treat true as "stop
     * here".
     */
    private boolean checkNet() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
            return true;
        }
        return false;
    }

    /**
     * Starts at 1 and goes back to 1 when the countdown ends. Each combo release adds one, so
     * after two releases getComboCount returns 3.
     */
    private int mComboCount = 1;
    private boolean comboSend = false;

    // 3: advance the combo progress, 2: show the gift tip, 1: hide the gift tip
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    advanceProgress();
                    break;
                case 2:
                    giftTipView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    giftTipView.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Starts from the current beginProgress, which resetSendState sets to 0. The first advance is
     * queued with no delay.
     */
    public void startProgress() {
        Log.e("zhouwen", "START progress = " + beginProgress);
        sendButton.setProgress(beginProgress);
        mHandler.sendEmptyMessage(3);
    }

    /**
     * Each step queues the next one 25 ms later and shows beginProgress before adding one. Traced
     * from 0, the bar shows 0 through 99, and the step that finds 100 ends the combo, about 100 ×
     * 25 ms = 2.5 s after start.
     */
    public void advanceProgress() {
        if (beginProgress != 100) {
            mHandler.sendEmptyMessageDelayed(3, 25);
            sendButton.setSendText("连送");
            sendButton.setProgress(beginProgress++);
        } else {
            Log.e("zhouwen", "progress = 100, progress END");
            // Ending the countdown puts the button back to its plain send look and clears the
            // combo state before telling the listener to renew.
            this.resetSendState(false);
            mComboCount = 1;
            comboSend = false;
            sendListener.onRenew();
        }
    }

    boolean isNotCost = false;

    @Override public boolean onTouch(View arg0, MotionEvent event) {

        if (!isCombo) return super.onTouchEvent(event);

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The assignment stores the network result in isNotCost so that the release can
                // see it. When the user is not logged in, isNotCost stays false and the login
                // prompt is left to ACTION_UP.
                if (isNotCost = this.checkNet()) return true;
                if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    return true;
                }
                reportGiftSent();
                if (isNotCost = sendListener.checkCost()) return true;
                // Holding the button removes any pending step of the countdown and rewinds it to
                // 0, so a running combo pauses while the finger is down.
                this.resetSendState(false);
                break;
            case MotionEvent.ACTION_UP:

                if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengperliveroom")) {
                    if (Boolean.TRUE.equals(SendGiftButton.this.isFullScreen)) {
                        EventBus.getDefault().post(new ViewerLiveEvents.ScreenChangeClickEvent(false, false));
                    }
                    return true;
                }

                // A press that failed the network or cost check suppresses the send on release.
                if (isNotCost) return true;
                if (sendListener != null) {
                    sendListener.onCombSend();
                    comboSend = true;
                } else {
                    return true;
                }
                mComboCount++;

                break;
        }
        return true;
    }

    public void setSendBtnSelect() {

        if (isSetState) {
            return;
        }
        isSetState = true;
    }

    /**
     * Removing message 3 is what stops the advanceProgress loop. The label goes back to "赠送" and
     * the bar goes back to 0.
     */
    public void resetSendState(Boolean isSend) {
        mHandler.removeMessages(3);
        beginProgress = 0;
        sendButton.setProgress(beginProgress);
        sendButton.setSendText("赠送");
        sendButton.setButtonState(isSend);
        sendButton.reset();
    }

    public int getComboCount() {
        return mComboCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending step and tip message so that none of them reaches the view after it
        // is detached.
        mHandler.removeCallbacksAndMessages(null);
    }
}
