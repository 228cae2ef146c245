/*
 * Runs a viewer's screen for a live room: it plays the stream, polls room status over HTTP, joins
 * the room's socket IM channel and reacts to IM, network, drawer and gift-panel events from the
 * EventBus. Setup comes in stages. onAttach takes the recommended room, onCreateView binds views
 * and starts the video, onViewCreated requests room status, and initAfterJoin builds the chat,
 * watcher, bottom bar and gift panel from roomInfo, which must already be set. restartWithCover
 * resets the session flags and views and repeats that path. A status broadcast either starts the
 * show or puts up the end panel. Delayed work runs on the shared scheduler, and releaseResources
 * cancels all of it.
 */
package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.event.ComponentLifecycle;
import com.youku.crazytogether.app.components.event.ComponentRegistry;
import com.youku.laifeng.baselib.utils.executor.BackgroundExecutor;
import com.youku.crazytogether.app.components.utils.GuideManager;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents;
import com.youku.crazytogether.app.events.RedPacketDebugEvent;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse.util.LiveHouseUtil;
import com.youku.crazytogether.app.modules.livehouse_new.config.LiveHouseFlags;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.CardRefreshEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.ChatNoticeEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.ChatStatusEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.DrawerHideEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.DrawerShowEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.PeopleShareEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.PrizeConfirmEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.ShareEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.SidebarEvent;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.controller.viewer.ViewerLiveDataHandler;
import com.youku.laifeng.baselib.support.model.LivingStatisticsModel;
import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.laifeng.module.room.livehouse.model.UserPrizeModel;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.redpacket.model.BaseRedPacket;
import com.youku.crazytogether.app.modules.livehouse_new.report.view.PlayerReporter;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.module.room.livehouse.viewer.helper.PraiseHelper;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.helper.ViewerRoomController;
import com.youku.laifeng.module.roomwidgets.showlive.ad.AdBannerView;
import com.youku.laifeng.module.roomwidgets.showlive.anchornum.AnchorInfoLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.IBottomBarClickListener;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.room.livehouse.widget.danmu.SurfaceViewDanmu;
import com.youku.laifeng.module.imareawidget.portrait.input.EditBoxView;
import com.youku.live.laifengcontainer.wkit.ui.end.SopCastInfoForViewerView;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.module.roomwidgets.showlive.loading.LoadingViewLayout;
import com.youku.laifeng.module.roomwidgets.showlive.loading.ShadowMovingLoadingView;
import com.youku.laifeng.module.room.livehouse.widget.prize.PrizeViewDialogFragment;
import com.youku.crazytogether.app.modules.livehouse_new.widget.slider.LiveHouseSlidingDrawer;
import com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.WatcherDialog;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.crazytogether.app.modules.player.NormalVideoView;
import com.youku.crazytogether.app.modules.send_gift.activity.SendGiftActivity2;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import com.youku.laifeng.module.roomwidgets.common.events.CommonEvents;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.events.request.LibGdxStateEvent;
import com.youku.laifeng.baselib.event.effect.BalloonEffectEvents;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.events.response.PrizeViewEvent;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.widget.LibGdxFragment;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.listener.OnFileDownloadListener;
import com.youku.laifeng.libcuteroom.model.loader.ImageLoader;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessageNewV30;
import com.youku.laifeng.baselib.support.model.chatdata.HornMessage;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessage;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.AppConfig;
import com.youku.laifeng.libcuteroom.utils.AppPaths;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.HashUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleViewerFragment extends LiveBaseFragment<ViewerLiveDataHandler>
        implements AndroidFragmentApplication.Callbacks, ComponentLifecycle, SoftKeyBoardViewGroup.SoftKeyBoardVisiablityChangedListener,
        IBottomBarClickListener {
    /**
     * Static, so every instance shares it. The socket-connected handler skips its first red packet
     * request while this is true, and it always sets the flag back to false afterwards.
     */
    public static boolean skipNextStart = false;
    // 获取所有需要的View的引用
    @Bind(R.id.chatBox)
    ChatBox mChatBox;
    /**
     * initDanmu hands this view to LiveHouseUtil only when the app's danmu flag is above zero.
     */
    @Bind(R.id.danmuLayout)
    master.flame.danmaku.controller.IDanmakuView mDanmuLayout;
    long lastActionTime = 0L;
    /**
     * Only loadRoomInfo(0) sets this back to 0; calls with any other value keep the current count.
     */
    int retryCount = 0;
    /**
     * Set true when the IM socket connects and false by restartWithCover. The red packet stats
     * post waits for it.
     */
    private boolean sopCastReady;
    /**
     * Limits the red packet stats post to one per live session; restartWithCover sets it back to
     * false.
     */
    private boolean statsSent;

    @Bind(R.id.loadingView)
    LoadingViewLayout mLoadingView;

    @Bind(R.id.uVideoView)
    NormalVideoView mUVideoView;

    @Bind(R.id.bottomBarLayout)
    BottomBarLayout mBottomBarLayout;

    @Bind(R.id.watcherView)
    WatcherView mWatcherView;

    @Bind(R.id.imageViewExit)
    ImageView mImageViewExit;

    @Bind(R.id.sopCastInfoForViewerView)
    SopCastInfoForViewerView mSopCastInfoForViewerView;

    @Bind(R.id.adViewHolder)
    AdBannerView mAdViewHolder;

    @Bind(R.id.redPacketHolder)
    ImageView mRedPacketHolder;

    @Bind(R.id.layoutWrapper)
    SoftKeyBoardViewGroup mLayoutWrapper;

    @Bind(R.id.showGiftLayout)
    RelativeLayout mShowGiftLayout;

    @Bind(R.id.topShowGiftLayout)
    LinearLayout mTopShowGiftLayout;

    @Bind(R.id.bottomShowGiftLayout)
    LinearLayout mBottomShowGiftLayout;

    @Bind(R.id.editBoxLayout)
    EditBoxView mEditBoxLayout;
    @Bind(R.id.id_id_anchor_info_layout)
    AnchorInfoLayout mAnchorInfoLayout;
    @Bind(R.id.tiplayout)
    RelativeLayout mTipLayout;
    @Bind(R.id.libgdxContainer)
    FrameLayout mlibGDXContainer;
    public LibGdxFragment libgdxFragment;
    /**
     * Synchronized, so adding and removing from several threads does not corrupt it.
     * releaseResources aborts every id still listed and then empties the set.
     */
    Set<Long> requestIds = Collections.synchronizedSet(new HashSet<Long>());
    @Bind(R.id.guide_sop)
    RelativeLayout mGuide_sopLayout;

    @Bind(R.id.videoMaskView)
    ImageView mVideoMaskView;
    @Bind(R.id.progressBarVideoLoading)
    ShadowMovingLoadingView mVideoLoading;
    @Bind(R.id.slidingDrawer)
    LiveHouseSlidingDrawer mLiveHouseSlidingDrawer;

    /**
     * The only use in this class is in showSopCastEnd, which dismisses it if it is showing.
     */
    private WatcherDialog loadingDialog = null;
    /**
     * True while the soft keyboard is up. The exit, kick and chat handlers hide the keyboard first
     * when it is set, and back presses are swallowed while it is true.
     */
    private boolean editing = false;
    private boolean infoHidden = false;
    /**
     * Restamped by each requestImConnect call and sent inside the IM connect request.
     */
    private long imTimestamp = 0;
    /**
     * Horn messages reach the danmu only while this is true.
     */
    private boolean chatEnabled = true;
    private AudioManager audioManager;

    /**
     * Gives the room id, stream list and small face URL. It comes from the data handler in
     * onAttach, or from the saved bundle when the handler had none.
     */
    RecommendRoomInfo recommendRoom;
    /**
     * Stays null until room status has been loaded. onStart, requestImConnect, showSopCastEnd and
     * the drawer handlers check for null; initAfterJoin and most IM handlers assume it is set.
     */
    PeopleRoomInfo roomInfo;
    LivingStatisticsModel livingStatistics;
    /**
     * Prize state shared by the prize event, the praise click and the chat notice. prizePicPath is
     * set once the prize image is on disk and is cleared after one use. lastPrizeId makes sure
     * each prize id plays the gift balloon only once.
     */
    UserPrizeModel userPrize;
    int lastPrizeId;
    String prizePicName;
    String prizePicPath;
    Bitmap coverBitmap;
    /**
     * restartWithCover sets this to true. While it is false and no retry is running, loadRoomInfo
     * shows the full loading view.
     */
    boolean liveStarted;
    boolean retrying;
    /**
     * Created in onAttach, before any method posts to it. Every delayed task in this class goes
     * through it.
     */
    com.badoo.mobile.util.WeakHandler scheduler;
    LuckeyMoneyPacketHelperV2 redPacketManager;
    PraiseHelper interactionController;
    private GiftBoxViewController giftPanel;
    private SurfaceViewDanmu danmuView;
    private BeanUserInfo currentUserInfo;

    private NetworkEvents networkEvents;

    /**
     * scheduleRefresh keeps at most one copy of this task pending.
     */
    Runnable refreshTask = new RefreshTask(this);

    /**
     * restartWithCover sets this back to false. While it is true, network changes fetch room
     * status at once instead of scheduling a refresh.
     */
    AtomicBoolean isPaused = new AtomicBoolean(false);
    private WatcherView.ClickCallback watcherClickCallback = new WatcherClickCallback(this);
    private boolean chatStarted = false;
    private NormalVideoView.PlayerStateListener videoStateListener = new VideoStateListener(this);
    private OnFileDownloadListener loaderListener = new PrizeLoaderListener(this);
    private Runnable redPacketCheckTask = new RedPacketCheckTask(this);

    /**
     * Allows one red packet list request per session after the socket connects. restartWithCover
     * sets it back to false.
     */
    private Boolean preloaded = false;
    /**
     * Holds only the watcher's slide animator, so that releaseResources can cancel it.
     */
    private ViewPropertyAnimator slideAnimator;

    public static long lastEnterTime = 0;
    /**
     * Stamped by loadRoomInfo(0) and by fetchRoomInfo. Being static, it is shared by all
     * instances.
     */
    public static long lastRequestTime = 0;


    @Override
    public void onAttach(Context context) {
        // mDataHandler comes from LiveBaseFragment. Reading the room here lets onCreate fall back
        // to the saved bundle only when the handler returned null.
        super.onAttach(context);
        recommendRoom = mDataHandler.getRecommendRoomInfo();
        scheduler = new
                com.badoo.mobile.util.WeakHandler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so network change events cover the whole
        // life of the fragment, not just its view.
        networkEvents = new NetworkEvents(getContext());
        networkEvents.register();
        // The saved copy is used only when the data handler gave no room, as happens after the
        // process is recreated.
        if (savedInstanceState != null && recommendRoom == null) {
            recommendRoom = savedInstanceState.getParcelable("recommend_room_info");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. ButterKnife.bind must come first because every
        // init step below reads bound fields. initSlidingDrawer and initVideo also need
        // recommendRoom from onAttach or onCreate.
        View view = View.inflate(getActivity(), R.layout.lf_fragment_people_viewer,
                null);
        ButterKnife.bind(this, view);
        loadCover();
        initSlidingDrawer();
        initEditBox();
        // The value 8 stays in place until onDestroyView sets it to -1.
        LuckeyMoneyPacketHelperV2.setFom(8);
        initVideo();
        initDanmu();
        initVideoMask();
        return view;
    }

    private void initVideoMask() {
        ViewUtils.show(mVideoMaskView);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing 0 marks a fresh load: the retry count goes back to 0 and lastRequestTime is
        // stamped.
        loadRoomInfo(0);
        new GiftConfigRequestUtil2().requestGiftConfig();
        // Removing any pending check before posting leaves at most one red packet check queued. It
        // runs 1500 ms later.
        if (scheduler != null && redPacketCheckTask != null) {
            scheduler.removeCallbacks(redPacketCheckTask);
        }
        if (scheduler != null) {
            scheduler.postDelayed(redPacketCheckTask, 1500);
        }
        // Kept for building GiftMessage objects when gift events arrive.
        currentUserInfo = LibAppApplication.getInstance().getUserInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one onCreate reads back.
        outState.putParcelable("recommend_room_info", recommendRoom);
    }

    /**
     * The LibgdxFragmentCanShow(false) event is posted only when the libgdx child fragment exists.
     * The gift panel loses both its on-screen boxes and any queued messages.
     */
    private void pauseGiftEffects() {
        if (libgdxFragment != null) {
            EventBus.getDefault().post(new BalloonEffectEvents.LibgdxFragmentCanShow(false));
        }
        if (giftPanel != null) {
            giftPanel.removeAllGiftBoxViews();
            giftPanel.clearGiftMessage();
        }
    }


    private void initEditBox() {
        mEditBoxLayout.setRoomType(RoomType.VIEWER_PEOPLE);
    }

    /**
     * Shown only when GuideManager allows it and the end-of-show panel is not visible, so the
     * guide never covers that panel.
     */
    final void showSopGuide() {
        if (GuideManager.getInstance().shouldShowSopGuide()) {
            if (mSopCastInfoForViewerView.getVisibility() == View.VISIBLE) {
                return;
            }
            mGuide_sopLayout.setVisibility(View.VISIBLE);
            mGuide_sopLayout.setOnClickListener(new GuideClickListener(this));

        }
    }

    final void showTipLayout() {
        if (AppConfig.getInstance().shouldShowPraiseTip()) {
            mTipLayout.setVisibility(View.VISIBLE);
        }
        // The hide task is posted even when the tip was never shown. The tip is hidden again 5000
        // ms after this call.
        scheduler.postDelayed(new HideTipTask(this), 5000);
    }


    final void hideSopGuide() {
        if (mGuide_sopLayout != null && ViewUtils.isVisible(mGuide_sopLayout)) {
            mGuide_sopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any previous room controller with one built from the current recommended room.
     * onDetach releases it.
     */
    private void initSlidingDrawer() {
        roomController = new
                ViewerRoomController(getActivity(), recommendRoom);
        roomController.setListener(new RoomControllerListener(this));
        mLiveHouseSlidingDrawer.init();
        // Top-bottom sliding starts off here; onSoftKeyBoardHide is the only place in this class
        // that turns it back on.
        mLiveHouseSlidingDrawer.setTbEnabled(false);
        mLiveHouseSlidingDrawer.setStatusListener(new DrawerStatusListener(this));
    }


    /**
     * Puts the fragment back in its pre-join state and loads the room again, showing the given
     * cover. IM is closed, red packets are dropped and the session flags go back to their start
     * values; liveStarted becomes true so loadRoomInfo skips the full loading view. Video, chat,
     * watcher, anchor info and gift effects are cleared. Then room status, video and gift config
     * are requested again, and a single red packet check is queued.
     */
    final void restartWithCover(final Bitmap cover) {
        LiveHouseUtil.getInstance().setDanmuVisible(false);
        closeIm();
        clearRedPackets();
        sopCastReady = false;
        chatStarted = false;
        liveStarted = true;
        statsSent = false;
        isPaused.set(false);
        setRedPacketMargin(0);
        // Lets the next socket connect request the red packet list again.
        preloaded = false;
        EventBus.getDefault().post(new LiveHouseEvents.CloseActivityEvent());
        if (mRedPacketHolder != null && ViewUtils.isVisible(mRedPacketHolder)) {
            ViewUtils.setGone(true, mRedPacketHolder);
        }
        if (mAdViewHolder != null && ViewUtils.isVisible(mAdViewHolder)) {
            ViewUtils.setGone(true, mAdViewHolder);
        }
        pauseGiftEffects();
        ViewUtils.setGone(true, mSopCastInfoForViewerView);
        if (redPacketManager != null) {
            redPacketManager.onResume();
        }
        // The new cover is stored before the cover load is scheduled, so the posted task finds it.
        this.coverBitmap = cover;
        mUVideoView.endPlayback();
        scheduleCoverLoad();
        mChatBox.clearAll();
        mWatcherView.clearWatcher();
        mAnchorInfoLayout.setVisibility(View.GONE);
        scheduler.post(new ResetTask(this));
        // Closes any gift screen started with the GIFT_PANEL request code, so it cannot keep
        // acting on the previous room.
        if (giftWindow != null) {
            getActivity().finishActivity(GIFT_PANEL);
        }
        loadRoomInfo(0);
        initVideo();
        new GiftConfigRequestUtil2().requestGiftConfig();
        if (scheduler != null && redPacketCheckTask != null) {
            scheduler.removeCallbacks(redPacketCheckTask);
        }
        if (scheduler != null) {
            scheduler.postDelayed(redPacketCheckTask, 1500);
        }
    }

    /**
     * The map is cleared in place, so the manager itself sees it empty.
     */
    private void clearRedPackets() {
        if (redPacketManager != null) {
            HashMap<Long, BaseRedPacket> redPackets = redPacketManager.redPacketHashMap;
            if (redPackets != null && !redPackets.isEmpty()) {
                redPackets.clear();
            }
        }
    }


    private void loadCover() {
        if (mLoadingView != null && recommendRoom != null) {
            String faceUrl = recommendRoom.faceUrlSmall;
            // A null or empty small face URL leaves the loading view without a cover.
            if (StringUtils.isNotEmpty(faceUrl)) {
                mLoadingView.asyncBitmapLoad(faceUrl);
            }
        }
    }


    final void onVideoReady() {
    }


    /**
     * The child fragment is created only once, while the field is null. Any exception from the
     * transaction is printed and the method carries on.
     */
    final void showLibGdx() {
        try {
            if (libgdxFragment == null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                libgdxFragment = new LibGdxFragment();
                ft.add(R.id.libgdxContainer, libgdxFragment).disallowAddToBackStack().commit();
                ViewUtils.show(mlibGDXContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void hideLibGdx() {
        // commitAllowingStateLoss is used because this runs from onDestroyView, which can come
        // after the state has been saved. Plain commit would throw there.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (libgdxFragment != null && libgdxFragment.isAdded()) {
            ft.remove(libgdxFragment).commitAllowingStateLoss();
        }
    }


    /**
     * A what of 0 starts a fresh load; any other value keeps retryCount for a retry in progress.
     * The URL is roomStatusUrl formatted with the room id, and the result is handled by
     * LoadPeopleLiveStatusCallBack. recommendRoom must not be null.
     */
    private void loadRoomInfo(int what) {
        if (what == 0) {
            retryCount = 0;
            lastRequestTime = System.currentTimeMillis();
        }
        if (!liveStarted && !retrying) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        String url = String.format(ApiUrls.getInstance().roomStatusUrl, recommendRoom.roomId);
        LFHttpClientSpec.getInstance().getAsync(getActivity(), url, null,
                new LoadPeopleLiveStatusCallBack(this));

    }

    final void onKicked(String message) {
        // An empty or null message is replaced with a fixed kick notice.
        message = TextUtils.isEmpty(message)
                ? "被管理员踢出频道！3秒后自动退出频道"
                : message;
        ViewUtils.showToast(message);
        // The gift panel is released at once; DismissTipTask runs 3000 ms later.
        if (giftPanel != null) {
            giftPanel.release();
            giftPanel = null;
        }
        ViewUtils.postDelayed(new DismissTipTask(this), 3000);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    final void loadPrizePic(String prizePicUrl) {
        // The mask shows the default image at once, while the prize picture loads on a background
        // thread.
        ViewUtils.setGone(false, mVideoMaskView);
        mVideoMaskView.setImageBitmap(BitmapFactory.decodeResource(getAppResources(),R.drawable.lf_viewer_nohead_default));
        BackgroundExecutor.getInstance().submit(new LoadPrizePicTask(this, prizePicUrl), null);
    }


    final void scheduleCoverLoad() {
        // Posted to the scheduler instead of run inline, so the cover load happens on a later pass
        // of the handler's loop.
        scheduler.post(new ScheduleCoverTask(this));
    }

    final void scheduleSopCheck() {
        scheduler.post(new SopCheckTask(this));
    }

    private void scheduleRefresh(long delay) {
        // Does nothing while paused. Removing before posting keeps a single pending refresh, so
        // each call restarts the delay: a call with 10000 followed by a call with 0 refreshes at
        // once, and only once.
        if (!isPaused.get()) {
            scheduler.removeCallbacks(refreshTask);
            scheduler.postDelayed(refreshTask, delay);
        }
    }

    /**
     * Wi-Fi and mobile are handled the same way: reconnect IM, refresh now (or fetch directly
     * while paused), then call pauseVideo. Any other type, such as no connection, refreshes after
     * 10 seconds (or fetches while paused) and closes IM.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        NetworkState.ConnectivityType type = event.getConnectivityType();
        if (type == NetworkState.ConnectivityType.WIFI) {
            requestImConnect();
            if (!isPaused.get()) {
                scheduleRefresh(0);
            } else {
                fetchRoomInfo();
            }
            pauseVideo();
        } else if (type == NetworkState.ConnectivityType.MOBILE) {
            requestImConnect();
            if (!isPaused.get()) {
                scheduleRefresh(0);
            } else {
                fetchRoomInfo();
            }
            pauseVideo();
        } else {
            if (!isPaused.get()) {
                scheduleRefresh(10000);
            } else {
                fetchRoomInfo();
            }
            closeIm();
        }
    }


    private void pauseVideo() {
        if (mUVideoView != null) {
            mUVideoView.start();
        }
    }

    /**
     * Needs roomInfo with its anchor, room and screen set. Restart and start broadcasts can call
     * this more than once. Registration is guarded so the fragment is never registered twice, and
     * the gift panel is created only on the first call.
     */
    final void initAfterJoin() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ComponentRegistry.getInstance().register(this);

        // InitAfterJoinTask runs 1500 ms after joining.
        scheduler.postDelayed(new InitAfterJoinTask(this), 1500);

        fetchUserAttention();

        initInteraction();
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        initChatBox();
        initWatcher();
        initBottomBar();
        mAnchorInfoLayout.initData(String.valueOf(roomInfo.anchor.id));
        if (giftPanel == null) {
            giftPanel = new GiftBoxViewController(getContext(), mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, 8);
        }
    }

    private void stopRedPackets() {
        if (redPacketManager != null) {
            redPacketManager.requestRedPacketList();
        }
    }


    /**
     * The previous helper is stopped before it is replaced, so at most one PraiseHelper runs.
     */
    private void initInteraction() {
        if (interactionController != null) {
            interactionController.stop();
        }
        interactionController = new PraiseHelper(String.valueOf(roomInfo.anchor.id));
        interactionController.start();
    }


    private void fetchUserAttention() {
        // On a restarted session, the ad holder is hidden before the attention request goes out.
        if (liveStarted) {
            if (ViewUtils.isVisible(mAdViewHolder)) {
                ViewUtils.setGone(true, mAdViewHolder);
            }
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // Asks for the anchor's data by sending the anchor id as userId.
        builder.put("userId", roomInfo.anchor.id);
        LFHttpClient.getInstance().get(getActivity(), ApiUrls.getInstance().userAttentionUrl, builder.build(),
                new FetchAttentionCallBack(this));

    }


    /**
     * The holder's parent must supply LinearLayout.LayoutParams, or the cast throws. A holder
     * without layout params is left unchanged.
     */
    private void setRedPacketMargin(int leftMargin) {
        if (mRedPacketHolder != null && mRedPacketHolder.getLayoutParams() != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRedPacketHolder.getLayoutParams();
            params.leftMargin = leftMargin;
            mRedPacketHolder.setLayoutParams(params);
        }
    }

    private void initBottomBar() {
        mBottomBarLayout.setOnBottomBarClickListener(PeopleViewerFragment.this);
        mBottomBarLayout.setRoomType(RoomType.VIEWER_PEOPLE);
        mBottomBarLayout.bindRoom(String.valueOf(roomInfo.room.id), String.valueOf(roomInfo.screen.id));
    }


    private void initVideo() {
        // The state listener is set before start so that the first player state changes reach it.
        mUVideoView.setStateListener(videoStateListener);
        mUVideoView.applyStreamList(recommendRoom.url_list, recommendRoom.definition);
        mUVideoView.setRoomId(recommendRoom.roomId + "");
        mUVideoView.start();
    }


    private void initChatBox() {
        // init runs before the setters, which then give it the anchor, viewer, room type and room
        // id.
        mChatBox.init();
        mChatBox.setAnchorId(roomInfo.anchor.id);
        mChatBox.setMyselfId(roomInfo.user.id);
        mChatBox.setRoomType(roomInfo.room.type);
        mChatBox.setRoomId(roomInfo.room.id);
        mChatBox.setVisibility(View.VISIBLE);
        mChatBox.setPeopleNoticeMesssages(roomInfo.room.rollMsg);

    }


    /**
     * If the watcher already holds numbers from an earlier join, they win. Each value that differs
     * is copied into roomInfo, and then roomInfo is pushed back to the watcher. For example, a
     * watcher star count of 10 against a fresh roomInfo star of 8 leaves both at 10.
     */
    private void initWatcher() {
        mWatcherView.setClickCallback(watcherClickCallback);
        if (mWatcherView != null && mWatcherView.mIsInfoSeted) {
            if (mWatcherView.mIsAttention != roomInfo.user.attention) {
                roomInfo.user.attention = mWatcherView.mIsAttention;
            }
            if (mWatcherView.mStarNum != roomInfo.anchor.star) {
                roomInfo.anchor.star = mWatcherView.mStarNum;
            }
            if (mWatcherView.mUVTotal != roomInfo.room.uvTotal) {
                roomInfo.room.uvTotal = mWatcherView.mUVTotal;
            }
            if (mWatcherView.mPopularityNum != roomInfo.room.popularityNum) {
                roomInfo.room.popularityNum = mWatcherView.mPopularityNum;
            }
            if (mWatcherView.mOnlineNumber != roomInfo.screen.onlineNum) {
                // The watcher's online count is narrowed with an int cast to fit the screen's
                // online count.
                roomInfo.screen.onlineNum = (int) mWatcherView.mOnlineNumber;
            }
            if (mWatcherView.mHotNumber != roomInfo.screen.hot) {
                roomInfo.screen.hot = mWatcherView.mHotNumber;
            }
        }

        mWatcherView.setRoomInfo(
                roomInfo.anchor.nickName,
                roomInfo.anchor.faceUrl,
                roomInfo.room.id,
                roomInfo.room.type,
                roomInfo.anchor.id,
                roomInfo.screen.id
        );
        // The last argument is true only when the viewer is the room's anchor.
        mWatcherView.setRoomUserInfo(roomInfo.user.id, roomInfo.user.attention, roomInfo.user.id == roomInfo.anchor.id);
        mWatcherView.showContent();
        mWatcherView.mStarNum = roomInfo.anchor.star;
        mWatcherView.mUVTotal = roomInfo.room.uvTotal;
        mWatcherView.mPopularityNum = roomInfo.room.popularityNum;
        mWatcherView.mOnlineNumber = roomInfo.screen.onlineNum;
        mWatcherView.mHotNumber = roomInfo.screen.hot;

    }

    private void hideDanmu() {
        if (danmuView != null) {
            danmuView.clear();
            danmuView.setVisibility(View.INVISIBLE);
        }
    }


    final void requestImConnect() {
        // Does nothing until room info exists, since the gate, token and ids all come from it.
        if (roomInfo != null) {
            imTimestamp = System.currentTimeMillis();
            IMClientInfo request = new IMClientInfo(roomInfo.room.gate, String.valueOf(roomInfo.room.id),
                    roomInfo.room.token, String.valueOf(roomInfo.user.id), roomInfo.room.type, imTimestamp);
            SocketIOClient.getInstance().newSocketIO(request);
        }
    }

    private void initDanmu() {
        // When the flag is 0 or less, the view is never bound, and the horn handler's calls to
        // LiveHouseUtil have no view to draw on.
        if (LibAppApplication.getInstance().getDanmuFlag() > 0) {
            LiveHouseUtil.getInstance().bindDanmuView(mDanmuLayout);
            LiveHouseUtil.getInstance().setDanmuVisible(false);
        }
    }

    /**
     * Runs from onDestroyView before ButterKnife.unbind, so the bound views are still set.
     * removeCallbacksAndMessages(null) drops every pending scheduler task, including the refresh,
     * the tips and the kick exits.
     */
    private void releaseResources() {
        // 清空网络请求
        if (requestIds != null && requestIds.size() > 0) {
            Iterator<Long> iter = requestIds.iterator();
            while (iter.hasNext()) {
                LFHttpClient.getInstance().abort(iter.next());
            }
            requestIds.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }
        scheduler.removeCallbacksAndMessages(null);
        hideLibGdx();
        if (mBottomBarLayout != null) {
            mBottomBarLayout.release();
        }
        if (mChatBox != null) {
            mChatBox.release();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        // The registry is cleared before this instance unregisters from it.
        ComponentRegistry.getInstance().clear();
        ComponentRegistry.getInstance().unregister(this);
        ViewUtils.hideSoftKeyboard(getActivity());
        closeIm();
        mUVideoView.endPlayback();
        mUVideoView.release();
        GuideManager.getInstance().reset();
        GuideManager.getInstance().release();
        hideDanmu();
    }

    /**
     * Acts only when ViewHelper.getTranslationY gives 0 for mWatcherView. The watcher animates to -getHeight(),
     * the value slideInHeaders checks, so the two methods alternate. slideAnimator keeps only the
     * watcher's animator, so releaseResources cancels only that one.
     */
    private void slideOutHeaders() {
        if (ViewHelper.getTranslationY(mWatcherView) == 0) {
            slideAnimator = mWatcherView.animate().translationY(-mWatcherView.getHeight())
                    .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isVisible(mAdViewHolder)) {
                mAdViewHolder.animate().translationX(-ViewUtils.dp2px(122))
                        .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (ViewUtils.isVisible(mRedPacketHolder)) {
                mRedPacketHolder.animate().translationX(-ViewUtils.dp2px(94))
                        .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (ViewUtils.isVisible(mAnchorInfoLayout)) {
                // Moving up by height plus top puts the layout's bottom edge at the parent's top.
                // For example, a top of 40 and a height of 60 gives a translation of -100.
                mAnchorInfoLayout.animate().translationY(-mAnchorInfoLayout.getHeight() - mAnchorInfoLayout.getTop())
                        .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }
    }

    /**
     * Runs only when the watcher sits exactly at -height, where slideOutHeaders left it.
     * SlideInTask is posted after 300 ms, the length of the animations, so it runs after they
     * finish.
     */
    private void slideInHeaders() {
        if (ViewHelper.getTranslationY(mWatcherView) == -mWatcherView.getHeight()) {
            slideAnimator = mWatcherView.animate().translationY(0)
                    .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isVisible(mAdViewHolder)) {
                mAdViewHolder.animate().translationX(0)
                        .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (ViewUtils.isVisible(mRedPacketHolder)) {
                mRedPacketHolder.animate().translationX(0)
                        .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (ViewUtils.isVisible(mAnchorInfoLayout)) {
                mAnchorInfoLayout.animate().translationY(0)
                        .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            scheduler.postDelayed(new SlideInTask(this), 300);
        }
    }

    private void closeIm() {
        // The disconnect is keyed by the recommended room's id as a string, so it works before
        // roomInfo exists.
        SocketIOClient.getInstance().socketDisconnect(String.valueOf(recommendRoom.roomId));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only after the first room load does coming back to the foreground refresh the status and
        // reconnect IM, which onStop had closed.
        if (roomInfo != null) {
            fetchRoomInfo();
            requestImConnect();
        }
    }

    /**
     * Unlike loadRoomInfo, this neither shows the loading view nor touches retryCount. Its result
     * goes to LiveStatusCallBack.
     */
    final void fetchRoomInfo() {
        lastRequestTime = System.currentTimeMillis();
        String url = String.format(ApiUrls.getInstance().roomStatusUrl, recommendRoom.roomId);
        LFHttpClientSpec.getInstance().getAsync(getActivity(), url, null,
                new LiveStatusCallBack(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so keyboard show and hide events reach this fragment.
        mLayoutWrapper.setSoftKeyBoardVisiablityChangedListener(this);
        if (redPacketManager != null) {
            redPacketManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the window back to adjust-pan while the fragment is paused.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStop() {
        super.onStop();
        closeIm();
        if (redPacketManager != null) {
            redPacketManager.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        networkEvents.unregister();
        // release also frees the gift panel; see the override below.
        release();
        this.scheduler.removeCallbacks(redPacketCheckTask);
        if (this.interactionController != null) {
            this.interactionController.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseResources must run while views are still bound, so it comes before
        // ButterKnife.unbind. The fom value 8 set in onCreateView is reset here.
        LiveHouseUtil.getInstance().release();
        releaseResources();
        ButterKnife.unbind(this);
        LuckeyMoneyPacketHelperV2.setFom(-1);
        if (giftWindow != null) {
            getActivity().finishActivity(GIFT_PANEL);
        }
        if (scheduler != null && redPacketCheckTask != null) {
            scheduler.removeCallbacks(redPacketCheckTask);
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected int getIndex() {
        return 0;
    }

    @Override
    public void onClick(String tag, View clicked) {
        // The tags are checked one after another, not as exclusive cases; each click matches at
        // most one of them.
        if ("talk".equals(tag)) {
            EventBus.getDefault().post(new ViewerLiveEvents.EditBoxClickEvent());
        }
        if ("share".equals(tag)) {
            fetchRoomStatus(false);
        }
        if ("praise".equals(tag)) {
            // With no prize image ready, a plain balloon is shown. With an image and a new prize
            // id, the gift balloon plays and the id is recorded. For example, lastPrizeId 5 and
            // prize 7 plays the gift, while a second image for prize 7 gives a plain balloon. The
            // path is cleared in either case, and also when userPrize is null, in which case no
            // balloon is shown.
            if (prizePicPath == null) {
                EventBus.getDefault().post(new BalloonEffectEvents.BalloonLocalAddEvent());
            } else {
                if (userPrize != null) {
                    if (lastPrizeId != userPrize.body.id) {
                        interactionController.setPrizeflag(userPrize.body.type);
                        interactionController.setPrizeId(userPrize.body.id);
                        EventBus.getDefault().post(new BalloonEffectEvents.BalloonGiftAddEvent(prizePicPath));
                        lastPrizeId = userPrize.body.id;
                    } else {
                        EventBus.getDefault().post(new BalloonEffectEvents.BalloonLocalAddEvent());
                    }
                }
                prizePicPath = null;
            }
            // The praise tip is marked shown after the first praise, so it stops appearing.
            if (AppConfig.getInstance().shouldShowPraiseTip()) {
                AppConfig.getInstance().setPraiseTipShown();
                mTipLayout.setVisibility(View.GONE);
            }
        }
        if ("gift".equals(tag)) {
            // Does nothing until createGiftWindow has built the intent on a start broadcast.
            if (giftWindow != null) {
                getActivity().startActivityForResult(giftWindow, GIFT_PANEL);
            }
        }
    }


    /**
     * Share clicks pass false and prize confirmations pass true; LivingStatisticsCallBack receives
     * the flag.
     */
    private void fetchRoomStatus(final boolean isPrize) {
        String url = String.format(ApiUrls.getInstance().roomStatusUrl, recommendRoom.roomId);
        LFHttpClientSpec.getInstance().getAsync(getActivity(), url, null,
                new LivingStatisticsCallBack(this, isPrize));

    }

    @OnClick(R.id.imageViewExit)
    public void ExitActivity() {
        if (editing) {
            ViewUtils.hideSoftKeyboard(getActivity());
        }
        // Leaving is blocked while the end-of-show panel is visible; in that case only the
        // keyboard is hidden.
        if (!ViewUtils.isVisible(mSopCastInfoForViewerView)) {
            if (giftPanel != null) {
                giftPanel.release();
                giftPanel = null;
            }
            getActivity().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class always sees the key first. For back on key-down: a visible guide is
        // clicked away. When not editing, an open expression panel is closed through the
        // keyboard-hide path, and otherwise handleBackPress decides. While editing, back is
        // consumed without any action here. Other keys return the base result.
        boolean consume = true;
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            com.youku.laifeng.baseutil.utils.Logger.debug("VWR", "---onKeyDown---");
            if (mGuide_sopLayout != null && mGuide_sopLayout.getVisibility() == View.VISIBLE) {
                mGuide_sopLayout.performClick();
            } else if (!editing) {
                if (mEditBoxLayout.isVisiableForExpression()) {
                    mEditBoxLayout.hideExpressionContainer();
                    onSoftKeyBoardHide(0);
                } else {
                    consume = handleBackPress();
                }
            }
        } else {
            consume = handled;
        }
        return consume;
    }

    @Override
    protected void release() {
        super.release();
        if (giftPanel != null) {
            giftPanel.release();
            giftPanel = null;
        }
    }

    /** The room's gift panel, the screen that the panel runs as, and its request code. */
    private Intent giftWindow;
    /**
     * Request code shared by startActivityForResult for the gift screen and by the finishActivity
     * calls that close it.
     */
    private static final int GIFT_PANEL = 8;

    @Override
    public void exit() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the controller that initSlidingDrawer created.
        if (roomController != null) {
            roomController.release();
        }
    }


    /**
     * Created in initSlidingDrawer from the recommended room; it serves as the controller for the
     * sliding drawer.
     */
    ViewerRoomController roomController;

    public void onEventMainThread(ChatNoticeEvent event) {
        // The first-praise request is sent once per session: only when the socket is connected,
        // the flags allow it and chatStarted is still false. restartWithCover clears chatStarted.
        if (SocketIOClient.getInstance().isConnected() && interactionController != null
                && !chatStarted && !LiveHouseFlags.enabled) {
            interactionController.requestUserFirstPraise();
            chatStarted = true;
        }
        // The prize rules match the praise click, except that a ready prize image is held while
        // the viewer is editing. A repeated prize id posts a chat status event instead of a
        // balloon.
        if (prizePicPath == null) {
            EventBus.getDefault().post(new ChatStatusEvent(editing));
        } else {
            if (!editing) {
                if (userPrize != null) {
                    if (lastPrizeId != userPrize.body.id) {
                        interactionController.setPrizeflag(userPrize.body.type);
                        interactionController.setPrizeId(userPrize.body.id);
                        EventBus.getDefault().post(new BalloonEffectEvents.BalloonGiftAddEvent(prizePicPath));
                        lastPrizeId = userPrize.body.id;
                    } else {
                        EventBus.getDefault().post(new ChatStatusEvent(editing));
                    }
                }
                prizePicPath = null;
            }
        }
        // When editing, the keyboard is closed; otherwise an open expression panel is closed
        // through the keyboard-hide path.
        if (editing) {
            ViewUtils.hideSoftKeyboard(getActivity());
        } else {
            if (mEditBoxLayout.isVisiableForExpression()) {
                mEditBoxLayout.hideExpressionContainer();
                onSoftKeyBoardHide(0);
            }
        }
    }

    public void onEventMainThread(ImDownEvents.HornMessageEvent event) {
        com.youku.laifeng.baseutil.utils.Logger.info("PeopleViewerFragment",
                "<<<<<<<<<HornMessageEvent--event args = " + event.args);
        HornMessage data = new HornMessage(event.args);
        // fromOwn is 1 when the sender id under key "i" equals the anchor id. That value must be
        // numeric, or Long.valueOf throws.
        int fromOwn = Long.valueOf(data.getBodyValueByKey("i")) == roomInfo.anchor.id ? 1 : 0;
        if (chatEnabled) {
            SpannableStringBuilder content = buildHornMessage(data, fromOwn);
            LiveHouseUtil.getInstance().addDanmu(content);
        }
    }

    /**
     * Colours only the nickname, from index 0 to its length, and then appends a space and the
     * content. For example, nickname "Ann" and content "hi" give "Ann hi" with the first three
     * characters coloured. fromOwn 0 picks the first colour and any other value the second.
     */
    private SpannableStringBuilder buildHornMessage(HornMessage data, int fromOwn) {
        String nickName = data.nickName;
        SpannableStringBuilder builder = new SpannableStringBuilder(nickName);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(fromOwn == 0
                ? R.color.lf_color_f2ea6e : R.color.lf_color_9f8afb)), 0, nickName.length(), 17);
        builder.append(" " + data.content);
        return builder;
    }

    /**
     * Unlike hideLoading, this also stops the bars, chat, watcher and video from intercepting
     * input.
     */
    final void onLoadFinished() {
        if (ViewUtils.isVisible(mLoadingView)) {
            mLoadingView.setVisibility(View.GONE);
        }
        setIntercept(false);
    }

    final void hideLoading() {
        if (ViewUtils.isVisible(mLoadingView)) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * True blocks input on the four views when the end panel shows; false opens it again after
     * loading finishes or the show starts.
     */
    private void setIntercept(boolean intercept) {
        mBottomBarLayout.setIntercept(intercept);
        mChatBox.setIntercept(intercept);
        mWatcherView.setIntercept(intercept);
        mUVideoView.setIntercept(intercept);
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        com.youku.laifeng.baseutil.utils.Logger.debug("PeopleViewerFragment",
                "Live House Broadcast");
        try {
            // A status "st" of 1 starts the show on screen "sci". Any other value, including a
            // missing key (optInt gives 0), ends the show. Bad JSON is printed and ignored.
            JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
            int status = body.optInt("st");
            int screenId = body.optInt("sci");
            if (status == 1) {
                roomInfo.screen.id = screenId;
                //啓動sop直播
                ViewUtils.setGone(true, mSopCastInfoForViewerView);
                if (redPacketManager != null) {
                    redPacketManager.onResume();
                }
                stopRedPackets();
                initAfterJoin();
                mUVideoView.setScreenId(screenId);
                mUVideoView.start();
                createGiftWindow();
                setIntercept(false);
            } else {
                mChatBox.clearAll();
                showSopCastEnd();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.PrizeEvent event) {
        // Empty args keep the previous userPrize. The cached file is named by the hash of the
        // prize picture name and stored in the prize folder.
        if (!DensityUtils.isEmpty(event.args)) {
            userPrize = JsonParser.parse(event.args, UserPrizeModel.class);
        }
        if (userPrize != null) {
            prizePicName = userPrize.body.pu;
        }
        // When the file is missing, a download is queued with loaderListener. When it exists, the
        // path is set at once for the next praise or chat notice to use.
        if (!new File(AppPaths.getInstance().getPrizeDir(),
                HashUtils.hash(prizePicName)).exists()) {
            ImageLoader.getLoader().insertTask(loaderListener, AppPaths.getInstance().getPrizeDir() + File.separator + HashUtils.hash(prizePicName), prizePicName);
        } else {
            prizePicPath = AppPaths.getInstance().getPrizeDir() + File.separator
                    + HashUtils.hash(prizePicName);
        }

    }

    public void onEventMainThread(PrizeViewEvent event) {
        PrizeViewDialogFragment prizeViewDialogFragment = new PrizeViewDialogFragment();
        // Arguments and the delayed PrizeViewTask (5000 ms) exist only when a prize is known. The
        // dialog is shown either way, through the platform fragment manager.
        if (userPrize != null) {
            Bundle bundle = new Bundle();
            bundle.putString("prizePicUrl", userPrize.body.wu);
            bundle.putString("prizeContent", userPrize.body.c);
            prizeViewDialogFragment.setArguments(bundle);
            scheduler.postDelayed(new PrizeViewTask(this), 5000);
        }
        prizeViewDialogFragment.show(getActivity().getFragmentManager(), "");

    }

    public void onEventMainThread(PrizeConfirmEvent event) {

        fetchRoomStatus(true);
    }

    final void createGiftWindow() {
        // Built when the show starts. The gift click launches it with the GIFT_PANEL request code,
        // and its extras carry the room, show, anchor and gift count from roomInfo.
        giftWindow = new Intent(getActivity(), SendGiftActivity2.class).putExtra("room_type", 8).putExtra("show_id", String.valueOf(roomInfo.room.showId)).putExtra("room_id", String.valueOf(roomInfo.room.id)).putExtra("anchor_id", String.valueOf(roomInfo.anchor.id)).putExtra("anchor_gift_num", roomInfo.gift.num
        );
    }

    /**
     * Closes the dialog, keyboard and expression panel, blocks input, stops gift effects and
     * playback, and posts StopSopCastEvent. It then fills the end panel only if roomInfo exists.
     * While the room status is 1, the fan flag and counts come from the watcher; otherwise the fan
     * flag comes from roomInfo.
     */
    final void showSopCastEnd() {
        MobclickAgent.onEvent(getActivity(), "");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (editing) {
            ViewUtils.hideSoftKeyboard(getActivity());
        }
        if (mEditBoxLayout.isVisiableForExpression()) {
            mEditBoxLayout.hideExpressionContainer();
        }
        setIntercept(true);
        pauseGiftEffects();
        EventBus.getDefault().post(new ViewerLiveEvents.StopSopCastEvent());
        if (ViewUtils.isVisible(mLoadingView)) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mUVideoView != null) {
            mUVideoView.endPlayback();
        }
        if (roomInfo != null) {
            SopCastInfo sopCastInfo = new SopCastInfo();
            sopCastInfo.roomId = String.valueOf(recommendRoom.roomId);
            sopCastInfo.anchor.nickName = roomInfo.anchor.nickName;
            sopCastInfo.anchor.faceUrl = roomInfo.anchor.faceUrl;
            sopCastInfo.stat.time = 0;
            sopCastInfo.anchor.id = roomInfo.anchor.id;
            sopCastInfo.user.isFan = roomInfo.room.status == 1
                    ? mWatcherView.mIsAttention : roomInfo.user.attention;
            sopCastInfo.stat.uv = mWatcherView.mUVTotal;
            sopCastInfo.stat.popularNum = mWatcherView.mPopularityNum;
            hideSopGuide();
            if (redPacketManager != null) {
                redPacketManager.onStop();
            }

            mSopCastInfoForViewerView.show(getActivity(), sopCastInfo, false);
        }
    }

    public void onEventMainThread(ImEvents.SocketIMConnectedEvent msg) {
        // Marks the session ready for the red packet stats post, and creates the red packet
        // manager once, sized with the navigation bar height.
        sopCastReady = true;
        if (redPacketManager == null) {
            redPacketManager = LuckeyMoneyPacketHelperV2.getInstance(getActivity(),
                    ViewUtils.getNavBarHeight(getActivity()));
        }
        checkRedPacketView();
        // Requests the red packet list at most once per session, unless skipNextStart suppresses
        // this connect's request. The flag is then always cleared.
        if (!skipNextStart && !preloaded) {
            stopRedPackets();
            preloaded = true;
        }
        skipNextStart = false;
    }

    /**
     * redPacketManager must already exist. The manager is resumed only while the end panel is
     * hidden.
     */
    private void checkRedPacketView() {
        if (mSopCastInfoForViewerView.getVisibility() != View.VISIBLE) {
            redPacketManager.onResume();
        }
    }

    public void onEventMainThread(ImDownEvents.RedPack4ViewerComingResponseEvent msg) {
        // Posts the room id once per session, and only after the socket has connected. No callback
        // handles the response.
        if (!statsSent) {
            if (sopCastReady) {
                statsSent = true;
                Map<String, String> params = new HashMap<>();
                params.put("rid", String.valueOf(roomInfo.room.id));
                LFHttpClient.getInstance().post(getActivity(),
                        ApiUrls.getInstance().redPacketStatUrl, params, null);
            }
        }
    }

    public void onEventMainThread(LibGdxStateEvent event) {
        // Praise bitmaps load from the SD card only once the libgdx view reports it is ready and a
        // PraiseHelper exists.
        if (interactionController != null && event.isReady()) {
            PraiseHelper.asyncLoadPraiseBitmapFromSdcard();
        }
    }

    public void onEventMainThread(RedPacketDebugEvent event) {
        String text = event.message;
        Logger.info("红包调试", PeopleViewerFragment.class.getSimpleName() + text);

    }

    public void onEventMainThread(DrawerShowEvent event) {
        // A drawer event of type 1 leaves the headers alone. Danmu visibility follows the drawer
        // only after room info exists.
        if (event.type != 1) {
            infoHidden = false;
            slideInHeaders();
        }
        if (roomInfo != null) {
            LiveHouseUtil.getInstance().setDanmuVisible(true);
        }
    }

    public void onEventMainThread(DrawerHideEvent event) {
        if (event.type != 1) {
            infoHidden = true;
            slideOutHeaders();
        }
        if (roomInfo != null) {
            LiveHouseUtil.getInstance().setDanmuVisible(false);
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent event) {
        String myself = LibAppApplication.getInstance().getUserInfo().getId();
        String kickMessage = event.args;
        RoomKickOutMessage data = new RoomKickOutMessage(kickMessage);
        String kickedId = String.valueOf(data.getTargetUserId());
        // Both ids are compared as strings. Only the kicked viewer sees the toast, and
        // ChannelKickTask runs 3000 ms later.
        if (kickedId.equals(String.valueOf(myself))) {
            if (editing) {
                ViewUtils.hideSoftKeyboard(getActivity());
            }
            ViewUtils.showToast("被管理员踢出频道！3秒后自动退出频道");
            scheduler.postDelayed(new ChannelKickTask(this), 3000);
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 event) {
        String myself = LibAppApplication.getInstance().getUserInfo().getId();
        String finishMessage = event.args;
        RoomKickOutMessageNewV30 data = new RoomKickOutMessageNewV30(finishMessage);
        String finishedId = String.valueOf(data.i);
        // Same flow as the older kick event, but the target id comes from the message's i field
        // and FinishKickTask runs instead.
        if (finishedId.equals(String.valueOf(myself))) {
            if (editing) {
                ViewUtils.hideSoftKeyboard(getActivity());
            }
            ViewUtils.showToast("被管理员踢出频道！3秒后自动退出频道");
            scheduler.postDelayed(new FinishKickTask(this), 3000);
        }
    }

    /**
     * Uses onEvent, not onEventMainThread, so it runs on the thread that posted the event. When
     * the recipient "ti" is this viewer, the coin count adds the value under "e": for example, 100
     * plus 20 becomes 120. Both values must be numeric.
     */
    public void onEvent(ImDownEvents.SendGiftEvent event) {
        GiftMessage data = new GiftMessage(currentUserInfo, event.args, "" + roomInfo.anchor.id);
        if (giftPanel != null) {
            giftPanel.addNewGiftMessage(data, "" + roomInfo.anchor.id);
        }
        if (data.getBodyValueByKey("ti").equals("" + roomInfo.user.id)) {
            long currentCoin = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
            long receiveCoin = Long.valueOf(data.getBodyValueByKey("e"));
            long theLastCoin = currentCoin + receiveCoin;
            OldServiceProxy.updateUserCoins(String.valueOf(theLastCoin));
        }
    }

    @Override
    public void onSoftKeyBoardShow(int keyboardHeight) {
        // Both drawer directions are locked while typing. The bottom bar is hidden, the exit icon
        // moves 49 dp up and the headers slide out.
        mLiveHouseSlidingDrawer.setTbEnabled(false);
        mLiveHouseSlidingDrawer.setLrEnabled(false);
        EventBus.getDefault().post(new SidebarEvent(true));
        editing = true;
        mBottomBarLayout.setVisibility(View.INVISIBLE);
        mImageViewExit.animate().translationY(-DensityUtils.dp2px(49)).setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        slideOutHeaders();
    }

    public void onEventMainThread(ViewerLiveEvents.HideSoftKeyBoardEvent event) {
        if (editing) {
            ViewUtils.hideSoftKeyboard(getActivity());
        }
    }

    public void onEventMainThread(ShareEvent event) {
        LaifengService.getService(IShare.class).share(getActivity(), event.platform, event.info);
    }

    public void onEventMainThread(PeopleShareEvent event) {
        LaifengService.getService(IShare.class).share(getActivity(), event.platform, event.info);
    }

    public void onEventMainThread(CommonEvents.ShowUserCard event) {
        NewUserCardActivity.launchNoAnim(getContext(), roomInfo.room.id, roomInfo.anchor.id, roomInfo.room.type, event.targetUserId, "");
    }

    @Override
    public void onSoftKeyBoardHide(int keyboardHeight) {
        mLiveHouseSlidingDrawer.setTbEnabled(true);
        mLiveHouseSlidingDrawer.setLrEnabled(true);
        editing = false;
        mBottomBarLayout.setVisibility(View.VISIBLE);
        // While the expression panel is still open, the edit box, sidebar, exit icon and headers
        // stay in their typing state; only the drawer and bottom bar come back.
        if (!mEditBoxLayout.isVisiableForExpression()) {
            mEditBoxLayout.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new SidebarEvent(false));
            mImageViewExit.animate().translationY(0).setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            slideInHeaders();
        }
    }

    public void onEventMainThread(GiftPanelEvents.PanelHeightEvent event) {
        if (mChatBox != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatBox.getLayoutParams();
            int height = event.height;
            // The chat height is the panel height minus 80 dp plus 5 dp. At a density of 2, a 500
            // px panel gives 500 − 160 + 10 = 350 px.
            params.height = height - ViewUtils.dp2px(80) + ViewUtils.dp2px(5);
            mChatBox.setLayoutParams(params);
        }
    }

    public void onEventMainThread(GiftPanelEvents.GiftPanelShowEvent event) {
        // When the panel closes, the chat box goes back to a fixed 150 dp height.
        if (!event.isShow) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatBox.getLayoutParams();
            params.height = ViewUtils.dp2px(150);
            mChatBox.setLayoutParams(params);
        }
    }
    public void onEventMainThread(CardRefreshEvent event) {
        // Opens the player report view for this anchor and room, and stops the red packet manager.
        new
                PlayerReporter(getActivity(),
                mUVideoView, roomInfo.anchor.id, roomInfo.anchor.nickName, roomInfo.room.id).show();
        if (redPacketManager != null) {
            redPacketManager.onStop();
        }
    }
}
