package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.sopcastsdk.camera.CameraData;
import com.garbeto.sopcastsdk.camera.CameraHolder;
import com.garbeto.sopcastsdk.events.TrafficStatusEvent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.EventReporter;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.im.DanmuSwitchEvent;
import com.youku.crazytogether.app.events.im.ForceDownEvent;
import com.youku.crazytogether.app.events.GiftExitEvent;
import com.youku.crazytogether.app.events.im.HornMessageEvent;
import com.youku.crazytogether.app.events.MicOrderPullEvent;
import com.youku.crazytogether.app.events.im.RoomEnterEvent;
import com.youku.crazytogether.app.events.im.SendGiftEvent;
import com.youku.crazytogether.app.events.im.UserRoomKickOutEvent;
import com.youku.crazytogether.app.events.im.WarningEvent;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.events.room.redpacket.GrabRedPackResponseEvent;
import com.youku.crazytogether.app.events.room.redpacket.MyRedPackEvent;
import com.youku.crazytogether.app.events.room.redpacket.PondDataEvent;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.im.bean.JoinRoomBeanClient;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse.util.DanmuHelper;
import com.youku.crazytogether.app.modules.livehouse_new.controller.actor.ActorController;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.AnchorStopEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.ExitToggleEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.LiveShareEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.SopCastMuteEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.SopCastStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.TalkRequestEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.UserCardEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.WatcherShowEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.CameraSwitchEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.KeyboardEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.SopCastStopEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.StartHandleBeauti;
import com.youku.crazytogether.app.modules.livehouse_new.events.sopcast.StartHandleFlash;
import com.youku.crazytogether.app.modules.livehouse_new.fragment.LiveBaseFragment;
import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.crazytogether.app.modules.livehouse_new.model.SopCastInfo;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.activity.SendRedPacketActivityV3;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.RedPacketManager;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.RedPacket4Actor;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.share.ViewerShareHelper;
import com.youku.crazytogether.app.modules.livehouse_new.widget.ad.AdBannerView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.anchornum.AnchorInfoLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.bottombar.BottomBarClickListener;
import com.youku.crazytogether.app.modules.livehouse_new.widget.bottombar.BottomBarLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.ChatBox;
import com.youku.crazytogether.app.modules.livehouse_new.widget.danmu.SurfaceViewDanmu;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.StopSopCastDialog;
import com.youku.crazytogether.app.modules.livehouse_new.widget.editbox.EditBoxView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.end.SopCastInfoForActorView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.gift.GiftManager;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.SopcastAdvanceHelperActivity;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.tools.SopcastTrafficJamJudge;
import com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.WatcherView;
import com.youku.crazytogether.app.modules.login.activity.LoginActivity;
import com.youku.crazytogether.app.modules.user_card_new.activity.NewUserCardActivity;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.event.view.LibgdxVisibilityEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.widget.liveroomLibGDXFragment;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ForceDownData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.GiftExitData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.HornMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.KickOutData;
import com.youku.laifeng.libcuteroom.service.CoinService;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.NetworkEvents;
import com.youku.laifeng.sword.networkevent.event.ConnectivityChangedEvent;
import com.youku.laifeng.sword.utils.DebugUtils;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.sword.widget.toast.ColorToast;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actor-side screen of a SOPCAST_PEOPLE room. Views are bound in onCreateView and unbound in
 * onDestroyView. Most event handlers dereference roomInfo without a null check, so they assume it
 * is already set.
 */
