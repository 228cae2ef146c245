/*
 * Shows one of three states, selected by a status of 0, 1 or 2: the battle entry button, a loading
 * countdown, or a done animation that is then replaced by an exit button. EventBus events drive it
 * while the view is attached. Mode events record match or friend mode. Socket events set a moment
 * from 1 to 4 and move to status 2. Cancel, exit and game-over events return to 0. Two
 * java.util.Timer threads tick the countdown and the clip animation, and their work reaches the
 * main thread through post or a Handler. Every status change cancels both timers first. Clicks are
 * forwarded to a BattleClickListener together with the current mode, moment, result or remaining
 * wait.
 */
package com.youku.laifeng.livestudio.view.bottomtools;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class PkButton extends FrameLayout implements View.OnClickListener {
    /**
     * Checked at the top of each method; a supported id forwards the call and skips the body.
     */
    private static transient IpChange $ipChange;
    private BattleClickListener battleClickListener;
    /**
     * Drawable of pkDoneIv, fetched again on each startDoneAnim; both the Handler and the timer
     * task read it.
     */
    private ClipDrawable mClipDrawable;
    // Applies the clip level computed on the done-animation timer thread
    private Handler mClipHandler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "47838")) {
                ipChange.ipc$dispatch("47838", new Object[]{this, msg});
                return;
            }
            // msg.what carries the new level. A Handler built without a looper argument runs on
            // the thread that created the view, so setLevel happens there.
            PkButton.this.mClipDrawable.setLevel(msg.what);
        }
    };
    /**
     * 0 until a match-mode event sets 1 or a friend-mode event sets 2; nothing resets it.
     */
    private int mCurrentMode = 0;
    /**
     * 0 until a socket event sets 1 (ready), 2 (start), 3 (pking) or 4 (end); it is passed to
     * onExitClick.
     */
    private int mCurrentMoment = 0;
    /**
     * Status last passed to setStatus; it stays 2 after the done animation swaps in the exit
     * button.
     */
    private int mCurrentStatus = 0;
    /**
     * Null when idle. The timer tasks compare their own timer against these fields to ignore work
     * from a timer that was replaced or reset.
     */
    private Timer mDoneTimer;
    private Timer mWaitingTimer;
    /**
     * Seconds left in the countdown. resetTimer zeroes it, so it must be set after setStatus.
     */
    private int mWaitTime = 0;
    private ImageView pkBattleBtn;
    private ImageView pkDoneIv;
    private ImageView pkDoneLightIv;
    private ImageView pkExitBtn;
    private ProgressBar pkloadingBar;
    private ImageView pkloadingBtn;
    private TextView pkloadingTv;
    /**
     * Raw responseArgs of the last end event, or null before any; status changes do not clear it.
     */
    private String pkResult = null;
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

    @RequiresApi(api = 21)
    public PkButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47907")) {
            ipChange.ipc$dispatch("47907", new Object[]{this, context});
            return;
        }
        // Inflating with this view as root attaches the layout to this FrameLayout, so rootView is
        // this view.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.lf_ls_pk_button_normal, this);
        this.pkBattleBtn = (ImageView) this.rootView.findViewById(R.id.pkBattleBtn);
        ImageLoader.loadImage(this.pkBattleBtn, "lf_ls_ic_battle1");
        this.pkExitBtn = (ImageView) this.rootView.findViewById(R.id.pkExitBtn);
        this.pkloadingBtn = (ImageView) this.rootView.findViewById(R.id.pkloadingBtn);
        this.pkloadingBar = (ProgressBar) this.rootView.findViewById(R.id.pkloadingBar);
        this.pkloadingTv = (TextView) this.rootView.findViewById(R.id.pkloadingTv);
        this.pkDoneLightIv = (ImageView) this.rootView.findViewById(R.id.pkDoneLightIv);
        this.pkDoneIv = (ImageView) this.rootView.findViewById(R.id.pkDoneIv);
        this.pkBattleBtn.setOnClickListener(this);
        this.pkloadingBtn.setOnClickListener(this);
        this.pkExitBtn.setOnClickListener(this);
        // Starts idle, with only the battle button visible.
        setStatus(0);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47909")) {
            ipChange.ipc$dispatch("47909", new Object[]{this, v});
            return;
        }
        // Three separate checks rather than else-if; when no listener is set, clicks are ignored.
        if (v.getId() == this.pkBattleBtn.getId() && this.battleClickListener != null) {
            this.battleClickListener.onBattleClick();
        }
        if (v.getId() == this.pkExitBtn.getId() && this.battleClickListener != null) {
            this.battleClickListener.onExitClick(this.mCurrentMoment, this.pkResult);
        }
        if (v.getId() == this.pkloadingBtn.getId() && this.battleClickListener != null) {
            this.battleClickListener.onLoadingClick(this.mCurrentMode, this.mWaitTime);
        }
    }

    /**
     * Every call cancels both timers and zeroes mWaitTime before switching views. A status other
     * than 0, 1 or 2 is stored but leaves the views unchanged. Status 2 restarts the done
     * animation from level 0, so each socket phase event replays it.
     */
    public void setStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47911")) {
            ipChange.ipc$dispatch("47911", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        this.mCurrentStatus = status;
        resetTimer();
        if (status == 0) {
            this.pkBattleBtn.setVisibility(View.VISIBLE);
            this.pkExitBtn.setVisibility(View.GONE);
            this.pkloadingBtn.setVisibility(View.GONE);
            this.pkloadingBar.setVisibility(View.GONE);
            this.pkloadingTv.setVisibility(View.GONE);
            this.pkDoneLightIv.setVisibility(View.GONE);
            this.pkDoneIv.setVisibility(View.GONE);
        }
        if (status == 1) {
            this.pkBattleBtn.setVisibility(View.GONE);
            this.pkExitBtn.setVisibility(View.GONE);
            this.pkloadingBtn.setVisibility(View.VISIBLE);
            this.pkloadingBar.setVisibility(View.VISIBLE);
            this.pkloadingTv.setVisibility(View.VISIBLE);
            this.pkDoneLightIv.setVisibility(View.GONE);
            this.pkDoneIv.setVisibility(View.GONE);
        }
        if (status == 2) {
            this.pkBattleBtn.setVisibility(View.GONE);
            this.pkExitBtn.setVisibility(View.GONE);
            this.pkloadingBtn.setVisibility(View.VISIBLE);
            this.pkloadingBar.setVisibility(View.GONE);
            this.pkloadingTv.setVisibility(View.GONE);
            this.pkDoneLightIv.setVisibility(View.VISIBLE);
            this.pkDoneIv.setVisibility(View.VISIBLE);
            startDoneAnim();
        }
    }

    /**
     * The cast assumes pkDoneIv holds a ClipDrawable. Level messages still queued from an earlier
     * run are removed before the level is reset to 0, so the new run starts empty.
     */
    private void startDoneAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47914")) {
            ipChange.ipc$dispatch("47914", new Object[]{this});
            return;
        }
        this.mClipDrawable = (ClipDrawable) this.pkDoneIv.getDrawable();
        this.mClipHandler.removeCallbacksAndMessages(null);
        this.mClipDrawable.setLevel(0);
        // The final local copy lets the tasks below tell whether mDoneTimer still refers to this
        // run.
        final Timer doneTimer = new Timer();
        this.mDoneTimer = doneTimer;
        // First tick after 20 ms, then every 25 ms.
        this.mDoneTimer.schedule(new TimerTask() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47891")) {
                    ipChange.ipc$dispatch("47891", new Object[]{this});
                } else if (PkButton.this.mClipDrawable.getLevel() <= 10000) {
                    PkButton.this.mClipHandler.sendEmptyMessage(PkButton.this.mClipDrawable.getLevel() + 500);
                } else {
                    // Cancelling inside its own task stops further ticks. The timers are reset
                    // and the views changed in the posted runnable, on the main thread, unless a
                    // status change has replaced this timer meanwhile.
                    cancel();
                    PkButton.this.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "47772")) {
                                ipChange.ipc$dispatch("47772", new Object[]{this});
                                return;
                            }
                            if (PkButton.this.mDoneTimer != doneTimer) {
                                return;
                            }
                            // Clears mDoneTimer and mWaitTime but leaves mCurrentStatus at 2.
                            PkButton.this.resetTimer();
                            PkButton.this.pkloadingBtn.setVisibility(View.GONE);
                            PkButton.this.pkDoneLightIv.setVisibility(View.GONE);
                            PkButton.this.pkDoneIv.setVisibility(View.GONE);
                            PkButton.this.pkExitBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }, 20, 25);
    }

    /**
     * Callers run setStatus(1) first, which cancels any earlier waiting timer and zeroes
     * mWaitTime; this method only starts a new one. A waitTime of 0 or less returns straight to
     * idle.
     */
    public void startLoading(int waitTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47915")) {
            ipChange.ipc$dispatch("47915", new Object[]{this, Integer.valueOf(waitTime)});
        } else if (this.pkloadingTv != null) {
            this.mWaitTime = waitTime;
            if (this.mWaitTime > 0) {
                final Timer waitingTimer = new Timer();
                this.mWaitingTimer = waitingTimer;
                // First tick after 20 ms, then once per second.
                this.mWaitingTimer.schedule(new TimerTask() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "47661")) {
                            ipChange.ipc$dispatch("47661", new Object[]{this});
                            return;
                        }
                        // Decremented and read on the main thread in the posted runnable.
                        PkButton.this.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "47778")) {
                                    ipChange.ipc$dispatch("47778", new Object[]{this});
                                } else if (PkButton.this.mWaitingTimer != waitingTimer) {
                                    return;
                                } else if (--PkButton.this.mWaitTime >= 0) {
                                    PkButton.this.pkloadingTv.setText(NumberUtil.valueOf(Integer.valueOf(PkButton.this.mWaitTime)));
                                } else {
                                    PkButton.this.setStatus(0);
                                }
                            }
                        });
                    }
                }, 20, 1000);
                return;
            }
            setStatus(0);
        }
    }

    /**
     * cancel ends each timer thread once any running task returns, and purge drops the cancelled
     * tasks. Nulling the fields makes already-queued runnables fail their identity checks.
     */
    private void resetTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47921")) {
            ipChange.ipc$dispatch("47921", new Object[]{this});
            return;
        }
        this.mWaitTime = 0;
        if (this.mWaitingTimer != null) {
            this.mWaitingTimer.cancel();
            this.mWaitingTimer.purge();
            this.mWaitingTimer = null;
        }
        if (this.mDoneTimer != null) {
            this.mDoneTimer.cancel();
            this.mDoneTimer.purge();
            this.mDoneTimer = null;
        }
    }

    public int getCurrentMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47923")) {
            return ((Integer) ipChange.ipc$dispatch("47923", new Object[]{this})).intValue();
        }
        return this.mCurrentMode;
    }

    public int getCurrentStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47926")) {
            return ((Integer) ipChange.ipc$dispatch("47926", new Object[]{this})).intValue();
        }
        return this.mCurrentStatus;
    }

    public int getCurrentMoment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47928")) {
            return ((Integer) ipChange.ipc$dispatch("47928", new Object[]{this})).intValue();
        }
        return this.mCurrentMoment;
    }

    /**
     * EventBus delivers these onEventMainThread methods on the main thread while the view is
     * registered, which is from attach to detach.
     */
    public void onEventMainThread(PkEvents.MatchModeBtnClickEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47931")) {
            ipChange.ipc$dispatch("47931", new Object[]{this, event});
            return;
        }
        this.mCurrentMode = 1;
    }

    public void onEventMainThread(PkEvents.FriendModeBtnClickEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47932")) {
            ipChange.ipc$dispatch("47932", new Object[]{this, event});
            return;
        }
        this.mCurrentMode = 2;
    }

    public void onEventMainThread(PkEvents.PkLoadingStartDownTimeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47935")) {
            ipChange.ipc$dispatch("47935", new Object[]{this, event});
            return;
        }
        // Order matters: setStatus(1) zeroes mWaitTime, so startLoading must run after it.
        setStatus(1);
        startLoading(event.time);
    }

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47936")) {
            ipChange.ipc$dispatch("47936", new Object[]{this, event});
            return;
        }
        this.mCurrentMoment = 1;
        setStatus(2);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47938")) {
            ipChange.ipc$dispatch("47938", new Object[]{this, event});
            return;
        }
        this.mCurrentMoment = 2;
        setStatus(2);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47941")) {
            ipChange.ipc$dispatch("47941", new Object[]{this, event});
            return;
        }
        this.mCurrentMoment = 3;
        setStatus(2);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47942")) {
            ipChange.ipc$dispatch("47942", new Object[]{this, event});
            return;
        }
        this.mCurrentMoment = 4;
        // Kept for the exit button click.
        this.pkResult = event.responseArgs;
        setStatus(2);
    }

    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47945")) {
            ipChange.ipc$dispatch("47945", new Object[]{this, event});
        } else {
            setStatus(0);
        }
    }

    public void onEventMainThread(PkSocketEvents.BattleCancelMatchEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47947")) {
            ipChange.ipc$dispatch("47947", new Object[]{this, event});
            return;
        }
        setStatus(0);
    }

    public void onEventMainThread(PkSocketEvents.BattleCancelFriendEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47949")) {
            ipChange.ipc$dispatch("47949", new Object[]{this, event});
            return;
        }
        setStatus(0);
    }

    public void onEventMainThread(PkSocketEvents.BattleVsExitEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47952")) {
            ipChange.ipc$dispatch("47952", new Object[]{this, event});
            return;
        }
        setStatus(0);
    }

    public void onEventMainThread(PkSocketEvents.BattleCfExitEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47953")) {
            ipChange.ipc$dispatch("47953", new Object[]{this, event});
            return;
        }
        setStatus(0);
    }

    public void onEventMainThread(PkSocketEvents.BattleInvateResultEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47954")) {
            ipChange.ipc$dispatch("47954", new Object[]{this, event});
        } else if (JSONObject.parseObject(event.responseArgs).getIntValue("r") == 2) {
            setStatus(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47956")) {
            ipChange.ipc$dispatch("47956", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The isRegistered guard keeps a second attach from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read before setStatus zeroes mWaitTime, so the countdown resumes from the seconds saved
        // on detach.
        int waitTime = this.mWaitTime;
        if (this.mCurrentStatus == 1) {
            setStatus(1);
            startLoading(waitTime);
        } else if (this.mCurrentStatus == 2 && this.pkExitBtn.getVisibility() != View.VISIBLE) {
            setStatus(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47957")) {
            ipChange.ipc$dispatch("47957", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Cancelling the timers here keeps them from posting to a detached view; onAttachedToWindow
        // starts them again.
        int waitTime = this.mWaitTime;
        resetTimer();
        // Restored after resetTimer zeroed it, for onAttachedToWindow to read.
        this.mWaitTime = waitTime;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public BattleClickListener getOnBattleClickListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47959")) {
            return (BattleClickListener) ipChange.ipc$dispatch("47959", new Object[]{this});
        }
        return this.battleClickListener;
    }

    public void setOnBattleClickListener(BattleClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47960")) {
            ipChange.ipc$dispatch("47960", new Object[]{this, listener});
            return;
        }
        this.battleClickListener = listener;
    }

    /**
     * onExitClick receives the current moment and the last end result; onLoadingClick receives the
     * mode and the seconds left.
     */
    public interface BattleClickListener {
        void onBattleClick();

        void onExitClick(int moment, String pkResult);

        void onLoadingClick(int mode, int waitTime);
    }
}
