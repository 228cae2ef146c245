/*
 * Drives the red packet shown in a live room, from arrival to expiry. EventBus handlers take
 * socket responses that announce a packet, report it robbed or expired, or return pond data or a
 * grab list. Each one rebuilds the shared LuckMoneyPacketInfo, derives a LuckeyPacketUiInfo from
 * it and either opens LuckMoneyPacketActivity or shows a small floating icon. Two RxJava
 * one-second timers run in sequence: a rob-delay countdown (state 0), then a time-left countdown
 * (state 1), which ends in state 2. Every change is pushed to the registered
 * LuckeyPacketUiListener. One instance is kept in a static field: getInstance(Activity, int)
 * creates it and registers it, and release() unregisters it and clears it.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.helper;

import android.app.Activity;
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

import com.badoo.mobile.util.WeakHandler;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.redpacket.activity.LuckMoneyPacketActivity;
import com.youku.crazytogether.app.modules.livehouse.redpacket.activity.RedPacketRecordActivity;
import com.youku.crazytogether.app.modules.livehouse.redpacket.model.BeanPondData;
import com.youku.crazytogether.app.modules.livehouse.redpacket.model.LuckMoneyPacketInfo;
import com.youku.crazytogether.app.modules.livehouse.redpacket.model.LuckeyPacketUiInfo;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.TimeSpan;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LuckeyMoneyPacketHelper {
    /**
     * Null until the first showLittleLuckeyPacketView call inflates the view stub; the visibility
     * checks elsewhere treat null as "icon not shown".
     */
    private ImageView mLittlePacketImageview = null;
    private static final int MESSAGE_UPDATE_UI = 0;
    private Subscription mLeftTimeSubscription;
    private Subscription mCountdownSubscription;
    private View uVideoView;
    private int mViewPagerHeight;

    /**
     * On MESSAGE_UPDATE_UI it reports state 0 to mListener with whatever mUiInfo holds when the
     * message is handled, not the actual current state.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_UI:
                    mListener.onStateChanged(0, mUiInfo);
                    break;
            }
            return false;
        }
    });

    private boolean mIsLand = false;

    //是否直接进入红包抢完详情
    private boolean mDirectIntentDetail = false;

    private AnimationController mController = new AnimationController();

    /**
     * Timing source for both countdowns: delayTime feeds the rob-delay timer and remainderTimeInt
     * feeds the time-left timer.
     */
    private LuckMoneyPacketInfo mLuckMoneyPacketInfo;
    private Activity mContext;

    private LuckeyPacketUiListener mListener;
    private LuckeyPacketUiInfo mUiInfo;
    private static final String TAG = "luck";
    private static final String TAG2 = "luckdebug";
    /**
     * Set from outside through setPacketActivityIsAlive; while true, incoming events refresh state
     * in place and no second packet screen or grab-list result is opened.
     */
    private boolean mPacketActivityIsAlive = false;
    /**
     * First PondDataEvent handled since the last reset; while non-null, later PondDataEvents are
     * ignored. It is cleared on socket reconnect and in release().
     */
    private ImUpDownEvents.PondDataEvent mPondDataEvent;

    private LuckeyMoneyPacketHelper(Activity context, int viewPagerHeight) {
        mContext = context;
        // Sticky registration means a sticky event posted before this instance existed is still
        // delivered to the matching onEventMainThread handler.
        EventBus.getDefault().registerSticky(this);
        mViewPagerHeight = viewPagerHeight;
        MyLog.d("forzajuve","touch new LuckeyMoneyPacketHelper4ViewerV2 mViewPagerHeight = "+ mViewPagerHeight);
    }

    public void setuVideoView(View uVideoView) {
        this.uVideoView = uVideoView;
    }

    public void setViewPagerHeight(int viewPagerHeight){
        mViewPagerHeight = viewPagerHeight;
    }

    private static LuckeyMoneyPacketHelper mInstance = null;
    /**
     * Lazily creates the singleton; on later calls the arguments are ignored, so a new activity or
     * height only takes effect after release() has nulled mInstance.
     */
    public static LuckeyMoneyPacketHelper getInstance(Activity context,int viewPagerHeight){
        if(null == mInstance) {
            mInstance = new LuckeyMoneyPacketHelper(context,viewPagerHeight);
        }
        MyLog.d(TAG2,"mInstance = " + mInstance);
        return mInstance;
    }
    /**
     * Returns null before the first creating call and after release().
     */
    public static LuckeyMoneyPacketHelper getInstance(){
        return mInstance;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        // Hides any icon left from a previous room, then asks the server for the current pond
        // data, which comes back as a PondDataEvent.
        dissmissLittlePacketView();
        requestCheckPacketInfo();
    }

    /**
     * 连上后开始监测领取红包的状态
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        MyLog.d(TAG2,"touch SocketIMConnectedEvent mPacketActivityIsAlive = "+ mPacketActivityIsAlive);
        // When the packet screen is not open, clears the once-guard so the fresh PondData response
        // is processed.
        if(!mPacketActivityIsAlive){
            mPondDataEvent = null;
            requestCheckPacketInfo();
        }
    }

    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event) {
        MyLog.d(TAG, "touch mqtt 有红包来了");
        JSONObject jsonObject;
        try {
            // Reads body.id, c, e and s with defaults 0/0/0/""; initLuckMoneyPacketInfo turns them
            // into delayTime = c and remainderTimeInt = e - c, e.g. c=5, e=65 gives a 5-tick delay
            // then 60 ticks left. A missing body throws a NullPointerException, which this catch
            // does not handle.
            jsonObject = new JSONObject(event.responseArgs);
            JSONObject body_obj = jsonObject.optJSONObject("body");
            long id = body_obj.optLong("id", 0);
            int c = body_obj.optInt("c", 0);
            int e = body_obj.optInt("e", 0);
            String s = body_obj.optString("s", "");
            initLuckMoneyPacketInfo(id, c, e, s);
            // With the screen already open, the same screen is updated in place; otherwise old
            // timers are cancelled before a new screen is launched.
            if (mPacketActivityIsAlive) {
                refreshState();
            } else {
                releaseCountdownSubscription();
                releaseLeftTimeSubscription();
                initBigPacketView();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds UI info from the current packet info, notifies the listener through the handler and
     * restarts whichever countdown matches the new state.
     */
    private void refreshState(){
        dissmissLittlePacketView();
        releaseCountdownSubscription();
        releaseLeftTimeSubscription();
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        if (null != mListener) {
            mWeakHandler.sendEmptyMessage(MESSAGE_UPDATE_UI);
        }
        startStateCountdown();
    }

    public void onEventMainThread(ImDownEvents.RedPackRobbedResponseEvent event) {
        MyLog.d(TAG2,"touch 红包抢完");
        onPacketBeenRobbed();
    }

    public void onEventMainThread(ImDownEvents.RedPackExpiredResponseEvent event) {
        MyLog.d(TAG, "touch 红包过期");
        onPacketExpired();
    }

    /**
     * 红包列表返回
     */
    public void onEventMainThread(ImUpDownEvents.GrabRedPackUserListResponseEvent event) {
        // Grab-list responses are only acted on while the packet screen is closed; handleRespose
        // is called with type 1, which is passed on to RedPacketRecordActivity.
        if (!mPacketActivityIsAlive) {
            if (event.isTimeOut) {
                showToast("请求超时");
            } else {
                try {
                    handleRespose(event.responseArgs, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops only the rob-delay timer, so a running time-left countdown keeps ticking after the
     * packet is robbed; without UI info there is nothing to update.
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
     * 红包过期，释放所有的资源
     */
    private void onPacketExpired() {
        // Cancels both timers before the early return, so an expired packet never leaves a timer
        // running, even when no UI info exists.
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

    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation is stored because showLittleLuckeyPacketView picks its margins from mIsLand;
        // a visible icon is laid out again at once.
        mIsLand = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (mLittlePacketImageview != null && mLittlePacketImageview.getVisibility() == View.VISIBLE) {
            showLittleLuckeyPacketView();
        }
    }

    public void setDirectIntentDetail(boolean directIntentDetail) {
        mDirectIntentDetail = directIntentDetail;
    }

    /**
     * Starts from info.status as the state, so the initial state depends on how the packet info
     * was built (set in initLuckPacketInfo, not in initLuckMoneyPacketInfo).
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

    /**
     * Fills the text fields for one of the four states: 0 shows the delay count, 1 shows a
     * formatted time left, 2 and 3 show a fixed summary text; any other value leaves the fields
     * unchanged. Both branches 0 and 1 read mLuckMoneyPacketInfo, so it must be set first.
     */
    private void setUiInfoWithState(int state) {
        if (state == 0) {
            mUiInfo.mSecondSummaryText = "";
            mUiInfo.mRobPacketCountdownText = String.valueOf(mLuckMoneyPacketInfo.delayTime);
            mUiInfo.mLinkText = getString(R.string.packet_rob_countdown_text);
        } else if (state == 1) {
            mUiInfo.mSecondSummaryText = getString(R.string.packet_time_left_text) + formatTimeLeft2String(mLuckMoneyPacketInfo.remainderTimeInt);
            mUiInfo.mRobPacketCountdownText = "";
            mUiInfo.mLinkText = getString(R.string.packet_other_state_text);
        } else if (state == 2) {
            mUiInfo.mSecondSummaryText = getString(R.string.packet_text);
            mUiInfo.mRobPacketCountdownText = "";
            mUiInfo.mLinkText = getString(R.string.packet_other_state_text);
            mUiInfo.mStateSummaryText = getString(R.string.packet_expired_text);
        } else if (state == 3) {
            mUiInfo.mSecondSummaryText = getString(R.string.packet_text);
            mUiInfo.mLinkText = getString(R.string.packet_other_state_text);
            mUiInfo.mStateSummaryText = getString(R.string.packet_been_robbed_text);
        }
    }

    public void showBigPacketUI(int packetHeight) {
        // mUiInfo must already be built: the log line dereferences it before the alive check.
        MyLog.d(TAG, "showBigPacketUI mUiInfo = " + mUiInfo.toString() + ",mPacketActivityIsAlive = " + mPacketActivityIsAlive);
        if (!mPacketActivityIsAlive) {
            LuckMoneyPacketActivity.start(mContext, mUiInfo, packetHeight);
            dissmissLittlePacketView();
        }
    }

    private String getString(int resId) {
        // After release() clears mContext, every text lookup yields an empty string instead of
        // throwing.
        return mContext == null ? "" : mContext.getString(resId);
    }

    /**
     * Starts only the timer for the current state and only if it is not already running; states 2
     * and 3 start nothing.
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

    public void registerLuckeyPacketUiListener(LuckeyPacketUiListener luckeyPacketUiListener) {
        mListener = luckeyPacketUiListener;
        MyLog.d(TAG,"touch registerLuckeyPacketUiListener mListener = "+ mListener);
    }

    public void unRegisterLuckeyPacketUiListener() {
        mListener = null;
    }

    private String formatTimeLeft2String(int time) {
        // The value is passed as the seconds argument of TimeSpan, with zero hours and minutes,
        // and the result comes from TimeSpan.toString().
        TimeSpan timeTools = new TimeSpan(0, 0, time);
        return timeTools.toString();
    }

    private void startCountdown(final LuckMoneyPacketInfo info) {
        MyLog.d(TAG, "touch startCountdown");
        // Negative delays are clamped to 0. interval(0,1s).take(n+1) emits 0..n, so the text
        // counts n down to 0; e.g. delay 3 shows "3","2","1","0" over about three seconds.
        final int timeCount = info.delayTime<0?0:info.delayTime;
        // Cancelling first guarantees that only one rob-delay timer ever updates mUiInfo.
        releaseCountdownSubscription();
        mCountdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take((timeCount + 1)).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Long>() {

                    // When the delay ends, moves to state 1, tells the listener and chains
                    // straight into the time-left countdown.
                    @Override
                    public void onCompleted() {
                        MyLog.i(TAG, "touch onCompleted");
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
                        MyLog.i(TAG, "number = " + number + ",string = " + String.valueOf(timeCount - number));
                        // Ticks with no listener are dropped, and the state is forced back to 0 on
                        // each tick the listener does receive.
                        if (null != mListener) {
                            mUiInfo.state = 0;
                            mUiInfo.mRobPacketCountdownText = String.valueOf(timeCount - number);
                            mListener.onUiChanged(mUiInfo);
                        }
                    }
                });
    }

    private void timeLeftCountdown(final LuckMoneyPacketInfo info) {
        MyLog.d(TAG, "touch timeLeftCountdown");
        // Both timers are cancelled and nulled first, so the new time-left timer always replaces
        // any previous one.
        releaseCountdownSubscription();
        releaseLeftTimeSubscription();
        if (mLeftTimeSubscription == null || !mLeftTimeSubscription.isUnsubscribed()) {
            // Same clamp-and-take(n+1) scheme as startCountdown; e.g. remainderTimeInt 2 shows 2,
            // 1 and 0 seconds left, then completes.
            final int timeCount = info.remainderTimeInt<0?0:info.remainderTimeInt;
            mLeftTimeSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take((timeCount + 1)).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Long>() {

                        @Override
                        public void onCompleted() {
                            // When time runs out the packet is treated as expired, which also
                            // cancels timers and hides the icon.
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
                            // The summary text is updated even without a listener, so a listener
                            // registered later reads the current remaining time.
                            mUiInfo.mSecondSummaryText = getString(R.string.packet_time_left_text) + leftTime;
                            if (mListener != null) {
                                mListener.onUiChanged(mUiInfo);
                            }
                        }
                    });
        }
    }

    private void onStateChanged(int state, LuckeyPacketUiInfo uiInfo) {
        if (null != mListener) {
            mListener.onStateChanged(state, uiInfo);
        }
    }

    /**
     * The first call inflates the view stub holding the icon layout; later calls only look it up
     * again and reapply the layout.
     */
    public void showLittleLuckeyPacketView() {
        if (mLittlePacketImageview == null) {
            ViewStub viewStub = (ViewStub) mContext.findViewById(R.id.viewstub_activity_packet_layout);
            viewStub.inflate();
        }
        RelativeLayout layout = (RelativeLayout) mContext.findViewById(R.id.little_packet_layout);
        mLittlePacketImageview = (ImageView) layout.findViewById(R.id.little_packet_image_view);
        if (uVideoView != null) {
            // The icon layout copies the video view's width and height, then takes a 160dp right
            // margin in landscape or a 13dp bottom margin in portrait.
            ViewGroup.LayoutParams params = uVideoView.getLayoutParams();
            RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(params.width, params.height);
            if (mIsLand) {
                rparam.rightMargin = Utils.DpToPx(160);
            } else {
                rparam.bottomMargin = Utils.DpToPx(13);
            }
            layout.setLayoutParams(rparam);
        }
        mLittlePacketImageview.setBackgroundResource(R.drawable.btn_packet);
        resumeOrHidePacketView(true);
        mLittlePacketImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In direct-detail mode the room is first switched to portrait if it is landscape,
                // then the grab list for this packet is requested; the result arrives as
                // GrabRedPackUserListResponseEvent.
                if (mDirectIntentDetail) {
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                        EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
                    }
                    requestGrabedRedpackUserList(mLuckMoneyPacketInfo.id);
                } else {
                    // Otherwise the icon fades out and the full packet screen opens, with the
                    // stored pager height as its height.
                    mController.fadeOut(mLittlePacketImageview, 600, 600);
                    showBigPacketUI(mViewPagerHeight);
                }
            }
        });
    }

    /**
     * Must be the last call on this instance: it unregisters from EventBus, stops both timers,
     * announces room exit and clears the context and the singleton. A later getInstance(Activity,
     * int) builds a fresh helper.
     */
    public void release() {
        mIsLand = false;
        EventBus.getDefault().unregister(this);
        releaseCountdownSubscription();
        releaseLeftTimeSubscription();
        mPondDataEvent = null;
        EventBus.getDefault().post(new LiveRoomEvents.LiveRoomExitEvent());
        mContext = null;
        mInstance = null;
    }

    /**
     * Nulling the field after unsubscribing lets startStateCountdown see "not running" and start a
     * new timer.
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
        // Hides only an icon that is currently visible, so repeated calls do nothing.
        if (mLittlePacketImageview != null && mLittlePacketImageview.getVisibility() == View.VISIBLE) {
            resumeOrHidePacketView(false);
            MyLog.d(TAG2,"touch dissmissLittlePacketView");
        }
    }

    private void resumeOrHidePacketView(boolean resume) {
        // Fade-in reuses the shared mController; fade-out uses a new controller each time.
        AnimationController controller = new AnimationController();
        if (resume) {
            mController.fadeIn(mLittlePacketImageview, 500, 0);
        } else {
            controller.fadeOut(mLittlePacketImageview, 600, 100);
        }
    }

    private void initBigPacketView(long id, int c, int e, String s) {
        initLuckMoneyPacketInfo(id, c, e, s);
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showBigPacketUI(mViewPagerHeight);
    }

    private void initBigPacketView() {
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showBigPacketUI(mViewPagerHeight);
    }

    /**
     * Builds fresh packet info from a socket push; status is not assigned here.
     */
    private void initLuckMoneyPacketInfo(long id, int c, int e, String s) {
        mLuckMoneyPacketInfo = new LuckMoneyPacketInfo();
        mLuckMoneyPacketInfo.id = id;
        mLuckMoneyPacketInfo.delayTime = c;
        mLuckMoneyPacketInfo.remainderTimeInt = e - c;
        mLuckMoneyPacketInfo.title = s;
    }

    private void initBigPacketView(BeanPondData data) {
        initLuckPacketInfo(data);
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showBigPacketUI(mViewPagerHeight);
    }

    /**
     * interval is ct - at, compared with 5*1000. E.g. ct-at = 2000 gives delay (5000-2000)/1000 =
     * 3 and status 0; ct-at = 6000 gives delay 0 and status 1. Time left is (e*1000 - interval -
     * c)/1000, so e=60, c=0, interval 2000 gives 58.
     */
    private void initLuckPacketInfo(BeanPondData data) {
        mLuckMoneyPacketInfo = new LuckMoneyPacketInfo();
        mLuckMoneyPacketInfo.id = data.id;
        long interval = data.ct - data.at;
        if (5*1000 - interval<=0){
            mLuckMoneyPacketInfo.delayTime = 0;
            mLuckMoneyPacketInfo.status = 1;
        }else {
            mLuckMoneyPacketInfo.delayTime = (int) ((5*1000 - interval) / 1000);
            mLuckMoneyPacketInfo.status = 0;
        }
        mLuckMoneyPacketInfo.remainderTimeInt = (int) ((data.e*1000 - interval - data.c)/1000);
        mLuckMoneyPacketInfo.title = data.s;
        MyLog.d(TAG, "initBigPacketView mLuckMoneyPacketInfo = " + mLuckMoneyPacketInfo.toString());
    }

    private void initLittlePacketView(BeanPondData data) {
        initLuckPacketInfo(data);
        // The small-icon path marks the packet as already robbed successfully and switches taps to
        // the grab-list detail.
        mLuckMoneyPacketInfo.beenRobSuccesed = true;
        mDirectIntentDetail = true;
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showLittleLuckeyPacketView();
    }

    public void requestCheckPacketInfo() {
        // The response is delivered as a PondDataEvent and handled by onEventMainThread below.
        String eventName = "PondData";
        try {
            JSONObject send_obj = new JSONObject();
            String _sid = SocketIOClient.getInstance().getSid(eventName);
            MyLog.i(TAG, eventName + "[]>>>>sid = " + _sid);
            send_obj.put("_sid", _sid);
            SocketIOClient.getInstance().sendUp(_sid, eventName, send_obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否有红包来了
     */
    public void onEventMainThread(ImUpDownEvents.PondDataEvent event) {
        MyLog.d(TAG, "touch PondDataEvent");
        // Only the first response is processed, including a timed-out one, which only logs but
        // still sets the guard and so blocks later responses.
        if (mPondDataEvent == null) {
            mPondDataEvent = event;
            if (event.isTimeOut) {
                MyLog.d(TAG, "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
            } else {
                MyLog.i(TAG, "onEventMainThread[]>>>>>>PondDataEvent[NO]" + event.responseArgs);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(event.responseArgs);
                    JSONObject bodyObject = jsonObject.optJSONObject("body");
                    final BeanPondData pondData = FastJsonTools.deserialize(bodyObject.toString(), BeanPondData.class);
                    // A packet is shown only when ca is false and id is non-zero. ig chooses the
                    // small icon; otherwise the big screen opens, but only when no packet screen
                    // is open.
                    if (!pondData.ca && pondData.id != 0) {
                        if (pondData.ig) {
                            initLittlePacketView(pondData);
                        } else if (!mPacketActivityIsAlive) {//展示大红包
                            // Old timers are cancelled before the new packet info replaces the
                            // shared state.
                            releaseCountdownSubscription();
                            releaseLeftTimeSubscription();
                            initBigPacketView(pondData);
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

    private static final String KEY_LAST_ROBPACKET_RESPONSE_SNTEXT = "key_last_robpacket_response_sntext";

    /**
     * Sends the packet id as "r" together with a session id from SocketIOClient; a failure is only
     * printed.
     */
    public void requestGrabedRedpackUserList(long packetId) {
        String eventName = "GrabedRedpackUserList";
        JSONObject args_obj;
        try {
            args_obj = new JSONObject();
            String _sid_get_list_save = SocketIOClient.getInstance().getSid(eventName);
            args_obj.put("_sid", _sid_get_list_save);
            args_obj.put("r", packetId);
            System.out.println("----------------------->>" + args_obj.toString());
            SocketIOClient.getInstance().sendUp(_sid_get_list_save, eventName, args_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A missing "cd" defaults to -2 and leads to the login flow. Codes 0 and -1 open the record
     * screen with the whole response JSON and the current packet id. Any other code goes to the
     * notice toast.
     */
    private void handleRespose(String responseArgs, int type) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseArgs);
            JSONObject body = jsonObject.optJSONObject("body");
            int cd = body.optInt("cd", -2);
            if (cd == -2) {
                showToast("请先登录");
                // The room is switched to portrait before leaving it, both for login and for the
                // record screen.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                    EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
                }
                login();
            } else if (cd == 0 || cd == -1) {
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                    EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
                }
                RedPacketRecordActivity.launch(mContext, mViewPagerHeight, jsonObject == null ? "" : jsonObject.toString(), String.valueOf(mLuckMoneyPacketInfo.id), type);
            } else {
                showRobRedPacketNoticeToast(cd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 抢红包后的异常提示
     *
     * @param cdCode cdcode值
     */
    public void showRobRedPacketNoticeToast(int cdCode) {
        // Only -5, -4, -11 and -10 have messages; any other code shows a toast with empty text.
        String noticeWord = "";
        switch (cdCode) {
            case -5:
                noticeWord = "被全站踢出";
                break;
            case -4:
                noticeWord = "被全站禁言";
                break;
            case -11:
                noticeWord = "被房间踢出";
                break;
            case -10:
                noticeWord = "被房间禁言";
                break;
        }
        showToast(noticeWord);
    }

    public void showToast(String text){
        ToastUtil.showToast(mContext,text);
    }

    public void login(){
        // Started from the application context with FLAG_ACTIVITY_NEW_TASK; the slide-in
        // transition still needs mContext, so this must run before release().
        Intent intent = new Intent("android.intent.action.garbeto.loginregister");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LFBaseWidget.getApplicationContext().startActivity(intent);
        mContext.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework's config_showNavigationBar value (false if the resource is not
        // found); then the qemu.hw.mainkeys system property, read by reflection, overrides it: "1"
        // means no bar, "0" means a bar. If the reflection fails, the resource value is kept.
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

    public boolean isLittlePacketViewShowing(){
        return mLittlePacketImageview != null && mLittlePacketImageview.getVisibility() == View.VISIBLE;
    }

    public static void setLastSn(Context context,String sn){
        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously; its result is not checked.
        boolean commit = preferences.edit().putString(KEY_LAST_ROBPACKET_RESPONSE_SNTEXT, sn).commit();
    }
    public static String getLastSn(Context context){
        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no value has been stored yet.
        return preferences.getString(KEY_LAST_ROBPACKET_RESPONSE_SNTEXT, "");
    }
}
