/*
 * Keeps a single helper per live room that collects red packets from IM events and shows them one
 * at a time, either as a full packet screen or as a small clickable icon. Incoming anchor and
 * viewer packets are queued in redPacketHashMap, and catRedPacketFromList removes one entry and
 * turns it into packet info and UI info. Two Timer tasks then drive the display: a pre-rob
 * countdown (state 0), then a time-left countdown (state 1) that ends in expiry (state 2). Each
 * tick pushes the UI info to the registered listener on the main thread. Socket requests go out
 * through SocketIOClient, and their answers return here as EventBus events. Packets are only taken
 * from the queue between onResume and onStop, and release ends the singleton.
 */
package com.youku.laifeng.lib.gift.redpacket.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.imareawidget.ImAreaEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.utils.TimeSpan;
import com.youku.laifeng.baseutil.utils.ViewAnimator;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.redpacket.activity.LuckMoneyPacketActivity4ViewerV2;
import com.youku.laifeng.lib.gift.redpacket.activity.LuckMoneyPacketActivityV2;
import com.youku.laifeng.lib.gift.redpacket.activity.RedPacketRecordActivity4ViewerV2;
import com.youku.laifeng.lib.gift.redpacket.activity.RedPacketRecordActivityV2;
import com.youku.laifeng.lib.gift.redpacket.model.BaseRedPacket;
import com.youku.laifeng.lib.gift.redpacket.model.LuckMoneyPacketInfoV2;
import com.youku.laifeng.lib.gift.redpacket.model.LuckeyPacketUiInfoV2;
import com.youku.laifeng.lib.gift.redpacket.model.PLURedpackData;
import com.youku.laifeng.lib.gift.redpacket.model.RedPacket4Actor;
import com.youku.laifeng.lib.gift.redpacket.model.RedPacket4Viewer;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckeyMoneyPacketHelperV2 {

    public static final String TAG = LuckeyMoneyPacketHelperV2.class.getSimpleName();

    private static final int MESSAGE_UPDATE_UI = 0;
    /**
     * Shared animator: it shows the little icon and also hides it when the icon is clicked. The
     * hide path in resumeOrHidePacketView creates its own animator instead.
     */
    private ViewAnimator mController = new ViewAnimator();
    private static LuckeyMoneyPacketHelperV2 mInstance;
    private LuckeyPacketUiListener mListener;
    private LuckeyPacketUiInfoV2 mUiInfo;
    /**
     * Pending packets keyed by id. A second packet with the same id replaces the first, and
     * catRedPacketFromList removes one entry per call.
     */
    public HashMap<Long, BaseRedPacket> redPacketHashMap = new HashMap<>();
    /**
     * Set on the first tick of the time-left timer, not when that timer is scheduled, and cleared
     * when it expires or when resetPacketTimers runs.
     */
    private boolean isRunning;
    /**
     * Same rule for the pre-rob countdown timer. startStateCountdown checks it so a running
     * countdown is not restarted.
     */
    private boolean isCountDownRunning;
    /**
     * True only between onResume and onStop. While false, packets stay queued and clicks on the
     * little icon are ignored.
     */
    private boolean isReceiving;
    private boolean isFullScreen;
    private Activity mContext;
    private LuckMoneyPacketInfoV2 mLuckMoneyPacketInfo;
    private TimerTask task;
    private Timer timer;
    private Timer mTimerCountdown;
    private TimerTask mTimerCountdowntask;
    /**
     * Static, set through setFom. The value 8 selects the PeopleLive request names and also
     * changes the rule in the grab response handler.
     */
    private static int roomType;
    private static final String KEY_LAST_ROBPACKET_RESPONSE_SNTEXT = "key_last_robpacket_response_sntext";

    /**
     * 是否为主播红包
     */
    private boolean isAnchorRedPack = false;
    /**
     * The anchor packet last taken from the queue or from pond data. The robbed and expired
     * handlers act only when their packet id matches this one.
     */
    public RedPacket4Actor littleRedPacket;
    private ImageView mLittlePacketImageview;
    private boolean mAnchorStopped = false;
    /**
     * When true, a click on the little icon asks for the list of users who grabbed the packet
     * instead of opening the big packet screen.
     */
    private boolean mDirectIntentDetail = false;
    /**
     * Ids of packets whose little icon was clicked. For these, the time-left timer skips its
     * reminder event.
     */
    private HashSet<Long> mClickLittlePacketIds = new HashSet<>();
    /**
     * Both alive flags are set from outside through their setters. While either is true,
     * catRedPacketFromList takes nothing from the queue.
     */
    private boolean mPacketActivityIsAlive = false;
    private boolean mPacketRecordActivityIsAlive = false;
    /**
     * The pc value from the last parsed pond data response. It is exposed through getPc and setPc.
     */
    private long mPc;
    private boolean isShowPacketUI;
    /**
     * Static, so the height passed when the singleton was built survives until setViewPagerHeight
     * changes it.
     */
    private static int mViewPagerHeight;

    /**
     * Registering with EventBus here is what routes every onEventMainThread method below to this
     * object. release is the matching unregister.
     */
    private LuckeyMoneyPacketHelperV2(Activity context, int viewPagerHeight) {
        mContext = context;
        EventBus.getDefault().register(this);
        mViewPagerHeight = viewPagerHeight;
        LogUtil.d("forzajuve","touch new LuckeyMoneyPacketHelperV2 mViewPagerHeight = "+mViewPagerHeight);
    }

    /**
     * Once an instance exists, later calls ignore both arguments. To change the height afterwards,
     * call setViewPagerHeight.
     */
    public static LuckeyMoneyPacketHelperV2 getInstance(Activity context, int viewPagerHeight) {
        if (null == mInstance) {
            synchronized (LuckeyMoneyPacketHelperV2.class) {
                if (mInstance == null) {
                    mInstance = new LuckeyMoneyPacketHelperV2(context,viewPagerHeight);
                }
            }
        }
        LogUtil.d(TAG,"mInstance = "+ mInstance);
        return mInstance;
    }

    /**
     * Returns null before the first two-argument call and again after release.
     */
    public static LuckeyMoneyPacketHelperV2 getInstance() {
        return mInstance;
    }

    public void setViewPagerHeight(int viewPagerHeight){
        mViewPagerHeight = viewPagerHeight;
    }

    /**
     * Clears the alive flag first so the queue is not blocked, hides any little icon, then asks
     * for pond data. The answer arrives in the PondDataEvent handler.
     */
    public void requestRedPacketList() {
        mPacketActivityIsAlive = false;
        dissmissLittlePacketView();
        requestCheckPacketInfo();
    }

    /**
     * Adds the grabbed amount c to the user's coin balance. For example, a balance of 100 and c =
     * 20 becomes 120. A missing body or c is caught by the catch and changes nothing.
     */
    public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent event) {
        if (AppContext.skipImEvents) return;

        try {
            String responseArgs = event.responseArgs;
            JSONObject jsonObject = new JSONObject(responseArgs);
            JSONObject jsonBody = jsonObject.optJSONObject("body");
            // The direct-detail flag is set unless s is 2 and the room type is 8 together. With s
            // = 2 in another room type, the flag is still set.
            if (jsonBody.optInt("s", 0) != 2 || roomType != 8) {
                mDirectIntentDetail = true;
            }
            long c = jsonBody.getLong("c");
            long coins = Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins());
            UserInfo.getInstance().updateCoins(NumberUtil.valueOf(coins + c));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有主播红包进来了
     */
    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event) {
        if (AppContext.skipImEvents) return;

        LogUtil.d(TAG, "有主播红包来了");
        EventBus.getDefault().post(new LiveRoomEvents.NewAnchorRedPacketComing());
        dissmissLittlePacketView();
        mDirectIntentDetail = false;
        try {
            JSONObject event_recv = new JSONObject(event.responseArgs);
            JSONObject body = event_recv.optJSONObject("body");
            RedPacket4Actor redPacket4Actor = FastJsonTools.deserialize(body.toString(), RedPacket4Actor.class);
            redPacketHashMap.put(redPacket4Actor.id, redPacket4Actor);
            catRedPacketFromList();
            isAnchorRedPack = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 有用户红包进来了
     */
    public void onEventMainThread(ImDownEvents.RedPack4ViewerComingResponseEvent event) {
        if (AppContext.skipImEvents) return;

        LogUtil.d(TAG, "有用户红包来了");
        try {
            JSONObject event_recv = new JSONObject(event.responseArgs);
            JSONObject body = event_recv.optJSONObject("body");
            Boolean isVisual = event_recv.optBoolean("isVisual");
            RedPacket4Viewer redPacket4Viewer = FastJsonTools.deserialize(body.toString(), RedPacket4Viewer.class);
            redPacketHashMap.put(redPacket4Viewer.id, redPacket4Viewer);
            if (!isVisual){
                catRedPacketFromList();
            }
            isAnchorRedPack = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主播停播了
     */
    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent event) {
        LogUtil.d(TAG, "主播停播");
        mAnchorStopped = true;
    }

    /**
     * 红包被抢完了
     */
    public void onEventMainThread(ImDownEvents.RedPackRobbedResponseEvent event) {
        if (AppContext.skipImEvents) return;

        LogUtil.d(TAG, "touch 红包抢完");
        String responseArgs = event.responseArgs;
        try {
            int redPacketId = new JSONObject(responseArgs).optJSONObject("body").optInt("r");
            if (littleRedPacket == null) return;
            if (redPacketId == littleRedPacket.id) {
                onPacketBeenRobbed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 红包过期
     */
    public void onEventMainThread(ImDownEvents.RedPackExpiredResponseEvent event) {
        if (AppContext.skipImEvents) return;

        LogUtil.d(TAG, "touch 红包过期");
        String responseArgs = event.responseArgs;
        try {
            int redPacketId = new JSONObject(responseArgs).optJSONObject("body").optInt("r");
            if (littleRedPacket == null)return;
            if (redPacketId == littleRedPacket.id) {
                onPacketExpired();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored while the big packet activity is alive. Other responses go to handleRespose with
     * from = 1, and a timeout only shows a toast.
     */
    public void onEventMainThread(ImUpDownEvents.GrabRedPackUserListResponseEvent event) {
        if (AppContext.skipImEvents) return;
        if (mPacketActivityIsAlive) return;
        if (event.isTimeOut) {
            ToastUtil.showToast(AppContext.getContext(), "请求超时");
        } else {
            try {
                handleRespose(event.responseArgs, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The direct flag sends the next icon click to the grabbed-users list. For anchor packets,
     * only the pre-rob timer is released, and the UI moves to state 3.
     */
    private void onPacketBeenRobbed() {
        mDirectIntentDetail = true;
        if (isAnchorRedPack) {
            releaseCountDownTimer();
            mUiInfo.state = 3;
            setUiInfoWithState(3);
            onStateChanged(3, mUiInfo);
        }
    }

    /**
     * Needs mUiInfo to be built already. It pushes state 2 to the listener and hides the little
     * icon.
     */
    private void onPacketExpired() {
        mUiInfo.state = 2;
        setUiInfoWithState(2);
        onStateChanged(2, mUiInfo);
        dissmissLittlePacketView();
    }

    public void setDirectIntentDetail(boolean state) {
        mDirectIntentDetail = state;
    }

    /**
     * Builds a fresh UI object from the packet info. setUiInfoWithState then overwrites the
     * default link text for states 0 to 3, which means the info must already be in
     * mLuckMoneyPacketInfo, since state 0 reads its delayTime.
     */
    private void initLuckeyPacketUiInfo(LuckMoneyPacketInfoV2 info) {
        mUiInfo = new LuckeyPacketUiInfoV2();
        mUiInfo.state = info.status;
        mUiInfo.robCountdownText = NumberUtil.valueOf(info.delayTime);
        mUiInfo.mTitleText = info.title;
        mUiInfo.linkText = getString(R.string.lf_packet_other_state_text);
        mUiInfo.mId = info.id;
        mUiInfo.extraText = info.faceUrl;
        mUiInfo.nickname = info.nickName;
        mUiInfo.userid = info.userid;
        mUiInfo.aut = info.aut;
        setUiInfoWithState(mUiInfo.state);
    }

    /**
     * Only states 0 to 3 change any text; any other value leaves the texts from
     * initLuckeyPacketUiInfo. State 3 keeps whatever countdown text was there.
     */
    private void setUiInfoWithState(int state) {
        if (state == 0) {
            mUiInfo.secondSummaryText = "";
            mUiInfo.robCountdownText = NumberUtil.valueOf(mLuckMoneyPacketInfo.delayTime);
            mUiInfo.linkText = getString(R.string.lf_packet_rob_countdown_text);
        } else if (state == 1) {
            mUiInfo.robCountdownText = "";
            mUiInfo.linkText = getString(R.string.lf_packet_other_state_text);
        } else if (state == 2) {
            mUiInfo.secondSummaryText = getString(R.string.lf_packet_text);
            mUiInfo.robCountdownText = "";
            mUiInfo.linkText = getString(R.string.lf_packet_other_state_text);
            mUiInfo.stateSummaryText = getString(R.string.lf_packet_expired_text);
        } else if (state == 3) {
            mUiInfo.secondSummaryText = getString(R.string.lf_packet_text);
            mUiInfo.linkText = getString(R.string.lf_packet_other_state_text);
            mUiInfo.stateSummaryText = getString(R.string.lf_packet_been_robbed_text);
        }
    }

    /**
     * isShowPacketUI is set before the guards, so it reads true even when full screen or a live
     * activity stopped the display. The show event is posted even when the anchor has stopped, but
     * in that case the activity does not start.
     */
    public void showActorRedPacketUI(int mViewPagerHeight) {
        LogUtil.d("forzajuve","showActorRedPacketUI mUiInfo = "+mUiInfo.toString()+",mPacketActivityIsAlive = "+mPacketActivityIsAlive+
        ",aut = "+ mUiInfo.aut);
        isShowPacketUI = true;
        if (isFullScreen) return;
        if (mPacketActivityIsAlive) return;
        LogUtil.d(TAG, "show big packet..");
        EventBus.getDefault().post(new ViewerLiveEvents.BitRedPacketShowEvent());
        if (mAnchorStopped) return;
        LuckMoneyPacketActivityV2.start(mContext, mUiInfo, mViewPagerHeight, roomType);
        dissmissLittlePacketView();
    }

    /**
     * Unlike the actor version, this one ignores mAnchorStopped and leaves the little icon alone.
     */
    public void showViewerRedPacketUI(int mViewPagerHeight) {
        LogUtil.d(TAG, "showViewerRedPacketUI mUiInfo = "+mUiInfo.toString()+",mPacketActivityIsAlive = "+mPacketActivityIsAlive);
        isShowPacketUI = true;
        if (isFullScreen) return;
        if (mPacketActivityIsAlive) return;
        LogUtil.d(TAG, "show big packet..");
        EventBus.getDefault().post(new ViewerLiveEvents.BitRedPacketShowEvent());
        LuckMoneyPacketActivity4ViewerV2.start(mContext, mUiInfo, mViewPagerHeight, roomType);
    }

    /**
     * Returns an empty string once release has nulled mContext, so timer ticks that run after
     * release still get text.
     */
    private String getString(int res) {
        return mContext == null ? "" : mContext.getString(res);
    }


    /**
     * 开始倒计时
     */
    public void startStateCountdown() {
        if (!isAnchorRedPack) {
            startCountdown();
            if (!isRunning) timeLeftCountdown(mLuckMoneyPacketInfo);
        } else {
            if (mUiInfo.state == 0) {
                if (isCountDownRunning) return;
                startCountdown(mLuckMoneyPacketInfo);
            } else if (mUiInfo.state == 1) {
                if (isRunning) return;
                timeLeftCountdown(mLuckMoneyPacketInfo);
            }
        }
    }

    /**
     * 重新注册监听
     */
    private void reRegisterLuckeyPacketUiListener() {
        if (getInstance() != null) {
            mListener = getInstance().mListener;
            getInstance().registerLuckeyPacketUiListener(mListener);
        }
    }

    /**
     * Both timers are released first, so only one countdown ever ticks. For example, delayTime 3
     * gives totalSeconds 4: the ticks show 4, 3, 2, 1, and after the fourth tick number reaches 4
     * and the packet moves to state 1. A negative delayTime counts as 0, so a single tick shows 1.
     */
    private void startCountdown(final LuckMoneyPacketInfoV2 info) {
        LogUtil.d(TAG, "touch startCountdown(final LuckMoneyPacketInfoV2 info)");

        releaseCountDownTimer();
        releaseTimer();

        final long totalSeconds = 1 + (info.delayTime >= 0 ? info.delayTime : 0);

        mTimerCountdown = new Timer();
        mTimerCountdowntask = new TimerTask() {

            int number = 0;

            @Override
            public void run() {
                // Set inside the tick rather than at schedule time, so the flag stays false until
                // the first tick runs.
                isCountDownRunning = true;
                LogUtil.i(TAG, "number = " + number + ",string = " + NumberUtil.valueOf(totalSeconds - number) + ",mListener = " + mListener);
                if (mListener != null) {
                    Utils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mUiInfo.state = 0;
                                mUiInfo.robCountdownText = NumberUtil.valueOf(totalSeconds - number);
                                mListener.onUiChanged(mUiInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // mListener 可能已被置为空
                                reRegisterLuckeyPacketUiListener();
                            }
                        }
                    });
                } else {
                    reRegisterLuckeyPacketUiListener();
                }

                number++;

                // The switch to state 1 is posted to the main thread, while this timer and task
                // cancel themselves on the timer thread.
                if (number == totalSeconds) {

                    Utils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mUiInfo.state = 1;
                            setUiInfoWithState(mUiInfo.state);
                            onStateChanged(1, mUiInfo);
                            // timeLeftCountdown releases both timers again. That is harmless here
                            // because this timer has already been cancelled.
                            timeLeftCountdown(mLuckMoneyPacketInfo);
                            LogUtil.d(TAG, "touch startCountdown onCompleted");
                        }
                    });


                    if (null != mTimerCountdown) {
                        mTimerCountdown.cancel();
                    }
                    cancel();
                    isCountDownRunning = false;
                }
            }
        };
        mTimerCountdown.schedule(mTimerCountdowntask, 0, 1000);
    }


    /**
     * count is the remaining seconds, with negative values treated as 0. For example, count 3
     * shows 3, 2, 1; after the third tick num reaches 3 and the packet expires. With count 0, one
     * tick shows 0 and then the packet expires at once.
     */
    private void timeLeftCountdown(LuckMoneyPacketInfoV2 info) {
        releaseCountDownTimer();
        releaseTimer();

        timer = new Timer();
        task = new TimerTask() {
            final long count = (info.remainderTimeInt >= 0 ? info.remainderTimeInt : 0);

            int num = 0;

            @Override
            public void run() {
                String string = formatTimeLeft2String((int) (count - num));
                LogUtil.i(TAG, "number = " + num + ",leftTime = " + string + ",mListener = " + mListener);
                // The summary text is written on the timer thread. Only the listener call is moved
                // to the main thread.
                mUiInfo.secondSummaryText = getString(R.string.lf_packet_time_left_text) + string;
                if (mListener != null) {
                    Utils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mUiInfo && null != mListener) {
                                mListener.onUiChanged(mUiInfo);
                            }
                        }
                    });
                }
                // Fires on the sixth tick, num 5, so only packets with more than five seconds left
                // send the reminder. It is skipped for packets whose icon was already clicked.
                if (num == 5 && !mClickLittlePacketIds.contains(info.id)) {
                    EventBus.getDefault().post(new LittlePacketReminderEvent());
                }
                num++;
                isRunning = true;
                if (num >= count) {
                    mUiInfo.state = 2;
                    Utils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setUiInfoWithState(2);
                            onPacketExpired();
                        }
                    });
                    LogUtil.d(TAG, "touch mLeftTimeSubscription onCompleted");
                    if (timer != null) {
                        timer.cancel();
                    }
                    cancel();
                    isRunning = false;
                }
            }
        };
        timer.schedule(task, 0, 1000);

    }


    /**
     * Negative values are clamped to zero before being passed as the third TimeSpan argument.
     */
    private String formatTimeLeft2String(int leftTime) {
        if (leftTime < 0) {
            leftTime = 0;
        }
        return new TimeSpan(0, 0, leftTime).toString();
    }

    public void registerLuckeyPacketUiListener(LuckeyPacketUiListener listener) {
        mListener = listener;
        LogUtil.d(TAG, "touch registerLuckeyPacketUiListener mListener = " + mListener);
    }

    /**
     * Same as registerLuckeyPacketUiListener, but it only assigns and logs when the listener
     * actually changes.
     */
    public void registerLuckeyPacketUiListener2(LuckeyPacketUiListener listener) {
        if (mListener != listener) {
            mListener = listener;
            LogUtil.d(TAG, "touch registerLuckeyPacketUiListener2 mListener = " + mListener);
        }
    }


    /**
     * The timers keep running. While no listener is set, ticks skip UI pushes, and the pre-rob
     * timer tries reRegisterLuckeyPacketUiListener on each tick.
     */
    public void unRegisterLuckeyPacketUiListener() {
        LogUtil.d(TAG, "unRegisterLuckeyPacketUiListener is excute");
        mListener = null;
    }

    /**
     * Starts no timer. It only moves the UI straight to state 1 and notifies the listener; the
     * caller then starts the time-left timer.
     */
    private void startCountdown() {
        mUiInfo.state = 1;
        setUiInfoWithState(mUiInfo.state);
        onStateChanged(1, mUiInfo);
    }

    private void onStateChanged(int state, LuckeyPacketUiInfoV2 uiInfo) {
        if (null != mListener) {
            mListener.onStateChanged(state, uiInfo);
        }
    }

    public void setPacketImageView(ImageView imageView) {
        mLittlePacketImageview = imageView;
    }

    /**
     * Returns false until setPacketImageView has supplied a view.
     */
    public boolean isShowingLittlePacket() {
        if (mLittlePacketImageview == null) {
            return false;
        }
        return mLittlePacketImageview.getVisibility() == View.VISIBLE;
    }

    /**
     * Needs setPacketImageView first, because the view is used without a null check. On a click,
     * the login check runs before the isReceiving check.
     */
    public void showLittleLuckeyPacketView() {
        if (isFullScreen) return;
        ServiceLocator.getService(IImageFacotry.class).displayRect("https://static.example/img/red_packet.png", mLittlePacketImageview);
        resumeOrHidePacketView(true);
        mLittlePacketImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ServiceLocator.getService(ILogin.class).needLogin(mContext, "page_laifengperliveroom")) {
                    return;
                }
                if (isReceiving)
                    clickLittlePacket();
            }
        });
    }

    /**
     * For a viewer packet, the held anchor packet is converted with delay 0 and status 1, so it
     * opens directly in the time-left state. With the direct flag set, the click forces portrait
     * and requests the grabbed-users list; the answer comes back through
     * GrabRedPackUserListResponseEvent.
     */
    private void clickLittlePacket() {
        if (null == littleRedPacket) return;
        if (!isAnchorRedPack) {//是普通红包
            initActorRedPacketInfo(littleRedPacket);//将小红包信息转换为大红包信息
            mLuckMoneyPacketInfo.delayTime = 0;
            mLuckMoneyPacketInfo.status = 1;
            initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        }
        mClickLittlePacketIds.add(mLuckMoneyPacketInfo.id);
        if (mDirectIntentDetail) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
            }
            // 当点击小红包后 需要发出IM请求,如果有结果再跳到详情页面，如果没结果则显示toast 不跳转
            requestGrabedRedpackUserList(mLuckMoneyPacketInfo.id);
        } else {
            mController.hide(mLittlePacketImageview, 600, 600);
            showActorRedPacketUI(mViewPagerHeight);
        }
    }

    /**
     * Cancels and nulls both references, so repeated calls do nothing. It leaves isRunning alone;
     * resetPacketTimers clears that flag.
     */
    public void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Same pattern for the pre-rob countdown. isCountDownRunning is reset by the callers.
     */
    public void releaseCountDownTimer() {
        if (mTimerCountdown != null) {
            mTimerCountdown.cancel();
            mTimerCountdown = null;
        }

        if (mTimerCountdowntask != null) {
            mTimerCountdowntask.cancel();
            mTimerCountdowntask = null;
        }

    }

    /**
     * Unregisters first so no further IM events arrive during cleanup. It then clears timers,
     * queues and the context, and nulls the singleton so the next getInstance builds a new one.
     */
    public void release() {
        EventBus.getDefault().unregister(this);

        EventBus.getDefault().post(new LiveRoomEvents.LiveRoomExitEvent());

        releaseCountDownTimer();
        releaseTimer();
        isCountDownRunning = false;
        mClickLittlePacketIds.clear();
        redPacketHashMap.clear();
        mContext = null;
        mInstance = null;
        isShowPacketUI = false;
    }


    /**
     * Acts only when the icon is visible, so repeated calls do not post repeated visibility
     * events.
     */
    private void dissmissLittlePacketView() {
        if (mLittlePacketImageview != null && mLittlePacketImageview.getVisibility() == View.VISIBLE) {
            resumeOrHidePacketView(false);
            LogUtil.d(TAG, "touch dissmissLittlePacketView");
        }
    }

    /**
     * The visibility event is posted at once, on the caller's thread, before the animation runs on
     * the main thread.
     */
    private void resumeOrHidePacketView(final boolean show) {
        EventBus.getDefault().post(new PacketViewVisibilityEvent(show));
        Utils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                ViewAnimator animator = new ViewAnimator();
                if (show) {
                    mController.show(mLittlePacketImageview, 500, 0);
                } else {
                    animator.hide(mLittlePacketImageview, 600, 100);
                }
            }
        });
    }

    /**
     * Timers are reset before the new info is built, so ticks from a previous packet cannot
     * overwrite the new UI info.
     */
    private void initRedPacketView4Actor(RedPacket4Actor redPacket) {
        isAnchorRedPack = true;
        resetPacketTimers();
        initActorRedPacketInfo(redPacket);
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showActorRedPacketUI(mViewPagerHeight);
    }

    /**
     * Always opens the viewer packet screen in state 1, because initViewRedPacketInfo sets status
     * 1.
     */
    private void initRedPacketView4Viewer(RedPacket4Viewer redPacket) {
        isAnchorRedPack = false;
        resetPacketTimers();
        initViewRedPacketInfo(redPacket);
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showViewerRedPacketUI(mViewPagerHeight);
    }

    private void resetPacketTimers() {
        releaseCountDownTimer();
        releaseTimer();
        isCountDownRunning = false;
        isRunning = false;
    }

    /**
     * delta is ct minus at, in milliseconds, and the pre-rob wait is five seconds minus delta. For
     * example, delta 1200 leaves 3800 ms, so delayTime = ceil(3.8) = 4 and status 0; a delta of
     * 5000 or more gives delay 0 and status 1. The remaining time is e minus c minus the rounded
     * delta in seconds: e - c = 60 with delta 1200 gives 60 - 1 = 59.
     */
    private void initActorRedPacketInfo(RedPacket4Actor redPacket) {

        mLuckMoneyPacketInfo = new LuckMoneyPacketInfoV2();
        mLuckMoneyPacketInfo.id = redPacket.id;

        long delta = redPacket.ct - redPacket.at;

        long deltaDelaySecond = 5 * 1000 - delta;
        if (deltaDelaySecond <= 0) {
            mLuckMoneyPacketInfo.delayTime = 0;
            mLuckMoneyPacketInfo.status = 1;
        } else {
            mLuckMoneyPacketInfo.delayTime = (int) Math.ceil(deltaDelaySecond / 1000f);
            mLuckMoneyPacketInfo.status = 0;
        }

        mLuckMoneyPacketInfo.remainderTimeInt = redPacket.e - redPacket.c - (int) Math.rint(delta / 1000f);

        mLuckMoneyPacketInfo.title = redPacket.s;
        mLuckMoneyPacketInfo.nickName = redPacket.aun;
        mLuckMoneyPacketInfo.userid = redPacket.aui;
        mLuckMoneyPacketInfo.faceUrl = redPacket.aua;

        mLuckMoneyPacketInfo.aut = redPacket.aut;
    }

    /**
     * Viewer packets always start open, with delay 0 and status 1. remainderTimeInt truncates: e =
     * 30 with delta 1500 gives 28500 / 1000 = 28. A negative result is clamped later by
     * timeLeftCountdown. The aut field is not copied here.
     */
    private void initViewRedPacketInfo(RedPacket4Viewer redPacket) {

        mLuckMoneyPacketInfo = new LuckMoneyPacketInfoV2();
        mLuckMoneyPacketInfo.id = redPacket.id;


        long delta = redPacket.ct - redPacket.at;
        long deltaDelaySecond = (redPacket.e * 1000L - delta);
        mLuckMoneyPacketInfo.delayTime = 0;
        mLuckMoneyPacketInfo.status = 1;

        mLuckMoneyPacketInfo.remainderTimeInt = (int) (deltaDelaySecond / 1000);
        mLuckMoneyPacketInfo.title = redPacket.s;
        mLuckMoneyPacketInfo.nickName = redPacket.aun;
        mLuckMoneyPacketInfo.userid = redPacket.aui;
        mLuckMoneyPacketInfo.faceUrl = redPacket.aua;
        LogUtil.d(TAG, "initBigPacketView  view mLuckMoneyPacketInfo = " + mLuckMoneyPacketInfo.toString());
    }

    /**
     * Builds the same info as an anchor packet but shows only the little icon, not the full
     * screen.
     */
    private void initLittlePacketView(RedPacket4Actor redPacket) {
        initActorRedPacketInfo(redPacket);
        mLuckMoneyPacketInfo.beenRobSuccesed = true;
        initLuckeyPacketUiInfo(mLuckMoneyPacketInfo);
        showLittleLuckeyPacketView();
    }

    public static void setFom(int fom) {
        roomType = fom;
    }

    /**
     * 请求查询当前红包信息
     */
    public void requestCheckPacketInfo() {
        try {
            JSONObject params = new JSONObject();
            String pondData = roomType == 8 ? "PeopleLivePondData" : "PondData";
            String sid = SocketIOClient.getInstance().getSid(pondData);
            LogUtil.i(TAG, "PondData[]>>>>sid = " + sid);
            params.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, pondData, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sid is fetched now, but the send waits 2000 ms. It is dropped if the activity has
     * finished or release has nulled the context.
     */
    private void requestViewerPacketInfo() {
        try {
            final JSONObject args = new JSONObject();
            final String sid = SocketIOClient.getInstance().getSid("PLURedpackData");
            args.put("_sid", sid);
            Utils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null || mContext.isFinishing()) {
                        return;
                    }
                    SocketIOClient.getInstance().sendUp(sid, "PLURedpackData", args);
                }
            }, 2000);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getPc() {
        return mPc;
    }

    public void setPc(long pc) {
        mPc = pc;
    }

    public void setScreenState(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public boolean isShowPacketUI(){
        return isShowPacketUI;
    }

    /**
     * Not gated by skipImEvents. A packet with ca false and a nonzero id becomes the little icon
     * when ig is set; otherwise it is queued, but only while no packet activity is alive. The
     * viewer list request always follows, even after a timeout or a parse failure.
     */
    public void onEventMainThread(ImUpDownEvents.PondDataEvent event) {
        LogUtil.d(TAG, "touch PondDataEvent");
        if (event.isTimeOut) {
            LogUtil.d(TAG, "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
        } else {
            LogUtil.i(TAG, "onEventMainThread[]>>>>>>PondDataEvent[NO]" + event.responseArgs);

            try {
                JSONObject event_recv = new JSONObject(event.responseArgs);
                JSONObject body = event_recv.optJSONObject("body");
                RedPacket4Actor redPacket = FastJsonTools.deserialize(body.toString(), RedPacket4Actor.class);
                LogUtil.d("forzajuve", "PondDataEvent = "+redPacket.s);
                mPc = redPacket.pc;
                LogUtil.i(TAG, "onEventMainThread[]>>>>>>PondDataEvent[NO]----1---");
                if (!redPacket.ca && redPacket.id != 0) {
                    LogUtil.i(TAG, "onEventMainThread[]>>>>>>PondDataEvent[NO]----2---");
                    if (redPacket.ig) {
                        LogUtil.i(TAG, "onEventMainThread[]>>>>>>PondDataEvent[NO]----3---");
                        mDirectIntentDetail = true;
                        littleRedPacket = redPacket;
                        initLittlePacketView(redPacket);
                    }else if (!mPacketActivityIsAlive) {
                        LogUtil.i(TAG, "onEventMainThread[]>>>>>>PondDataEvent[NO]----4---");
                        // Queued without calling catRedPacketFromList. It is shown when the viewer
                        // list response triggers the next catRedPacketFromList call.
                        redPacketHashMap.put(redPacket.id, redPacket);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        requestViewerPacketInfo();
    }

    /**
     * Each viewer packet with ig false is queued and also reposted as a visual coming event, which
     * queues it again under the same id. A single catRedPacketFromList call then shows one packet.
     * A missing rdl is caught by the catch.
     */
    public void onEventMainThread(ImUpDownEvents.PLURedpackDataEvent event) {
        if (AppContext.skipImEvents) return;

        if (!event.isTimeOut) {
            try {
                JSONObject event_recv = new JSONObject(event.responseArgs);
                JSONObject body = event_recv.optJSONObject("body");
                PLURedpackData rpd = FastJsonTools.deserialize(body.toString(), PLURedpackData.class);
                for (RedPacket4Viewer rvp : rpd.rdl) {
                    if (!rvp.ig) {
                        redPacketHashMap.put(rvp.id, rvp);
                        sendIMEvent(rvp);
                    }
                }
                catRedPacketFromList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies only the listed fields into a new event body, marked visual. Any failure is
     * swallowed, and the packet stays queued from the caller.
     */
    private void sendIMEvent(RedPacket4Viewer rvp) {
        try {
            JSONObject realJsonObj = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("id", rvp.id);
            body.put("aui", rvp.aui);
            body.put("aun", rvp.aun);
            body.put("aua", rvp.aua);
            body.put("aut", rvp.aut);
            body.put("ac", rvp.ac);
            body.put("c", rvp.c);
            body.put("e", rvp.e);
            body.put("at", rvp.at);
            body.put("ct", rvp.ct);
            body.put("s", rvp.s);

            realJsonObj.put("roomid", 0);
            realJsonObj.put("body", body);
            realJsonObj.put("isVisual", true);
            EventBus.getDefault().post(new ImDownEvents.RedPack4ViewerComingResponseEvent(realJsonObj.toString()));
        } catch (Exception e) {

        }
    }

    /**
     * Asks for one viewer packet by id; the answer arrives in the PLURedpackInfoResponseEvent
     * handler.
     */
    public synchronized void requestRedPacket(long id) {
        try {
            JSONObject params = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("PLURedpackInfo");
            params.put("_sid", sid);
            params.put("r", id);
            SocketIOClient.getInstance().sendUp(sid, "PLURedpackInfo", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not gated by skipImEvents. A packet with ig set or st 1 or 2 leads to its grabbed-users
     * list; any other packet opens the viewer packet screen.
     */
    public void onEventMainThread(ImUpDownEvents.PLURedpackInfoResponseEvent event) {
        try {
            String responseArgs = event.responseArgs;
            JSONObject jsonObject = new JSONObject(responseArgs);
            String body = jsonObject.optString("body");
            RedPacket4Viewer bi = FastJsonTools.deserialize(body, RedPacket4Viewer.class);
            if (bi.ig || bi.st == 1 || bi.st == 2) {
                requestPLUGrabedRedpackUserList(bi.id);
            } else {
                initRedPacketView4Viewer(bi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes whichever key the HashMap iterator yields first. That follows hashing, not arrival
     * order. Every queued packet stays put while receiving is off or either packet activity is
     * alive.
     */
    public synchronized void catRedPacketFromList() {
        if (redPacketHashMap.isEmpty() || !isReceiving) return;

        if (mPacketActivityIsAlive) return;

        if (mPacketRecordActivityIsAlive) return;

        Long key = redPacketHashMap.keySet().iterator().next();
        BaseRedPacket redPacket = redPacketHashMap.remove(key);
        if (redPacket instanceof RedPacket4Actor) {
            isAnchorRedPack = true;
            // Kept so that later robbed and expired events and icon clicks refer to this anchor
            // packet.
            littleRedPacket = (RedPacket4Actor) redPacket;
            initRedPacketView4Actor(littleRedPacket);
        } else if (redPacket instanceof RedPacket4Viewer) {
            isAnchorRedPack = false;
            RedPacket4Viewer viewer = (RedPacket4Viewer) redPacket;
            initRedPacketView4Viewer(viewer);
        }
    }

    /**
     * Posted by the time-left timer on its sixth tick for packets whose icon has not been clicked.
     */
    public static final class LittlePacketReminderEvent {
        public LittlePacketReminderEvent() {
        }
    }

    public void setmPacketRecordActivityIsAlive(boolean mPacketRecordActivityIsAlive) {
        this.mPacketRecordActivityIsAlive = mPacketRecordActivityIsAlive;
    }

    public void setPacketActivityIsAlive(boolean mPacketActivityIsAlive) {
        this.mPacketActivityIsAlive = mPacketActivityIsAlive;
    }

    /**
     * 请求抢到红包的用户列表
     */
    public void requestGrabedRedpackUserList(long id) {
        try {
            String grabedRedpackUserList = roomType == 8 ? "PeopleLiveGrabedRedpackUserList" : "GrabedRedpackUserList";
            JSONObject params = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid(grabedRedpackUserList);
            params.put("_sid", sid);
            params.put("r", id);
            System.out.println("----------------------->>" + params.toString());
            SocketIOClient.getInstance().sendUp(sid, grabedRedpackUserList, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cd defaults to -2 when absent, which leads to the login flow. A cd of 0 or -1 opens the
     * record screen for the current packet info's id, not an id from the response. Any other code
     * shows a notice toast.
     */
    private void handleRespose(String responseArgs,int from) {
        try {
            JSONObject jsonObject = new JSONObject(responseArgs);
            JSONObject body = jsonObject.optJSONObject("body");
            int cd = body.optInt("cd", -2);
            if (cd == -2) {
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
                }
                ServiceLocator.getService(ILogin.class).login(mContext);
            } else if (cd == 0 || cd == -1) {
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
                }
                RedPacketRecordActivityV2.start(mContext, mViewPagerHeight,jsonObject.toString(), NumberUtil.valueOf(mLuckMoneyPacketInfo.id),from,roomType);
            } else {
                showRobRedPacketNoticeToast(cd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps -4, -5, -10 and -11 to site-wide or room mute and kick messages. Any other code shows a
     * toast with an empty message.
     */
    public void showRobRedPacketNoticeToast(int errorCode) {
        String errorMsg = "";
        switch (errorCode) {
            case -4:
                errorMsg = "被全站禁言";
                break;
            case -5:
                errorMsg = "被全站踢出";
                break;
            case -10:
                errorMsg = "被房间禁言";
                break;
            case -11:
                errorMsg = "被房间踢出";
                break;
        }
        ToastUtil.showToast(AppContext.getContext(), errorMsg);
    }

    /**
     * Posted by resumeOrHidePacketView every time the little icon is shown or hidden.
     */
    public static class PacketViewVisibilityEvent {
        public boolean isShow;

        public PacketViewVisibilityEvent(boolean isShow) {
            this.isShow = isShow;
        }
    }


    private static boolean checkDeviceHasNavigationBar(Context context) {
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
     * 判断小红包是否在展示中
     */
    public boolean isLittlePacketViewShowing() {
        if (null == mLittlePacketImageview) {
            return false;
        }
        return mLittlePacketImageview.getVisibility() == View.VISIBLE;
    }


    /**
     * commit writes the value synchronously under one fixed key, so each call replaces the last
     * stored sn.
     */
    public static void setLastSn(Context mContext, String sn) {
        SharedPreferences spf = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        spf.edit().putString(KEY_LAST_ROBPACKET_RESPONSE_SNTEXT, sn)
                .commit();
    }

    /**
     * Returns an empty string when no sn has been stored.
     */
    public static String getLastSn(Context mContext) {
        SharedPreferences spf = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return spf.getString(KEY_LAST_ROBPACKET_RESPONSE_SNTEXT, "");
    }

    /**
     * The answer is handled in the PLUGrabRedPackUserListResponseEvent handler below.
     */
    public void requestPLUGrabedRedpackUserList(long rId) {
        try {
            JSONObject params = new JSONObject();
            String sid = SocketIOClient.getInstance().getSid("PLUGrabedRedpackUserList");
            params.put("_sid", sid);
            params.put("r", rId);
            System.out.println("----------------------->>" + params.toString());
            SocketIOClient.getInstance().sendUp(sid, "PLUGrabedRedpackUserList", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the body with isFromHelper before passing it to the viewer record screen, and takes
     * the packet id from the body's r field.
     */
    public void onEventMainThread(ImUpDownEvents.PLUGrabRedPackUserListResponseEvent event) {
        if (AppContext.skipImEvents) return;
        try {
            String responseArgs = event.responseArgs;
            JSONObject jsonObject = new JSONObject(responseArgs);
            JSONObject body = jsonObject.optJSONObject("body");
            body.put("isFromHelper", true);
            RedPacketRecordActivity4ViewerV2.start(mContext, mViewPagerHeight, body.toString(), NumberUtil.valueOf(body.optLong("r")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routed through the singleton, so after release the request is dropped.
     */
    public void onEventMainThread(ImAreaEvents.RequestRedPacketEvent requestRedPacketEvent) {
        if (null != getInstance()){
            getInstance().requestRedPacket(requestRedPacketEvent.id);
        }
    }

    /**
     * Turns receiving on, clears the stopped-anchor flag, and tries to show one queued packet
     * straight away.
     */
    public void onResume() {
        isReceiving = true;
        mAnchorStopped = false;
        catRedPacketFromList();
        LogUtil.d(TAG, "l onResume");
    }

    /**
     * Queued packets stay in the map and are taken again after the next onResume.
     */
    public void onStop() {
        isReceiving = false;
        LogUtil.d(TAG, "l onStop");
    }
}
