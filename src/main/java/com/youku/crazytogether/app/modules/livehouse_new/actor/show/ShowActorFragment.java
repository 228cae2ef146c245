/*
 * Runs the broadcaster's side of a live room. After the view is created, it requests room info.
 * When a SopCastSetupEvent reports success, it builds the chat box, bottom bar, gift effects,
 * guard list and red packets, and keeps the IM room connected across network changes. Most runtime
 * behaviour arrives through EventBus handlers (gifts, horns, kicks, warnings, guard and pond
 * updates). These read the shared roomInfo, userInfo, displayEnabled and keyboardVisible state.
 * stopSopCast ends a broadcast: it locks the overlays, clears effects, stops the controller and
 * shows a summary view. Teardown is split across onStop, onDestroyView and onDestroy.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.sopcastsdk.camera.CameraHolder;
import com.garbeto.sopcastsdk.camera.CameraInfo;
import com.nineoldandroids.view.ViewHelper;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.analytics.EventTracker;
import com.youku.crazytogether.app.components.utils.EventReporter;
import com.youku.crazytogether.app.components.utils.GuardListManager;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.im.EffectSwitchEvent;
import com.youku.crazytogether.app.events.im.ForceOffMicEvent;
import com.youku.crazytogether.app.events.GuardListEvent;
import com.youku.crazytogether.app.events.im.HornMessageEvent;
import com.youku.crazytogether.app.events.MicOrderPullEvent;
import com.youku.crazytogether.app.events.im.RoomStatEvent;
import com.youku.crazytogether.app.events.im.SendBigGiftEvent;
import com.youku.crazytogether.app.events.im.SendGiftEvent;
import com.youku.crazytogether.app.events.im.SendStarImEvent;
import com.youku.crazytogether.app.events.im.UserRoomKickOutEvent;
import com.youku.crazytogether.app.events.im.UserSiteKickOutEvent;
import com.youku.crazytogether.app.events.im.WarningEvent;
import com.youku.crazytogether.app.events.room.pond.PondInfoEvent;
import com.youku.crazytogether.app.modules.chat.activity.LivingRoomChatPopWindow;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.im.model.RoomConnectInfo;
import com.youku.crazytogether.app.modules.im_rongyun.RongConversationManager;
import com.youku.crazytogether.app.modules.im_rongyun.AttentionTabEvent;
import com.youku.crazytogether.app.modules.im_rongyun.events.MessageReadEvent;
import com.youku.crazytogether.app.modules.im_rongyun.MessageReceivedEvent;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.activity.giftParticleActivity;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse.parts.extra.LuckyGiftWinDialog;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.FrameAnimatorView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star.Gift2DView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.star.StarEffectManager;
import com.youku.crazytogether.app.modules.livehouse.util.DanmakuHelper;
import com.youku.crazytogether.app.modules.livehouse_new.controller.actor.ActorController;
import com.youku.crazytogether.app.modules.livehouse_new.events.actor.BeautifyEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.actor.CameraFlashEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.actor.CameraSwitchEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.actor.CloseInputEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.actor.StopSopCastEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.HideSoftKeyboardEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.LiveShareEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.ShowUserCardEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.SopCastSetupEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.SopCastStoppedEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.TalkClickEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.WatcherViewToggleEvent;
import com.youku.crazytogether.app.modules.livehouse_new.fragment.LiveBaseFragment;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardGodModel;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.crazytogether.app.modules.livehouse_new.model.SopCastInfo;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.activity.SendRedPacketActivityV3;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.RedPacketManager;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.share.ShareHelper;
import com.youku.crazytogether.app.modules.livehouse_new.widget.ad.AdBannerView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.anchornum.AnchorInfoLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.bottombar.BottomBarLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.bottombar.OnBottomBarClickListener;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.ChatBox;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.StopSopCastDialog;
import com.youku.crazytogether.app.modules.livehouse_new.widget.editbox.EditBoxView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.end.SopCastInfoForActorView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.gift.BigGiftEffectController;
import com.youku.crazytogether.app.modules.livehouse_new.widget.gift.GiftShowController;
import com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.WatcherDialog;
import com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.WatcherView;
import com.youku.crazytogether.app.modules.login.activity.LoginActivity;
import com.youku.crazytogether.app.modules.user_card_new.activity.NewUserCardActivity;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.widget.liveroomLibGDXFragment;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChannelKickData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ForceOffMicData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.HornMessageData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.SiteKickData;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.StarCountData;
import com.youku.laifeng.libcuteroom.service.CoinService;
import com.youku.laifeng.libcuteroom.utils.AppConfig;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.sword.networkevent.NetworkEvents;
import com.youku.laifeng.sword.networkevent.event.ConnectivityChangedEvent;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.sword.widget.loading.LoadingDialog;
import com.youku.laifeng.sword.widget.toast.ColoredToast;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShowActorFragment extends LiveBaseFragment<ActorController>
        implements SoftKeyBoardViewGroup.OnSoftKeyBoardVisibilityChangedListener, OnBottomBarClickListener {
    /**
     * The signed-in user, read from the application in onCreate. It is used for kick checks, gift
     * events and the end-of-broadcast summary.
     */
    BeanUserInfo userInfo;
    NetworkEvents networkEvents;
    /**
     * Room data for the broadcast. onStart, onStop and connectImRoom skip their work while it is
     * null, but initSopCast and most event handlers dereference it directly, so they assume it is
     * already filled.
     */
    ActorRoomInfo roomInfo;
    @Bind(R.id.chatBox)
    ChatBox mChatBox;
    @Bind(R.id.bottomBarLayout)
    BottomBarLayout mBottomBarLayout;
    @Bind(R.id.watcherView)
    WatcherView mWatcherView;
    @Bind(R.id.id_id_anchor_info_layout)
    AnchorInfoLayout mAnchorInfoLayout;
    @Bind(R.id.imageViewExit)
    ImageView mImageViewExit;
    /**
     * Attached to DanmakuHelper only when the render mode is above zero; horn messages are drawn
     * through that helper.
     */
    @Bind(R.id.danmuLayout)
    master.flame.danmaku.a.l mDanmuLayout;
    @Bind(R.id.topShowGiftLayout)
    LinearLayout mTopShowGiftLayout;
    @Bind(R.id.showGiftLayout)
    RelativeLayout mShowGiftLayout;
    @Bind(R.id.bottomShowGiftLayout)
    LinearLayout mBottomShowGiftLayout;
    @Bind(R.id.frameAnimationView)
    FrameAnimatorView mFrameAnimatorView;
    /**
     * Created lazily in ensureGift2DView, and only when the render mode is above zero, so it may
     * stay null for the whole session.
     */
    Gift2DView gift2DView;
    /**
     * Read from the "roomId" argument and kept as a string. It is compared as a string against the
     * room ids carried by IM events.
     */
    String roomId;
    @Bind(R.id.viewstub_gift2DViewContainer)
    ViewStub mViewStubGift2DViewContainer;
    StopSopCastDialog stopDialog;
    /**
     * Created in initSopCast. The unread-count handlers add to it without a null check, so they
     * rely on setup having run. onDestroyView clears it.
     */
    CompositeSubscription subscriptions;
    @Bind(R.id.sopCastInfoForActorView)
    SopCastInfoForActorView mSopCastInfoForActorView;
    @Bind(R.id.editBoxLayout)
    EditBoxView mEditBoxLayout;
    @Bind(R.id.layoutWrapper)
    SoftKeyBoardViewGroup mLayoutWrapper;

    @Bind(R.id.adViewHolder)
    AdBannerView mAdViewHolder;

    @Bind(R.id.redPacketHolder)
    ImageView mRedPacketHolder;
    @Bind(R.id.libgdxContainer)
    FrameLayout mlibGDXContainer;
    LivingRoomChatPopWindow chatPopWindow;
    RedPacketManager redPacketManager;
    /**
     * Null until the view stub has been inflated. After that it doubles as the "already inflated"
     * flag in ensureGift2DView.
     */
    private LinearLayout gift2DContainer;
    private ViewPropertyAnimator windowAnimator;
    private RongConversationManager conversationManager;
    private GiftShowController giftController;
    /**
     * Stamped in connectImRoom. The same value is handed to disconnect, so a disconnect carries
     * the timestamp of the latest connect.
     */
    private long imConnectTime = 0;
    private int retryCount = 0;
    /**
     * Render flag shown on the bottom bar and saved under "render_state" across recreation.
     */
    private boolean renderState = false;
    /**
     * Synchronized because its iteration in releaseResources is on the main thread, while the set
     * itself can be reached from other threads. Each id in it is cancelled through LFHttpClient on
     * release.
     */
    Set<Long> pendingRequestIds = Collections
            .synchronizedSet(new HashSet<Long>());
    private WatcherDialog watcherListener = null;
    /**
     * Set by EffectSwitchEvent. When false, big gift effects, star effects and horn danmaku are
     * skipped, while the plain gift list still shows.
     */
    private boolean displayEnabled = true;
    /**
     * Tracks the soft keyboard from the SoftKeyBoardViewGroup callbacks. Several handlers hide the
     * keyboard first only when this is true.
     */
    private boolean keyboardVisible = false;
    /**
     * Once true, the back key finishes the activity instead of opening the stop dialog.
     */
    private boolean sopCastStopped = false;
    /**
     * Starts at construction time and is reset on each SopCastSetupEvent. stopSopCast turns the
     * gap into the broadcast length.
     */
    private long startTime = System.currentTimeMillis();
    private long stopTime = 0;
    /**
     * Time of the last red packet launch, used to ignore repeat clicks within one second.
     */
    private long lastRedPacketTime = 0;
    /**
     * -1 means the count is not known yet. It is filled from the red packet manager on the first
     * red packet click, or by a PondInfoEvent.
     */
    private long redPacketCount = -1;
    Runnable retryTask = new RetryRunnable(this);
    /**
     * While true, scheduleRetry queues nothing, and the connectivity handler skips its retry
     * calls.
     */
    AtomicBoolean connectionLocked = new AtomicBoolean(false);
    com.badoo.mobile.util.WeakHandler delayHandler = new com.badoo.mobile.util.WeakHandler(new DelayHandlerCallback(this));

    // Used by the helper classes of this package to reach private members.
    static void postRetry(ShowActorFragment fragment, long delay) {
        fragment.scheduleRetry(delay);
    }

    static void applyIntercept(ShowActorFragment fragment, boolean intercept) {
        fragment.setViewsIntercept(intercept);
    }

    static boolean prepareGift2DView(ShowActorFragment fragment, Runnable runnable) {
        return fragment.ensureGift2DView(runnable);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // dataHandler must already be an ActorController at attach time. Its render flag is taken
        // first, and saved state can only fill it in later.
        renderState = ((ActorController) dataHandler).isRenderEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkEvents = new NetworkEvents(getActivity());
        networkEvents.register();
        // The fragment requires arguments with a "roomId" string. Without arguments, getArguments
        // returns null and this line throws.
        roomId = getArguments().getString("roomId");
        userInfo = LibAppApplication.getInstance().getUserInfo();
        guardList = new ArrayList<>();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Saved state is consulted only when the controller reported false, so a true value from
        // the controller is never overridden.
        if (savedInstanceState != null && !renderState) {
            renderState = savedInstanceState.getBoolean("render_state");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent and bound at once. Every @Bind field is usable only between
        // this call and ButterKnife.unbind in onDestroyView.
        View view = View.inflate(getActivity(), R.layout.lf_fragment_show_actor_sop, null);
        ButterKnife.bind(this, view);
        mEditBoxLayout.setRoomType(RoomType.SOPCAST_ACTOR);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("render_state", renderState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Danmaku is attached before room info is requested, so the danmaku view is ready before
        // any room data arrives.
        initDanmaku();
        fetchRoomInfo();
    }

    final void fetchRoomInfo() {
        // roomId is formatted into the room info URL template, and the reply goes to a
        // RoomInfoCallback holding this fragment.
        String url = String.format(ApiUrls.getInstance().roomInfoUrl, roomId);
        LFHttpClient.getInstance().get(getActivity(), url, null,
                new RoomInfoCallback(this));
    }

    /**
     * Passes true when a broadcast stops and false when setup succeeds, switching the bottom bar,
     * chat box and watcher view together.
     */
    private void setViewsIntercept(boolean intercept) {

        mBottomBarLayout.setIntercept(intercept);
        mChatBox.setIntercept(intercept);
        mWatcherView.setIntercept(intercept);

    }

    /**
     * Re-queues retryTask with the given delay, so repeated calls while unlocked leave one queued
     * task instead of stacking them.
     */
    private void scheduleRetry(long delay) {
        if (!connectionLocked.get()) {
            delayHandler.b(retryTask);
            delayHandler.a(retryTask, delay);
        }
    }

    /**
     * WIFI and MOBILE both reconnect the IM room at once and queue a retry with no delay. Any
     * other connectivity type queues a retry after 10000 ms and disconnects. For example, losing
     * the network disconnects immediately and tries again ten seconds later.
     */
    public void onEventMainThread(ConnectivityChangedEvent event) {
        ConnectivityType type = event.getConnectivityType();
        if (type == ConnectivityType.WIFI) {
            connectImRoom();
            if (!connectionLocked.get()) {
                scheduleRetry(0);
            }
        } else if (type == ConnectivityType.MOBILE) {
            connectImRoom();
            if (!connectionLocked.get()) {
                scheduleRetry(0);
            }
        } else {
            if (!connectionLocked.get()) {
                scheduleRetry(10000);
            }

            disconnectIm();
        }
    }

    /**
     * Requires roomInfo to be set, since the guard list request, chat box and anchor layout all
     * read it. conversationManager and subscriptions are assigned before initBottomBar because
     * that method subscribes through both.
     */
    final void initSopCast() {
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        fetchGuardList();
        setupChatBox();
        initLibGdx();

        conversationManager = RongConversationManager.getInstance();
        subscriptions = new CompositeSubscription();

        initBottomBar();
        // The gift list controller is built once and reused on later setups. The big gift
        // controller below is rebuilt on every call.
        if (giftController == null) {
            giftController = new GiftShowController(getContext(), mShowGiftLayout,
                    mBottomShowGiftLayout, mTopShowGiftLayout, 0);
        }
        bigGiftController = new BigGiftEffectController(getContext());
        bigGiftController.setFrameAnimatorView(mFrameAnimatorView);
        // When gift effects are disabled in AppConfig, the big gift controller is stopped straight
        // away, so gifts queued to it later are not played.
        if (AppConfig.getInstance().isGiftEffectEnabled()) {
            cameraOn = true;
        } else {
            cameraOn = false;
            bigGiftController.stop();
        }
        mAnchorInfoLayout.setData(roomInfo.anchor.id, roomInfo.room.id);

    }

    private void initLibGdx() {
        // The LibGDX fragment is added only once, outside the back stack. commitAllowingStateLoss
        // lets the add go through even after instance state is saved. Any exception here is
        // printed and swallowed, leaving libGdxFragment as it was.
        try {
            //初始LibGDX界面
            if (libGdxFragment == null) {
                FragmentTransaction libGdxFt = getFragmentManager()
                        .beginTransaction();
                libGdxFragment = new liveroomLibGDXFragment();
                libGdxFragment.init();
                libGdxFt.add(R.id.libgdxContainer, libGdxFragment)
                        .disallowAddToBackStack().commitAllowingStateLoss();
                ViewUtils.hide(mlibGDXContainer);//开始加载libgdx界面时，首先隐藏libgdx
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private List<GuardGodModel> guardList;
    private liveroomLibGDXFragment libGdxFragment;

    /**
     * Asks for the guard list of the anchor (roomInfo.anchor.id as userId), and the reply goes to
     * GuardListCallback.
     */
    private void fetchGuardList() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("userId", roomInfo.anchor.id);
        LFHttpClient.getInstance().get(getActivity(), ApiUrls.getInstance().guardListUrl, builder.build(),
                new GuardListCallback(this));
    }

    /**
     * Reached from both MicOrderPullEvent and a successful SopCastSetupEvent. The manager is
     * created once against the activity's root view, and each call resumes it and then starts it.
     */
    private void initRedPacket() {

        if (redPacketManager == null) {
            redPacketManager = RedPacketManager.getInstance(getActivity(),
                    ViewUtils.getRootView(getActivity()));
        }
        redPacketManager.resume();
        Logger.debug("ShowActorFragment", "---- initRedPacket ---");
        redPacketManager.start();

    }

    final void initChatPopWindow() {
        chatPopWindow = new LivingRoomChatPopWindow(getActivity());

    }

    private void initDanmaku() {
        // 是动画渲染
        if (LibAppApplication.getInstance().getRenderMode() > 0) {
            DanmakuHelper.getInstance().attach(mDanmuLayout);
        }
    }

    private BigGiftEffectController bigGiftController;

    /**
     * Needs subscriptions and conversationManager set by initSopCast. The camera mode defaults to
     * back when CameraHolder has no camera info.
     */
    private void initBottomBar() {

        mBottomBarLayout.setOnBottomBarClickListener(this);
        mBottomBarLayout.setRoomType(RoomType.SOPCAST_ACTOR);
        mBottomBarLayout.init();
        CameraInfo cameraInfo = CameraHolder.getInstance().getCameraInfo();
        if (cameraInfo != null && cameraInfo.frontFacing) {
            mBottomBarLayout.setFrontCameraMode();
        } else {
            mBottomBarLayout.setBackCameraMode();
        }

        mBottomBarLayout.setRenderState(renderState);//根据第一次进房间的渲染状态

        // Reads the private-chat unread count on the IO scheduler and hands the result to
        // UnreadCountSubscriber on the main thread.
        subscriptions.add(conversationManager
                .getUnreadCount(Conversation.ConversationType.PRIVATE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new UnreadCountSubscriber(this)));
    }

    /**
     * 显示礼物资源
     */
    private boolean ensureGift2DView(final Runnable runnable) {
        boolean isGift2DContainerInflated = true;
        if (gift2DContainer == null) {
            isGift2DContainerInflated = false;
        } else {
            return isGift2DContainerInflated;
        }

        if (mViewStubGift2DViewContainer != null) {
            gift2DContainer = (LinearLayout) mViewStubGift2DViewContainer
                    .inflate();
        }

        if (LibAppApplication.getInstance().getRenderMode() > 0) {
            if (gift2DView != null) {
                // Releases any earlier view before building a new one, so two surfaces are not
                // left alive.
                gift2DView.release();
            }
            gift2DView = null;
            gift2DView = new Gift2DView(getActivity());
            gift2DView.setOnSurfaceViewCreated(new GiftSurfaceCreatedListener(this, runnable));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            gift2DView.setLayoutParams(layoutParams);
            gift2DContainer.addView(gift2DView);
        }
        // Runs on each first-time inflation, whatever the render mode.
        StarEffectManager.getInstance().init();

        return isGift2DContainerInflated;
    }

    private void setupChatBox() {
        mChatBox.init();
        mChatBox.setAnchorId(roomInfo.anchor.id);
        mChatBox.setMyselfId(roomInfo.user.id);
        mChatBox.setRoomType(roomInfo.room.type);
        mChatBox.setRoomId(roomInfo.room.id);
        ViewUtils.setViewsGone(false, mChatBox);
        mChatBox.setActorNoticeMesssages(roomInfo.room.rollMsg);
    }

    private boolean isGuard = false;
    private boolean guardListFull = false;
    private long guardLevel;
    private long guardPoints;

    /**
     * 判断是否在守护列表中
     */
    private boolean isInGuardList(List<GuardGodModel> list) {
        // Returns true for the first entry that is not marked empty and whose u field equals the
        // current user id, copying that entry's ld and lh into guardLevel and guardPoints. When no
        // entry matches, both fields keep their earlier values.
        boolean returnFalg = false;
        String userId = UserInfo.getInstance().getUserInfo().getId();
        for (int i = 0; i < list.size(); i++) {
            GuardGodModel model = list.get(i);
            if (!model.isEmpty && model.u.equals(userId)) {
                guardLevel = model.ld;
                guardPoints = model.lh;
                returnFalg = true;
                break;
            }
        }
        return returnFalg;
    }

    final void refreshWatchers() {
        // isGuard and guardListFull are recomputed only for a non-empty list. The list counts as
        // full at exactly 32 entries: 32 gives true, 31 gives false.
        if (guardList != null && guardList.size() > 0) {
            isGuard = isInGuardList(guardList);
            guardListFull = (32 - guardList.size() == 0) ? true : false;
        }
        // The watcher view gets the guard list even when it is null or empty.
        mWatcherView.setRoomInfo(roomInfo, guardList);

        mWatcherView.setClickCallback(new WatcherClickCallback(this));
        mWatcherView.setAnchorInfo(roomInfo.user.id, roomInfo.anchor.nickName,
                roomInfo.user.attention, roomInfo.anchor.faceUrl,
                roomInfo.room.id, roomInfo.room.type, roomInfo.anchor.id,
                roomInfo.anchor.star, roomInfo.room.uvTotal,
                roomInfo.room.popularityNum, roomInfo.screen.onlineNum,
                roomInfo.screen.hot, roomInfo.screen.id);

    }

    /**
     * Does nothing until roomInfo is known. Otherwise it stamps a new imConnectTime and hands the
     * room gate, token, user id and type to ImManager.
     */
    final void connectImRoom() {
        ActorRoomInfo info = roomInfo;
        if (info != null) {
            imConnectTime = System.currentTimeMillis();
            RoomConnectInfo imMsg = new RoomConnectInfo(info.room.gate, String.valueOf(info.room.id),
                    info.room.token, String.valueOf(info.user.id),
                    info.room.type, imConnectTime, true);
            ImManager.getInstance().connect(imMsg);
        }
    }

    /**
     * Pending HTTP requests are cancelled before the bound views are released. The checks on
     * mBottomBarLayout and mChatBox allow for views that were never bound. The keyboard is hidden
     * and IM disconnected last.
     */
    private void releaseResources() {

        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }

        delayHandler.a((Object) null);

        // Each pending request id is cancelled through LFHttpClient, and the set is then emptied
        // so a second release has nothing left to cancel.
        if (pendingRequestIds != null && pendingRequestIds.size() > 0) {

            Iterator<Long> iterator = pendingRequestIds.iterator();
            while (iterator.hasNext()) {
                LFHttpClient.getInstance().cancel(iterator.next());
            }

            pendingRequestIds.clear();
        }

        if (mBottomBarLayout != null) {
            mBottomBarLayout.release();
        }

        if (mChatBox != null) {
            mChatBox.release();
        }

        if (windowAnimator != null) {
            windowAnimator.cancel();
        }
        if (chatPopWindow != null) {
            chatPopWindow.release();
            chatPopWindow = null;
        }
        ViewUtils.hideSoftKeyboard(getActivity());
        disconnectIm();
    }

    private void disconnectIm() {
        ImManager.getInstance().disconnect(imConnectTime);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the very first start roomInfo is usually still null, so the refresh and reconnect
        // here apply only to returns from the background.
        if (roomInfo != null) {
            refreshRoomInfo();
            connectImRoom();
        }
    }

    private void refreshRoomInfo() {
        String url = String.format(ApiUrls.getInstance().roomInfoUrl, roomId);
        // Same URL as fetchRoomInfo, but the reply goes to RoomInfoRefreshCallback instead of the
        // first-load callback.
        LFHttpClient.getInstance().get(getActivity(), url, null,
                new RoomInfoRefreshCallback(this));

    }

    @Override
    public void onStop() {
        super.onStop();
        // The IM room is left whenever the fragment stops, matching the reconnect in onStart. Red
        // packets are only paused, not released.
        if (roomInfo != null) {
            disconnectIm();
        }
        if (redPacketManager != null) {
            redPacketManager.pause();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Balances the register call in onCreate.
        networkEvents.unregister();

        if (giftController != null) {
            giftController.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // releaseResources runs before ButterKnife.unbind because it still uses bound views.
        // DanmakuHelper is released between the two.
        releaseResources();
        DanmakuHelper.getInstance().release();
        ButterKnife.unbind(this);
        // subscriptions is null when initSopCast never ran, for example when setup did not
        // succeed.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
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
    public void onBottomBarClick(String id, View view) {
        if ("talk".equals(id)) {
            EventBus.getDefault().post(new TalkClickEvent());
        }

        if ("share".equals(id)) {
            EventTracker.onEvent("live_room_share_click");
            if (roomInfo != null) {
                String link = "http://v.show.example/" + roomInfo.room.id + "/m";
                String cover = roomInfo.anchor.faceUrl;
                String title = roomInfo.room.theme;

                LoadingDialog.show(getActivity(), "请稍后", true, true);

                // A missing or empty room theme requests share info of type 2, otherwise type 1.
                // The loading dialog shown just above stays up until the share callback handles
                // the reply.
                EventReporter.requestShareInfo(StringUtils.isEmpty(title) ? 2 : 1,
                        roomInfo.room.id,
                        new ShareInfoCallback(this, title, cover));
            }
        }

        if ("cameraFlash".equals(id)) {//打开闪光灯
            EventBus.getDefault().post(new CameraFlashEvent());
        }

        if ("mIv_beautify".equals(id)) {//打开美颜
            EventBus.getDefault().post(new BeautifyEvent());
        }

        if ("cameraSwitch".equals(id)) {//切换摄像头
            EventBus.getDefault().post(new CameraSwitchEvent());
        }

        // If redPacketCount is still -1 and no manager exists, -1 is passed on to the send
        // activity. The x value handed over is half the screen width plus 210.
        if ("redpacket".equals(id)) {
            int width = ViewUtils.getScreenWidth(getActivity());
            if (redPacketCount < 0 && redPacketManager != null) {
                redPacketCount = redPacketManager.getRedPacketCount();
            }
            long t = System.currentTimeMillis();
            Logger.debug("ShowActorFragment", "pc = " + redPacketCount);
            // Clicks within one second of the last launch are ignored. For example, a click at
            // 5000 ms after one at 4500 ms is skipped, while one at 5600 ms launches.
            if (t - lastRedPacketTime > 1000) {
                SendRedPacketActivityV3.launch(getContext(),
                        width / 2 + 210,
                        redPacketCount, roomInfo.room.type);
                lastRedPacketTime = t;
            }
        }

        if ("privatechat".equals(id)) {
            EventTracker.onEvent("room_click_private_chat");
            // chatPopWindow is only created by initChatPopWindow, so this branch assumes that
            // method has run.
            chatPopWindow.toggle();

        }
    }


    @OnClick(R.id.imageViewExit)
    public void ExitActivity() {
        showStopDialog();
    }

    /**
     * Marks IM as connected and starts red packets, the second place besides setup where
     * initRedPacket runs.
     */
    public void onEventMainThread(MicOrderPullEvent event) {
        imConnected = true;
        Logger.debug("ShowActorFragment", "---ImConnected---");
        initRedPacket();
    }

    /**
     * Each incoming message re-reads the unread count through subscriptions, so it needs
     * initSopCast to have created that set.
     */
    public void onEventMainThread(MessageReceivedEvent event) {

        subscriptions.add(conversationManager
                .getUnreadCount(Conversation.ConversationType.PRIVATE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NewMessageSubscriber(this)));
    }

    public void onEventMainThread(MessageReadEvent event) {
        subscriptions.add(conversationManager
                .getUnreadCount(Conversation.ConversationType.PRIVATE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MessageReadSubscriber(this)));
    }

    public void onEventMainThread(GuardListEvent event) {
        Logger.debug("ShowActorFragment", "守护更新 " + event.data);
        try {
            String ms = event.data;
            JSONObject m = new JSONObject(ms);
            JSONObject body = m.optJSONObject("body");
            JSONArray array = body.optJSONArray("list");
            // The parsed list replaces guardList even when it is empty. GuardListManager is only
            // updated with a non-empty list. Any parse failure, including a missing body, is
            // printed and leaves earlier state unchanged.
            guardList = JsonParser.parseList(array.toString(), GuardGodModel.class);
            //更新守护最新
            if (guardList != null && !guardList.isEmpty()) {
                GuardListManager.getInstance().setGuardList(guardList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PondInfoEvent event) {
        try {
            JSONObject info = new JSONObject(event.data);
            JSONObject body = info.optJSONObject("body");
            // rc replaces the red packet count; optLong yields 0 when the key is absent.
            redPacketCount = body.optLong("rc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ForceOffMicEvent event) {
        ForceOffMicData data = new ForceOffMicData(event.data);
        // Acts only when both the room id and the user id (compared with the anchor id as a
        // string) match this broadcast. The follow-up runnable is queued 3000 ms later, matching
        // the toast's wording.
        if (data.roomId.equals(roomId) && data.userId.equals(roomInfo.anchor.id + "")) {
            if (keyboardVisible) {
                ViewUtils.hideSoftKeyboard(getActivity());
            }
            ViewUtils.showToast("您已被强制下麦，3秒后自动下播");

            delayHandler.a(new ForceOffMicRunnable(this), 3000);
        }

    }

    public void onEventMainThread(WarningEvent event) {
        Logger.debug("ShowActorFragment", "警告 " + event.data);
        try {
            String m = event.data;
            JSONObject jsonObject = new JSONObject(m);

            // Ids are read as ints with optInt, so a missing key gives 0. The room id is compared
            // after converting it to a string, and the target must be the anchor.
            int roomid = jsonObject.optInt("roomid");
            int targetuserid = jsonObject.optInt("targetuserid");
            if (String.valueOf(roomid).equals(roomId)
                    && targetuserid == roomInfo.anchor.id) {
                JSONObject body = jsonObject.optJSONObject("body");
                String r = body.optString("r");
                ColoredToast.show(getActivity(), r,
                        R.color.color_000000,
                        R.color.color_E5ffd855);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built once and reused on later calls. Red packets are paused each time it
     * opens.
     */
    private void showStopDialog() {
        if (keyboardVisible) {
            ViewUtils.hideSoftKeyboard(getActivity());
        }
        if (stopDialog == null) {
            stopDialog = new StopSopCastDialog(getActivity(),
                    R.style.CustomDialog);
            stopDialog.setStopCallback(new StopSopCastListener(this));
        }
        if (redPacketManager != null) {
            redPacketManager.pause();
        }
        stopDialog.show();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyboardVisible) {
                // consumed while the soft keyboard is shown
            } else if (mEditBoxLayout.isShowing()) {

                mEditBoxLayout.hide();
                onSoftKeyBoardHidden(0);
            } else {
                if (!sopCastStopped) {
                    showStopDialog();
                } else {
                    getActivity().finish();
                    return super.handleKeyDown(keyCode, event);
                }
            }
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private boolean cameraOn;
    private boolean imConnected;
    private boolean roomReported;
    private AudioManager audioManager;

    /**
     * Declared as onEvent rather than onEventMainThread, so EventBus delivers it on the posting
     * thread. giftController, bigGiftController and roomInfo must already be set by initSopCast.
     */
    public void onEvent(SendGiftEvent event) {
        Logger.info("ShowActorFragment",
                "SendGiftEvent[]>>>> event args = " + event.data);

        String data = event.data;

        ChatMessageData chatMessage = new ChatMessageData(userInfo, data, roomInfo.anchor.id + "");
        giftController.showGift(chatMessage, roomInfo.anchor.id + "");
        if (AppConfig.getInstance().isGiftEffectEnabled() && displayEnabled) {
            bigGiftController.addGift(chatMessage, false);
        }

        // When r is positive on a type 2 message, r is added to the user's coins. For example, 100
        // coins and r of 20 store "120". Integer.valueOf throws if r is not numeric.
        if (Integer.valueOf(chatMessage.getString("r")) > 0
                && chatMessage.getType() == 2) {
            //显示余额
            CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance()
                    .getUserInfo().getCoins())
                    + Long.valueOf(chatMessage.getString("r"))));

            if (chatMessage.isLuckyGift()) {
                // The message template takes the sender name, a gift resource name built from g,
                // and t. Each rd entry with a nonzero r appends one more part.
                String rd = String.format(
                        getAppContext().getString(R.string.str_lucky_gift_dlg_msg),
                        chatMessage.getString("n"), "xingmeng_gift_" + chatMessage.getString("g"),
                        chatMessage.getString("t"));
                JSONArray array = chatMessage.getJSONArray("rd");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item.optInt("r") != 0) {
                        rd += String.format(getAppContext().getString(R.string.str_lucky_gift_dlg_add_msg), item.optString("r"), item.optString("q"));
                    }
                }
                // The final character of the built text is replaced with "!", so the template's
                // trailing separator ends the sentence.
                rd = rd.substring(0, rd.length() - 1) + "!";


                if (!LibAppApplication.getInstance().isParticleDisabled()) {

                    giftParticleActivity.launch(getContext());
                }

                // The dialog is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is needed.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getContext(), LuckyGiftWinDialog.class);
                intent.putExtra("intent.data.come.in.room.gift.landscape", false);
                intent.putExtra("lucky_gift_win_message", rd);
                intent.putExtra("lucky_gift_win_id", chatMessage.getString("g"));
                LibAppApplication.getContext().startActivity(intent);
            }
        }


        // When ti equals this broadcaster's id, the amount in e is added to the stored coins, with
        // the same string and long arithmetic as above.
        if (chatMessage.getString("ti").equals(roomInfo.user.id + "")) {
            //显示余额
            CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance()
                    .getUserInfo().getCoins())
                    + Long.valueOf(chatMessage.getString("e"))));
        }

    }

    public void onEventMainThread(SendBigGiftEvent event) {
        Logger.info("ShowActorFragment", "<<<<<<<<<SendBigGiftEvent" + "--" + "event args = " + event.data);
    }

    public void onEvent(SendStarImEvent event) {
        Logger.info("ShowActorFragment", "<<<<<<<<<SendStarImEvent--" + "event args = " + event.data);
        String data = event.data;
        StarCountData starData = new StarCountData(data);
        if (AppConfig.getInstance().isGiftEffectEnabled() && displayEnabled) {
            // The delay is skipped when the star sender i is the current user. The task is then
            // posted through ViewUtils rather than run on the event's thread.
            final boolean isSkipDelay = starData.getString("i").equals(String.valueOf(UserInfo.getInstance().getUserInfo().getId())) ? true : false;
            final StarEffectTask next = new StarEffectTask(ShowActorFragment.this, starData, isSkipDelay);
            ViewUtils.post(new StarEffectRunnable(ShowActorFragment.this, next));
        }
    }

    public void onEventMainThread(HornMessageEvent event) {
        Logger.info("ShowActorFragment", "<<<<<<<<<HornMessageEvent" + "--" + "event args = " + event.data);
        String data = event.data;

        HornMessageData hornMsgData = new HornMessageData(data);
        long userId = Long.valueOf((hornMsgData.getString("i"))).longValue();
        // 1 marks a horn from the anchor, which buildHornMessage colours differently from viewers'
        // horns.
        int isAnchor = (userId == roomInfo.anchor.id) ? 1 : 0;

        if (displayEnabled) {
            SpannableStringBuilder builder = buildHornMessage(hornMsgData, isAnchor);
            DanmakuHelper.getInstance().addDanmaku(builder);
        }

    }

    /**
     * The nickname is coloured over its own length. The message follows after one space and keeps
     * the default colour, since the span is inclusive-exclusive and does not extend onto appended
     * text.
     */
    private SpannableStringBuilder buildHornMessage(HornMessageData hornMsgData,
                                                    int isAnchor) {

        String msg = hornMsgData.nickName;
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        int color = isAnchor == 0 ? R.color.color_f2ea6e : R.color.color_9f8afb;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(color));
        builder.setSpan(colorSpan, 0, msg.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(" " + hornMsgData.message);
        return builder;
    }

    public void onEventMainThread(EffectSwitchEvent event) {
        displayEnabled = event.enabled;
    }

    public void onEventMainThread(SopCastSetupEvent event) {
        // startTime resets even when setup fails, so a later stop measures from the latest setup
        // attempt.
        startTime = System.currentTimeMillis();

        // On success the whole broadcast UI is built. The summary view is hidden, the loading
        // dialog dismissed and the views unlocked for input.
        if (event.success) {//设置成功，开启直播
            initSopCast();
            initRedPacket();
            ViewUtils.setViewsGone(true, mSopCastInfoForActorView);

            if (redPacketManager != null) {
                redPacketManager.resume();
            }
            LoadingDialog.dismiss();
            sopCastStopped = false;
            setViewsIntercept(false);
        }
    }

    public void onEventMainThread(StopSopCastEvent event) {
        stopSopCast();
    }

    private void resetEffects() {
        if (bigGiftController != null) {
            bigGiftController.clear();
            bigGiftController.stop();
        }
        if (giftController != null) {
            giftController.clear();
            giftController.reset();
        }
        if (gift2DView != null) {
            gift2DView.clear();
        }
    }

    final void stopSopCast() {
        // The broadcast length is taken before both timestamps are zeroed. For example, start 1000
        // and stop 61000 give 60000 ms, stored below as 60 seconds.
        stopTime = System.currentTimeMillis();
        long time = stopTime - startTime;
        startTime = stopTime = 0;
        if (stopDialog != null && stopDialog.isShowing()) {
            stopDialog.dismiss();
        }
        if (keyboardVisible) {
            ViewUtils.hideSoftKeyboard(getActivity());
        }
        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }
        // The stopped flag and SopCastStoppedEvent come before the controller is stopped, so
        // listeners learn of the stop first. The views are then locked against input and all gift
        // effects cleared.
        sopCastStopped = true;
        EventBus.getDefault().post(new SopCastStoppedEvent());

        setViewsIntercept(true);
        resetEffects();
        ((ActorController) dataHandler).stop();
        ((ActorController) dataHandler).release();

        SopCastInfo info = new SopCastInfo();
        info.roomId = roomId + "";
        info.nickname = userInfo.getNickName();
        info.avatar = userInfo.getFaceUrl();
        info.time = time / 1000;
        info.mRoomActorId = Long.valueOf(userInfo.getId());
        // The summary uses the uv, coin and popularity counts held by the watcher view, read
        // before it is released.
        info.uv = mWatcherView.uv;
        info.coinNum = mWatcherView.coinNum;
        info.popularNum = mWatcherView.popularNum;
        if (roomInfo != null && roomInfo.screen != null) {
            info.screenId = roomInfo.screen.id + "";
        }

        if (redPacketManager != null) {
            redPacketManager.pause();
        }

        if (mWatcherView != null) {
            mWatcherView.release();
        }

        // The continue button on the summary view is wired to a ContinueClickListener holding this
        // fragment.
        mSopCastInfoForActorView.show(getActivity(), info);
        mSopCastInfoForActorView
                .setOnBtnContinueClickListener(new ContinueClickListener(this));
    }


    @Override
    public void onSoftKeyBoardShown(int keyboardHeight) {
        // The bottom bar is set INVISIBLE rather than GONE, so the layout keeps its space. The
        // exit button moves up 49 dp over 300 ms.
        keyboardVisible = true;
        mBottomBarLayout.setVisibility(View.INVISIBLE);
        mImageViewExit.animate().translationY(-DensityUtils.dp2px(49))
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        hideOverlays();

    }

    @Override
    public void onSoftKeyBoardHidden(int keyboardHeight) {
        keyboardVisible = false;
        mBottomBarLayout.setVisibility(View.VISIBLE);
        // If the edit box is still showing, the overlays stay hidden and the exit button stays
        // raised until the box itself closes.
        if (!mEditBoxLayout.isShowing()) {
            mEditBoxLayout.setVisibility(View.INVISIBLE);
            mImageViewExit.animate().translationY(0).setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            showOverlays();
        }

    }

    private void hideOverlays() {
        // Runs only when the watcher view is at rest (translation 0), so a second keyboard event
        // cannot start the hide again. The ad slides left 122 dp, the red packet icon 94 dp, and
        // the anchor layout moves up by its height plus its top offset.
        if (ViewHelper.getTranslationY(mWatcherView) == 0) {
            windowAnimator = mWatcherView.animate()
                    .translationY(-mWatcherView.getHeight()).setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator());

            if (ViewUtils.isVisible(mAdViewHolder)) {
                mAdViewHolder.animate().translationX(-ViewUtils.dp2px(122))
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }

            if (ViewUtils.isVisible(mRedPacketHolder)) {
                mRedPacketHolder.animate().translationX(-ViewUtils.dp2px(94))
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }

            if (ViewUtils.isVisible(mAnchorInfoLayout)) {
                mAnchorInfoLayout
                        .animate()
                        .translationY(
                                -mAnchorInfoLayout.getHeight()
                                        - mAnchorInfoLayout.getTop())
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }

    }

    private void showOverlays() {

        // Runs only when the watcher view sits exactly at minus its own height, the position
        // hideOverlays leaves it in. OverlaysShownRunnable is queued after 300 ms, matching the
        // animation length.
        if (ViewHelper.getTranslationY(mWatcherView) == Float.valueOf(
                -mWatcherView.getHeight()).floatValue()) {
            windowAnimator = mWatcherView.animate().translationY(0)
                    .setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator());

            if (ViewUtils.isVisible(mAdViewHolder)) {
                mAdViewHolder.animate().translationX(0).setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }

            if (ViewUtils.isVisible(mRedPacketHolder)) {
                mRedPacketHolder.animate().translationX(0).setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }

            if (ViewUtils.isVisible(mAnchorInfoLayout)) {
                mAnchorInfoLayout.animate().translationY(0).setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }

            delayHandler.a(new OverlaysShownRunnable(this), 300);

        }
    }

    public void onEventMainThread(CloseInputEvent event) {
        // With the keyboard up only the keyboard is hidden, and its callback restores the
        // overlays. With only the edit box open, the box is closed and the hidden path is replayed
        // by hand.
        if (keyboardVisible) {
            ViewUtils.hideSoftKeyboard(getActivity());
        } else if (mEditBoxLayout.isShowing()) {
            mEditBoxLayout.hide();
            onSoftKeyBoardHidden(0);
        }
    }

    public void onEventMainThread(RoomStatEvent event) {
        // The room is reported once per fragment instance; later RoomStatEvents are ignored.
        if (!roomReported) {
            roomReported = true;
            Map<String, String> params = new HashMap<>();
            params.put("rid", "" + roomInfo.room.id);
            LFHttpClient.getInstance().post(getActivity(), ApiUrls.getInstance().roomReportUrl,
                    params, null);
        }
    }

    public void onEventMainThread(ShowUserCardEvent event) {
        // The event's user id is parsed with Long.valueOf, which throws on a non-numeric id.
        long userId = Long.valueOf(event.userId);
        NewUserCardActivity.launch(getContext(), roomInfo.room.id, roomInfo.anchor.id, roomInfo.room.type, userId, "");
    }

    public void onEventMainThread(UserSiteKickOutEvent event) {
        SiteKickData data = new SiteKickData(event.data);
        // The ids are compared as longs. On a match the user is sent to login and this activity
        // finishes at once, with no delay.
        if (data.userId == Long.valueOf(userInfo.getId())) {
            if (keyboardVisible) {
                ViewUtils.hideSoftKeyboard(getActivity());
            }
            ViewUtils.showToast("你已经被全站踢出");
            LoginActivity.launch(getActivity(), true);
            getActivity().finish();
        }
    }

    public void onEventMainThread(UserRoomKickOutEvent event) {
        Logger.info("ShowActorFragment", "<<<<<<<<<UserRoomKickOutEvent--event args = " + event.data);
        String data = event.data;
        // The ids are compared as strings. The exit itself runs 3000 ms later through
        // KickOutRunnable, matching the toast.
        if (new ChannelKickData(data).getUserId().equals(
                userInfo.getId())) {
            ViewUtils.showToast("被管理员踢出频道！3秒后自动退出频道");
            delayHandler.a(new KickOutRunnable(this), 3000);
        }

    }

    public void onEventMainThread(WatcherViewToggleEvent event) {
        // Uses a linear interpolator, unlike the keyboard-driven slides. It updates windowAnimator
        // so releaseResources can cancel it.
        if (event.visible) {
            windowAnimator = mWatcherView.animate().translationY(0)
                    .setDuration(300)
                    .setInterpolator(new LinearInterpolator());
        } else {
            windowAnimator = mWatcherView.animate()
                    .translationY(-mWatcherView.getHeight()).setDuration(300)
                    .setInterpolator(new LinearInterpolator());
        }

    }

    public void onEventMainThread(HideSoftKeyboardEvent event) {
        if (keyboardVisible) {
            ViewUtils.hideSoftKeyboard(getActivity());
        }
    }

    public void onEventMainThread(LiveShareEvent event) {
        ShareHelper.share(event.platform, event.result, "PeopleLiveShare");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is handled, and it expects a non-null data intent. The attention
        // status it carries is re-posted as an AttentionTabEvent.
        switch (resultCode) {
            case 1:
                if (data.getBooleanExtra(
                        "RESULT_FLAG_SHOWORCLOSE_POPWINDOW",
                        false)) {
                    chatPopWindow.close();
                }
                String status = data
                        .getStringExtra("RESULT_STATUS");
                EventBus.getDefault()
                        .post(
                                new AttentionTabEvent(
                                        status));
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard listener is set again on every resume, so keyboard changes are tracked only
        // while the view exists.
        mLayoutWrapper.setSoftKeyBoardVisiablityChangedListener(this);
        if (redPacketManager != null) {
            redPacketManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Switches the window to adjust-pan whenever the fragment pauses.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
