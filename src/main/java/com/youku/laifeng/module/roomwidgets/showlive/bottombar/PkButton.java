/*
 * A three-state PK button: state 0 shows the battle entry, state 1 a loading button with a seconds
 * countdown, and state 2 a clip-reveal animation that ends by swapping in an exit button. Clicks
 * on the three image buttons are posted to the default EventBus as the nested event classes,
 * carrying the chosen mode, remaining wait, last moment and end result. Incoming PK and socket
 * events set the mode (1 match, 2 friend), the moment (1 to 4) and the status, and several of them
 * return to state 0. setStatus first cancels both timers, and each timer task does its view work
 * on the UI thread through post(), only while its timer is still the current one. Event
 * registration and the timers follow window attachment.
 */
package com.youku.laifeng.module.roomwidgets.showlive.bottombar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主播pk按钮视图
 *
 */
public class PkButton extends FrameLayout implements View.OnClickListener {

    private View rootView;
    private ImageView pkBattleBtn;
    private ImageView pkExitBtn;
    private ImageView pkloadingBtn;
    private ImageView pkDoneIv;
    private ImageView pkDoneLightIv;
    private ProgressBar pkloadingBar;
    private TextView pkloadingTv;

    /**
     * Seconds left on the countdown; reset to 0 by every setStatus call.
     */
    private int mWaitTime = 0;
    /**
     * 0 until a match-mode (1) or friend-mode (2) click event arrives; sent with loading-button
     * clicks.
     */
    private int mCurrentMode = 0;
    private int mCurrentStatus = 0;
    /**
     * 1 ready, 2 start, 3 pking, 4 end, as set by the socket handlers; sent with exit clicks.
     */
    private int mCurrentMoment = 0;
    /**
     * Raw response of the last end event; setStatus does not clear it, so it lasts until the next
     * end event.
     */
    private String pkResult = null;

