/*
 * Runs the red-packet flow of a live room as one process-wide instance. It listens on the EventBus
 * for socket replies and pushes, keeps the current packet's timing in mLuckMoneyPacketInfo and its
 * display text in mUiInfo, and runs RxJava one-second tickers that move the packet through states
 * 0 to 3. Packet data comes from pond-data replies or "packet coming" pushes and is shown either
 * as the full LuckMoneyPacketActivity or as a small floating button over the video. getInstance
 * with an activity must come first, since every view, string and toast goes through that activity,
 * and release must be called when the room closes so the next room gets a new instance.
 */
package com.youku.laifeng.liblivehouse.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.base.AbsBaseActvity;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.control.activity.LuckMoneyPacketActivity;
import com.youku.laifeng.liblivehouse.control.activity.RedPacketRecordActivity;
import com.youku.laifeng.liblivehouse.event.GrabRedPackUserListResponseEvent;
import com.youku.laifeng.liblivehouse.event.LiveRoomExitEvent;
import com.youku.laifeng.liblivehouse.event.PondDataEvent;
import com.youku.laifeng.liblivehouse.event.RedPackComingResponseEvent;
import com.youku.laifeng.liblivehouse.event.RedPackExpiredResponseEvent;
import com.youku.laifeng.liblivehouse.event.RedPackRobbedResponseEvent;
import com.youku.laifeng.liblivehouse.event.SetLiveRoomActivityToPortraitEvent;
import com.youku.laifeng.liblivehouse.event.SocketIMConnectedEvent;
import com.youku.laifeng.liblivehouse.message.CommunityMessageClient;
import com.youku.laifeng.liblivehouse.model.BeanPondData;
import com.youku.laifeng.liblivehouse.model.LuckMoneyPacketInfo;
import com.youku.laifeng.liblivehouse.model.LuckeyPacketUiInfo;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LuckeyMoneyPacketManager {

    /**
     * Timing of the current packet, replaced by a new object on each push or pond reply; tickers
     * and state text read it through this field.
     */
    private LuckMoneyPacketInfo mLuckMoneyPacketInfo;
    /**
     * Display state shared with the listener and passed to LuckMoneyPacketActivity; most methods
     * change it in place, and its state field holds 0 to 3 as listed above setUiInfoWithState.
     */
    private LuckeyPacketUiInfo mUiInfo;
    private static final String TAG = "luck";
    private static final String TAG2 = "luckdebug";
    private AnimationController mController = new AnimationController();
    private ImageView mLittlePacketImageview;
    /**
     * When true, a tap on the small button requests the grabbed-user list instead of opening the
     * big packet; set by initLittlePacketView or setDirectIntentDetail.
     */
    private boolean mDirectIntentDetail = false;
    private LuckeyPacketUiListener mListener;
    private static final int MESSAGE_UPDATE_UI = 0;
    /**
     * Ticker for state 0, the countdown until grabbing opens.
     */
    private Subscription mCountdownSubscription;
    /**
     * Ticker for state 1, the time left before the packet expires.
     */
    private Subscription mLeftTimeSubscription;
    private AbsBaseActvity mLiveRoomActivity;
    /**
     * Set through setPacketActivityIsAlive; while true, pushes refresh state in place, and
     * reconnects, user-list replies and the big-packet branch of pond replies are not acted on.
     */
    private boolean mPacketActivityIsAlive = false;
    /**
     * Latch holding the first pond reply since the last reset; while non-null, later
     * PondDataEvents are ignored. Cleared on reconnect while the packet activity is closed, and in
     * release.
     */
    private PondDataEvent mPondDataEvent;
    /**
     * When false, showLittleLuckeyPacketView puts the small button above the view pager rather
     * than leaving only the landscape margins.
     */
    private boolean mFromLiveroomActivty;
    private static final String KEY_LAST_ROBPACKET_RESPONSE_SNTEXT = "key_last_robpacket_response_sntext";
    /**
     * The only message reports state 0 with the current mUiInfo, whatever mUiInfo.state holds, and
     * returns false.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_UPDATE_UI) {
                mListener.onStateChanged(0, mUiInfo);
            }
            return false;
        }
    });
    /**
     * Cleared only by release, which lets the next two-argument getInstance build a new instance.
     */
    private static LuckeyMoneyPacketManager mInstance = null;

    /**
     * Registering here means bus events arrive from construction on, and pond data is requested
     * right away so any packet already running can be found.
     */
    private LuckeyMoneyPacketManager(AbsBaseActvity liveRoomActivity,boolean isFromLiveroomActivty) {
        MyLog.d(TAG, "touch new LuckeyMoneyPacketManager");
        mLiveRoomActivity = liveRoomActivity;
        mFromLiveroomActivty = isFromLiveroomActivty;
        EventBus.getDefault().register(this);
        requestCheckPacketInfo();
    }

    /**
     * The arguments are used only when no instance exists; a later call with another activity
     * returns the old instance, still bound to the old activity, until release clears it.
     */
    public static LuckeyMoneyPacketManager getInstance(AbsBaseActvity liveRoomActivity,boolean isFromLiveroomActivty) {
        if (mInstance == null) {
            mInstance = new LuckeyMoneyPacketManager(liveRoomActivity,isFromLiveroomActivty);
        }
        MyLog.d(TAG2, "mInstance = " + mInstance);
        return mInstance;
    }

    /**
     * Returns null before the first two-argument call and after release.
     */
    public static LuckeyMoneyPacketManager getInstance() {
        return mInstance;
    }

    /**
     * On reconnect the pond latch is cleared and pond data requested again, so the next
     * PondDataEvent is processed; nothing happens while the packet activity is open.
     */
    public void onEventMainThread(SocketIMConnectedEvent event) {
        MyLog.d(TAG2, "touch SocketIMConnectedEvent mPacketActivityIsAlive = " + mPacketActivityIsAlive);
        if (!mPacketActivityIsAlive) {
            mPondDataEvent = null;
            requestCheckPacketInfo();
        }
    }

    /**
     * Runs on the main thread. Keys: c is the grab delay, e the end, s the title. Missing keys
     * fall back to 0 or "". When the packet activity is open, its state is refreshed in place
     * instead of opening it again.
     */
    public void onEventMainThread(RedPackComingResponseEvent event) {
        MyLog.d(TAG, "touch mqtt 有红包来了");
        try {
            JSONObject body_obj = new JSONObject(event.responseArgs).optJSONObject("body");
            long id = body_obj.optLong("id", 0);
            int delay = body_obj.optInt("c", 0);
            int end = body_obj.optInt("e", 0);
            String title = body_obj.optString("s", "");
            // For example c 5 and e 60 give delayTime 5 and remainderTimeInt 55: the grab
            // countdown shows 5 down to 0, then the time-left ticker runs 55 seconds.
            initLuckMoneyPacketInfo(id, delay, end, title);
            if (mPacketActivityIsAlive) {
                refreshState();
            } else {
                // The previous packet's tickers are stopped before the new one is shown, so they
                // cannot overwrite the new packet's text.
                releaseCountdownSubscription();
                releaseLeftTimeSubscription();
                initBigPacketView();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the small button, stops both tickers, rebuilds mUiInfo from the current packet and
     * restarts the ticker that matches its state.
     */
    private void refreshState() {
        dissmissLittlePacketView();
        releaseCountdownSubscription();
        releaseLeftTimeSubscription();
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        if (mListener != null) {
            // Goes through the handler so the listener's onStateChanged runs on the looper of the
            // thread that built this manager.
            mWeakHandler.sendEmptyMessage(MESSAGE_UPDATE_UI);
        }
        // Must come after the rebuild, because it branches on the new mUiInfo.state.
        startStateCountdown();
    }

    public void onEventMainThread(RedPackRobbedResponseEvent event) {
        MyLog.d(TAG2, "touch 红包抢完");
        onPacketBeenRobbed();
    }

    public void onEventMainThread(RedPackExpiredResponseEvent event) {
        MyLog.d(TAG, "touch 红包过期");
        onPacketExpired();
    }

    /**
     * Acts only while the packet activity is closed; a timeout shows a toast, otherwise the reply
     * goes through handleRespose with type 1.
     */
    public void onEventMainThread(GrabRedPackUserListResponseEvent event) {
        if (!mPacketActivityIsAlive) {
            if (event.isTimeOut) {
                showToast("请求超时");
            } else {
                try {
                    handleRespose(event.responseArgs,1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the grab countdown is stopped here; a running time-left ticker is left alone. A null
     * mUiInfo means no packet was set up yet, so the push is ignored.
     */
    private void onPacketBeenRobbed() {
        releaseCountdownSubscription();
        if (mUiInfo == null) {
            return;
        }
        mUiInfo.state = 3;
        setUiInfoWithState(3);
        onStateChanged(3, mUiInfo);
    }

    /**
     * Stops both tickers, marks the packet expired, notifies the listener and hides the small
     * button; also reached when the time-left ticker completes.
     */
    private void onPacketExpired() {
        releaseCountdownSubscription();
        releaseLeftTimeSubscription();
        if (mUiInfo == null) {
            return;
        }
        mUiInfo.state = 2;
        setUiInfoWithState(2);
        onStateChanged(2, mUiInfo);
        dissmissLittlePacketView();
    }

    /**
     * Re-running the layout only while the button is visible resizes it for the new orientation,
     * since its margins depend on isLand.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mLittlePacketImageview != null && mLittlePacketImageview.getVisibility() == View.VISIBLE) {
            showLittleLuckeyPacketView();
        }
    }

    public void setDirectIntentDetail(boolean directIntentDetail) {
        mDirectIntentDetail = directIntentDetail;
    }

    /**
     * Builds a fresh object, so text from an earlier packet such as mStateSummaryText is dropped;
     * info.status picks the first state and setUiInfoWithState fills that state's text.
     */
    private void initLuckeyPacketUiInfo(LuckMoneyPacketInfo info) {
        mUiInfo = new LuckeyPacketUiInfo();
        mUiInfo.state = info.status;
        mUiInfo.mRobPacketCountdownText = String.valueOf(info.delayTime);
        mUiInfo.mTitleText = info.title;
        mUiInfo.mLinkText = getString(R.string.packet_other_state_text);
        mUiInfo.mId = info.id;
        setUiInfoWithState(mUiInfo.state);
    }

    // 状态：0 抢红包倒计时，1 剩余时间，2 已过期，3 已抢完
    private void setUiInfoWithState(int state) {
        if (state == 0) {
            mUiInfo.mSecondSummaryText = "";
            mUiInfo.mRobPacketCountdownText = String.valueOf(mLuckMoneyPacketInfo.delayTime);
            mUiInfo.mLinkText = getString(R.string.packet_rob_countdown_text);
        } else if (state == 1) {
            // remainderTimeInt is the whole time left, so this is the starting text that the
            // time-left ticker then counts down.
            mUiInfo.mSecondSummaryText = getString(R.string.packet_time_left_text) + formatTimeLeft2String(mLuckMoneyPacketInfo.remainderTimeInt);
            mUiInfo.mRobPacketCountdownText = "";
            mUiInfo.mLinkText = getString(R.string.packet_other_state_text);
        } else if (state == 2) {
            mUiInfo.mSecondSummaryText = getString(R.string.packet_text);
            mUiInfo.mRobPacketCountdownText = "";
            mUiInfo.mLinkText = getString(R.string.packet_other_state_text);
            mUiInfo.mStateSummaryText = getString(R.string.packet_expired_text);
        } else if(state == 3){
            mUiInfo.mSecondSummaryText = getString(R.string.packet_text);
            mUiInfo.mLinkText = getString(R.string.packet_other_state_text);
            mUiInfo.mStateSummaryText = getString(R.string.packet_been_robbed_text);
        }
    }

    /**
     * Opens the packet activity only when it is not already open; mUiInfo must be set first
     * because the log line dereferences it.
     */
    public void showBigPacketUI(int packetHeight) {
        MyLog.d(TAG, "showBigPacketUI mUiInfo = " + mUiInfo.toString() + ",mPacketActivityIsAlive = " + mPacketActivityIsAlive);
        if (!mPacketActivityIsAlive) {
            LuckMoneyPacketActivity.start(mLiveRoomActivity,mUiInfo,packetHeight);
            dissmissLittlePacketView();
        }
    }

    /**
     * Returns an empty string once release has cleared the activity, so callers need no null
     * check.
     */
    private String getString(int resId) {
        return mLiveRoomActivity == null ? "" : mLiveRoomActivity.getString(resId);
    }

    /**
     * Starts the ticker for mUiInfo.state unless that ticker is already running; states 2 and 3
     * start nothing.
     */
    public void startStateCountdown() {
        if (mUiInfo.state == 0) {
            if (mCountdownSubscription == null || mCountdownSubscription.isUnsubscribed()) {
                startCountdown(mLuckMoneyPacketInfo);
            }
        } else if (mUiInfo.state == 1) {
            if (mLeftTimeSubscription == null || mLeftTimeSubscription.isUnsubscribed()) {
                timeLeftCountdown(mLuckMoneyPacketInfo);
            }
        }

    }

    /**
     * Only one listener is held; a new registration replaces the previous one.
     */
    public void registerLuckeyPacketUiListener(LuckeyPacketUiListener luckeyPacketUiListener) {
        mListener = luckeyPacketUiListener;
        MyLog.d(TAG, "touch registerLuckeyPacketUiListener mListener = " + mListener);
    }

    public void unRegisterLuckeyPacketUiListener() {
        mListener = null;
    }

    /**
     * The seconds go in as the third Time argument and the text comes from Time.toString.
     */
    private String formatTimeLeft2String(int time) {
        Time t = new Time(0, 0, time);
        return t.toString();
    }

    private void startCountdown(LuckMoneyPacketInfo info) {
        MyLog.d(TAG, "touch startCountdown");
        releaseCountdownSubscription();
        // A negative delay is clamped to 0, which still produces one tick before completing.
        int delay = info.delayTime < 0 ? 0 : info.delayTime;
        final int timeCount = delay;
        // take(delay + 1) emits 0..delay, so with delay 3 the text reads 3, 2, 1, 0 and the ticker
        // completes about three seconds after it starts.
        mCountdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS) //初始delay时间0，增长1，单位：秒
                .take(delay + 1) //设置总长度
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        MyLog.i(TAG, "touch onCompleted");
                        // Reaching zero moves to state 1 and hands over to timeLeftCountdown,
                        // which also releases this subscription.
                        mUiInfo.state = 1;
                        setUiInfoWithState(mUiInfo.state);
                        onStateChanged(1, mUiInfo);
                        timeLeftCountdown(mLuckMoneyPacketInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.i(TAG, "touch onError e = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Long number) {
                        MyLog.i(TAG, "number = " + number + ",string = " + (timeCount - number));
                        // Ticks with no listener change nothing, so mUiInfo keeps its last
                        // countdown text until a listener is registered.
                        if (mListener != null) {
                            mUiInfo.state = 0;
                            mUiInfo.mRobPacketCountdownText = String.valueOf(timeCount - number);
                            mListener.onUiChanged(mUiInfo);
                        }
                    }
                });
    }

    private void timeLeftCountdown(LuckMoneyPacketInfo info) {
        MyLog.d(TAG, "touch timeLeftCountdown");
        // Both tickers are released first so only one time-left ticker runs at a time; after the
        // release the field is null, so the block below runs.
        releaseCountdownSubscription();
        releaseLeftTimeSubscription();
        if (mLeftTimeSubscription == null || !mLeftTimeSubscription.isUnsubscribed()) {
            // Same clamping and tick count as the grab countdown: remainder 55 shows 55 down to 0.
            int remainder = info.remainderTimeInt < 0 ? 0 : info.remainderTimeInt;
            final int timeCount = remainder;
            mLeftTimeSubscription = Observable.interval(0, 1, TimeUnit.SECONDS) //初始delay时间0，增长1，单位：秒
                    .take(remainder + 1) //设置总长度
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                            // Completion goes through onPacketExpired, which releases this
                            // subscription, notifies the listener and hides the small button.
                            mUiInfo.state = 2;
                            setUiInfoWithState(2);
                            onPacketExpired();
                            MyLog.d(TAG, "touch mLeftTimeSubscription onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            MyLog.d(TAG, "touch mLeftTimeSubscription onError e = " + e.getMessage());
                        }

                        @Override
                        public void onNext(Long number) {
                            String leftTime = formatTimeLeft2String((int) (timeCount - number));
                            MyLog.i(TAG, "number = " + number + ",leftTime = " + leftTime + ",mListener = " + mListener);
                            mUiInfo.mSecondSummaryText = getString(R.string.packet_time_left_text) + leftTime;
                            if (mListener != null) {
                                mListener.onUiChanged(mUiInfo);
                            }
                        }
                    });
        }
    }

    /**
     * Null-safe notify used by the state changes; refreshState instead goes through mWeakHandler.
     */
    private void onStateChanged(int state, LuckeyPacketUiInfo uiInfo) {
        if (mListener != null) {
            mListener.onStateChanged(state, uiInfo);
        }
    }

    public void showLittleLuckeyPacketView() {
        // The stub is inflated only while mLittlePacketImageview is still null, so the first call
        // inflates it and later calls reuse the inflated layout.
        if (mLittlePacketImageview == null) {
            ViewStub viewStub = (ViewStub) mLiveRoomActivity.findViewById(R.id.viewstub_activity_packet_layout);
            viewStub.inflate();
        }
        RelativeLayout layout = (RelativeLayout) mLiveRoomActivity.findViewById(R.id.little_packet_layout);
        mLittlePacketImageview = (ImageView) layout.findViewById(R.id.little_packet_image_view);
        View uVideoView = mLiveRoomActivity.getVideoView();
        if (uVideoView != null) {
            ViewGroup.LayoutParams params = uVideoView.getLayoutParams();
            // The button layout copies the video view's width and height; in landscape it gets a
            // 28dp bottom and 80dp right margin.
            RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(params.width, params.height);
            if (mLiveRoomActivity.isLand()) {
                rparam.bottomMargin = Utils.DpToPx(28);
                rparam.rightMargin = Utils.DpToPx(80);
            }
            MyLog.d(TAG,"getViewPagerHeight = " + mLiveRoomActivity.getViewPagerHeight());
            // Outside the live room activity the bottom margin is replaced by the view pager
            // height plus 85dp with a navigation bar or 95dp without.
            if(!mFromLiveroomActivty){
                if(checkDeviceHasNavigationBar(mLiveRoomActivity)){
                    rparam.bottomMargin = mLiveRoomActivity.getViewPagerHeight() + Utils.DpToPx(85);
                }else{
                    rparam.bottomMargin = mLiveRoomActivity.getViewPagerHeight() + Utils.DpToPx(95);
                }
            }
            layout.setLayoutParams(rparam);
        }
        mLittlePacketImageview.setBackgroundResource(R.drawable.btn_packet);
        resumeOrHidePacketView(true);
        mLittlePacketImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In direct-detail mode the room is first switched to portrait when landscape,
                // then the grabbed-user list for this packet is requested.
                if (mDirectIntentDetail) {
                    if (mLiveRoomActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        EventBus.getDefault().post(new SetLiveRoomActivityToPortraitEvent());
                    }
                    requestGrabedRedpackUserList(mLuckMoneyPacketInfo.id);
                } else {
                    // Otherwise the button fades out and the big packet opens, sized by the view
                    // pager height.
                    mController.fadeOut(mLittlePacketImageview, 600, 600);
                    showBigPacketUI(mLiveRoomActivity.getViewPagerHeight());
                }
            }
        });
    }

    public int getViewPagerHeight() {
        return mLiveRoomActivity.getViewPagerHeight();
    }

    /**
     * Unregistering first means this instance does not receive its own LiveRoomExitEvent or later
     * bus events; clearing mInstance last lets the next getInstance call build a new instance for
     * the new activity.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        releaseCountdownSubscription();
        releaseLeftTimeSubscription();
        mPondDataEvent = null;
        EventBus.getDefault().post(new LiveRoomExitEvent());
        mLiveRoomActivity = null;
        mInstance = null;
    }

    /**
     * Nulling the field after unsubscribing lets startStateCountdown treat the ticker as not
     * running.
     */
    private void releaseCountdownSubscription() {
        if (mCountdownSubscription != null) {
            if (!mCountdownSubscription.isUnsubscribed()) {
                mCountdownSubscription.unsubscribe();
                MyLog.d(TAG2, "touch mCountdownSubscription unsubscribe");
            }
            mCountdownSubscription = null;
        }
    }

    private void releaseLeftTimeSubscription() {
        if (mLeftTimeSubscription != null) {
            if (!mLeftTimeSubscription.isUnsubscribed()) {
                mLeftTimeSubscription.unsubscribe();
                MyLog.d(TAG2, "touch mLeftTimeSubscription unsubscribe");
            }
            mLeftTimeSubscription = null;
        }
    }

    private void dissmissLittlePacketView() {
        if (mLittlePacketImageview != null && mLittlePacketImageview.getVisibility() == View.VISIBLE) {
            resumeOrHidePacketView(false);
            MyLog.d(TAG2, "touch dissmissLittlePacketView");
        }
    }

    private void resumeOrHidePacketView(boolean resume) {
        AnimationController controller = new AnimationController();
        if (resume)
            mController.fadeIn(mLittlePacketImageview, 500, 0);
        else
            controller.fadeOut(mLittlePacketImageview, 600, 100);
    }

    private void initBigPacketView(long id, int delay, int end, String title) {
        initLuckMoneyPacketInfo(id, delay, end, title);
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showBigPacketUI(mLiveRoomActivity.getViewPagerHeight());
    }

    private void initBigPacketView() {
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showBigPacketUI(mLiveRoomActivity.getViewPagerHeight());
    }

    /**
     * remainderTimeInt is the span after grabbing opens, end minus delay; status is not set here.
     */
    private void initLuckMoneyPacketInfo(long id, int delay, int end, String title) {
        mLuckMoneyPacketInfo = new LuckMoneyPacketInfo();
        mLuckMoneyPacketInfo.id = id;
        mLuckMoneyPacketInfo.delayTime = delay;
        mLuckMoneyPacketInfo.remainderTimeInt = end - delay;
        mLuckMoneyPacketInfo.title = title;
    }


    /**
     * Pond-data path for a packet without ig: converts the timing, builds mUiInfo and opens the
     * big packet.
     */
    private void initBigPacketView(BeanPondData data) {
        initLuckPacketInfo(data);
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showBigPacketUI(mLiveRoomActivity.getViewPagerHeight());
    }

    private void initLuckPacketInfo(BeanPondData data) {
        mLuckMoneyPacketInfo = new LuckMoneyPacketInfo();
        mLuckMoneyPacketInfo.id = data.id;
        long interval = data.ct - data.at;
        // The grab wait is 5000 counted against interval = ct - at; ct - at of 1200 gives (5000 -
        // 1200) / 1000 = 3 seconds in state 0, while 6000 gives state 1 with no countdown.
        if ((5000 - interval) <= 0) {
            mLuckMoneyPacketInfo.delayTime = 0;
            mLuckMoneyPacketInfo.status = 1;
        } else {
            mLuckMoneyPacketInfo.delayTime = (int) ((5000 - interval) / 1000);
            mLuckMoneyPacketInfo.status = 0;
        }
        // With e 60, interval 1200 and c 5000 this is (60000 - 1200 - 5000) / 1000 = 53; only e is
        // scaled by 1000, and integer division drops the fraction.
        mLuckMoneyPacketInfo.remainderTimeInt = (int) ((data.e * 1000 - interval - data.c) / 1000);
        mLuckMoneyPacketInfo.title = data.s;
        MyLog.d(TAG, "initBigPacketView mLuckMoneyPacketInfo = " + mLuckMoneyPacketInfo.toString());
    }


    /**
     * ig packets get the small button in direct-detail mode, so a tap asks for the grabbed-user
     * list rather than opening the big packet.
     */
    private void initLittlePacketView(BeanPondData data) {
        initLuckPacketInfo(data);
        mLuckMoneyPacketInfo.beenRobSuccesed = true;
        mDirectIntentDetail = true;
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showLittleLuckeyPacketView();
    }

    /**
     * Sends a PondData request whose _sid is the session id CommunityMessageClient gives for that
     * name; a JSON error is only printed.
     */
    private void requestCheckPacketInfo() {
        try {
            JSONObject args = new JSONObject();
            String name = "PondData";
            String sid = CommunityMessageClient.getInstance().getSid(name);
            MyLog.i(TAG, "PondData[]>>>>sid = " + sid);
            args.put("_sid", sid);
            CommunityMessageClient.getInstance().sendUp(sid, name, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PondDataEvent event) {
        MyLog.d(TAG, "touch PondDataEvent");
        // Only the first event after a reset is used, and it is latched even on timeout, so a
        // timed-out reply also blocks later ones until reconnect or release.
        if (mPondDataEvent == null) {
            mPondDataEvent = event;
            if (event.isTimeOut) {
                MyLog.d(TAG, "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
            } else {
                MyLog.i(TAG, "onEventMainThread[]>>>>>>PondDataEvent[NO]" + event.responseArgs);
                try {
                    JSONObject bodyObject = new JSONObject(event.responseArgs).optJSONObject("body");
                    BeanPondData pondData = FastJsonTools.deserialize(bodyObject.toString(), BeanPondData.class);
                    // ca set or an id of 0 leaves nothing to show; otherwise ig picks the small
                    // button, and the big packet opens only while the packet activity is closed.
                    if (!pondData.ca && pondData.id != 0) {
                        if (pondData.ig) {
                            initLittlePacketView(pondData);
                        } else {
                            if (!mPacketActivityIsAlive) {
                                releaseCountdownSubscription();
                                releaseLeftTimeSubscription();
                                initBigPacketView(pondData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setPacketActivityIsAlive(boolean packetActivityIsAlive) {
        mPacketActivityIsAlive = packetActivityIsAlive;
    }

    /**
     * r carries the packet id; the same _sid is put in the body and passed to sendUp.
     */
    public void requestGrabedRedpackUserList(long packetId){
        try {
            String name = "GrabedRedpackUserList";
            JSONObject args_obj = new JSONObject();
            String _sid_get_list_save = CommunityMessageClient.getInstance().getSid(name);
            args_obj.put("_sid", _sid_get_list_save);
            args_obj.put("r",packetId);
            System.out.println("----------------------->>" + args_obj.toString());
            CommunityMessageClient.getInstance().sendUp(_sid_get_list_save, name, args_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRespose(String responseArgs,int type){
        try {
            JSONObject jsonObject = new JSONObject(responseArgs);
            JSONObject body_obj = jsonObject.optJSONObject("body");
            // cd falls back to -2 when absent, so a body without cd is handled like the login
            // case.
            final int cd = body_obj.optInt("cd", -2);
            if (cd == -2) {
                showToast("请先登录");
                if (mLiveRoomActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    EventBus.getDefault().post(new SetLiveRoomActivityToPortraitEvent());
                }
                login();
            }else if(cd == 0 || cd == -1){
                    if (mLiveRoomActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        EventBus.getDefault().post(new SetLiveRoomActivityToPortraitEvent());
                    }
                    RedPacketRecordActivity.launch(mLiveRoomActivity,mLiveRoomActivity.getViewPagerHeight(),jsonObject == null?"":jsonObject.toString(),String.valueOf(mLuckMoneyPacketInfo.id),type);
            }else{
                showRobRedPacketNoticeToast(cd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes without a case leave the text empty, so an empty toast is shown.
     */
    public void showRobRedPacketNoticeToast(int cdCode) {
        String text = "";
        switch (cdCode) {
            case -4:
                text = "被全站禁言";
                break;
            case -5:
                text = "被全站踢出";
                break;
            case -10:
                text = "被房间禁言";
                break;
            case -11:
                text = "被房间踢出";
                break;
        }
        showToast(text);
    }

    /**
     * Uses the live room activity as context, so it needs an instance created with an activity and
     * not yet released.
     */
    public void showToast(String text) {
        Toast.makeText(mLiveRoomActivity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the login screen by a custom action through the application context, which is why
     * FLAG_ACTIVITY_NEW_TASK is set; the slide transition is applied on the live room activity.
     */
    public void login() {
        Intent intent = new Intent("android.intent.action.garbeto.loginregister");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibAppApplication.getInstance().startActivity(intent);
        mLiveRoomActivity.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the
     * qemu.hw.mainkeys property override it: "1" gives false and "0" gives true. SystemProperties
     * is reached by reflection, and any failure keeps the resource value.
     */
    private static boolean checkDeviceHasNavigationBar(Context context){

        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * Uses the same visibility check dissmissLittlePacketView and onConfigurationChanged rely on.
     */
    public boolean isLittlePacketViewShowing(){
        return mLittlePacketImageview != null && mLittlePacketImageview.getVisibility() == View.VISIBLE;
    }

    /**
     * Saves the text in the default shared preferences with commit, which writes before returning.
     */
    public static void setLastSn(Context context,String sn){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(KEY_LAST_ROBPACKET_RESPONSE_SNTEXT,sn).commit();
    }

    /**
     * Returns an empty string when nothing has been stored.
     */
    public static String getLastSn(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(KEY_LAST_ROBPACKET_RESPONSE_SNTEXT,"");
    }


}