public class PeopleActorFragment extends LiveBaseFragment<ActorController>
        implements SoftKeyBoardViewGroup.VisibilityChangedListener, BottomBarClickListener {
    @Bind(R.id.chatBox)
    ChatBox mChatBox;
    @Bind(R.id.bottomBarLayout)
    BottomBarLayout mBottomBarLayout;
    @Bind(R.id.watcherView)
    WatcherView mWatcherView;
    @Bind(R.id.imageViewExit)
    ImageView mImageViewExit;
    @Bind(R.id.sopCastInfoForActorView)
    SopCastInfoForActorView mSopCastInfoForActorView;
    @Bind(R.id.showGiftLayout)
    RelativeLayout mShowGiftLayout;
    @Bind(R.id.topShowGiftLayout)
    LinearLayout mTopShowGiftLayout;
    @Bind(R.id.bottomShowGiftLayout)
    LinearLayout mBottomShowGiftLayout;
    @Bind(R.id.editBoxLayout)
    EditBoxView mEditBoxLayout;
    @Bind(R.id.layoutWrapper)
    SoftKeyBoardViewGroup mLayoutWrapper;
    @Bind(R.id.id_id_anchor_info_layout)
    AnchorInfoLayout mAnchorInfoLayout;
    @Bind(R.id.adViewHolder)
    AdBannerView mAdViewHolder;
    @Bind(R.id.redPacketHolder)
    ImageView mRedPacketHolder;
    @Bind(R.id.libgdxContainer)
    FrameLayout mlibGDXContainer;
    @Bind(R.id.danmuLayout)
    master.flame.danmaku.a.l mDanmuLayout;
    @Bind(R.id.btnSopcastHelper)
    Button mbtnSopcastHelper;
    liveroomLibGDXFragment libGDXFragment;
    BeanUserInfo userInfo;
    String roomId;
    StopSopCastDialog stopSopCastDialog;
    RedPacketManager redPacketManager;
    NetworkEvents networkEvents;
    PeopleRoomInfo roomInfo;
    private GiftManager giftManager;
    private AudioManager audioManager;
    private boolean renderState = false;
    private boolean messageEnabled = true;
    /**
     * Wrapped as a synchronized set. releaseResources cancels every id in it and then clears it.
     */
    Set<Long> pendingRequestIds = Collections
            .synchronizedSet(new HashSet<Long>());
    private boolean keyboardShown = false;
    private boolean roomReported;
    private boolean sopCastEnded = false;
    private long lastImTime;
    /**
     * Starts as an empty object so the red packet button can read pc before any pond data arrives.
     * PondDataEvent replaces it; PondInfoEvent updates only pc.
     */
    private RedPacket4Actor redPacket = new RedPacket4Actor();
    private BeanMyRedPack myRedPack = null;
    private BeanAssignRedPack assignRedPack = null;
    /**
     * Shared by scheduleRedPack and scheduleAssignRedPack. cancelTimer drops both the timer and
     * the task, so the next schedule builds fresh ones.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Both hold seconds since the epoch. onSopCastEnded subtracts them to get the live duration
     * and then zeroes them.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long lastRedPackClickTime = 0;
    private ViewPropertyAnimator watcherAnimator;
    private SurfaceViewDanmu danmuView;

    public PeopleActorFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Seeds the beauty state from dataHandler before onCreate runs. Because of this, a saved
        // value can only turn it on, never off.
        renderState = dataHandler.isRenderEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkEvents = new NetworkEvents(getActivity());
        networkEvents.register();
        // The fragment must be created with a "roomId" argument. It is formatted into the room
        // info URL and later passed to Integer.parseInt for sharing, so it must be a decimal
        // integer string.
        roomId = getArguments().getString("roomId");
        userInfo = LibAppApplication.getInstance().getUserInfo();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (savedInstanceState != null && !renderState) {
            renderState = savedInstanceState.getBoolean("render_state");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("render_state", renderState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.lf_fragment_people_actor_sop, null);
        ButterKnife.bind(this, contentView);
        mEditBoxLayout.setRoomType(RoomType.SOPCAST_PEOPLE);

        // The stream helper button is visible only in debug mode, but TrafficStatusEvent still
        // recolors its background otherwise.
        if (DebugUtils.isDebugMode())
            mbtnSopcastHelper.setVisibility(View.VISIBLE);
        initDanmu();

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // First load of room info. onStart refreshes only when roomInfo is already set, so nothing
        // else starts the initial request.
        fetchRoomInfo();
    }

    final void fetchRoomInfo() {
        String api = String.format(ApiUrls.getInstance().peopleRoomInfoUrl, roomId);
        LFHttpClient.getInstance().get(getActivity(), api, null, new FetchRoomCallback(this));
    }

    // //////////////////////////////////////////////////////////
    //
    // networkchange
    //
    // //////////////////////////////////////////////////////////

    AtomicBoolean isStopped = new AtomicBoolean(false);
    com.badoo.mobile.util.WeakHandler handler = new com.badoo.mobile.util.WeakHandler(new SchedulerCallback(this));
    Runnable refreshRunnable = new RefreshTask(this);

    /**
     * Does nothing once isStopped is set. Callers pass 0 or 10 * 1000.
     */
    private void postRefresh(long delay) {
        if (isStopped.get()) {
            return;
        }
        handler.b(refreshRunnable);
        handler.a(refreshRunnable, delay);
    }

    /**
     * On a mobile or wifi connection the IM room is rejoined and a refresh is posted at once. On
     * any other type the refresh is delayed by 10 * 1000 and the IM room is left.
     */
    public void onEventMainThread(
            ConnectivityChangedEvent event) {
        switch (event.getType()) {
            case MOBILE:
                joinImRoom();

                if (!isStopped.get()) {
                    postRefresh(0);
                }
                break;
            case WIFI:
                joinImRoom();

                if (!isStopped.get()) {
                    postRefresh(0);
                }
                break;
            default:
                if (!isStopped.get()) {
                    postRefresh(10 * 1000);
                }
                leaveImRoom();
                break;
        }
    }

    /**
     * Applies to the bottom bar, chat box and watcher view together. It is set to true once the
     * live ends and back to false when a start succeeds.
     */
    private void setIntercept(boolean intercept) {
        mBottomBarLayout.setIntercept(intercept);
        mChatBox.setIntercept(intercept);
        mWatcherView.setIntercept(intercept);
    }

    /**
     * Dereferences roomInfo.anchor and roomInfo.room, so roomInfo must be set. Runs on every
     * successful SopCastStateEvent; the gift manager and libgdx fragment are created only the
     * first time.
     */
    final void initRoom() {
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }

        requestAnchorInfo();
        initChatBox();
        initLibGDXFragment();
        if (giftManager == null) {
            // Created once and reused. stopEffects stops and releases it when the live ends, but
            // the field keeps the instance.
            giftManager = new GiftManager(getContext(), mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, 8);
        }
        initBottomBar();
        mAnchorInfoLayout.updateInfo(roomInfo.anchor.id, roomInfo.room.id);
    }

    /**
     * libGDXFragment is assigned before the transaction commits. If add or commit throws, the
     * exception is only printed and later calls will not try again.
     */
    private void initLibGDXFragment() {
        try {
            if (libGDXFragment == null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                libGDXFragment = new liveroomLibGDXFragment();
                libGDXFragment.init();
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state. The fragment is kept off the back stack, so Back does not pop
                // it.
                transaction.add(R.id.libgdxContainer, libGDXFragment).disallowAddToBackStack().commitAllowingStateLoss();
                ViewUtils.showView(mlibGDXContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAnchorInfo() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("userId", roomInfo.anchor.id);
        LFHttpClient.getInstance().get(getActivity(), ApiUrls.getInstance().anchorInfoUrl, params.build(), new AnchorInfoCallback(this));
    }

    private void initBottomBar() {
        mBottomBarLayout.setOnBottomBarClickListener(this);
        mBottomBarLayout.setRoomType(RoomType.SOPCAST_PEOPLE);
        // Paired with unregisterEvents in releaseResources.
        mBottomBarLayout.registerEvents();

        CameraHolder cameraHolder = CameraHolder.getInstance();
        CameraData mCamera = cameraHolder.getCameraData();
        // Flash is offered only when camera data exists and reports flash support. A null
        // CameraData disables it.
        if (mCamera != null && mCamera.supportFlash) {
            mBottomBarLayout.enableFlash();
        } else {
            mBottomBarLayout.disableFlash();
        }

        mBottomBarLayout.setBeautyActive(renderState);

    }

    private void initChatBox() {
        mChatBox.reset();
        mChatBox.setAnchorId(roomInfo.anchor.id);
        mChatBox.setMyselfId(roomInfo.user.id);
        mChatBox.setRoomType(roomInfo.room.type);
        mChatBox.setRoomId(roomInfo.room.id);
        // The chat box starts hidden after the reset.
        ViewUtils.setViewsVisible(false, mChatBox);
        mChatBox.setPeopleNoticeMesssages(roomInfo.room.rollMsg);
    }

    /**
     * All values come from roomInfo. anchor.id is narrowed to int here, so ids above
     * Integer.MAX_VALUE wrap.
     */
    final void initWatcherView() {
        mWatcherView.setClickCallback(new WatcherClickCallback(this));
        mWatcherView.init(roomInfo.user.id, roomInfo.anchor.nickName, roomInfo.user.attention, roomInfo.anchor.faceUrl
                , roomInfo.room.id, roomInfo.room.type, (int) roomInfo.anchor.id, roomInfo.anchor.star
                , roomInfo.room.uvTotal, roomInfo.room.popularityNum, roomInfo.screen.onlineNum
                , roomInfo.screen.hot, roomInfo.screen.id);
    }

    final void hideDanmu() {
        if (null != danmuView) {
            danmuView.clear();
            danmuView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * No-op until roomInfo is set. The join time is stored in lastImTime so that leaveImRoom
     * leaves with the same timestamp as the latest join.
     */
    final void joinImRoom() {
        if (roomInfo != null) {
            lastImTime = System.currentTimeMillis();
            JoinRoomBeanClient mJoinRoomBean = new JoinRoomBeanClient(
                    roomInfo.room.gate, String.valueOf(roomInfo.room.id),
                    roomInfo.room.token, String.valueOf(roomInfo.user.id),
                    roomInfo.room.type, lastImTime, true);
            ImManager.getInstance().joinRoom(mJoinRoomBean);
        }
    }

    private void initDanmu() {
        // Called from onCreateView and again on every successful SopCastStateEvent. Skipped
        // entirely while the stored danmu state is 0 or below.
        if (LibAppApplication.getInstance().getDanmuState() > 0) {
            DanmuHelper.getInstance().init(mDanmuLayout);
        }
    }

    /**
     * Runs from onDestroyView before ButterKnife.unbind, so the bound views it touches are still
     * set.
     */
    private void releaseResources() {
        handler.a((Object) null);
        if (pendingRequestIds != null && pendingRequestIds.size() > 0) {
            for (Long rid : pendingRequestIds) {
                LFHttpClient.getInstance().cancel(rid);
            }
            pendingRequestIds.clear();
        }

        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }
        if (mBottomBarLayout != null) {
            mBottomBarLayout.unregisterEvents();
        }
        if (mChatBox != null) {
            mChatBox.clearMessages();
        }
        if (watcherAnimator != null) {
            watcherAnimator.cancel();
        }
        ViewUtils.hideKeyboard(getActivity());
        leaveImRoom();
        hideDanmu();
    }

    /**
     * Passes lastImTime, the timestamp of the latest joinImRoom. Before any join it is 0.
     */
    private void leaveImRoom() {
        ImManager.getInstance().leaveRoom(lastImTime);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs only after roomInfo has been filled. Pairs with leaveImRoom in onStop.
        if (roomInfo != null) {
            refreshRoomInfo();
            joinImRoom();
        }
    }

    private void refreshRoomInfo() {
        String api = String.format(ApiUrls.getInstance().peopleRoomInfoUrl, roomId);
        LFHttpClient.getInstance().get(getActivity(), api, null, new HornSendCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        mLayoutWrapper.setSoftKeyBoardVisiablityChangedListener(this);
        if (redPacketManager != null) {
            redPacketManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves the window in pan mode while the fragment is paused.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("--------onStop->>>>");

        if (roomInfo != null) {
            leaveImRoom();
        }
        if (redPacketManager != null) {
            redPacketManager.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        networkEvents.unregister();
        // Clears the scene type that initRedPacket set to 8.
        RedPacketManager.setSceneType(-1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind: releaseResources reads mBottomBarLayout and mChatBox, which
        // unbind sets to null.
        releaseResources();
        DanmuHelper.getInstance().release();
        ButterKnife.unbind(this);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getPriority() {
        return 0;
    }

    @Override
    public void onBottomBarClick(String btnName, View v) {

        // Each name matches at most one branch. Unknown names do nothing.
        if ("talk".equals(btnName)) {
            TalkRequestEvent event = new TalkRequestEvent();
            de.greenrobot.event.c.a().e(event);
        }
        if ("share".equals(btnName)) {
            if (roomInfo != null) {
                String url = "http://v.live.example/" + roomInfo.room.id + "/m";
                String imageUrl = roomInfo.anchor.faceUrl;
                String theme = roomInfo.room.theme;
                WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
                // Reports 2 when the theme is empty and 1 otherwise. roomId goes through
                // Integer.parseInt, so a non-numeric id throws NumberFormatException here.
                EventReporter.report((StringUtils.isEmpty(theme)) ? 2 : 1, Integer.parseInt(roomId)
                        , new ShareCallback(this, theme, imageUrl));
            }
        }
        if ("cameraFlash".equals(btnName)) {
            StartHandleFlash startHandleFlash = new StartHandleFlash();
            de.greenrobot.event.c.a().e(startHandleFlash);
        }
        if ("mIv_beautify".equals(btnName)) {
            StartHandleBeauti startHandleBeauti = new StartHandleBeauti();
            de.greenrobot.event.c.a().e(startHandleBeauti);
        }
        if ("redpacket".equals(btnName)) {
            int width = ViewUtils.getScreenWidth(getActivity());
            long now = System.currentTimeMillis();
            // ignore repeated clicks within one second
            if (now - lastRedPackClickTime > 1000) {
                // The x passed is half the screen width plus 210; a 1080-pixel-wide screen gives
                // 750. redPacket.pc is the value kept current by PondInfoEvent. This branch reads
                // roomInfo.room.type, so roomInfo must be set.
                SendRedPacketActivityV3.start(getContext(), (width / 2) + 210, redPacket.pc, roomInfo.room.type);
                lastRedPackClickTime = now;
            }
        }
        if ("cameraSwitch".equals(btnName)) {
            CameraSwitchEvent cameraSwitchEvent = new CameraSwitchEvent();
            de.greenrobot.event.c.a().e(cameraSwitchEvent);
        }
    }

    /**
     * Can run from both MicOrderPullEvent and SopCastStateEvent. The null check keeps a single
     * manager, but each call resumes it, sets scene type 8 and calls init again.
     */
    private void initRedPacket() {
        if (null == redPacketManager) {
            redPacketManager = RedPacketManager.create(getActivity(), ViewUtils.getNavBarHeight(getActivity()));
        }

        redPacketManager.resume();
        RedPacketManager.setSceneType(8);
        Logger.debug("PeopleActorFragment", "---- initRedPacket ---");
        redPacketManager.init();
    }


    @OnClick(R.id.imageViewExit)
    public void ExitActivity() {
        showStopDialog();
    }

    public void onEventMainThread(MicOrderPullEvent event) {
        Logger.debug("PeopleActorFragment", "---ImConnected---");
        initRedPacket();
    }

    public void onEventMainThread(HornMessageEvent event) {
        Logger.info("PeopleActorFragment", "<<<<<<<<<HornMessageEvent--event args = " + event.args);
        String message = event.args;
        HornMessageData data = new HornMessageData(message);
        // Field "i" must hold a decimal id, or Long.valueOf throws. The id is compared with the
        // anchor id to pick the name color, which needs roomInfo set.
        long anchorId = Long.valueOf(data.getString("i"));
        int isAnchor = 0;
        if (anchorId == roomInfo.anchor.id) {
            isAnchor = 1;
        }
        // While DanmuSwitchEvent has turned messages off, they are dropped, not queued.
        if (messageEnabled) {
            SpannableStringBuilder builder = buildHornMessage(data, isAnchor);
            DanmuHelper.getInstance().addDanmu(builder);
        }
    }

    /**
     * Colors only the sender name. The span is exclusive at its end, so the appended " " + content
     * stays uncolored. For name "Ann" and content "hi" the text is "Ann hi" with the first 3
     * characters colored. isAnchor 0 picks color_f2ea6e; anything else picks color_9f8afb.
     */
    private SpannableStringBuilder buildHornMessage(HornMessageData data, int isAnchor) {

        String room = data.name;
        SpannableStringBuilder messageBuilder = new SpannableStringBuilder(room);
        messageBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(isAnchor == 0 ? R.color.color_f2ea6e : R.color.color_9f8afb)), 0, room.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        messageBuilder.append(" " + data.content
        );
        return messageBuilder;
    }

    /**
     * The dialog is built once and reused. The red packet manager is paused while the dialog
     * shows.
     */
    private void showStopDialog() {
        if (keyboardShown) {
            ViewUtils.hideKeyboard(getActivity());
        }
        if (stopSopCastDialog == null) {
            stopSopCastDialog = new StopSopCastDialog(getActivity(), R.style.CustomDialog);
            stopSopCastDialog.setCallback(new StopDialogCallback(this));
        }
        if (redPacketManager != null) {
            redPacketManager.pause();
        }
        stopSopCastDialog.show();
    }

    private void scheduleAssignRedPack() {
        if (assignRedPack != null) {
            // e is multiplied by 1000 and ct - at is not, so e is taken as seconds and the
            // difference as milliseconds. With e = 10, ct = 5000 and at = 2000, the task fires
            // after 7000 ms. A result of zero or less schedules nothing.
            long restTime = assignRedPack.e * 1000L - (assignRedPack.ct - assignRedPack.at);
            if (restTime > 0) {
                if (timer == null) {
                    timer = new Timer();
                }
                // timer and timerTask are shared with scheduleRedPack. An existing task is reused
                // rather than replaced.
                if (timerTask == null) {
                    timerTask = new AssignRedPackTask(this);
                }
                if (timer != null && timerTask != null) {
                    timer.schedule(timerTask, restTime);
                }
            }
        }
    }

    /**
     * Back is handled in this order. It is consumed while the keyboard is up. Otherwise it closes
     * the expression panel, or asks to stop the live. Only after the live has ended does it finish
     * the activity, and the key still goes on to super.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("PeopleActorFragment", "-----onKeyDown-----");
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyboardShown) {
                return true;
            } else if (mEditBoxLayout.isExpressionVisible()) {
                mEditBoxLayout.hideExpressionPanel();
                onKeyboardHide(0);
                return true;
            } else if (!sopCastEnded) {
                showStopDialog();
                return true;
            } else {
                getActivity().finish();
            }
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onEventMainThread(DanmuSwitchEvent pondEvent) {
        Logger.info("PeopleActorFragment", "onEventMainThread[]>>>>>>PondDataEvent[YES]" + pondEvent);
        // Affects only horn messages shown as danmu.
        messageEnabled = pondEvent.enabled;
    }

    public void onEventMainThread(SopCastStateEvent sopCastStateEvent) {
        // The start time is taken even when the start failed. onSopCastEnded uses it for the
        // duration.
        startTime = System.currentTimeMillis() / 1000;
        if (sopCastStateEvent.success) {
            // initRoom needs roomInfo, so a successful start assumes room info has already
            // arrived.
            initRoom();
            initRedPacket();
            initDanmu();
            ViewUtils.setViewsVisible(true, mSopCastInfoForActorView);
            if (redPacketManager != null) {
                redPacketManager.resume();
            }
            WaitingProgressDialog.close();
            // Clears the ended state, so Back shows the stop dialog again and the panels accept
            // input.
            sopCastEnded = false;
            setIntercept(false);
        }
    }

    public void onEventMainThread(SopCastStopEvent sopCastEvent) {
        onSopCastEnded();
    }

    public void onEventMainThread(PondDataEvent event) {
        if (event.hasError) {
            Logger.info("PeopleActorFragment", "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
        } else {
            try {
                // The whole body replaces redPacket. A JSONException is printed and the previous
                // value is kept.
                String dataJsonString = new JSONObject(event.args).optJSONObject("body").toString();
                redPacket = JsonParser.parse(dataJsonString, RedPacket4Actor.class);
                checkRedPackState();
                scheduleRedPack();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(RoomEvents.PondInfoEvent pondInfoEvent) {
        if (redPacket != null) {
            try {
                JSONObject bodyObj = new JSONObject(pondInfoEvent.args).optJSONObject("body");
                // Only pc is updated, from the "rc" key. A missing "rc" sets it to 0.
                redPacket.pc = bodyObj.optLong("rc");
                checkRedPackState();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(MyRedPackEvent myRedPackEvent) {
        if (!myRedPackEvent.hasError) {
            try {
                String dataJsonString = new JSONObject(myRedPackEvent.args).optJSONObject("body").toString();
                myRedPack = JsonParser.parse(dataJsonString, BeanMyRedPack.class);
                refreshMyRedPack();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(RoomEvents.RedPacketSentEvent redPacketSentEvent) {
        try {
            String dataJsonString = new JSONObject(redPacketSentEvent.args).optJSONObject("body").toString();
            assignRedPack = JsonParser.parse(dataJsonString, BeanAssignRedPack.class);
            scheduleAssignRedPack();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(RoomEvents.RedPackComingResponseEvent redPackComingEvent) {
        Logger.info("PeopleActorFragment", "RedPackComingResponseEvent>>>>>>");
        handler.a(25);
    }

    public void onEventMainThread(GrabRedPackResponseEvent packetResultEvent) {
        Logger.info("PeopleActorFragment", "GrabRedPackResponseEvent>>>>>>event");
        if (!packetResultEvent.hasError) {
            try {
                JSONObject bodyObj = new JSONObject(packetResultEvent.args).optJSONObject("body");
                int code = bodyObj.optInt("cd");
                int status = bodyObj.optInt("s");
                // Counts a grab only when both "cd" and "s" are 0. With q = 2, c = 50 and a grab
                // of 10 coins, q becomes 3 and c becomes 60. myRedPack must already be set by
                // MyRedPackEvent.
                if (code == 0 && status == 0) {
                    long coins = bodyObj.optLong("c");
                    myRedPack.q++;
                    myRedPack.c += coins;
                    refreshMyRedPack();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(SendGiftEvent sendGiftEvent) {
        Logger.info("PeopleActorFragment", "SendGiftEvent[]>>>> event args = " + sendGiftEvent.args);
        // Gifts are always shown. The coin update below runs only when the gift's "ti" equals the
        // current user's id.
        ChatMessageData chatMessageData = new ChatMessageData(userInfo, sendGiftEvent.args, roomInfo.anchor.id + "");
        giftManager.showGift(chatMessageData, roomInfo.anchor.id + "");
        String targetUserId = chatMessageData.getString("ti");
        if (targetUserId.equals(roomInfo.user.id + "")) {
            long coins = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
            String needCoins = chatMessageData.getString("e");
            // The new balance is the stored coins plus "e": 100 plus 20 gives "120". Both values
            // must be decimal strings, or Long.valueOf throws.
            CoinService.updateCoins(String.valueOf(Long.valueOf(needCoins) + coins));
        }
    }

    private void refreshMyRedPack() {
        if (myRedPack != null) {

        } else {

        }
    }

    private void checkRedPackState() {
        if (redPacket != null) {
            if (redPacket.cd == 0) {
                if (redPacket.ap) {

                } else {

                }
            }
        }
    }

    private void scheduleRedPack() {
        // Scheduled only when cd is 0 and ca is false. restTime is e seconds minus the elapsed ct
        // - at milliseconds; e = 30 with ct - at = 12000 gives 18000 ms.
        if (redPacket != null && redPacket.cd == 0 && !redPacket.ca) {
            long restTime = redPacket.ct - redPacket.at;
            restTime = redPacket.e * 1000 - restTime;
            if (restTime > 0) {
                // Any pending task is dropped first. Because timer and timerTask are shared, this
                // includes one set by scheduleAssignRedPack.
                cancelTimer();
                if (timer == null) {
                    timer = new Timer();
                }
                if (timerTask == null) {
                    timerTask = new RedPackTimerTask(this);
                }
                if (timer != null && timerTask != null) {
                    timer.schedule(timerTask, restTime);
                }
            }
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again. Both are set to null so the next
     * schedule creates new ones.
     */
    final void cancelTimer() {

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * The libgdx layer is told to hide only if it was ever created.
     */
    private void stopEffects() {
        if (libGDXFragment != null) {
            de.greenrobot.event.c.a().e(new LibgdxVisibilityEvent(false));
        }
        if (giftManager != null) {
            giftManager.stop();
            giftManager.release();
        }
    }

    /**
     * The duration is taken first. Then open UI is closed, the red packet manager is released,
     * intercept is turned on, and the stream is stopped and released. With a start of 1000 and an
     * end of 1600 the duration is 600 seconds. The summary view appears only when roomInfo is set.
     */
    final void onSopCastEnded() {
        endTime = System.currentTimeMillis() / 1000;
        long time = endTime - startTime;
        endTime = startTime = 0;
        if (stopSopCastDialog != null && stopSopCastDialog.isShowing()) {
            stopSopCastDialog.dismiss();
        }
        if (keyboardShown) {
            ViewUtils.hideKeyboard(getActivity());
        }
        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }
        mRedPacketHolder.setVisibility(View.GONE);
        // From here on Back finishes the activity instead of showing the stop dialog.
        sopCastEnded = true;
        de.greenrobot.event.c.a().e(new AnchorStopEvent());
        setIntercept(true);
        stopEffects();
        dataHandler.stopSopCast();
        dataHandler.release();
        if (roomInfo != null) {
            SopCastInfo sopCastInfo = new SopCastInfo();
            sopCastInfo.roomId = String.valueOf(roomId);
            sopCastInfo.nickname = roomInfo.anchor.nickName;
            sopCastInfo.avatar = roomInfo.anchor.faceUrl;
            sopCastInfo.time = time;
            sopCastInfo.mRoomActorId = roomInfo.anchor.id;
            sopCastInfo.uv = mWatcherView.userViewCount;
            sopCastInfo.popularNum = mWatcherView.popularityNum;
            sopCastInfo.screenId = String.valueOf(roomInfo.screen.id);
            if (redPacketManager != null) {
                redPacketManager.pause();
            }
            mSopCastInfoForActorView.show(getActivity(), sopCastInfo);
            mSopCastInfoForActorView.setOnBtnContinueClickListener(new ContinueClickListener(this));
        }
    }

    /**
     * Acts only when the value read for mWatcherView is 0, while slideInPanels acts only when it
     * equals minus the view height. Each direction therefore starts once per round trip. The ad
     * and red packet views shift left by fixed dp amounts.
     */
    private void slideOutPanels() {
        float translation = com.nineoldandroids.b.a_2.b(mWatcherView);
        if (translation == 0) {
            watcherAnimator = mWatcherView.animate().translationY(-mWatcherView.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mAdViewHolder))
                mAdViewHolder.animate().translationX(-ViewUtils.dpToPx(122)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mRedPacketHolder))
                mRedPacketHolder.animate().translationX(-ViewUtils.dpToPx(94)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            // Moves up by height plus top so the layout clears the screen edge: height 60 and top
            // 20 give -80.
            if (ViewUtils.isViewVisible(mAnchorInfoLayout))
                mAnchorInfoLayout.animate().translationY(-mAnchorInfoLayout.getHeight() - mAnchorInfoLayout.getTop()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    private void slideInPanels() {
        float translation = com.nineoldandroids.b.a_2.b(mWatcherView);
        // The Float is unboxed, so this is an exact float comparison with -height.
        if (translation == Float.valueOf(-mWatcherView.getHeight())) {
            watcherAnimator = mWatcherView.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mAdViewHolder))
                mAdViewHolder.animate().translationX(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mRedPacketHolder))
                mRedPacketHolder.animate().translationX(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mAnchorInfoLayout))
                mAnchorInfoLayout.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            // 300L matches the 300 duration of the slides above.
            handler.a(new AnimationEndTask(this), 300L);
        }
    }

    @Override
    public void onKeyboardShow(int height) {
        // The bottom bar hides, the exit button moves up 49 dp and the top panels slide out.
        keyboardShown = true;
        mBottomBarLayout.setVisibility(View.INVISIBLE);
        de.greenrobot.event.c.a().e(new ExitToggleEvent(true));
        mImageViewExit.animate().translationY(-DensityUtils.dpToPx(49.0F)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());

        slideOutPanels();
    }

    @Override
    public void onKeyboardHide(int height) {
        keyboardShown = false;
        mBottomBarLayout.setVisibility(View.VISIBLE);
        // While the expression panel is open, the edit box and the panels stay as they are.
        if (!mEditBoxLayout.isExpressionVisible()) {
            mEditBoxLayout.setVisibility(View.INVISIBLE);
            de.greenrobot.event.c.a().e(new ExitToggleEvent(false));
            mImageViewExit.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            slideInPanels();
        }
    }

    public void onEventMainThread(KeyboardEvent event) {
        // Closes whichever input is open, checking the keyboard first and the expression panel
        // second.
        if (keyboardShown) {
            ViewUtils.hideKeyboard(getActivity());
        } else if (mEditBoxLayout.isExpressionVisible()) {
            mEditBoxLayout.hideExpressionPanel();
            onKeyboardHide(0);
        }
    }

    public void onEventMainThread(RoomEnterEvent event) {
        // Reported once per fragment instance, since roomReported is never reset. The post has no
        // callback.
        if (!roomReported) {
            roomReported = true;
            Map<String, String> params = new HashMap<String, String>();
            params.put("rid", String.valueOf(roomInfo.room.id));
            LFHttpClient.getInstance().post(getActivity(), ApiUrls.getInstance().roomEnterUrl, params, null);
        }
    }

    public void onEventMainThread(GiftExitEvent event) {

        GiftExitData giftExitData = new GiftExitData(event.args);

        //全站被踢
        if (giftExitData.userId == Long.valueOf(userInfo.getId())) {
            if (keyboardShown) {
                ViewUtils.hideKeyboard(getActivity());
            }
            ViewUtils.showToast("你已经被全站踢出");
            LoginActivity.start(getActivity(), true);
            // The current user is sent to the login screen and this activity is closed.
            getActivity().finish();
        }
    }


    public void onEventMainThread(UserRoomKickOutEvent event) {
        Logger.info("PeopleActorFragment", "<<<<<<<<<UserRoomKickOutEvent--event args = " + event.args);
        String message = event.args;
        KickOutData data = new KickOutData(message);
        String kickOutUserId = data.getUserId();
        if (kickOutUserId.equals(String.valueOf(userInfo.getId()))) {
            ViewUtils.showToast("被管理员踢出频道！3秒后自动退出频道");
            // The delay of 3000 matches the three seconds named in the toast.
            handler.a(new KickOutTask(this), 3000L);
        }
    }

    public void onEventMainThread(WatcherShowEvent event) {
        if (event.show) {
            watcherAnimator = mWatcherView.animate().translationY(0).setDuration(300).setInterpolator(new LinearInterpolator());
        } else {
            watcherAnimator = mWatcherView.animate().translationY(-mWatcherView.getHeight()).setDuration(300).setInterpolator(new LinearInterpolator());

        }
    }

    public void onEventMainThread(SopCastMuteEvent sopCastMuteEvent) {
        if (keyboardShown) {
            ViewUtils.hideKeyboard(getActivity());
        }
    }

    public void onEventMainThread(LiveShareEvent event) {
        ViewerShareHelper.share(event.type, event.data, "PeopleLiveShare");
    }

    public void onEventMainThread(UserCardEvent event) {
        NewUserCardActivity.start(getContext(), roomInfo.room.id, roomInfo.anchor.id, roomInfo.room.type, Long.valueOf(event.userId), "");
    }

    public void onEventMainThread(ForceDownEvent event) {
        ForceDownData data = new ForceDownData(event.args);
        // Acts only when both the room id and the anchor id match this room.
        if (data.roomId.equals(roomId)) {
            if (data.userId.equals(""+roomInfo.anchor.id)) {
                if (keyboardShown) {
                    ViewUtils.hideKeyboard(getActivity());
                }
                ViewUtils.showToast("您已被强制下麦，3秒后自动下播");
                handler.a(new ForceDropTask(this), 3000L);
            }
        }
    }

    public void onEventMainThread(WarningEvent event) {
        Logger.debug("PeopleActorFragment", "警告 " + event.args);
        try {
            JSONObject obj = new JSONObject(event.args);
            // This local roomId shadows the field. It is compared as text with this.roomId, and
            // missing keys read as 0.
            int roomId = obj.optInt("roomid");
            int userId = obj.optInt("targetuserid");
            if (String.valueOf(roomId).equals(this.roomId)) {
                if (userId == roomInfo.anchor.id) {
                    JSONObject bodyObj = obj.optJSONObject("body");
                    String tips = bodyObj.optString("r");
                    // Any exception, including one from a missing "body", is printed and ignored.
                    ColorToast.show(getActivity(), tips, R.color.color_000000, R.color.color_E5ffd855);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled from the body of a MyRedPackEvent. q and c are raised by each successful grab.
     */
    private static class BeanMyRedPack implements Serializable {
        public long c;
        public long q;
        public String _sid = "";
        public int cd = 0;
        public String m = "";

        public BeanMyRedPack() {
        }
    }

    /**
     * Filled from a RedPacketSentEvent body. scheduleAssignRedPack uses e, ct and at to time its
     * task.
     */
    private static class BeanAssignRedPack implements Serializable {
        public long ac;
        public long at;
        public long c;
        public long ct;
        public long e;
        public long id;
        public long rc;
        public String s;

        public BeanAssignRedPack() {
        }
    }

    @OnClick({R.id.btnSopcastHelper})
    protected void onSopcastHelperClick() {
        SopcastAdvanceHelperActivity.start(getActivity());
    }

    public void onEventMainThread(TrafficStatusEvent event) {

        SopcastTrafficJamJudge.ENUM_TrafficJam enumTrafficJam = SopcastTrafficJamJudge.judge(event.uploadSpeed, event.targetSpeed);

        // The default case leaves the current background unchanged.
        switch (enumTrafficJam) {
            case fluent:
                mbtnSopcastHelper.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_green);
                break;
            case bad:
                mbtnSopcastHelper.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_yellow);
                break;
            case adverse:
                mbtnSopcastHelper.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_red);
                break;
            default:
                break;
        }
    }
}
