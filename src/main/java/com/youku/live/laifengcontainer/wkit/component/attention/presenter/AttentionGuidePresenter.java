/*
 * Decides when to nudge a live-room viewer to follow the streamer, using a bottom guide dialog and
 * an exit dialog, and sends matching UT statistics. initPresenter must run first: it stores room
 * and streamer data, starts a one-minute executor timer for the timed guide and a main-looper
 * delay that unlocks the exit dialog, loads per-room daily chance counts from local storage, and
 * registers for EventBus events and follow/unfollow broadcasts. Chat and gift clicks queue delayed
 * guides that back off while any panel is open and are retried when the streamer card closes.
 * Follow state, panel visibility and once-per-session flags are shared by all paths; release
 * clears them, and destroy also unregisters from EventBus.
 */
package com.youku.live.laifengcontainer.wkit.component.attention.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.recharge.RechargeOrderCallback;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.live.dago.broadcast.BroadCastConstants;
import com.youku.live.dago.broadcast.BroadCastManager;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.laifengcontainer.wkit.bean.globalevent.GuideFollowEvent;
import com.youku.live.laifengcontainer.wkit.component.attention.mapper.AttentionGuideDataMapper;
import com.youku.live.laifengcontainer.wkit.component.attention.model.AttentionGuideLocalModel;
import com.youku.live.laifengcontainer.wkit.component.attention.model.AttentionGuideModel;
import com.youku.live.laifengcontainer.wkit.utils.WeexUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AttentionGuidePresenter {
    
    /**
     * Routes follow and unfollow broadcasts to attention and unAttention, which react only when
     * the target id equals the streamer id.
     */
    public class LocalBroadCastReciver extends BroadcastReceiver {
        LocalBroadCastReciver() {
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BroadCastConstants.ACTION_ATTENTION)) {
                // Bundle.getLong returns 0 for a missing extra, which matches no streamer unless
                // mActorId is also 0.
                long targetUserId = intent.getExtras().getLong(BroadCastConstants.KEY_TARGETUSERID);
                attention(targetUserId);
            } else if (action.equals(BroadCastConstants.ACTION_UNATTENTTION)) {
                long targetUserId = intent.getExtras().getLong(BroadCastConstants.KEY_TARGETUSERID);
                unAttention(targetUserId);
            }
        }
    }
    
    /**
     * Set in initPresenter; most show and hide calls use it without a null check, so initPresenter
     * must run before any click or event handler.
     */
    private IAttentionGuide mAttentionGuideView;

    //主播信息
    private String mActorNick;
    private String mActorAvatarUrl;
    /**
     * Streamer id, compared against broadcast and event target ids and sent as the target of the
     * follow request.
     */
    private long mActorId;

    //房间信息
    private long mRoomId;
    private long mScreenId;
    private String mRoomDirection;
    /**
     * Extra UT parameters merged, when non-empty, into the exit-dialog and chat-follow statistics;
     * the bottom-guide statistics are built without them.
     */
    private HashMap<String, String> mCommonParams;
    
    /**
     * Main-looper handler for the delayed chat, gift, hide and exit-unlock tasks; release clears
     * everything queued on it.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    private Context mContext;

    //剩余提醒机会
    private int livePeriod = 1;
    /**
     * livePeriod counts the bottom-guide showings left today and exitPeriod the exit-dialog
     * showings left; both start at 1 and are then reloaded from the store or from config.
     */
    private int exitPeriod = 1;
    /**
     * The Temp values keep the configured daily totals, so a new day or a fresh store record
     * resets the remaining counts to them rather than to whatever was left.
     */
    private int livePeriodTemp = 1;
    private int exitPeriodTemp = 1;

    //是否开始提醒
    private boolean guideOpen = true;
    /**
     * exitOpen gates canAttentionExit and guideOpen gates canAttentionLive; getAttentionPeriod
     * sets both from config.
     */
    private boolean exitOpen = true;

    //提醒窗口显示时间
    private int hideTime = 5000;

    //本地存储引导信息
    private AttentionGuideLocalModel mPeriodModel;

    //是否开启送礼面板引导
    private boolean giftOpen = true;

    private int guideTime = 15000;
    //进房关注退房：30秒
    private int exitTime = 30000;
    /**
     * Recreated by initCountDownTimer whenever it is null or shut down, so an init after release
     * starts a new timer.
     */
    private ScheduledExecutorService timeService;
    //是否黑名单主播
    private boolean isPullBlack;
    //是否是本人
    private boolean isActor;
    // 计时引导是否已触发
    private boolean useFirstTimer;
    /**
     * useFirstTimer marks that the timed guide showed and then blocks chat and gift guides;
     * useSecondTimer turns true once exitTime has elapsed and is required by canAttentionExit.
     */
    private boolean useSecondTimer;
    //判断是否已经弹出底部引导
    private boolean useDialogAttention;
    //判断是否已经关注
    private boolean isAttention;
    //判断是否已经登录
    private boolean isLogin;

    //引导机会类型
    private static final int TYPE_TIME = 0;
    /**
     * TYPE_TIME spends a livePeriod chance and TYPE_PANEL an exitPeriod chance in
     * recordAttentionState; in canAttentionLive the types instead choose which once-per-session
     * flag blocks the guide.
     */
    private static final int TYPE_PANEL = 1;
    //聊天窗口显示中，停止引导刷机会
    private boolean showChatPanel;

    //是否显示主播卡片
    private boolean showCardPanel;
    //是否显示送礼窗口
    private boolean showGiftPanel;
    //聊天窗口关闭后，开启引导
    private boolean suspendChatPanel;
    //送礼面板关闭后，开启引导
    private boolean suspendGiftPanel;
    //已取消关注，终止引导
    private boolean suspendAttention;

    /**
     * Created once and reused, so a later initPresenter registers the same receiver object again.
     */
    private LocalBroadCastReciver mReciver;

    public void setCommonParams(HashMap<String, String> commonParams) {
        mCommonParams = commonParams;
    }

    /**
     * initActorInfo runs first because the store is keyed by mRoomId and the receiver needs
     * mContext. The exit unlock uses exitTime as it stands at this call, so config delivered later
     * through getAttentionPeriod affects only the next init.
     */
    public void initPresenter(IAttentionGuide mAttentionGuide, String actorAvatarUrl, String actorNick, long actorId, long mRoomId
            , long mScreenId, Context mContext, String currentUserId) {
        this.mAttentionGuideView = mAttentionGuide;
        initActorInfo(mContext, actorAvatarUrl, actorNick, actorId, mRoomId, mScreenId, currentUserId);
        initCountDownTimer();
        initAttentionStore();
        initLoginState();
        // release leaves the EventBus registration in place, so this check keeps a second
        // initPresenter from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerAttentionReciver();
    }

    private void initActorInfo(Context mContext, String actorAvatarUrl, String actorNick, long actorId, long mRoomId, long mScreenId, String currentUserId) {
        this.mContext = mContext;
        this.mActorAvatarUrl = actorAvatarUrl;
        this.mActorNick = actorNick;
        this.mActorId = actorId;
        this.mRoomId = mRoomId;
        this.mScreenId = mScreenId;
        // True when the viewer is the streamer, which blocks every guide; a null currentUserId
        // gives false.
        isActor = String.valueOf(mActorId).equals(currentUserId);
        LogUtil.i("AttentionGuide face= " + mActorAvatarUrl + "nick= " + actorNick + "isFans= " + mActorId + "roomId= " + mRoomId + "screenId= " + mScreenId + "isActor" + isActor);
    }

    private void initCountDownTimer() {
        //判断倒计时初始化
        if (timeService == null || timeService.isShutdown()) {
            //创建定时器
            timeService = Executors.newSingleThreadScheduledExecutor();
            // The timed guide fires once, one minute after init, on the executor thread rather
            // than the main looper.
            timeService.schedule(fifteenSecondGuide, 1, TimeUnit.MINUTES);
        }
        // With the default exitTime of 30000 ms, useSecondTimer turns true thirty seconds after
        // init and canAttentionExit can then pass.
        handler.postDelayed(exitRoomGuide, exitTime);
        LogUtil.i("AttentionGuide", "time_count_down");
    }

    /**
     * Loads this room's chances for today. Example: a record saved on an earlier day with
     * livePeriod 0 is reset to livePeriodTemp (1 by default) and saved with today's date, while a
     * record from today keeps its 0 and the bottom guide stays off. With mRoomId 0 nothing is
     * loaded, mPeriodModel stays null and recordAttentionState never spends a chance.
     */
    private void initAttentionStore() {
        if (mRoomId != 0) {
            // Records are keyed by the room id as a string, so each room keeps its own daily
            // counts.
            mPeriodModel = RechargeOrderCallback.readObject(String.valueOf(mRoomId), AttentionGuideLocalModel.class, null);
            if (mPeriodModel == null) {
                mPeriodModel = new AttentionGuideLocalModel();
                mPeriodModel.setLivePeriod(livePeriodTemp);
                mPeriodModel.setExitPeriod(exitPeriodTemp);
                mPeriodModel.setCurrentTime(getCurrentDate());
                RechargeOrderCallback.saveObject(String.valueOf(mRoomId), mPeriodModel);
                livePeriod = livePeriodTemp;
                exitPeriod = exitPeriodTemp;
            } else {
                // Dates are compared as yyyy-MM-dd strings in the default time zone, so the counts
                // reset at the first init on a new calendar day.
                if (getCurrentDate().equals(mPeriodModel.getCurrentTime())) {
                    livePeriod = mPeriodModel.getLivePeriod();
                    exitPeriod = mPeriodModel.getExitPeriod();
                } else {
                    mPeriodModel.setLivePeriod(livePeriodTemp);
                    mPeriodModel.setExitPeriod(exitPeriodTemp);
                    mPeriodModel.setCurrentTime(getCurrentDate());
                    RechargeOrderCallback.saveObject(String.valueOf(mRoomId), mPeriodModel);
                    livePeriod = livePeriodTemp;
                    exitPeriod = exitPeriodTemp;
                }
            }
            LogUtil.i("AttentionGuide ", "restLive= " + livePeriod + " restExit= " + exitPeriod);
        }
    }


    private String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Read once per init; if the ILogin service is absent, isLogin keeps its previous value, false
     * on first init, and every guide stays blocked.
     */
    private void initLoginState() {
        if (ServiceLocator.getService(ILogin.class) != null) {
            isLogin = ServiceLocator.getService(ILogin.class).isLogin();
        }
    }

    /**
     * 点击退出按钮（中间悬浮）
     */
    public void onExitRoomClick() {
        // Shows the exit dialog unless the viewer unfollowed this session; it does not test
        // canAttentionExit itself and spends one exitPeriod chance through TYPE_PANEL.
        if (suspendAttention) {
            return;
        }
        mAttentionGuideView.showAttentionExitDialog(mActorAvatarUrl);
        //非同步，统计剩余机会
        recordAttentionState(TYPE_PANEL);
        //UT
        UTExposureExit();
    }

    /**
     * 点击聊天窗口输入框
     */
    public void onChatBoxClick() {
        // Eligibility is checked only at click time; chatBoxGuide runs two seconds later without
        // re-checking it, so each click in that window queues its own run.
        if (canAttentionLive(TYPE_PANEL)) {
            if (suspendAttention) {
                return;
            }
            handler.postDelayed(chatBoxGuide, 2 * 1000);
            LogUtil.i("AttentionGuide", " chatInputClick");
        }
    }

    /**
     * isPanelShow reads this so that timed and delayed guides are not shown over the open chat
     * panel.
     */
    public void isChatPanelShow(boolean isOpen) {
        this.showChatPanel = isOpen;
    }

    /**
     * 点击打开送礼列表，点击礼物
     */
    public void onGiftPopWindowClick() {
        // Same path as the chat box, with the extra giftOpen switch from config.
        if (canAttentionLive(TYPE_PANEL) && giftOpen) {
            if (suspendAttention) {
                return;
            }
            handler.postDelayed(giftPanelGuide, 2 * 1000);
            LogUtil.i("AttentionGuide", " giftBoxClick");
        }
    }

    public void isGiftPanelShow(boolean isOpen) {
        this.showGiftPanel = isOpen;
    }

    /**
     * 关注
     */
    public void onBottomAttentionClick() {
        // The bottom guide is hidden at once, whether or not the follow request later succeeds.
        requestAttention();
        mAttentionGuideView.hideAttentionGuideDialog();
        // Uses the current mRoomDirection, which stays null until a ScreenChangeClickEvent
        // arrives, and the room id as both room and live id.
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().getAttentionGuideClickEntity(2101,
                new RoomParamsBuilder().setDirection(mRoomDirection)
                        .setRoomid("" + mRoomId)
                        .setLiveid("" + mRoomId)
                        .setScreenid(mScreenId + "")
                        .setSpm_url(GarbetoLiveActivity.SPM_URL)
                        .setScm("")
                        .build()));
    }

    /**
     * 点击退出面板的关注按钮
     */
    public void onCenterAttentionClick() {
        // Same follow request as the bottom guide, but it closes the exit dialog and merges the
        // common params.
        requestAttention();
        mAttentionGuideView.hideAttentionExitDialog();
        HashMap<String, String> params = new RoomParamsBuilder().setDirection(mRoomDirection)
                .setLiveid("" + mRoomId)
                .setRoomid("" + mRoomId)
                .setScreenid(mScreenId + "")
                .setSpm_url(GarbetoLiveActivity.SPM_URL)
                .setScm("")
                .build();
        if (mCommonParams != null && mCommonParams.size() > 0) {
            params.putAll(mCommonParams);
        }
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().getAttentionExitFollowEntity(2101, params));
    }

    /**
     * 点击退出面板的退出按钮
     */
    public void onExitAttentionClick() {
        // Closes the exit dialog and records the quit choice; nothing here leaves the room.
        mAttentionGuideView.hideAttentionExitDialog();
        HashMap<String, String> params = new RoomParamsBuilder().setDirection(mRoomDirection)
                .setLiveid("" + mRoomId)
                .setRoomid("" + mRoomId)
                .setScreenid(mScreenId + "")
                .setSpm_url(GarbetoLiveActivity.SPM_URL)
                .setScm("")
                .build();
        if (mCommonParams != null && mCommonParams.size() > 0) {
            params.putAll(mCommonParams);
        }
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().getAttentionExitQuitEntity(2101, params));

    }

    /**
     * Hides the bottom guide hideTime ms after it shows: 5000 by default, or the configured
     * seconds times 1000, so 3 gives 3000.
     */
    private void hidePanelIn5S() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAttentionGuideView.hideAttentionGuideDialog();
            }
        }, hideTime);
    }

    /**
     * 获取关注引导频次
     */
    public void getAttentionPeriod(final AttentionGuideModel guideModel) {
        // Entry 0 configures the bottom guide and entry 1 the exit dialog, so the list needs at
        // least two entries or get(1) throws. These values replace the counts loaded by
        // initAttentionStore, and the Temp copies become the totals that a later day resets to.
        livePeriod = guideModel.guideArray.get(0).period;
        exitPeriod = guideModel.guideArray.get(1).period;
        livePeriodTemp = livePeriod;
        exitPeriodTemp = exitPeriod;
        guideOpen = guideModel.guideArray.get(0).open;
        exitOpen = guideModel.guideArray.get(1).open;

        hideTime = guideModel.guideArray.get(0).hideTime * 1000;
        // Null conditions keep the earlier giftOpen, guideTime and exitTime values.
        if (guideModel.guideArray.get(0).conditions != null) {
            giftOpen = guideModel.guideArray.get(0).conditions.gift;
            guideTime = guideModel.guideArray.get(0).conditions.liveTime;
        }
        if (guideModel.guideArray.get(1).conditions != null) {
            exitTime = guideModel.guideArray.get(1).conditions.liveTime;
        }
        LogUtil.i("AttentionGuide", " livePeriod= " + livePeriod + "exitPeriod= " + exitPeriod);
    }

    /**
     * 请求关注
     */
    private void requestAttention() {
        //判断是否是黑名单主播
        if (isPullBlack) {
            // isPullBlack comes from laheiAvtorEvent; in that case a toast replaces the request.
            mAttentionGuideView.showPullBlackToast();
            return;
        }

        // On success the follow is announced by a broadcast, two EventBus events and a toast; the
        // AttentionUserEvent also reaches this presenter's own handler while registered, which
        // forwards it to Weex. Failure does nothing, so isAttention keeps its value.
        AttentionGuideDataMapper.doAttention(new AttentionGuideDataMapper.OnAttentionSuccessListener() {
            @Override
            public void attentionSuccess() {
                BroadCastManager.sendAttention(mContext, mActorId);
                EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mActorId));
                EventBus.getDefault().post(new CommonEvents.AttentionEvent(NumberUtil.valueOf(mActorId)));
                mAttentionGuideView.showAttentionToast();
                isAttention = true;
            }

            @Override
            public void attentionFail() {

            }
        }, mContext, mActorId, mRoomId);
    }

    /**
     * 记录关注引导机会：0表示时间类型，1表示面板类型
     */
    private void recordAttentionState(int type) {
        // Spends one chance and saves it with today's date. Example: livePeriod 1 with TYPE_TIME
        // becomes 0 and is stored, after which canAttentionLive fails for this room until the day
        // changes. At 0 nothing is spent, and with no store record or room id 0 the count is left
        // as is.
        if (type == TYPE_TIME && livePeriod > 0) {
            if (mPeriodModel != null && mRoomId != 0) {
                livePeriod--;
                mPeriodModel.setLivePeriod(livePeriod);
                mPeriodModel.setExitPeriod(exitPeriod);
                mPeriodModel.setCurrentTime(getCurrentDate());
                RechargeOrderCallback.saveObject(String.valueOf(mRoomId), mPeriodModel);
                LogUtil.i("AttentionGuide " + "livePeriod= " + livePeriod);
            }
        }
        if (type == TYPE_PANEL && exitPeriod > 0) {
            if (mPeriodModel != null && mRoomId != 0) {
                exitPeriod--;
                mPeriodModel.setLivePeriod(livePeriod);
                mPeriodModel.setExitPeriod(exitPeriod);
                mPeriodModel.setCurrentTime(getCurrentDate());
                RechargeOrderCallback.saveObject(String.valueOf(mRoomId), mPeriodModel);
                LogUtil.i("AttentionGuide " + "livePeriod= " + exitPeriod);
            }
        }
    }

    /**
     * Runs once from the executor and shows the bottom guide only if eligible and no panel is
     * open, then sets useFirstTimer so chat and gift guides no longer fire. If a panel is open at
     * that moment, the guide is not retried.
     */
    private Runnable fifteenSecondGuide = new Runnable() {
        @Override
        public void run() {
            if (canAttentionLive(TYPE_TIME) && !isPanelShow() && !suspendAttention) {
                mAttentionGuideView.showAttentionGuideDialog(mActorAvatarUrl, mActorNick);
                useFirstTimer = true;
                recordAttentionState(TYPE_TIME);
                hidePanelIn5S();
                UTExposureAttention();
            }
        }
    };
    /**
     * Only unlocks the exit dialog; callers see this through canAttentionExit.
     */
    private Runnable exitRoomGuide = new Runnable() {
        @Override
        public void run() {
            useSecondTimer = true;
        }
    };
    /**
     * If a panel is open it sets suspendChatPanel and returns without spending a chance; closing
     * the streamer card then re-enters onChatBoxClick. Showing sets useDialogAttention, which
     * blocks the timed guide, and spends a livePeriod chance.
     */
    private Runnable chatBoxGuide = new Runnable() {
        @Override
        public void run() {
            if (isPanelShow()) {
                suspendChatPanel = true;
                return;
            }
            mAttentionGuideView.showAttentionGuideDialog(mActorAvatarUrl, mActorNick);
            useDialogAttention = true;
            suspendChatPanel = false;
            recordAttentionState(TYPE_TIME);
            hidePanelIn5S();
            UTExposureAttention();
        }
    };
    /**
     * Works like chatBoxGuide, with suspendGiftPanel as its retry flag.
     */
    private Runnable giftPanelGuide = new Runnable() {
        @Override
        public void run() {
            if (isPanelShow()) {
                suspendGiftPanel = true;
                return;
            }
            mAttentionGuideView.showAttentionGuideDialog(mActorAvatarUrl, mActorNick);
            useDialogAttention = true;
            suspendGiftPanel = false;
            recordAttentionState(TYPE_TIME);
            hidePanelIn5S();
            UTExposureAttention();
        }
    };

    /**
     * 接收关注状态
     */
    public void getAttentionState(boolean isAttention){
        this.isAttention = isAttention;
        LogUtil.i("AttentionGuide isAttention= " + isAttention);
    }

    /**
     * 接收粉丝状态（关注/取关）
     */
    public void updateAttentionState(boolean isLogin){
        // Stores the inverse of the argument: passing true clears isAttention and passing false
        // sets it.
        this.isAttention = !isLogin;
    }
    


    public void onEventMainThread(ViewerLiveEvents.laheiAvtorEvent event) {
        //黑名单主播
        isPullBlack = event.islahei;
        LogUtil.i("AttentionGuide isPullBlack= " + isPullBlack);
    }

    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        // Only the shown streamer counts: isAttention turns true and Weex gets 1 with the target
        // id as a string.
        if (event.mTargetUserId == mActorId) {
            isAttention = true;
            WeexUtil.sendToWeex("guideFollowEvent", new GuideFollowEvent(1, String.valueOf(event.mTargetUserId)), mContext);
        }
        LogUtil.i("AttentionGuide isAttention= " + isAttention);
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        // suspendAttention stops the exit dialog and the chat and gift guides until release; Weex
        // gets 0.
        if (event.mTargetUserId == mActorId) {
            isAttention = false;
            suspendAttention = true;
            WeexUtil.sendToWeex("guideFollowEvent", new GuideFollowEvent(0, String.valueOf(event.mTargetUserId)), mContext);
        }
        LogUtil.i("AttentionGuide isAttention= " + isAttention);
    }

    /**
     * 聊天窗口点击关注
     *
     * @param event
     */
    public void onEventMainThread(ViewerLiveEvents.ChatBoxAttentionEvent event) {
        // When the viewer already follows, the fail toast replaces a second request; the chat
        // button at event.position is hidden either way.
        if (!isAttention) {
            requestAttention();
        } else {
            mAttentionGuideView.showAttentionFailToast();
        }
        mAttentionGuideView.hideChatAttentionButton(event.position);
        HashMap<String, String> params = new RoomParamsBuilder().setDirection(mRoomDirection)
                .setLiveid("" + mRoomId)
                .setRoomid("" + mRoomId)
                .setScreenid(mScreenId + "")
                .setSpm_url(GarbetoLiveActivity.SPM_URL)
                .setScm("")
                .build();
        if (mCommonParams != null && mCommonParams.size() > 0) {
            params.putAll(mCommonParams);
        }
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().getChatAttentionClickEntity(2101, params));
        LogUtil.i("AttentionGuide chatBox click");
    }

    public void onEventMainThread(ViewerLiveEvents.ScreenChangeClickEvent event) {
        // The direction string set here goes into every later statistic.
        if (event.isFullScreen) {
            //全屏
            mRoomDirection = "fplayer";
        } else {
            //竖屏
            mRoomDirection = "vhplayer";
        }

    }

    /**
     * 判断主播卡片Panel和全屏礼物Panel显隐状态
     */
    public void onEventMainThread(ViewerLiveEvents.SomeOneCardShowEvent event) {
        // Only the card closing retries suspended guides; re-entering the click handlers re-checks
        // eligibility and queues a fresh two-second delay. Chat or gift panel closing triggers no
        // retry here.
        showCardPanel = event.show;
        if (handler != null && !showCardPanel) {
            if (suspendChatPanel) {
                onChatBoxClick();
            }
            if (suspendGiftPanel) {
                onGiftPopWindowClick();
            }
        }
    }


    /**
     * Same parameters as the chat follow click, sent with 2201 instead of 2101.
     */
    public void onEventMainThread(ViewerLiveEvents.ChatBoxAttentionExposureEvent event) {
        HashMap<String, String> params = new RoomParamsBuilder().setDirection(mRoomDirection)
                .setLiveid("" + mRoomId)
                .setRoomid("" + mRoomId)
                .setScreenid(mScreenId + "")
                .setSpm_url(GarbetoLiveActivity.SPM_URL)
                .setScm("")
                .build();
        if (mCommonParams != null && mCommonParams.size() > 0) {
            params.putAll(mCommonParams);
        }
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().getChatAttentionClickEntity(2201, params));
    }

    /**
     * Both types need: not following, a live chance left, logged in, guide enabled and not the
     * streamer. TYPE_TIME is blocked once a chat or gift guide has shown, the other type once the
     * timed guide has shown, so one route wins per session.
     */
    private boolean canAttentionLive(int type) {
        if (type == TYPE_TIME) {
            return !isAttention && livePeriod != 0 && !useDialogAttention && isLogin && guideOpen && !isActor;
        } else {
            return !isAttention && livePeriod != 0 && !useFirstTimer && isLogin && guideOpen && !isActor;
        }
    }

    /**
     * Example with defaults: a logged-in viewer who is not the streamer and does not follow passes
     * after 30 s while exitPeriod is 1, and fails once onExitRoomClick has spent that chance.
     */
    public boolean canAttentionExit() {
        return !isAttention && exitPeriod != 0 && useSecondTimer && isLogin && exitOpen && !isActor;
    }

    /**
     * An open chat panel, gift panel or streamer card each counts as a shown panel.
     */
    private boolean isPanelShow() {
        LogUtil.d("AttG", "isPanelShow " + "showChatPanel:" + showChatPanel +
                ", " + "showGiftPanel:" + showGiftPanel + ", showCardPanel:" + showCardPanel);
        return showChatPanel || showGiftPanel || showCardPanel;
    }

    private void UTExposureAttention() {
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().getAttentionGuideClickEntity(2201,
                new RoomParamsBuilder().setDirection(mRoomDirection)
                        .setRoomid("" + mRoomId)
                        .setLiveid("" + mRoomId)
                        .setScreenid(mScreenId + "")
                        .setSpm_url(GarbetoLiveActivity.SPM_URL)
                        .setScm("")
                        .build()
        ));
    }

    /**
     * Reports both exit-dialog buttons with the same params map.
     */
    private void UTExposureExit() {
        HashMap<String, String> params = new RoomParamsBuilder().setDirection(mRoomDirection)
                .setLiveid("" + mRoomId)
                .setRoomid("" + mRoomId)
                .setScreenid(mScreenId + "")
                .setSpm_url(GarbetoLiveActivity.SPM_URL)
                .setScm("")
                .build();
        if (mCommonParams != null && mCommonParams.size() > 0) {
            params.putAll(mCommonParams);
        }
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().getAttentionExitFollowEntity(2201, params));
        ServiceLocator.getService(IUTService.class).send(UTPageLiveRoom.getInstance().getAttentionExitQuitEntity(2201, params));
    }

    /**
     * Same effect as the AttentionUserEvent handler, reached through the broadcast receiver.
     */
    public void attention(long targetUserId) {
        if (targetUserId == mActorId) {
            isAttention = true;
            WeexUtil.sendToWeex("guideFollowEvent", new GuideFollowEvent(1, String.valueOf(targetUserId)), mContext);
        }
    }

    public void unAttention(long targetUserId) {
        if (targetUserId == mActorId) {
            isAttention = false;
            suspendAttention = true;
            WeexUtil.sendToWeex("guideFollowEvent", new GuideFollowEvent(0, String.valueOf(targetUserId)), mContext);
        }
    }

    /**
     * The follow and unfollow actions share one receiver object.
     */
    private void registerAttentionReciver() {
        if (mReciver == null) {
            mReciver = new LocalBroadCastReciver();
        }
        BroadCastManager.registerAttention(mContext, mReciver);
        BroadCastManager.registerUnAttention(mContext, mReciver);
    }

    private void unRegisterAttentionReciver() {
        BroadCastManager.unregisterAttentionReciver(mContext, mReciver);
    }

    /**
     * Stops the timer, drops every queued handler task including pending hides, hides all dialogs
     * and resets the session flags. Remaining chance counts, login state, streamer data and the
     * EventBus registration are kept, so initPresenter can start a new session.
     */
    public void release() {
        if (timeService != null) {
            timeService.shutdownNow();
        }
        if (handler != null) {
            if (chatBoxGuide != null) {
                handler.removeCallbacks(chatBoxGuide);
            }
            if (giftPanelGuide != null) {
                handler.removeCallbacks(giftPanelGuide);
            }
            if (exitRoomGuide != null) {
                handler.removeCallbacks(exitRoomGuide);
            }
            // removeCallbacksAndMessages(null) also covers the named runnables and the anonymous
            // hide tasks.
            handler.removeCallbacksAndMessages(null);
        }
        if (mAttentionGuideView != null) {
            mAttentionGuideView.hideAllDialog();
        }
        unRegisterAttentionReciver();
        isPullBlack = false;
        isAttention = false;
        useFirstTimer = false;
        useSecondTimer = false;
        useDialogAttention = false;
        showChatPanel = false;
        showCardPanel = false;
        showGiftPanel = false;
        suspendChatPanel = false;
        suspendGiftPanel = false;
        suspendAttention = false;
    }

    /**
     * Unregisters from EventBus before release so that no event handler runs against the cleared
     * state.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        release();
    }

    public void useLocalPeriod() {
    }
}