    private ClipDrawable mClipDrawable;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the level that
     * the timer thread sends as msg.what is applied on that thread.
     */
    private Handler mClipHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mClipDrawable.setLevel(msg.what);
        }
    };
    private Timer mWaitingTimer;
    private Timer mDoneTimer;

    public PkButton(Context context) {
        super(context);
        init(context);
    }

    public PkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PkButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 主播按钮初始化
     *
     * @param context 上下文对象
     */
    private void init(Context context) {
        // Inflating with this view as root attaches the layout as children, so rootView is this
        // FrameLayout itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.lf_pk_button_normal, this);
        pkBattleBtn = (ImageView) rootView.findViewById(R.id.pkBattleBtn);
        pkExitBtn = (ImageView) rootView.findViewById(R.id.pkExitBtn);
        pkloadingBtn = (ImageView) rootView.findViewById(R.id.pkloadingBtn);
        pkloadingBar = (ProgressBar) rootView.findViewById(R.id.pkloadingBar);
        pkloadingTv = (TextView) rootView.findViewById(R.id.pkloadingTv);
        pkDoneLightIv = (ImageView) rootView.findViewById(R.id.pkDoneLightIv);
        pkDoneIv = (ImageView) rootView.findViewById(R.id.pkDoneIv);

        pkBattleBtn.setOnClickListener(this);
        pkloadingBtn.setOnClickListener(this);
        pkExitBtn.setOnClickListener(this);

        // Every button starts in the initial battle-entry state.
        setStatus(0);
    }

    /**
     * Compares ids instead of view references; each of the three buttons posts its own event with
     * the current fields.
     */
    @Override
    public void onClick(View v) {
        //pk首页按钮点击
        if (v.getId() == pkBattleBtn.getId()) {
            EventBus.getDefault().post(new PkBattleClickEvent());
        }

        if (v.getId() == pkExitBtn.getId()) {
            EventBus.getDefault().post(new PkExitClickEvent(mCurrentMoment, pkResult));
        }

        if (v.getId() == pkloadingBtn.getId()) {
            EventBus.getDefault().post(new PkLoadingClickEvent(mCurrentMode, mWaitTime));
        }
    }

    /**
     * 设置当前pk按钮状态
     *
     * @param status 当前状态
     */
    public void setStatus(int status) {
        // Because resetTimer also sets mWaitTime to 0, startLoading has to be called after
        // setStatus(1), as the loading event handler does.
        mCurrentStatus = status;

        resetTimer();

        //正常初始状态
        if (status == 0) {
            pkBattleBtn.setVisibility(View.VISIBLE);
            pkExitBtn.setVisibility(View.GONE);
            pkloadingBtn.setVisibility(View.GONE);
            pkloadingBar.setVisibility(View.GONE);
            pkloadingTv.setVisibility(View.GONE);
            pkDoneLightIv.setVisibility(View.GONE);
            pkDoneIv.setVisibility(View.GONE);
        }

        //准备pk状态
        if (status == 1) {
            pkBattleBtn.setVisibility(View.GONE);
            pkExitBtn.setVisibility(View.GONE);
            pkloadingBtn.setVisibility(View.VISIBLE);
            pkloadingBar.setVisibility(View.VISIBLE);
            pkloadingTv.setVisibility(View.VISIBLE);
            pkDoneLightIv.setVisibility(View.GONE);
            pkDoneIv.setVisibility(View.GONE);
        }

        //结束pk状态
        if (status == 2) {
            pkBattleBtn.setVisibility(View.GONE);
            pkExitBtn.setVisibility(View.GONE);
            pkloadingBtn.setVisibility(View.VISIBLE);
            pkloadingBar.setVisibility(View.GONE);
            pkloadingTv.setVisibility(View.GONE);
            pkDoneLightIv.setVisibility(View.VISIBLE);
            pkDoneIv.setVisibility(View.VISIBLE);

            startDoneAnim();
        }
    }

    /**
     * 开启动画
     */
    private void startDoneAnim() {
        // Assumes the done image's drawable is a ClipDrawable; level 0 shows none of it and 10000
        // shows it fully. Pending level messages are dropped so an older run cannot overwrite the
        // restart at 0.
        mClipDrawable = (ClipDrawable) pkDoneIv.getDrawable();
        mClipHandler.removeCallbacksAndMessages(null);
        mClipDrawable.setLevel(0);

        final Timer doneTimer = new Timer();
        mDoneTimer = doneTimer;
        // After 20 ms and then every 25 ms, each tick asks for the current level plus 500; when
        // every message is handled before the next tick, 0 reaches 10000 in 20 ticks (about half a
        // second), one more tick sends 10500, and the tick after that ends the animation.
        mDoneTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mClipDrawable.getLevel() <= 10000) {
                    mClipHandler.sendEmptyMessage(mClipDrawable.getLevel() + 500);
                } else {
                    // Cancelling from inside the task stops its ticks. The timers are reset and
                    // the views changed in the posted runnable, on the main thread, unless a
                    // status change has replaced this timer meanwhile.
                    cancel();

                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A status change after the cancel has put in a new timer, or nulled
                            // this one, so this stale finish must not hide the new state's views.
                            if (mDoneTimer != doneTimer) {
                                return;
                            }
                            // Status stays 2, but the exit button now shows; onAttachedToWindow
                            // relies on that visibility to avoid replaying the animation.
                            resetTimer();
                            pkloadingBtn.setVisibility(View.GONE);
                            pkDoneLightIv.setVisibility(View.GONE);
                            pkDoneIv.setVisibility(View.GONE);

                            pkExitBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }, 20, 25);

    }

    /**
     * 开始计时
     *
     * @param time 时间
     */
    public void startLoading(int time) {
        // Returns without starting anything if the layout did not supply the countdown text.
        if (null == pkloadingTv) {
            return;
        }
        mWaitTime = time;
        // A time of 0 or less returns straight to the initial state.
        if (mWaitTime > 0) {
            final Timer waitingTimer = new Timer();
            mWaitingTimer = waitingTimer;
            mWaitingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // mWaitTime is decremented and read here on the UI thread, unless a
                            // status change has replaced this timer meanwhile.
                            if (mWaitingTimer != waitingTimer) {
                                return;
                            }
                            // With time 3, the ticks show 2, 1 and 0, about a second apart, and
                            // the fourth tick goes back to state 0; the first tick comes after 20
                            // ms, so the text changes almost at once.
                            if(--mWaitTime >= 0){
                                pkloadingTv.setText(NumberUtil.valueOf(mWaitTime));
                            } else {
                                // setStatus cancels and nulls this waiting timer, so no later tick
                                // passes the identity check.
                                setStatus(0);
                            }
                        }
                    });

                }
            }, 20, 1000);
        } else {
            setStatus(0);
        }
    }

    /**
     * Nulling the fields after cancel makes the identity checks in already-posted runnables fail,
     * so they do nothing.
     */
    private void resetTimer() {
        mWaitTime = 0;

        if (null != mWaitingTimer) {
            mWaitingTimer.cancel();
            mWaitingTimer.purge();
            mWaitingTimer = null;
        }

        if (null != mDoneTimer) {
            mDoneTimer.cancel();
            mDoneTimer.purge();
            mDoneTimer = null;
        }
    }

    public int getCurrentMode() {
        return mCurrentMode;
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    public int getCurrentMoment() {
        return mCurrentMoment;
    }

    //---------------------事件处理----------------------
    public void onEventMainThread(PkEvents.MatchModeBtnClickEvent clickEvent) {
        // Only the mode changes here; the visible state stays as it is.
        mCurrentMode = 1;
    }

    public void onEventMainThread(PkEvents.FriendModeBtnClickEvent clickEvent) {
        mCurrentMode = 2;
    }

    public void onEventMainThread(PkEvents.PkLoadingStartDownTimeEvent pkLoadingStartDownTimeEvent) {
        // Status first, because setStatus clears mWaitTime that startLoading then sets.
        setStatus(1);
        startLoading(pkLoadingStartDownTimeEvent.time);
    }

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent battleReadyResponseEvent) {
        // Each of the four battle phases records its moment and restarts the done animation
        // through setStatus(2).
        mCurrentMoment = 1;
        setStatus(2);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent battleReadyResponseEvent) {
        mCurrentMoment = 2;
        setStatus(2);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent battleReadyResponseEvent) {
        mCurrentMoment = 3;
        setStatus(2);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent battleReadyResponseEvent) {
        mCurrentMoment = 4;
        // Keeps the raw end payload so a later exit click can report it.
        pkResult = battleReadyResponseEvent.responseArgs;
        setStatus(2);
    }

    /**
     * Game over, cancelled match or friend invite, and either exit event all return the button to
     * the battle entry.
     */
    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event) {
        setStatus(0);
    }

    public void onEventMainThread(PkSocketEvents.BattleCancelMatchEvent event) {
        setStatus(0);
    }

    public void onEventMainThread(PkSocketEvents.BattleCancelFriendEvent event) {
        setStatus(0);
    }

    public void onEventMainThread(PkSocketEvents.BattleVsExitEvent event) {
        setStatus(0);
    }

    public void onEventMainThread(PkSocketEvents.BattleCfExitEvent event) {
        setStatus(0);
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) {
        // Only an invite result "r" of 2 resets the button; other values leave the state
        // unchanged.
        JSONObject object = JSONObject.parseObject(event.responseArgs);
        int result = object.getIntValue("r");

        //邀请结果为2时恢复初始状态
        if (result == 2) {
            setStatus(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration follows attachment, and detaching also cancels the timers so nothing ticks
        // for a removed view; attaching again starts them again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Saved because setStatus(1) clears mWaitTime; the countdown resumes from the remaining
        // seconds rather than the original time.
        int waitTime = mWaitTime;
        if (mCurrentStatus == 1) {
            setStatus(1);
            startLoading(waitTime);
        } else if (mCurrentStatus == 2 && pkExitBtn.getVisibility() != View.VISIBLE) {
            setStatus(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // resetTimer clears mWaitTime, so it is kept across the reset for onAttachedToWindow to
        // resume the countdown.
        int waitTime = mWaitTime;
        resetTimer();
        mWaitTime = waitTime;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //---------------------事件类----------------------
    public static class PkLoadingClickEvent {

        /**
         * The seconds remaining when the loading button was clicked; note that the constructor
         * takes mode before time.
         */
        public int time;
        public int mode;

        public PkLoadingClickEvent(int mode, int time) {
            this.time = time;
            this.mode = mode;
        }
    }

    public static class PkBattleClickEvent {

    }

    public static class PkExitClickEvent {

        /**
         * The moment value (1 to 4, or 0 before any battle phase) at the time of the exit click.
         */
        public int moment;//最后状态
        public String result;

        public PkExitClickEvent(int moment, String result) {
            this.moment = moment;
            this.result = result;
        }
    }
}
