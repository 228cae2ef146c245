package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.connection.ImConnectParams;
import com.youku.laifeng.baselib.support.im.manager.ImManager;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.LFTipsView;
import com.youku.laifeng.im.ui.widget.LFIMLiveRoomMessageWindow;
import com.youku.laifeng.lib.gift.lottery.LotteryViewController;
import com.youku.laifeng.lib.gift.panel.GiftPanel;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorEditBoxView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.mission.ActorMissionsView;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.utils.MissionRedPointConfig;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.module.roomwidgets.guardAnimation.GuardAnimController;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.roomwidgets.intoroom.IntoRoomHelper;
import com.youku.laifeng.module.roomwidgets.showlive.ad.AdBannerView;
import com.youku.laifeng.module.roomwidgets.showlive.ad.model.AdModel;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.laifeng.playerwidget.controller.PlayerController;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.dsl.danmaku.IDanmakuController;
import com.youku.live.dsl.danmaku.IDanmakuFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * ShowActorFragment is the anchor's show room screen. It wires missions, ad banner, red packets,
 * chat, danmaku, bottom bar, watchers and IM. releaseResources tears all of these down.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements
        SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener,
        BottomBarListener,
        WatcherView.WatcherNumChangeListener,
        WatcherView.WatcherViewListener {

    private String mRoomId;
    private ActorRoomInfo roomInfo;
    private BeanUserInfo mUserInfo;

    private PlayerController playerController;
    private LuckeyMoneyPacketHelperV2 luckyMoneyHelper;
    private IntoRoomHelper intoRoomWidget;
    private ViewPropertyAnimator viewAnimator;

    private IDanmakuController mDanmakuController;
    private List<GuardGodModel> mGuardList;
    private boolean isSelfGuard = false;
    private boolean isGuardFull = false;
    private long ld;
    private long lh;

    private HiPraiseAnimationView praiseAnimationView;
    private GuardAnimController guardAnimationController;
    private LotteryViewController mMineLotteryViewController;

    private long imRequestTime = 0L;
    private boolean bottomBarExpanded = false;
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<>());
    private int mUnReadCount = 0;
    private boolean bottomBarDefaultShown = true;
    private boolean isPk = false;

    //region ui

    private FrameLayout contentContainer;

    private AdBannerView adBannerView;
    private ChatBox chatBox;
    private LFIMLiveRoomMessageWindow mChatPopWindow;
    private ImageView closeImage;
    private BottomBarLayoutShower bottomBar;

    private WatcherView watcherView;
    private LFTipsView tipsView;
    private ActorMissionsView missionsView;

    private GiftPanel giftPanel;
    private ActorEditBoxView editBoxView;
    //endregion

    private void initActorMissionView() {
        String isNewActorMission = MissionRedPointConfig.getInstance().getActorMissionFlag();
        // The flag is saved back before the check, so it is persisted even when the mission view
        // is not set up.
        MissionRedPointConfig.getInstance().saveActorMissionFlag(isNewActorMission);
        LogUtil.d("initActorMissionView", "isNewActorMission = " + isNewActorMission);
        // Missions are set up only when the flag is exactly "1".
        if (!isNewActorMission.equals("1"))
            return;

        if (missionsView != null) {
            missionsView.setRoomData(mRoomId, String.valueOf(roomInfo.room.screenId));
            missionsView.requestMissionStatus(1, 4, true);
            missionsView.requestExpireTime(1);
        }

        // 任务引导气泡只显示一次，5 秒后隐藏
        if (tipsView != null && AppStateHolder.getInstance().getBoolean("needShowActorTips", true)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipsView.setVisibility(View.GONE);
                }
            }, 5000);

            // The flag is cleared as soon as the bubble is shown, so it will not show again even
            // if the 5000 ms hide never runs.
            AppStateHolder.getInstance().putBoolean("needShowActorTips", false);
        }
    }

    private void initEditBoxView() {
        // 设置直播间id
        editBoxView.setScreenId(String.valueOf(roomInfo.room.screenId));
        // Back is disabled and barrage sending is enabled on the edit box. Pressing send builds
        // and sends its current content.
        editBoxView.setBackEnable(false);
        // 设置可发送弹幕
        editBoxView.setEnableBarrage(true);
        // 设置编辑框发送监听
        editBoxView.setOnSendClickListener(new ActorEditBoxView.OnSendClickListener() {
            @Override
            public void onSendClickListener(String content) {
                editBoxView.buildAndSendContent();
            }
        });
    }

    private void requestAdBanner() {
        Map<String, String> params = new HashMap<>();
        // Ids are turned into strings by appending "" because the request params map holds
        // strings.
        params.put("anchorId", roomInfo.anchor.id + "");
        params.put("roomId", roomInfo.room.id + "");
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.AD_BANNER_API, params, true, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                super.onSystemError(i, mtopResponse, obj);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                super.onSuccess(i, mtopResponse, baseOutDo, obj);
                if (mtopResponse.isApiSuccess()){
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    String dateStr = jsonObject.optString("data");
                    List<AdModel> adModels = FastJsonTools.deserializeList(dateStr, AdModel.class);
                    // The banner is filled and shown only when the list is non-empty and the view
                    // exists; otherwise it is left as it was.
                    if (null != adModels && adModels.size() > 0){
                        if (null != adBannerView){
                            adBannerView.setData(adModels, NumberUtil.valueOf(roomInfo.anchor.id), roomInfo.room.id, roomInfo.room.screenId);
                            adBannerView.show();
                        }
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                super.onError(i, mtopResponse, obj);
            }
        });
    }

    private void initRedPacket() {
        if (luckyMoneyHelper == null) {
            luckyMoneyHelper = LuckeyMoneyPacketHelperV2.getInstance(getActivity(), UIUtil.getDecorViewHeight(getActivity()));
            luckyMoneyHelper.setPacketImageView(closeImage);
        }
        // The helper is created only once, but onResume and the red packet list request run on
        // every call. onStop in onStop is the matching call.
        luckyMoneyHelper.onResume();

        LogUtil.d("ShowActorFragment", "---- initRedPacket ---");
        luckyMoneyHelper.requestRedPacketList();
    }

    private void initChatPopWindow() {
        if (getActivity() == null)
            return;
        mChatPopWindow = new LFIMLiveRoomMessageWindow(getActivity(), roomInfo.room.id + "",
                roomInfo.room.screenId + "", roomInfo);
    }

    private void initDanmakuController() {
        if (this.mDanmakuController == null) {
            MyLog.d("ShowActorFragment", "initComponentHostView createController");
            IDanmakuFactory danmakuFactory = Dsl.getService(IDanmakuFactory.class);
            // The controller is built once with the application context. Its view is added to the
            // content container on every call.
            mDanmakuController = danmakuFactory.createController(getContext().getApplicationContext());
        }
        if (this.mDanmakuController != null) {
            contentContainer.addView(mDanmakuController.getView());
        }
    }

    /**
     * 初始化底部导航条
     */
    private void initBottomBar(){
        bottomBar.setOnBottomBarClickListener(this);
        bottomBar.setRoomType(RoomType.SOPCAST_ACTOR);
        bottomBar.init();

        // A bar that is shown by default is marked lit; otherwise it is marked not lit.
        if (bottomBarDefaultShown) {
            bottomBar.markLight();
        } else {
            bottomBar.markNoLight();
        }

        // The bar opens or stays closed according to bottomBarExpanded. The unread badge is then
        // set from the current unread count.
        this.bottomBar.setRenderOpen(this.bottomBarExpanded);
        getUnreadMessageCount();
    }

    public void getUnreadMessageCount() {
        mUnReadCount = NotifyBoxManager.getInstance(AppContext.getContext()).getChatMsgUnreadCount();
        updateUnreadBadge();
    }

    /**
     * Synchronized so the unread count and the badge and click state change together. The message
     * window is clickable only when the count is above zero.
     */
    private synchronized void updateUnreadBadge() {
        bottomBar.updateNewMessageBadge(mUnReadCount, true);
        if (mChatPopWindow != null) {
            mChatPopWindow.enableClick(mUnReadCount > 0);
        }
    }

    private void initChatBox() {
        chatBox.init();
        chatBox.setAnchorId(roomInfo.anchor.id);
        chatBox.setMyselfId(NumberUtil.parse2Long(mUserInfo.getId()));

        chatBox.setRoomType(roomInfo.room.type);
        chatBox.setRoomId(roomInfo.room.id);
        chatBox.setIsActorRoom(true);

        UIUtil.setGone(false, chatBox);
        chatBox.setActorNoticeMesssages(roomInfo.room.rollMsg);

        // This local isPk hides the field of the same name. The chat box is sized from the mic
        // list of the current roomInfo and the horizontal screen flag.
        boolean isPk = isPk(buildMicInfoList(roomInfo));
        chatBox.resizeForLayout(roomInfo.room.horizontalScreen, isPk);
    }

    private boolean isPk(List<MicInfo> micInfoList) {
        // A room counts as pk only when there are at least two mic entries. Null or empty lists
        // give false.
        return micInfoList != null && !micInfoList.isEmpty() && micInfoList.size() > 1;
    }

    private boolean isGuardGod(List<GuardGodModel> guardGodList) {
        String curId = UserInfo.getInstance().getUserInfo().getId();
        for (int i = 0; i < guardGodList.size(); i ++) {
            GuardGodModel model = guardGodList.get(i);
            // Entries marked isEmpty are skipped. The first entry whose u matches the current user
            // supplies ld and lh, so these fields only change when a match is found.
            if (!model.isEmpty && model.u.equals(curId)) {
                ld = model.ld;
                lh = model.lh;
                return true;
            }
        }
        return false;
    }

    private void updateWatcherView(ActorRoomInfo infoModel) {
        if (mGuardList != null && mGuardList.size() > 0) {
            isSelfGuard = isGuardGod(mGuardList);
            // The guard list has 32 slots and counts as full only when it holds exactly 32
            // entries; with 30 entries, emptyCount is 2 and isGuardFull is false. When the list is
            // null or empty, isSelfGuard and isGuardFull keep their previous values.
            int emptyCount = 32 - mGuardList.size();
            isGuardFull = emptyCount == 0;
        }

        watcherView.attachDataForLayoutPop(infoModel, mGuardList);
        // The callback overrides nothing, so watcher clicks get the interface defaults.
        watcherView.setClickCallback(new WatcherView.ClickCallback() {});
        watcherView.setRoomInfo(infoModel.anchor.nickName, infoModel.anchor.faceUrl,
                infoModel.room.id, infoModel.room.type, infoModel.anchor.id, infoModel.room.screenId);
    }

    private void showWatcherUserInfo(ActorRoomUserInfo actorRoomUserInfo) {
        watcherView.setRoomUserInfo(actorRoomUserInfo.user.id, actorRoomUserInfo.user.isFan, actorRoomUserInfo.user.isRoomAnchor);
        watcherView.showContent();
    }

    private void joinImRoom() {
        if (roomInfo != null) {
            // The same timestamp is stored in imRequestTime and passed with the connect
            // parameters.
            imRequestTime = System.currentTimeMillis();
            ImConnectParams params = new ImConnectParams(roomInfo.im.gate, String.valueOf
                    (roomInfo.room.id), roomInfo.im.token, mUserInfo.getId(),
                    roomInfo.room.type, imRequestTime, true);
            ImManager.getInstance().connect(params);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void releaseResources() {
        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.release();
            // Nulling the helper makes a later initRedPacket create a new instance instead of
            // reusing a released one.
            luckyMoneyHelper = null;
        }

        if (playerController != null) {
            playerController.release();
            playerController = null;
        }

        if (giftPanel != null)
            giftPanel.releaseAll();

        // Pending handler callbacks are dropped so none run after the resources below are
        // released.
        mWeakHandler.removeCallbacksAndMessages(null);

        // Every pending HTTP request is aborted, then the id set is emptied so no id is aborted
        // twice.
        if (mRequestIds != null && mRequestIds.size() > 0) {
            Iterator<Long> iterator = mRequestIds.iterator();
            while (iterator.hasNext()) {
                long requestId = iterator.next();
                LFHttpClient.getInstance().abort(requestId);
            }
            mRequestIds.clear();
        }

        if (bottomBar != null)
            bottomBar.release();

        if (chatBox != null) {
            chatBox.release();
        }

        if (null != intoRoomWidget) {
            intoRoomWidget.release();
        }

        if (mMineLotteryViewController != null) {
            mMineLotteryViewController.release();
        }

        if (viewAnimator != null) {
            viewAnimator.cancel();
        }

        if (mChatPopWindow != null) {
            mChatPopWindow.releaseAll();
            // Nulling the window makes updateUnreadBadge skip it after release.
            mChatPopWindow = null;
        }

        if (guardAnimationController != null) {
            // The animation controller is destroyed first and then cleared.
            guardAnimationController.onDestroy();
            guardAnimationController.clear();
        }

        UIUtil.hideSoftInputBox(getActivity());

        // The IM room is left last; it is skipped when mRoomId is null.
        leaveImRoom();
    }

    private void leaveImRoom() {
        if (mRoomId != null) {
            ImManager.getInstance().leaveRoom(mRoomId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Room info and user info are refreshed only when roomInfo is already set, so the first
        // start before any room data does not request them.
        if (roomInfo != null) {
            requestRoomInfo();
            loadRoomUserInfo();
        }
    }

    private void requestRoomInfo() {
        // The room info URL is built by formatting the configured template with mRoomId.
        String roomInfoUrl = String.format(UrlConfig.getInstance().roomInfoUrl, mRoomId);
        LFHttpClient.getInstance().get(getActivity(), roomInfoUrl, null, new LFHttpClient.RequestListener<ActorRoomInfo>() {
            @Override
            public void onStart(long requestId) {
                super.onStart(requestId);
                // Every started request id is kept so releaseResources can abort it. Each
                // completion or exception path removes its own id.
                mRequestIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomInfo> okHttpResponse) {

                if (null == okHttpResponse || null == okHttpResponse.response) {
                    // Alarm code 1004 marks a missing response. Code 1003 marks a failed or thrown
                    // request.
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1004", "请求roomInfo返回值异常");
                }

                mRequestIds.remove(okHttpResponse.requestId);
                if (okHttpResponse.isSuccess()) {
                    roomInfo = okHttpResponse.response;

                    // The pk state is updated from the fresh room info before the watcher view and
                    // the player mic list are refreshed.
                    checkPkState(roomInfo);

                    if (watcherView != null) {
                        watcherView.setRoomInfo(roomInfo.anchor.nickName, roomInfo.anchor.faceUrl,
                                roomInfo.room.id, roomInfo.room.type, roomInfo.anchor.id, roomInfo.room.screenId);
                    }

                    List<MicInfo> micInfoList = buildMicInfoList(roomInfo);

                    playerController.updateMicList(micInfoList);

                    // Any room status other than 1 is treated as the live having ended. Playback
                    // is stopped, the message window is built and the stop is reported with reason
                    // "room_status".
                    if (roomInfo.room.status != 1) {
                        stopLive();
                        initChatPopWindow();
                        reportLiveStop("room_status");
                    }

                } else {
                    // 请求roomInfo请求失败
                    mRequestIds.remove(okHttpResponse.requestId);
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1003", "请求roomInfo请求失败");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ActorRoomInfo> okHttpResponse) {
                //界面销毁时已将网络请求都 ABORT 掉，此处不需要设置任何界面
                // 请求roomInfo请求失败
                mRequestIds.remove(okHttpResponse.requestId);
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1003", "请求roomInfo请求失败");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The praise animation stops whenever the fragment stops. The red packet helper is stopped
        // only if it was created.
        praiseAnimationView.stop();

        if (null != luckyMoneyHelper) {
            luckyMoneyHelper.onStop();
        }
    }

    /**
     * SenderInfo holds a sender's name, face URL, uid, display user name and effect id as plain
     * public fields.
     */
    public static class SenderInfo {
        public String name;
        public String faceUrl;
        public String uid;

        public CharSequence userName;
        public String effectID;
    }
}
