/*
 * A bottom-bar PK control that switches its child views between three layouts in response to
 * EventBus events: normal shows the battle button, loading shows a countdown, and done plays a
 * clip-image fill that ends by revealing the exit button. Its button clicks are posted back onto
 * the bus. setStatus is the one place layouts change, and it first cancels both timers and zeroes
 * the wait time, so a countdown must be started after it. Timer threads hand their view work to
 * the main thread, where each posted runnable checks that its timer is still current. Events
 * arrive only while attached, and an interrupted countdown or fill is restarted on reattach.
 */
package com.youku.live.laifengcontainer.wkit.ui.bottombar;

import android.annotation.SuppressLint;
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
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class PkButton extends FrameLayout implements View.OnClickListener {
    /**
     * Mode values match what the mode-button events store in mCurrentMode; moment values record
     * the last battle socket event and travel with the exit click.
     */
    public static final int MODE_LOADING_FRIEND = 2;
    public static final int MODE_LOADING_MATCH = 1;
    public static final int MOMENT_PK_BEGIN = 2;
    public static final int MOMENT_PK_END = 4;
    public static final int MOMENT_PK_PKING = 3;
    public static final int MOMENT_PK_READY = 1;
    /**
     * Values accepted by setStatus; any other value still resets the timers but changes no
     * visibility.
     */
    public static final int STATUS_DONE = 2;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NORMAL = 0;
    private ClipDrawable mClipDrawable;
    /**
     * Mode and moment both stay 0, matching no constant, until their first event arrives.
     */
    private int mCurrentMode = 0;
    private int mCurrentMoment = 0;
    private int mCurrentStatus = 0;
    private Timer mDoneTimer;
    private Timer mWaitingTimer;
    /**
     * Seconds left in the countdown; every resetTimer call zeroes it, so attach and detach copy it
     * before stopping or restarting timers.
     */
    private int mWaitTime = 0;
    /**
     * Raw args of the last battle-end event; kept across later statuses and sent with every exit
     * click.
     */
    private String pkResult = null;
    private ImageView pkBattleBtn;
    private ImageView pkDoneIv;
    private ImageView pkDoneLightIv;
    private ImageView pkExitBtn;
    private ProgressBar pkloadingBar;
    private ImageView pkloadingBtn;
    private TextView pkloadingTv;
    private View rootView;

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
     * Inflating with this as root adds the layout to this view, so rootView is this FrameLayout;
     * setup ends in the normal layout with no timers running.
     */
    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.lfcontainer_pk_button_normal, this);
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

        setStatus(STATUS_NORMAL);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == pkBattleBtn.getId()) {
            EventBus.getDefault().post(new BattleEnterClickEvent());
        }

        if (v.getId() == pkExitBtn.getId()) {
            EventBus.getDefault().post(new BattleExitClickEvent(mCurrentMoment, pkResult));
        }

        if (v.getId() == pkloadingBtn.getId()) {
            EventBus.getDefault().post(new BattleLoadingClickEvent(mCurrentMode, mWaitTime));
        }
    }

    /**
     * Cancels any countdown or fill before switching visibility; the done layout keeps the loading
     * button under the fill image and starts a fresh fill from level zero.
     */
    public void setStatus(int status) {
        mCurrentStatus = status;
        resetTimer();
        if (status == STATUS_NORMAL) {
            pkBattleBtn.setVisibility(VISIBLE);
            pkExitBtn.setVisibility(GONE);
            pkloadingBtn.setVisibility(GONE);
            pkloadingBar.setVisibility(GONE);
            pkloadingTv.setVisibility(GONE);
            pkDoneLightIv.setVisibility(GONE);
            pkDoneIv.setVisibility(GONE);
        }
        if (status == STATUS_LOADING) {
            pkBattleBtn.setVisibility(GONE);
            pkExitBtn.setVisibility(GONE);
            pkloadingBtn.setVisibility(VISIBLE);
            pkloadingBar.setVisibility(VISIBLE);
            pkloadingTv.setVisibility(VISIBLE);
            pkDoneLightIv.setVisibility(GONE);
            pkDoneIv.setVisibility(GONE);
        }

        if (status == STATUS_DONE) {
            pkBattleBtn.setVisibility(GONE);
            pkExitBtn.setVisibility(GONE);
            pkloadingBtn.setVisibility(VISIBLE);

            pkloadingBar.setVisibility(GONE);
            pkloadingTv.setVisibility(GONE);
            pkDoneLightIv.setVisibility(VISIBLE);
            pkDoneIv.setVisibility(VISIBLE);

            startDoneAnim();
        }
    }

    // Applies the clip level sent by the done timer on the main thread.
    @SuppressLint("HandlerLeak")
    private Handler mClipHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mClipDrawable.setLevel(msg.what);
        }
    };

    /**
     * Each tick asks for the current level plus 500, so from 0 it takes at least 21 ticks, 0 up to
     * 10500 at 25 ms apart or about half a second, before the level passes 10000 and the task
     * stops itself.
     */
    private void startDoneAnim(){
        mClipDrawable = (ClipDrawable) pkDoneIv.getDrawable();
        // Dropping queued messages first keeps a previous run's levels from landing after the
        // reset to zero.
        mClipHandler.removeCallbacksAndMessages(null);
        mClipDrawable.setLevel(0);

        final Timer doneTimer = new Timer();
        mDoneTimer = doneTimer;
        mDoneTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mClipDrawable.getLevel() <= 10000) {
                    mClipHandler.sendEmptyMessage(mClipDrawable.getLevel() + 500);
                }else{
                    // This cancels the task from inside itself, so no more ticks follow. The
                    // posted runnable then resets the timers, which also zeroes mWaitTime.
                    cancel();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A status change or a newer fill replaces mDoneTimer, so a stale
                            // finish must not swap in the exit button.
                            if (mDoneTimer != doneTimer) {
                                return;
                            }
                            resetTimer();
                            pkloadingBtn.setVisibility(GONE);
                            pkDoneLightIv.setVisibility(GONE);
                            pkDoneIv.setVisibility(GONE);
                            pkExitBtn.setVisibility(VISIBLE);
                        }
                    });
                }

            }
        }, 20L, 25L);

    }

    /**
     * Must follow setStatus(STATUS_LOADING), because that call zeroes mWaitTime. With time 3, the
     * first tick 20 ms later shows 2, the next shows 1 a second later, and the third returns to
     * normal; zero or negative time goes straight to normal.
     */
    public void startLoading(int time) {
        if (pkloadingTv == null) {
            return;
        }
        mWaitTime = time;
        if (mWaitTime > 0) {
            final Timer waitingTimer = new Timer();
            mWaitingTimer = waitingTimer;
            mWaitingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This is decremented and read in the posted runnable, on the main thread,
                    // unless a status change has replaced this timer meanwhile.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWaitingTimer != waitingTimer) {
                                return;
                            }
                            if (--mWaitTime > 0) {
                                pkloadingTv.setText(NumberUtil.valueOf(mWaitTime));
                            } else {
                                setStatus(STATUS_NORMAL);
                            }
                        }
                    });
                }
            }, 20L, 1000l);
        } else {
            setStatus(STATUS_NORMAL);
        }
    }

    /**
     * Cancels and drops both timers so the next start creates fresh ones, since a cancelled Timer
     * cannot be scheduled again.
     */
    private void resetTimer() {
        mWaitTime = 0;
        if (mWaitingTimer != null) {
            mWaitingTimer.cancel();
            mWaitingTimer.purge();
            mWaitingTimer = null;
        }

        if (mDoneTimer != null){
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

    /**
     * These handlers follow the EventBus onEventMainThread naming, so they run on the main thread
     * and only while registered between attach and detach.
     */
    public void onEventMainThread(PkEvents.MatchModeBtnClickEvent event) {
        mCurrentMode = 1;
    }

    public void onEventMainThread(PkEvents.FriendModeBtnClickEvent event) {
        mCurrentMode = 2;
    }

    public void onEventMainThread(PkEvents.PkLoadingStartDownTimeEvent event) {
        setStatus(STATUS_LOADING);
        startLoading(event.time);
    }

    /**
     * Each battle socket event records its moment and replays the done fill, which ends on the
     * exit button.
     */
    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        mCurrentMoment = MOMENT_PK_READY;
        setStatus(STATUS_DONE);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent event) {
        mCurrentMoment = MOMENT_PK_BEGIN;
        setStatus(STATUS_DONE);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {
        mCurrentMoment = MOMENT_PK_PKING;
        setStatus(STATUS_DONE);
    }

    /**
     * Only the end event stores a result, which then rides along with later exit clicks.
     */
    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent event) {
        mCurrentMoment = MOMENT_PK_END;
        pkResult = event.responseArgs;
        setStatus(STATUS_DONE);
    }

    /**
     * Any game-over, cancel or exit event returns to the normal layout and stops both timers.
     */
    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event) {
        setStatus(STATUS_NORMAL);
    }

    public void onEventMainThread(PkSocketEvents.BattleCancelMatchEvent event) {
        setStatus(STATUS_NORMAL);
    }

    public void onEventMainThread(PkSocketEvents.BattleCancelFriendEvent event) {
        setStatus(STATUS_NORMAL);
    }

    public void onEventMainThread(PkSocketEvents.BattleVsExitEvent event) {
        setStatus(STATUS_NORMAL);
    }

    public void onEventMainThread(PkSocketEvents.BattleCfExitEvent event) {
        setStatus(STATUS_NORMAL);
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) {
        // Only an r value of 2 resets the button; getIntValue yields 0 for a missing key, which
        // leaves the state unchanged.
        JSONObject jsonObject = JSONObject.parseObject(event.responseArgs);
        int result = jsonObject.getIntValue("r");
        if (result == 2) {
            setStatus(STATUS_NORMAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before setStatus zeroes mWaitTime, so the countdown resumes from where it stopped
        // at detach.
        int waitTime = mWaitTime;
        if (mCurrentStatus == STATUS_LOADING) {
            setStatus(STATUS_LOADING);
            startLoading(waitTime);
        } else if (mCurrentStatus == STATUS_DONE && pkExitBtn.getVisibility() != VISIBLE) {
            setStatus(STATUS_DONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both timers so their posted work does not keep updating a detached view;
        // onAttachedToWindow starts them again.
        int waitTime = mWaitTime;
        resetTimer();
        // Restored after resetTimer zeroed it so that reattaching can resume the countdown.
        mWaitTime = waitTime;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Posted by a loading-button click with the current mode and remaining seconds.
     */
    public static class BattleLoadingClickEvent {
        public int mode;
        public int time;

        public BattleLoadingClickEvent(int mode, int time) {
            this.time = time;
            this.mode = mode;
        }
    }

    /**
     * moment is 0 before any battle event and result is null before a battle-end event.
     */
    public static class BattleExitClickEvent {
        public int moment;
        public String result;

        public BattleExitClickEvent(int moment, String result) {
            this.moment = moment;
            this.result = result;
        }
    }

    /**
     * Carries no data; the battle button posts it.
     */
    public static class BattleEnterClickEvent {
    }
}
