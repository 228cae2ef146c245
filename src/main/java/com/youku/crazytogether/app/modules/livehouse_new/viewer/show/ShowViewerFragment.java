/*
 * Runs the viewer screen of a live show room: it starts the stream, requests room entry over HTTP,
 * and when the response parses into roomInfo it builds the per-room services (gift and chat
 * windows, chat box, watcher header, bottom bar, praise manager, IM connection, libGDX child
 * fragment). recommendRoomInfo names the room to show; the sliding drawer replaces it, and
 * resetRoomState then tears the old room down and enters the new one. roomReady gates the retry
 * path that player errors and connectivity changes take through postPraiseCheck and
 * roomRefreshTask. After entry, EventBus handlers react to socket and IM traffic (gifts, horn
 * messages, guards, prizes, broadcast start and stop, kicks), and many of them read roomInfo, so
 * they assume entry has succeeded. recommendRoomInfo must be set by onAttach or onCreate before
 * onCreateView calls startVideo.
 */
package com.youku.crazytogether.app.modules.livehouse_new.viewer.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppStats;
import com.youku.crazytogether.app.components.lifecycle.ComponentLifecycle;
import com.youku.crazytogether.app.components.lifecycle.ComponentRegistry;
import com.youku.crazytogether.app.components.utils.AppLogger;
import com.youku.crazytogether.app.components.utils.GuardListManager;
import com.youku.crazytogether.app.components.utils.GuideManager;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.broadcast.room.CardResponseEvent;
import com.youku.crazytogether.app.events.broadcast.room.InteractiveEvent;
import com.youku.crazytogether.app.events.broadcast.stage.ActiveStageGetEvent;
import com.youku.crazytogether.app.events.ActivityCloseEvent;
import com.youku.crazytogether.app.events.socket.BuyGuardEvent;
import com.youku.crazytogether.app.events.socket.ChatEnableEvent;
import com.youku.crazytogether.app.events.socket.EnterRoomStatEvent;
import com.youku.crazytogether.app.events.GiftExitEvent;
import com.youku.crazytogether.app.events.GiftFinishEvent;
import com.youku.crazytogether.app.events.GuardListEvent;
import com.youku.crazytogether.app.events.socket.HornMessageEvent;
import com.youku.crazytogether.app.events.MicOrderPullEvent;
import com.youku.crazytogether.app.events.socket.SendBigGiftEvent;
import com.youku.crazytogether.app.events.socket.SendGiftEvent;
import com.youku.crazytogether.app.events.socket.SendStarImEvent;
import com.youku.crazytogether.app.modules.chat.activity.LivingRoomChatPopWindow;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.im.request.ImConnectRequest;
import com.youku.crazytogether.app.modules.im_rongyun.RongConversationManager;
import com.youku.crazytogether.app.modules.im_rongyun.AttentionTabEvent;
import com.youku.crazytogether.app.modules.im_rongyun.event.ConversationUpdateEvent;
import com.youku.crazytogether.app.modules.im_rongyun.MessageReceivedEvent;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.activity.giftParticleActivity;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse.parts.extra.LuckyGiftWinDialog;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.InteractiveManager;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.FrameAnimatorView;
import com.youku.crazytogether.app.modules.livehouse.util.DanmuHelper;
import com.youku.crazytogether.app.modules.livehouse_new.controller.data.ViewerDataHandler;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.AnchorStopEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.HideKeyboardEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.InterceptEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.PeopleShareEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.PraiseAnimEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.PraiseClickEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.PrizeEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.ReportEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.RoomInfoEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.RoomStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.ShareEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.ShowEditBoxEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.ShowUserCardEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.SopStartEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.SopStopEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.viewer.XiuShareEvent;
import com.youku.crazytogether.app.modules.livehouse_new.fragment.LiveBaseFragment;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardGodModel;
import com.youku.crazytogether.app.modules.livehouse_new.model.LivingStatisticsModel;
import com.youku.crazytogether.app.modules.livehouse_new.model.RecommendRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.crazytogether.app.modules.livehouse_new.model.SopCastInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.UserPrizeModel;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.RedPacketManager;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.BaseRedPacket;
import com.youku.crazytogether.app.modules.livehouse_new.report.view.ReportHelper;
import com.youku.crazytogether.app.modules.livehouse_new.state.PraiseReportState;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.helper.PraiseManager;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.helper.ShareHelper;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.helper.ViewerController;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.people.PeopleViewerFragment;
import com.youku.crazytogether.app.modules.livehouse_new.widget.ad.AdBannerView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.anchornum.AnchorInfoLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.bottombar.BottomBarLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.bottombar.OnBottomBarClickListener;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.ChatBox;
import com.youku.crazytogether.app.modules.livehouse_new.widget.editbox.EditBoxView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.end.SopCastInfoForViewerView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.gift.BigGiftEffectController;
import com.youku.crazytogether.app.modules.livehouse_new.widget.gift.GiftShowManager;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView.LoadingViewLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView.ShadowMovingLoadingView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.prize.PrizeViewDialogFragment;
import com.youku.crazytogether.app.modules.livehouse_new.widget.slider.LiveHouseSlidingDrawer;
import com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.WatcherDialog;
import com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.WatcherView;
import com.youku.crazytogether.app.modules.player.NormalVideoView;
import com.youku.crazytogether.app.modules.send_gift.activity.SendGiftPopWindow;
import com.youku.crazytogether.app.modules.send_gift.event.window.GiftWindowHeightEvent;
import com.youku.crazytogether.app.modules.send_gift.event.window.GiftWindowShowEvent;
import com.youku.crazytogether.app.modules.send_gift.util.GiftListLoader;
import com.youku.crazytogether.app.modules.user_card_new.activity.NewUserCardActivity;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.event.praise.CustomPraiseEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.event.praise.DefaultPraiseEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.event.praise.LibgdxVisibilityEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.event.praise.PrizeResultEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.event.prize.ShowPrizeEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.event.star.StarDrawEvent;
import com.youku.crazytogether.app.widgets.libgdx.libgdxwidget.widget.liveroomLibGDXFragment;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.libcuteroom.model.callback.DownloadListener;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.loader.ResourceLoader;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.GiftExiteModel;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.GiftFinishModel;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.GiftMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.HornMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.StarMessage;
import com.youku.laifeng.libcuteroom.service.CoinService;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.AppConfig;
import com.youku.laifeng.libcuteroom.utils.AppPaths;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.HashUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.sword.networkevent.NetworkEvents;
import com.youku.laifeng.sword.networkevent.event.ConnectivityChangedEvent;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.StringUtils;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.Conversation;

import java.io.File;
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
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Also serves as the keyboard listener of mLayoutWrapper (set in onResume) and the bottom bar
 * click listener (set in initBottomBar).
 */
public class ShowViewerFragment extends LiveBaseFragment<ViewerDataHandler>
        implements View.OnClickListener,
        AndroidFragmentApplication.Callbacks, ComponentLifecycle,
        SoftKeyBoardViewGroup.OnSoftKeyBoardVisibilityListener, OnBottomBarClickListener {

    /**
     * enterRoomTime is stamped on each fresh entry and on every requestRoomEnter, and copied into
     * PeopleViewerFragment.lastRequestTime; being static, it is shared by all instances.
     */
    public static long firstEnterTime = 0, enterRoomTime = 0;

    private SendGiftPopWindow sendGiftWindow;
    LivingRoomChatPopWindow chatPopWindow;//  私信弹窗
    private BeanUserInfo userInfo;
    String praiseImagePath;
    String prizeImageUrl;
    /**
     * Id of the last prize whose custom praise image was played; tapping praise again for the same
     * id falls back to the default animation.
     */
    private int lastPraiseId;
    PraiseManager praiseManager;
    //    各初始化状态
    private boolean initialized;
    /**
     * Copied by findMyGuard from the current user's own guard entry and passed as the "ld" and
     * "lh" extras to the buy-guard screen.
     */
    private long guardLd, guardLh;
    private RongConversationManager imManager;
    /**
     * Created in initRoomServices and cleared in onDestroyView; holds the unread-count queries
     * started by the bottom bar and the conversation event handlers.
     */
    private CompositeSubscription subscriptions;

    Bitmap coverBitmap;
    NetworkEvents networkEvents;
    UserPrizeModel prizeModel;
    /**
     * Set to true by resetRoomState; while true, handleEnterRoom leaves the loading view alone and
     * requestUserDetail hides the ad before its request.
     */
    boolean coverShown;
    LivingStatisticsModel statisticsModel;
    ViewerController viewerController;
    private GiftShowManager giftEffectManager;
    ActorRoomInfo roomInfo;
    RecommendRoomInfo recommendRoomInfo;
    private int loadCount = 0;
    /**
     * Synchronized set; releaseResources cancels each id in it through LFHttpClient and then
     * empties it.
     */
    Set<Long> pendingRequestIds = Collections.synchronizedSet(new HashSet<Long>());
    private LinearLayout giftContainer;
    private AudioManager audioManager;
    @Bind(R.id.adViewHolder)
    AdBannerView mAdViewHolder;
    @Bind(R.id.id_id_anchor_info_layout)
    AnchorInfoLayout mAnchorInfoLayout;
    @Bind(R.id.bottomBarLayout)
    BottomBarLayout mBottomBarLayout;
    @Bind(R.id.bottomShowGiftLayout)
    LinearLayout mBottomShowGiftLayout;
    @Bind(R.id.chatBox)
    ChatBox mChatBox;
    @Bind(R.id.danmuLayout)
    master.flame.danmaku.a.l mDanmuView;
    @Bind(R.id.editBoxLayout)
    EditBoxView mEditBoxLayout;
    @Bind(R.id.frameAnimationView)
    FrameAnimatorView mFrameAnimatorView;
    @Bind(R.id.guide_sop)
    RelativeLayout mGuide_sopLayout;
    @Bind(R.id.imageViewExit)
    ImageView mImageViewExit;
    @Bind(R.id.layoutWrapper)
    SoftKeyBoardViewGroup mLayoutWrapper;
    @Bind(R.id.slidingDrawer)
    LiveHouseSlidingDrawer mLiveHouseSlidingDrawer;
    @Bind(R.id.loadingView)
    LoadingViewLayout mLoadingView;
    @Bind(R.id.redPacketHolder)
    ImageView mRedPacketHolder;
    @Bind(R.id.showGiftLayout)
    RelativeLayout mShowGiftLayout;
    @Bind(R.id.sopCastInfoForViewerView)
    SopCastInfoForViewerView mSopCastInfoForViewerView;

    @Bind(R.id.tiplayout)
    RelativeLayout mTipLayout;

    @Bind(R.id.topShowGiftLayout)
    LinearLayout mTopShowGiftLayout;
    @Bind(R.id.progressBarVideoLoading)
    ShadowMovingLoadingView mUVideoLoadingView;
    @Bind(R.id.uVideoMaskView)
    ImageView mUVideoMaskView;
    @Bind(R.id.uVideoView)
    NormalVideoView mUVideoView;
    @Bind(R.id.viewstub_gift2DViewContainer)
    ViewStub mViewStubGift2DViewContainer;
    @Bind(R.id.watcherView)
    WatcherView mWatcherView;
    @Bind(R.id.libgdxContainer)
    FrameLayout mlibGDXContainer;
    liveroomLibGDXFragment libgdxFragment;
    private BigGiftEffectController bigGiftController;

    RedPacketManager redPacketManager;
    private ViewPropertyAnimator translationAnimator;

    /**
     * When true, handleEnterRoom does not force the loading view visible.
     */
    boolean isLoadingRoom;

    private WatcherDialog watcherDialog = null;

    /**
     * Set by ChatEnableEvent; big gift effects, star drawing and horn danmaku all run only while
     * it is true.
     */
    private boolean chatEnabled = true;
    /**
     * True after a SopStartEvent whose a field is not 1, until a matching SopStopEvent; while it
     * is true, incoming gifts get no small or big effects.
     */
    private boolean sopStarted = false;
    /**
     * Set once MicOrderPullEvent arrives and cleared on a room switch; the room stat post in
     * EnterRoomStatEvent needs it.
     */
    private boolean imConnected = false;
    /**
     * Limits the room stat post to one per room; reset in resetRoomState.
     */
    private boolean roomStatsRequested = false;
    /**
     * Mirrors soft keyboard visibility through onSoftKeyBoardShow and onSoftKeyBoardHide; back
     * presses, exits, kicks and praise taps check it to close the keyboard first.
     */
    private boolean slideOpened = false;
    /**
     * Stamped on every connectIm; leaveIm passes the same value to ImManager.disconnect.
     */
    private long imTimestamp = 0l;
    /**
     * Unlike mainHandler, this handler is built without an explicit looper; initRoomServices uses
     * it for the delayed showTip call.
     */
    private com.badoo.mobile.util.WeakHandler scheduler = new com.badoo.mobile.util.WeakHandler();
    private List<GuardGodModel> guardList = new ArrayList<>();
    /**
     * True only when the guard list has exactly 32 entries; sent as "isFilledPosition" to the
     * buy-guard screen.
     */
    private boolean guardFilled = false;
    com.badoo.mobile.util.WeakHandler mainHandler = new com.badoo.mobile.util.WeakHandler(Looper.getMainLooper());
    /**
     * Keeps praise reporting to one report per fragment instance; a room switch does not reset it.
     */
    private boolean statsSent = false;

    /**
     * dataHandler comes from LiveBaseFragment; if it yields no room here, onCreate falls back to
     * the saved instance state.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        recommendRoomInfo = dataHandler.getRecommendRoomInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        networkEvents = new NetworkEvents(getActivity());
        networkEvents.register();
        if (savedInstanceState != null && recommendRoomInfo == null) {
            recommendRoomInfo = savedInstanceState.getParcelable("recommend_room_info");
        }

        AppStats.tracker.onEvent("app_enter_room_all");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads when the fragment is recreated.
        outState.putParcelable("recommend_room_info", recommendRoomInfo);
    }

    /**
     * Binding must come first because every later step works on the bound views; startVideo reads
     * recommendRoomInfo.url_list, so the room info must already be set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.lf_fragment_actor_viewer, null);
        ButterKnife.bind(this, root);
        loadCoverImage();
        initSlidingDrawer();
        initEditBox();

        startVideo();
        initVideoMask();
        return root;
    }

    private void initVideoMask() {
        ViewUtils.show(mUVideoMaskView);
    }

    /**
     * Room entry starts here, once the views exist, since the entry callback fills the chat box,
     * watcher header and bottom bar.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handleEnterRoom(0);
        initDanmu();
        new GiftListLoader().load();
        // coverRefreshTask only hides the loading cover; it goes to mainHandler.b and then to
        // mainHandler.a with 1500, the same sequence resetRoomState uses.
        if (mainHandler != null && coverRefreshTask != null) {
            mainHandler.b(coverRefreshTask);
        }
        if (mainHandler != null)
            mainHandler.a(coverRefreshTask, 1500);
        // Read after entry has been requested; onEvent(SendGiftEvent) uses it as the sender when
        // building each GiftMessage.
        userInfo = LibAppApplication.getInstance().getUserInfo();
    }

    private void initEditBox() {
        mEditBoxLayout.setRoomType(RoomType.VIEWER_ACTOR);
    }

    /**
     * The guide appears only when it is enabled and the broadcast-end view is hidden; a tap on the
     * guide hides it, and handleKeyDown clicks it to dismiss it on back.
     */
    final void showSopGuide() {
        if(GuideManager.getInstance().isSopGuideEnabled() && mSopCastInfoForViewerView.getVisibility()!= View.VISIBLE){
            mGuide_sopLayout.setVisibility(View.VISIBLE);
            mGuide_sopLayout.setOnClickListener(new android.view.View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    hideSopGuide();
                }

            });
        }
    }

    final void hideSopGuide() {
        if(mGuide_sopLayout!=null&&ViewUtils.isVisible(mGuide_sopLayout)) {
            mGuide_sopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The controller reports room changes by replacing recommendRoomInfo, so the next entry
     * request, video start and cover load use the new room id; when a drawer scroll ends,
     * resetRoomState runs with the cover bitmap the drawer passes in.
     */
    private void initSlidingDrawer() {
        viewerController = new ViewerController(getActivity(), recommendRoomInfo);
        viewerController.setOnRoomChangedListener(new ViewerController.OnRoomChangedListener() {
            @Override
            public void onRoomChanged(RecommendRoomInfo info) {
                recommendRoomInfo = info;
            }
        });
        mLiveHouseSlidingDrawer.init();
        mLiveHouseSlidingDrawer.setStatusListener(new LiveHouseSlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollEnded(Bitmap cover) {
                resetRoomState(cover);
            }
        });
    }

    /**
     * Tears down the current room and enters the one now in recommendRoomInfo, without recreating
     * the fragment: danmaku, IM, red packets, guard list, pop windows, chat and watcher state are
     * reset, then entry, video and gift list loading run again as in onViewCreated.
     */
    private void resetRoomState(Bitmap coverCacheBitmap) {
        DanmuHelper.getInstance().setVisible(false);
        leaveIm();
        clearRedPackets();
        imConnected = false;
        coverShown = true;
        roomStatsRequested = false;
        // With roomReady false, player errors and connectivity changes schedule entry retries
        // until the new room's entry succeeds.
        roomReady.set(false);
        initialized = false;
        imConnected = false;
        if (guardList != null && guardList.size() > 0) {
            guardList.clear();
        }
        setRedPacketMargin(0);
        EventBus.getDefault().e(new ActivityCloseEvent());
        if (mRedPacketHolder != null && ViewUtils.isVisible(mRedPacketHolder)) {
            ViewUtils.setGone(true, mRedPacketHolder);
        }
        if (mAdViewHolder != null && ViewUtils.isVisible(mAdViewHolder)) {
            ViewUtils.setGone(true, mAdViewHolder);
        }
        ViewUtils.setGone(true, mSopCastInfoForViewerView);
        if (redPacketManager != null) {
            redPacketManager.resume();
        }
        // Kept so the loading layout can show the previous cover while loadCoverImage fetches the
        // blurred cover of the new room.
        coverBitmap = coverCacheBitmap;
        mUVideoView.endPlayback();
        postCoverRefresh();
        mChatBox.resetAll();
        mWatcherView.resetRoom();
        mAnchorInfoLayout.setVisibility(View.GONE);
        mainHandler.a(new Runnable() {
            @Override
            public void run() {
                loadCoverImage();
            }
        });
        // The old windows are bound to the previous room's ids; handleEnterRoom's success callback
        // creates new ones from the new roomInfo.
        if (sendGiftWindow != null) {
            sendGiftWindow.release();
        }
        if (chatPopWindow != null) {
            chatPopWindow.release();
        }
        // loadCount 0 resets retryCount and the entry timestamps for the new room.
        handleEnterRoom(0);
        startVideo();
        new GiftListLoader().load();
        if (mainHandler != null && coverRefreshTask != null) {
            mainHandler.b(coverRefreshTask);
        }
        if (mainHandler != null)
            mainHandler.a(coverRefreshTask, 1500);
    }

    /**
     * Stops and empties both gift effect queues; when the libGDX fragment exists, a
     * LibgdxVisibilityEvent built with false is handed to EventBus. Called from exitRoomCleanup
     * when the broadcast ends.
     */
    final void releaseGiftEffects() {
        if (bigGiftController != null) {
            bigGiftController.stop();
            bigGiftController.clear();
        }
        if (giftEffectManager != null) {
            giftEffectManager.stop();
            giftEffectManager.clear();
        }
        if (libgdxFragment != null) {
            LibgdxVisibilityEvent invisibilityEvent = new LibgdxVisibilityEvent(false);
            EventBus.getDefault().e(invisibilityEvent);
        }
    }


    /**
     * Loads only when the layout is bound and the room has a 16:9 cover URL; an empty URL leaves
     * the current image in place.
     */
    private void loadCoverImage() {
        if (mLoadingView != null && recommendRoomInfo != null &&
                StringUtils.isNotEmpty(recommendRoomInfo.cover_w400_h225_16to9)) {
            mLoadingView.loadBlurredImage(recommendRoomInfo.cover_w400_h225_16to9);
        }
    }

    /**
     * Adds the libGDX child fragment at most once per fragment instance, since the field is
     * checked first, so it survives room switches; an exception from the transaction, such as
     * commit being refused after the state was saved, is printed and the fragment field is left as
     * already assigned.
     */
    final void createLibgdxFragment() {
        try {
            if (libgdxFragment == null) {
                FragmentTransaction libgdxTransaction = getChildFragmentManager().beginTransaction();
                libgdxFragment = new liveroomLibGDXFragment();
                libgdxTransaction.add(R.id.libgdxContainer, libgdxFragment).disallowAddToBackStack().commit();
                ViewUtils.show(mlibGDXContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses commitAllowingStateLoss because this runs from onDestroyView, when the state may
     * already have been saved.
     */
    private void removeLibgdxFragment() {
        FragmentTransaction libgdxTransaction = getChildFragmentManager().beginTransaction();
        if (libgdxFragment != null && libgdxFragment.isAdded()) {
            libgdxTransaction.remove(libgdxFragment).commitAllowingStateLoss();
        }
    }


    /**
     * loadCount 0 marks a fresh entry and resets retryCount and the timestamps; retries from
     * roomRefreshTask pass a non-zero count and keep them. The response is parsed into roomInfo,
     * and the per-room setup runs only on success.
     */
    private void handleEnterRoom(int loadCount) {
        if (loadCount == 0) {
            retryCount = 0;
            enterRoomTime = System.currentTimeMillis();
            PeopleViewerFragment.lastRequestTime = enterRoomTime;
        }
        AppLogger.d("UVideoView", "Get in room at " + System.currentTimeMillis());

        // Shows the loading view only on the first load and not while a room switch is in
        // progress.
        if (!coverShown && !isLoadingRoom) mLoadingView.setVisibility(View.VISIBLE);

        String createRoom = String.format(ApiUrls.getInstance().enterRoomUrl, recommendRoomInfo.roomId);
        LFHttpClientSpec.getInstance().get(getActivity(), createRoom, null, new LFHttpClient.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.d("UVideoView", "Process response at " + System.currentTimeMillis());
                // roomInfo is replaced before the null check, so a response that does not parse
                // also clears the previous room info and leaves roomReady false.
                roomInfo = JsonParser.parseObject(response, ActorRoomInfo.class);
                if (roomInfo == null) {
                    return;
                }
                // Set before the setup calls so that retry scheduling through postPraiseCheck
                // stops once a room has been entered; the calls below all read roomInfo.
                roomReady.set(true);
                createGiftPopWindow();
                createChatPopWindow();
                initRoomServices();
                connectIm();
                createLibgdxFragment();
            }

            @Override
            public void onFailure(String message) {
                // A failed entry is treated as a removal: a tip is shown and the activity finishes
                // about three seconds later.
                showKickedTip(message);
            }
        });
    }

    /**
     * Uses the server message when it has text, otherwise a fixed tip telling the user they were
     * removed and will leave in three seconds; the activity is finished from a runnable given 3000
     * ms.
     */
    private void showKickedTip(String message) {
        String tip = (TextUtils.isEmpty(message) ? "被管理员踢出频道！3秒后自动退出频道" : message);
        ViewUtils.showToast(tip);
        ViewUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, 3000l);
    }

    /**
     * Shows the mask with the default drawable at once, then swaps in the 50 by 50 image loaded
     * from the given URL when loading completes.
     */
    private void loadPrizeCover(String kickedMaskUrl) {
        ViewUtils.setGone(false, mUVideoMaskView);
        mUVideoMaskView.setImageBitmap(BitmapFactory.decodeResource(getAppResources(), R.drawable.lf_viewer_nohead_default));
        ImageLoader.getInstance().loadImage(kickedMaskUrl,
                new ImageSize(50, 50),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mUVideoMaskView.setImageBitmap(loadedImage);
                    }
                });
    }

    /**
     * The runnable makes the loading view visible again; resetRoomState uses it so the cover shows
     * while the next room loads.
     */
    final void postCoverRefresh() {
        mainHandler.a(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called on player errors; the runnable runs postPraiseCheck(10000L), which retries room entry
     * only if the room is not ready.
     */
    final void postRoomRefresh() {
        mainHandler.a(new Runnable() {
            @Override
            public void run() {
                postPraiseCheck(10000L);
            }
        });
    }

    /**
     * Zero until roomRefreshTask first runs and never reset afterwards; the first run sends
     * retryCount 0, which handleEnterRoom treats as a fresh entry, and later runs send 1, 2 and so
     * on, which keep enterRoomTime unchanged.
     */
    long lastRefreshTime = 0;
    int retryCount = 0;
    // Re-requests the room entry, counting the attempts
    Runnable roomRefreshTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (lastRefreshTime == 0) retryCount = 0;
            else retryCount++;

            handleEnterRoom(retryCount);
            lastRefreshTime = now;
        }
    };

    /**
     * True once an entry response has parsed, false again after a room switch; an AtomicBoolean
     * because it is set from HTTP callbacks and read from event handlers.
     */
    AtomicBoolean roomReady = new AtomicBoolean(false);

    /**
     * Does nothing once the room is ready; otherwise roomRefreshTask goes to mainHandler.b and
     * then to mainHandler.a with i, so repeated calls schedule a single retry. Despite its name it
     * is the entry retry path used by player errors and connectivity changes.
     */
    private void postPraiseCheck(long i) {
        if (!roomReady.get()) {
            mainHandler.b(roomRefreshTask);
            mainHandler.a(roomRefreshTask, i);
        }
    }

    /**
     * On Wi-Fi or mobile data, IM reconnects, a room that is not ready retries entry at once (0),
     * a ready room refreshes roomInfo through requestRoomEnter, and the player restarts. Any other
     * connectivity type retries after 10 s if the room is not ready, clears gift views and leaves
     * IM.
     */
    public void onEventMainThread(ConnectivityChangedEvent e) {
        ConnectivityType connectionType = e.getConnectivityType();
        if (connectionType == ConnectivityType.WIFI) {
            connectIm();
            if (!roomReady.get()) {
                postPraiseCheck(0);
            } else {
                requestRoomEnter();
            }
            resumeVideo();
        } else if (connectionType == ConnectivityType.MOBILE) {
            connectIm();
            if (!roomReady.get()) {
                postPraiseCheck(0);
            } else {
                requestRoomEnter();
            }
            resumeVideo();
        } else {
            if (!roomReady.get()) {
                postPraiseCheck(10 * 1000);
            } else {
                requestRoomEnter();
            }
            removeChildViews();
            leaveIm();
        }
    }

    private void resumeVideo() {
        if (mUVideoView != null)
            mUVideoView.start();
    }

    /**
     * Needs roomInfo and runs again each time the broadcast restarts through CardResponseEvent.
     * giftEffectManager is created only once, but bigGiftController and subscriptions are replaced
     * on every call.
     */
    final void initRoomServices() {
        if (!EventBus.getDefault().c(this)) {
            EventBus.getDefault().a(this);
        }
        ComponentRegistry.getInstance().register(this);
        initPraiseManager();
        // showTip runs through the scheduler with 1500, after the room views are filled in.
        scheduler.a(new Runnable() {
            @Override
            public void run() {
                showTip();
            }
        }, 1500);
        requestUserDetail();
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        initChatBox();
        syncWatcherInfo();
        imManager = RongConversationManager.getInstance();
        subscriptions = new CompositeSubscription();
        initBottomBar();
        mAnchorInfoLayout.updateInfo(roomInfo.anchor.id, roomInfo.room.id);
        if (giftEffectManager == null) giftEffectManager = new GiftShowManager(getContext(), mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, 0);
        bigGiftController = new BigGiftEffectController(getContext());
        bigGiftController.setAnimatorView(mFrameAnimatorView);
        // With gift effects off in AppConfig, the new controller is emptied at once;
        // onEvent(SendGiftEvent) also checks this flag before adding big gifts.
        if (!AppConfig.getInstance().isGiftEffectEnabled()) bigGiftController.clear();
    }

    private void initPraiseManager() {
        // Keyed by the anchor id as a string, so a room switch that calls initRoomServices again
        // builds a new manager for the new anchor.
        praiseManager = new PraiseManager(String.valueOf(roomInfo.anchor.id));
        praiseManager.init();
    }

    /**
     * The ad stays hidden while the cover is shown and reappears only when the user detail request
     * for the anchor succeeds; the response body is not read, and on failure the ad stays hidden.
     */
    private void requestUserDetail() {
        if (coverShown && ViewUtils.isVisible(mAdViewHolder)) {
            ViewUtils.setGone(true, mAdViewHolder);
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("userId", roomInfo.anchor.id);
        LFHttpClient.getInstance().get(getActivity(), ApiUrls.getInstance().userDetailUrl, builder.build(), new LFHttpClient.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                ViewUtils.setGone(false, mAdViewHolder);
            }

            @Override
            public void onFailure(String message) {
            }
        });

    }

    /**
     * The holder's layout params must be LinearLayout params, because the cast assumes that parent
     * type.
     */
    private void setRedPacketMargin(int dis) {
        if (mRedPacketHolder != null && mRedPacketHolder.getLayoutParams() != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mRedPacketHolder.getLayoutParams();
            lp.leftMargin = dis;
            mRedPacketHolder.setLayoutParams(lp);
        }
    }

    /**
     * Built from the entered room's show, room and anchor ids and its gift number, so it must be
     * rebuilt whenever roomInfo changes rooms or screens.
     */
    final void createGiftPopWindow() {
        sendGiftWindow = new SendGiftPopWindow(getActivity(), 0, String.valueOf(roomInfo.room.showId),
                String.valueOf(roomInfo.room.id), String.valueOf(roomInfo.anchor.id), roomInfo.gift.num);
    }


    final void createChatPopWindow() {

        chatPopWindow = new LivingRoomChatPopWindow(getActivity());
    }

    /**
     * Danmaku is attached only on devices whose CPU level is above 0 and starts hidden;
     * SopStopEvent shows it.
     */
    private void initDanmu() {
        if (LibAppApplication.getInstance().getCpuLevel() > 0) {
            DanmuHelper.getInstance().attach(mDanmuView);
            DanmuHelper.getInstance().setVisible(false);
        }
    }

    /**
     * The unread-count query runs on the io scheduler and its result reaches the bottom bar on the
     * main thread; the subscription is kept so onDestroyView can clear it.
     */
    private void initBottomBar() {
        mBottomBarLayout.setOnBottomBarClickListener(this);
        mBottomBarLayout.setRoomType(RoomType.VIEWER_ACTOR);
        mBottomBarLayout.init();
        subscriptions.add(imManager.getConversationList(Conversation.ConversationType.PRIVATE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Conversation>>() {
                    @Override
                    public void call(List<Conversation> conversations) {
                        mBottomBarLayout.updateUnread(conversations);
                    }
                }));
    }

    /**
     * The state listener is set before start so that onPrepared and onError for this start reach
     * playerStateListener.
     */
    private void startVideo() {
        mUVideoView.setStateListener(playerStateListener);
        mUVideoView.setUrls(recommendRoomInfo.url_list, recommendRoomInfo.definition);
        mUVideoView.setRoomId(recommendRoomInfo.roomId + "");
        mUVideoView.start();
    }

    /**
     * Clears previous messages before filling in this room's anchor, user, room type, room id and
     * roll notices.
     */
    private void initChatBox() {
        mChatBox.reset();
        mChatBox.setAnchorId(roomInfo.anchor.id);
        mChatBox.setMyselfId(roomInfo.user.id);
        mChatBox.setRoomType(roomInfo.room.type);
        mChatBox.setRoomId(roomInfo.room.id);
        mChatBox.setVisibility(View.VISIBLE);
        mChatBox.setActorNoticeMesssages(roomInfo.room.rollMsg);
    }

    /**
     * Re-registers the keyboard listener on every resume and resumes red packets if the manager
     * exists.
     */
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
        // Sets the window back to pan mode when leaving, since the layout wrapper's keyboard
        // handling is only active while resumed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * A name tap opens that user's card in this room; a blank tap opens a watcher dialog only when
     * none is showing, seeded with the online count cast to int.
     */
    private WatcherView.ClickCallback watcherClickCallback = new WatcherView.ClickCallback() {
        @Override
        public void onNameClick(final long userId, String userName) {
            NewUserCardActivity.launch(getContext(), roomInfo.room.id, roomInfo.anchor.id, roomInfo.room.type, userId, "");
        }


        @Override
        public void onBlankClick() {
            if(watcherDialog != null && watcherDialog.isShowing()) return;
            watcherDialog = new WatcherDialog(getActivity(),
                    String.valueOf(roomInfo.user.id),
                    String.valueOf(roomInfo.room.id),
                    String.valueOf(roomInfo.anchor.id),
                    roomInfo.anchor.nickName, roomInfo.anchor.faceUrl);

            watcherDialog.setCurrentOnlineCount((int) mWatcherView.onlineCount);
            watcherDialog.show();
        }
    };

    /**
     * Prepared playback hides the loading view and re-enables touches through hideLoadingView; a
     * playback error starts the entry retry path through postRoomRefresh.
     */
    private NormalVideoView.StateListener playerStateListener = new NormalVideoView.StateListener() {
        @Override
        public void onPrepared() {
            hideLoadingView(mLoadingView);
        }

        @Override
        public void onError() {
            postRoomRefresh();
        }
    };

    /**
     * When the watcher view already shows data, its live values overwrite the matching roomInfo
     * fields before rebinding, so a refreshed roomInfo does not roll counts back. For example, a
     * view online count of 1200 against a server onlineNum of 1000 makes roomInfo.screen.onlineNum
     * 1200.
     */
    private void syncWatcherInfo() {
        mWatcherView.setClickCallback(watcherClickCallback);
        if (mWatcherView != null && mWatcherView.hasData) {
            if (mWatcherView.followed != roomInfo.user.attention) {
                roomInfo.user.attention = mWatcherView.followed;
            }

            if (mWatcherView.starCount != roomInfo.anchor.star) {
                roomInfo.anchor.star = (int) mWatcherView.starCount;
            }

            if (mWatcherView.userViewCount != roomInfo.room.uvTotal) {
                roomInfo.room.uvTotal = mWatcherView.userViewCount;
            }

            if (mWatcherView.popularity != roomInfo.room.popularityNum) {
                roomInfo.room.popularityNum = mWatcherView.popularity;
            }
            if (mWatcherView.onlineCount != roomInfo.screen.onlineNum) {
                roomInfo.screen.onlineNum = (int) mWatcherView.onlineCount;
            }
            if (mWatcherView.hotCount != roomInfo.screen.hot) {
                roomInfo.screen.hot = (int) mWatcherView.hotCount;
            }
        }
        mWatcherView.setActorAndGuardInfo(roomInfo, guardList);
        mWatcherView.bindRoomInfo(roomInfo.user.id, roomInfo.anchor.nickName,
                roomInfo.user.attention, roomInfo.anchor.faceUrl, roomInfo.room.id,
                roomInfo.room.type, roomInfo.anchor.id, roomInfo.anchor.star,
                roomInfo.room.uvTotal, roomInfo.room.popularityNum, roomInfo.screen.onlineNum,
                roomInfo.screen.hot, roomInfo.screen.id);
    }

    /**
     * Reads roomInfo once into a local and does nothing before entry; each connect gets a new
     * timestamp, which leaveIm later uses.
     */
    final void connectIm() {
        ActorRoomInfo room = roomInfo;
        if (room != null) {
            imTimestamp = System.currentTimeMillis();
            ImConnectRequest connect = new ImConnectRequest(room.room.gate, String.valueOf(room.room.id),
                    room.room.token, String.valueOf(room.user.id), roomInfo.room.type, imTimestamp);
            ImManager.getInstance().connect(connect);
        }
    }

    /**
     * Shared teardown for onDestroyView: it cancels tracked requests, leaves the bus, releases red
     * packets, handlers, the libGDX fragment, bottom bar, chat, animator and registered
     * components, hides the keyboard, leaves IM and releases the player. It uses bound views, so
     * it must run before ButterKnife.unbind.
     */
    private void releaseResources() {

        if (pendingRequestIds != null && pendingRequestIds.size() > 0) {
            Iterator<Long> ite = pendingRequestIds.iterator();
            while (ite.hasNext()) {
                LFHttpClient.getInstance().cancelRequest(ite.next());
            }
            pendingRequestIds.clear();
        }

        if (EventBus.getDefault().c(this)) {
            EventBus.getDefault().d(this);
        }


        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }
        mainHandler.a((Object) null);
        scheduler.a((Object) null);
        removeLibgdxFragment();
        if (mBottomBarLayout != null) {
            mBottomBarLayout.release();
        }
        if (mChatBox != null) {
            mChatBox.clearMessages();
        }
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        ComponentRegistry.getInstance().releaseAll();
        ComponentRegistry.getInstance().unregister(this);
        ViewUtils.hideSoftKeyboard(getActivity());
        leaveIm();
        mUVideoView.endPlayback();
        mUVideoView.release();

    }

    public void onEventMainThread(RoomStateEvent e) {

    }

    /**
     * Runs only when the value that helper reads from mWatcherView is 0f, and slideUpTopViews only
     * when it equals minus the view's height; those are the two targets animated below, so the
     * pair toggles between the two states. Over 300 ms the watcher moves up by its own height, the
     * ad moves left 122 dp, the red packet moves left 94 dp, and the anchor info moves up by its
     * height plus its top.
     */
    private void slideDownTopViews() {
        if (com.nineoldandroids.b.a_2.b(mWatcherView) == 0f) {
            translationAnimator = mWatcherView.animate().translationY(-mWatcherView.getHeight()).
                    setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isVisible(mAdViewHolder)) {
                mAdViewHolder.animate().translationX(-ViewUtils.dp2px(122)).
                        setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (ViewUtils.isVisible(mRedPacketHolder)) {
                mRedPacketHolder.animate().translationX(-ViewUtils.dp2px(94)).
                        setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (ViewUtils.isVisible(mAnchorInfoLayout)) {
                mAnchorInfoLayout.animate().translationY(-mAnchorInfoLayout.getHeight() - mAnchorInfoLayout.getTop()).
                        setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }
    }

    private void slideUpTopViews() {
        if (com.nineoldandroids.b.a_2.b(mWatcherView) == -mWatcherView.getHeight()) {
            translationAnimator = mWatcherView.animate().translationY(0).
                    setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isVisible(mAdViewHolder)) {
                mAdViewHolder.animate().translationX(0).
                        setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (ViewUtils.isVisible(mRedPacketHolder)) {
                mRedPacketHolder.animate().translationX(0).
                        setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }
            if (ViewUtils.isVisible(mAnchorInfoLayout)) {
                mAnchorInfoLayout.animate().translationY(0).
                        setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            }

            // The runnable handed over with 300, the same as the animation duration, shows the
            // broadcast guide once the views are back.
            mainHandler.a(new Runnable() {
                @Override
                public void run() {
                    showSopGuide();
                }
            }, 300);
        }
    }

    private void leaveIm() {
        ImManager.getInstance().disconnect(imTimestamp);
    }

    /**
     * When a room was already entered, coming back to the foreground refreshes room info and
     * reconnects IM, which onStop dropped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (roomInfo != null) {
            requestRoomEnter();
            connectIm();
        }
        if (sendGiftWindow!=null)
            sendGiftWindow.refreshGiftState();
    }

    /**
     * Uses the same entry URL as handleEnterRoom but only refreshes roomInfo and the watcher
     * header; a failure or a response that does not parse keeps the old roomInfo.
     */
    private void requestRoomEnter() {
        enterRoomTime = System.currentTimeMillis();
        PeopleViewerFragment.lastRequestTime = enterRoomTime;
        String createRoom = String.format(ApiUrls.getInstance().enterRoomUrl, recommendRoomInfo.roomId);
        LFHttpClientSpec.getInstance().get(getActivity(), createRoom, null, new LFHttpClient.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                ActorRoomInfo info = JsonParser.parseObject(response, ActorRoomInfo.class);
                if (info != null) {
                    roomInfo = info;
                    syncWatcherInfo();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Pauses red packets, clears gift views and leaves IM; onStart reconnects.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(redPacketManager != null) redPacketManager.pause();
        removeChildViews();
        leaveIm();
    }

    /**
     * Acts only after giftContainer has been set and holds children, and only once a room has been
     * entered.
     */
    private void removeChildViews() {
        if (roomInfo != null && giftContainer != null && giftContainer.getChildCount() > 0) {
            giftContainer.removeAllViews();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        networkEvents.unregister();
        if (praiseManager != null) {
            praiseManager.destroy();
        }
    }


    /**
     * releaseResources runs before unbind because it calls methods on bound views; after unbind
     * those fields are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
        DanmuHelper.getInstance().release();
        ButterKnife.unbind(this);
        if (sendGiftWindow != null) {
            sendGiftWindow.release();
        }
        if (chatPopWindow != null) {
            chatPopWindow.release();
            chatPopWindow = null;
        }
        if (mainHandler != null && coverRefreshTask != null) {
            mainHandler.b(coverRefreshTask);
        }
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

    /**
     * Each tid is compared separately. For praise, with no custom image the default animation
     * plays; with one, a new prize id plays the custom image and is remembered, and a repeated id
     * plays the default. The path is cleared either way, so the next tap is default until a
     * PrizeEvent sets it again.
     */
    @Override
    public void onBottomBarClick(String tid, View target) {
        if ("talk".equals(tid)) {
            EventBus.getDefault().e(new ShowEditBoxEvent());
        }

        if ("share".equals(tid)) {
            AppStats.tracker.onEvent("live_room_share_click");
            requestShare(false);
        }
        if ("praise".equals(tid)) {
            AppStats.tracker.onEvent("room_screen_praise");
            if (praiseImagePath == null) {
                EventBus.getDefault().e(new DefaultPraiseEvent());
            } else {
                if (prizeModel != null) {
                    if (lastPraiseId != prizeModel.body.id) {
                        praiseManager.setPrizeType(prizeModel.body.type);
                        praiseManager.setPrizeId(prizeModel.body.id);
                        EventBus.getDefault().e(new CustomPraiseEvent(praiseImagePath));
                        lastPraiseId = prizeModel.body.id;
                    } else {
                        EventBus.getDefault().e(new DefaultPraiseEvent());
                    }
                }
                praiseImagePath = null;
            }
            // The first praise tap marks the praise tip as shown and hides it.
            if (AppConfig.getInstance().needShowPraiseTip()) {
                AppConfig.getInstance().setPraiseTipShown();
                mTipLayout.setVisibility(View.GONE);
            }
        }
        if ("gift".equals(tid)) {
            sendGiftWindow.toggle();
        }
        if ("privatechat".equals(tid)) {
            AppStats.tracker.onEvent("room_click_private_chat");
            chatPopWindow.toggle();
        }
    }


    /**
     * Fetches the entry response again and wraps its "body" object, with isShare, in a
     * XiuShareEvent for the bus; ShareEvent passes true and the bottom bar passes false. A null
     * response or a missing body sends nothing.
     */
    private void requestShare(final Boolean isShare) {
        String createRoom = String.format(ApiUrls.getInstance().enterRoomUrl, recommendRoomInfo.roomId);
        LFHttpClient.getInstance().get(getActivity(), createRoom, null,
                new LFHttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response).optJSONObject("body");
                            if (json != null) {
                                EventBus.getDefault().e(new XiuShareEvent(isShare, json));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                }
        );
    }

    /**
     * Hides the loading cover regardless of player state; onViewCreated and resetRoomState hand it
     * to mainHandler with 1500, and onDestroyView passes it to mainHandler.b.
     */
    Runnable coverRefreshTask = new Runnable() {
        @Override
        public void run() {
            hideCoverView(mLoadingView);
        }
    };

    /**
     * Reruns the private conversation query so the bottom bar's unread badge follows new messages;
     * subscriptions must exist, so it runs only after initRoomServices.
     */
    public void onEventMainThread(MessageReceivedEvent e) {
        subscriptions.add(imManager.getConversationList(Conversation.ConversationType.PRIVATE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Conversation>>() {
                    @Override
                    public void call(List<Conversation> conversations) {
                        mBottomBarLayout.updateUnread(conversations);
                    }
                }));
    }

    public void onEventMainThread(ConversationUpdateEvent e) {
        subscriptions.add(imManager.getConversationList(Conversation.ConversationType.PRIVATE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Conversation>>() {
                    @Override
                    public void call(List<Conversation> conversations) {
                        mBottomBarLayout.updateUnread(conversations);
                    }
                }));
    }

    /**
     * Parses body.list into guard models. A non-empty list updates the user's own guard fields,
     * sets guardFilled (32 entries gives true, 31 gives false) and pushes the list to the watcher
     * and GuardListManager. guardList is replaced even when parsing yields nothing, and JSON or
     * null errors are caught and printed.
     */
    public void onEventMainThread(GuardListEvent event) {
        Logger.i("ShowViewerFragment", "守护更新 " +event.a);

        try {
            String data = event.a;
            JSONObject obj = new JSONObject(data);
            JSONObject o =obj.optJSONObject("body");
            JSONArray array = o.optJSONArray("list");
            String guardString =array.toString();
            guardList = JsonParser.parseList(guardString, GuardGodModel.class);
            if (guardList != null && !guardList.isEmpty()) {
                findMyGuard(guardList);
                guardFilled = ((32 - guardList.size()) == 0);
                if (mWatcherView != null) {
                    mWatcherView.setActorAndGuardInfo(roomInfo, guardList);
                }
                GuardListManager.getInstance().setGuardList(guardList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On back key down, a visible broadcast guide is dismissed by clicking it; with the keyboard
     * closed, an open expression panel is hidden and the keyboard-hide layout is applied, and only
     * otherwise does handleBackPress decide. With the keyboard open, the key is consumed. Other
     * keys and other back actions go to the base class.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean handled =true;
        if(keyCode== KeyEvent.KEYCODE_BACK&&event.getAction()== KeyEvent.ACTION_DOWN){
            if(mGuide_sopLayout!=null&&mGuide_sopLayout.getVisibility()==View.VISIBLE) mGuide_sopLayout.performClick();
            else if(!slideOpened) {
                if (mEditBoxLayout.isExpressionVisible()) {
                    mEditBoxLayout.hideExpressionPanel();
                    onSoftKeyBoardHide(0);
                } else {
                    handled =handleBackPress();
                }
            }
        }else {
            handled =super.handleKeyDown(keyCode, event);
        }
        return  handled;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Closes the keyboard if open, but exits only while the broadcast-end view is hidden; when it
     * is visible, this button does not finish the activity.
     */
    @OnClick(R.id.imageViewExit)
    public void ExitActivity() {
        if (slideOpened) {
            ViewUtils.hideSoftKeyboard(getActivity());
        }
        if (!ViewUtils.isVisible(mSopCastInfoForViewerView)) {
            if (giftEffectManager != null) {
                giftEffectManager.release();
                giftEffectManager = null;
            }
            getActivity().finish();
        }
    }

    /**
     * Releases gift effects and cancels this activity's requests on both HTTP clients.
     */
    @Override
    protected void onExitRoom() {
        super.onExitRoom();
        if (giftEffectManager != null) {
            giftEffectManager.release();
            giftEffectManager = null;
        }
        LFHttpClientSpec.getInstance().cancel(getActivity());
        LFHttpClient.getInstance().cancel(getActivity());

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void hideLoadingView(LoadingViewLayout loadingView) {
        if (ViewUtils.isVisible(loadingView)) {
            loadingView.setVisibility(View.GONE);
        }
        // The loading view hides only when playback is ready, which is also when touches are
        // re-enabled.
        setInterceptEnabled(false);
    }

    private void hideCoverView(LoadingViewLayout coverView) {
        if (ViewUtils.isVisible(coverView)) {
            AppLogger.d("UVideoView", "Cover gone");
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the flag to setIntercept on the bar, chat box, watcher and player, and its inverse to
     * setEnabled on the ad and red-packet holders; exitRoomCleanup passes true and the recovery
     * paths pass false.
     */
    private void setInterceptEnabled(boolean enabled) {
        mBottomBarLayout.setIntercept(enabled);
        mChatBox.setIntercept(enabled);
        mWatcherView.setIntercept(enabled);
        mUVideoView.setIntercept(enabled);
        mAdViewHolder.setEnabled(!enabled);
        mRedPacketHolder.setEnabled(!enabled);
    }

    /**
     * body.st of 1 means the broadcast is live on screen sci: roomInfo's screen id is updated, the
     * end view is hidden, the room services and pop windows are rebuilt, red packets are
     * refetched, and the player restarts on that screen. Any other st clears gift views and chat
     * and shows the end screen through exitRoomCleanup. In both cases the watcher counts are
     * cleared.
     */
    public void onEventMainThread(CardResponseEvent e) {
        Logger.i("ShowViewerFragment", "Live House Broadcast");
        try {
            JSONObject json = new JSONObject(e.a).optJSONObject("body");
            int st = json.optInt("st");
            int sc = json.optInt("sci");
            if (st == 1) {
                roomInfo.screen.id = sc;
                ViewUtils.setGone(true, mSopCastInfoForViewerView);
                EventBus.getDefault().e(new RoomInfoEvent(roomInfo));
                if (redPacketManager != null) {
                    redPacketManager.resume();
                }
                fetchRedPackets();
                if (sendGiftWindow != null) {
                    sendGiftWindow.release();
                }
                if (chatPopWindow != null) {
                    chatPopWindow.release();
                }
                createGiftPopWindow();
                createChatPopWindow();
                initRoomServices();
                mUVideoView.setScreenId(sc);
                mUVideoView.start();
                setInterceptEnabled(false);
            } else {
                removeChildViews();
                mChatBox.resetAll();
                chatPopWindow.close();
                exitRoomCleanup();
            }
            if (mWatcherView != null) {
                mWatcherView.clearCounts();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * onEvent methods are delivered on the posting thread, unlike the onEventMainThread handlers.
     * A gift adds coins for a type 2 gift with a positive "r", and for an "e" value when its "ti"
     * is the current user.
     */
    public void onEvent(SendGiftEvent event) {
        Logger.d("ShowViewerFragment", "SendGiftEvent[]>>>> event args = " + event.a);
        GiftMessage gift = new GiftMessage(userInfo, event.a, roomInfo.anchor.id+"");

        // Small gift effects are skipped during a broadcast pause; big ones also need effects
        // enabled in config and chat enabled.
        if (!sopStarted && giftEffectManager != null) {
            giftEffectManager.addGift(gift, roomInfo.anchor.id + "");
        }
        if (AppConfig.getInstance().isGiftEffectEnabled() && chatEnabled && !sopStarted) {
            bigGiftController.addGift(gift, false);
        }

        if (Integer.valueOf(gift.getValue("r")) > 0 && (gift.getType() == 2)) {
            CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()) +
                    Long.valueOf(gift.getValue("r"))));
            // The lucky gift text starts from a template filled with "n", the gift resource name
            // and "t", then gains one clause for each "rd" entry with a non-zero "r". Its last
            // character is replaced with "!", so "...x2," becomes "...x2!".
            if (gift.isLuckyGift()) {
                String msg = String.format(getAppResources()
                                .getString(R.string.str_lucky_gift_dlg_msg),
                        gift.getValue("n"),
                        "xingmeng_gift_" + gift.getValue("g"),
                        gift.getValue("t"));
                JSONArray array = gift.getJsonArray("rd");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    int r = json.optInt("r");
                    if (r != 0) {
                        msg += String.format(getAppResources()
                                        .getString(R.string.str_lucky_gift_dlg_add_msg),
                                json.optString("r"),
                                json.optString("q"));
                    }
                }
                String message = msg.substring(0, msg.length() - 1) + "!";

                // The particle activity is started only on devices without OpenGL ES 3 support.
                if(!LibAppApplication.getInstance().isOpenGl3Supported())  giftParticleActivity.start(getContext());
                Intent intent = new Intent();
                // NEW_TASK is needed because the dialog activity is started from the application
                // context, not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getContext(), LuckyGiftWinDialog.class);
                intent.putExtra("intent.data.come.in.room.gift.landscape", false);
                intent.putExtra("lucky_gift_win_message", message);
                intent.putExtra("lucky_gift_win_id", gift.getValue("g"));
                LibAppApplication.getAppContext().startActivity(intent);
            }
        }
        if(gift.getValue("ti").equals(roomInfo.user.id+"")) {
            CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()) +
                    Long.valueOf(gift.getValue("e"))));
        }
    }

    public void onEventMainThread(SendBigGiftEvent event) {
        Logger.d("ShowViewerFragment", "<<<<<<<<<SendBigGiftEvent--event args = " + event.a);

    }

    /**
     * Draws stars only when effects and chat are enabled; the draw is flagged as the user's own
     * when the sender "i" matches the current user id, and its count comes from parseQuantity.
     */
    public void onEventMainThread(SendStarImEvent event) {
        Logger.d("ShowViewerFragment", "<<<<<<<<<SendStarImEvent--event args = " + event.a);

        String data = event.a;
        StarMessage starEvent = new StarMessage(data);

        if (AppConfig.getInstance().isGiftEffectEnabled() && chatEnabled) {
            boolean myself = starEvent.getValue("i").equals(String.valueOf(UserInfo.getInstance().getUserInfo().getId()));
            int count = parseQuantity(data);
            StarDrawEvent starDrawEvent = new StarDrawEvent(myself, count);
            EventBus.getDefault().e(starDrawEvent);

        }
    }

    /**
     * Returns body.q. If body exists without "q", optInt gives 0; if the JSON fails to parse or
     * has no body, the exception is caught and the default of 1 is kept. For example,
     * {"body":{"q":5}} gives 5, {"body":{}} gives 0, and bad text gives 1.
     */
    private int parseQuantity(String data) {
        int count = 1;
        try {
            JSONObject json = new JSONObject(data);
            if (json != null) {
                count = json.optJSONObject("body").optInt("q");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return count;
    }

    public void onEventMainThread(HornMessageEvent event) {
        Logger.d("ShowViewerFragment", "<<<<<<<<<HornMessageEvent--event args = " + event.a);

        String data = event.a;
        HornMessage message;
        message = new HornMessage(data);
        // Despite the variable name, this is the message sender's "i"; anonymous becomes 1 when
        // the sender is this room's anchor.
        long anchorId = Long.valueOf(message.getValue("i"));

        int anonymous = anchorId == roomInfo.anchor.id ? 1 : 0;
        if (chatEnabled) {
            SpannableStringBuilder hornText = buildHornText(message, anonymous);
            DanmuHelper.getInstance().addDanmu(hornText);
        }
    }

    /**
     * Colours only the sender name, with the second colour when anonymous is not 0, then appends a
     * space and the content uncoloured. For sender "Amy" and content "hi" the result is "Amy hi",
     * with the span covering 0 to 3.
     */
    private SpannableStringBuilder buildHornText(HornMessage hornMessage, int anonymous) {
        String text = hornMessage.senderName;
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        int color = anonymous == 0 ? R.color.color_f2ea6e : R.color.color_9f8afb;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(color));
        span.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append(" " + hornMessage.content);
        return span;
    }


    public void onEventMainThread(ChatEnableEvent e) {
        chatEnabled = e.a;
    }

    /**
     * Puts the screen into the broadcast-ended state: dialogs, keyboard and expression panel are
     * closed, playback ends, touches are blocked and gift effects are released. When a room was
     * entered, the end view shows the anchor with the follow state, uv and popularity taken from
     * the watcher view.
     */
    final void exitRoomCleanup() {
        if(watcherDialog != null && watcherDialog.isShowing()){
            watcherDialog.dismiss();
        }
        if (slideOpened) {
            ViewUtils.hideSoftKeyboard(getActivity());
        }
        if (mEditBoxLayout.isExpressionVisible()) {
            mEditBoxLayout.hideExpressionPanel();
        }
        EventBus.getDefault().e(new AnchorStopEvent());
        if (ViewUtils.isVisible(mLoadingView)) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mUVideoView != null) {
            mUVideoView.endPlayback();
        }
        setInterceptEnabled(true);
        releaseGiftEffects();
        if (roomInfo != null) {

            SopCastInfo sopCastInfo = new SopCastInfo();
            sopCastInfo.roomId = recommendRoomInfo.roomId + "";
            sopCastInfo.nickname = roomInfo.anchor.nickName;
            sopCastInfo.avatar = roomInfo.anchor.faceUrl;
            sopCastInfo.time = 0L;
            sopCastInfo.mRoomActorId = roomInfo.anchor.id;
            // When room status is 1, the watcher's live follow flag is used instead of the value
            // from the entry response.
            sopCastInfo.hasFellow = roomInfo.room.status == 1 ? mWatcherView.followed : roomInfo.user.attention;
            sopCastInfo.uv = mWatcherView.userViewCount;
            sopCastInfo.popularNum = mWatcherView.popularity;
            hideSopGuide();
            if(redPacketManager != null ) redPacketManager.pause();
            mSopCastInfoForViewerView.show(getActivity(), sopCastInfo);
        }
    }


    /**
     * Treated as the sign that IM is connected: the red-packet manager is created once and resumed
     * unless the end view is showing, and the first signal per room also fetches the current red
     * packets.
     */
    public void onEventMainThread(MicOrderPullEvent e) {
        imConnected = true;
        Logger.i("ShowViewerFragment", "---ImConnected---");
        if (redPacketManager == null) {
            redPacketManager = RedPacketManager.create(getActivity(), ViewUtils.getRootView(getActivity()));
        }
        refreshRedPacket();
        if(!initialized) {
            fetchRedPackets();
            initialized = true;
        }
    }

    private void refreshRedPacket() {
        if(mSopCastInfoForViewerView.getVisibility()!=View.VISIBLE) redPacketManager.resume();
    }

    /**
     * Delivered on the posting thread; stage data is passed on only when the event's a field is
     * false.
     */
    public void onEvent(ActiveStageGetEvent e) {
        if (!e.a) {
            Logger.d("ShowViewerFragment", "ActiveStageGetEvent[]>>>>>res = " + e.b);
            InteractiveManager.getInstance();
            InteractiveManager.handleStage(e.b);
        }
    }

    public void onEvent(InteractiveEvent e) {
        InteractiveManager.getInstance();
        InteractiveManager.handleInteract(e.a);
    }

    /**
     * Posts the room stat at most once per room and only after IM is connected; no callback is
     * given, so the result is ignored.
     */
    public void onEventMainThread(EnterRoomStatEvent event) {

        if (!roomStatsRequested && imConnected) {
            roomStatsRequested = true;
            Map<String, String> params = new HashMap<>();
            params.put("rid", roomInfo.room.id + "");
            LFHttpClient.getInstance().post(getActivity(), ApiUrls.getInstance().roomStatUrl, params, null);
        }
    }

    /**
     * When the removed user is the current user, the keyboard is closed, a removal tip is shown
     * and the runnable handed to mainHandler with 3000 finishes the activity.
     */
    public void onEventMainThread(GiftExitEvent e) {
        String myUserId = LibAppApplication.getInstance().getUserInfo().getId();
        GiftExiteModel model = new GiftExiteModel(e.a);
        long exitUserId = model.userId;

        if (String.valueOf(exitUserId).equals(myUserId)) {
            if (slideOpened) {
                ViewUtils.hideSoftKeyboard(getActivity());
            }
            ViewUtils.showToast("被管理员踢出频道！3秒后自动退出频道");
            mainHandler.a(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 3000);
        }
    }

    /**
     * Handled the same way as GiftExitEvent, with the user id taken from a GiftFinishModel.
     */
    public void onEventMainThread(GiftFinishEvent e) {
        String myUserId = LibAppApplication.getInstance().getUserInfo().getId();
        GiftFinishModel t = new GiftFinishModel(e.a);
        String userId = t.getUserId();
        if (userId.equals(String.valueOf(myUserId))) {
            if (slideOpened) {
                ViewUtils.hideSoftKeyboard(getActivity());
            }
            ViewUtils.showToast("被管理员踢出频道！3秒后自动退出频道");
            mainHandler.a(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 3000);
        }
    }

    private boolean interceptEnabled = false;

    /**
     * Mirrors the flag onto the clickability of the ad and red-packet holders.
     */
    public void onEventMainThread(InterceptEvent k) {
        interceptEnabled = k.a;
        if (interceptEnabled) {
            mAdViewHolder.setClickable(false);
            mRedPacketHolder.setClickable(false);
        } else {
            mAdViewHolder.setClickable(true);
            mRedPacketHolder.setClickable(true);
        }
    }

    /**
     * Only a value other than 1 in the event's a field ends the pause and slides the top views
     * back, but danmaku is shown in either case once a room is entered.
     */
    public void onEventMainThread(SopStopEvent start) {
            if (start.a != 1) {
                sopStarted = false;
                slideUpTopViews();
            }
            if (roomInfo != null) {
                DanmuHelper.getInstance().setVisible(true);
            }
    }


    /**
     * Big gifts queued so far are dropped and danmaku hidden for any start event; only a value
     * other than 1 in its a field marks the pause and slides the top views away.
     */
    public void onEventMainThread(SopStartEvent start) {
        bigGiftController.clear();
        if (roomInfo != null) {
            DanmuHelper.getInstance().setVisible(false);
        }
        if (start.a != 1) {
            sopStarted = true;
            slideDownTopViews();
        }
    }

    public void onEventMainThread(ShowUserCardEvent event) {
        // The event's a field is parsed as a long user id, so a value that is not numeric throws
        // here.
        NewUserCardActivity.launch(getContext(),roomInfo.room.id, roomInfo.anchor.id, roomInfo.room.type, Long.valueOf(event.a), "");
    }

    /**
     * Drawer swipes are disabled while typing so a gesture cannot switch rooms; the exit button
     * moves up 49 dp and the top views slide away.
     */
    @Override
    public void onSoftKeyBoardShow(int position) {
        mLiveHouseSlidingDrawer.setTbEnabled(false);
        mLiveHouseSlidingDrawer.setLrEnabled(false);
        slideOpened = true;
        mBottomBarLayout.setVisibility(View.INVISIBLE);
        mImageViewExit.animate().translationY(-DensityUtils.dp2px(49.0F)).
                setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        slideDownTopViews();
    }

    /**
     * When the expression panel is still visible, it takes the keyboard's place, so the edit box,
     * exit button and top views stay as they are; callers hide the panel first and then call this
     * with 0 to restore them.
     */
    @Override
    public void onSoftKeyBoardHide(int position) {
        mLiveHouseSlidingDrawer.setTbEnabled(true);
        mLiveHouseSlidingDrawer.setLrEnabled(true);
        slideOpened = false;
        mBottomBarLayout.setVisibility(View.VISIBLE);
        if (!mEditBoxLayout.isExpressionVisible()) {
            mEditBoxLayout.setVisibility(View.INVISIBLE);
            mImageViewExit.animate().translationY(0).
                    setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            slideUpTopViews();
        }
    }

    public void onEventMainThread(HideKeyboardEvent l) {
        if (slideOpened) {
            ViewUtils.hideSoftKeyboard(getActivity());
        }
    }

    public void onEventMainThread(PraiseClickEvent event) {
        AppStats.tracker.onEvent("room_screen_praise");
        // Reports praise once per fragment, and only with IM connected, a praise manager present
        // and reporting not disabled.
        if(ImManager.getInstance().isConnected() && praiseManager!= null &&!statsSent && !PraiseReportState.disabled){
            praiseManager.reportPraise();
            statsSent= true;
        }
        // With no custom image, the default animation runs with the keyboard state. With an image
        // and the keyboard open, nothing is animated and the path is kept for a later tap; with
        // the keyboard closed, the same prize-id rule as the bottom bar applies.
        if (praiseImagePath == null) {
            EventBus.getDefault().e(new PraiseAnimEvent(slideOpened));
        } else if(!slideOpened) {
            if (prizeModel != null) {
                if (lastPraiseId != prizeModel.body.id) {
                    praiseManager.setPrizeType(prizeModel.body.type);
                    praiseManager.setPrizeId(prizeModel.body.id);
                    EventBus.getDefault().e(new CustomPraiseEvent(praiseImagePath));
                    lastPraiseId = prizeModel.body.id;
                } else {
                    EventBus.getDefault().e(new PraiseAnimEvent(slideOpened));
                }
            }
            praiseImagePath = null;
        }


        if (slideOpened) {
            ViewUtils.hideSoftKeyboard(getActivity());
        } else if (mEditBoxLayout.isExpressionVisible()) {
            mEditBoxLayout.hideExpressionPanel();
            onSoftKeyBoardHide(0);
        }
    }

    public void onEventMainThread(XiuShareEvent event) {
        ShareHelper.share(event.a, event.b, "XiuLiveShare");
    }

    public void onEventMainThread(PeopleShareEvent event) {
        ShareHelper.share(event.a, event.b, "PeopleLiveShare");
    }


    /**
     * Sets the chat box height to the gift window height minus 80 dp plus 5 dp; at density 2, a
     * height of 900 px gives 900 - 160 + 10 = 750 px. The chat box must sit in a RelativeLayout
     * for the cast.
     */
    public void onEventMainThread(GiftWindowHeightEvent event) {
        if (mChatBox != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatBox.getLayoutParams();
            layoutParams.height = event.a - ViewUtils.dp2px(80) +ViewUtils.dp2px(5);
            mChatBox.setLayoutParams(layoutParams);
        }
    }

    public void onEventMainThread(BuyGuardEvent event) {
        buyGuard();
    }

    /**
     * Does nothing before entry and refuses when the user is this room's anchor. The "ld" and "lh"
     * extras are added before findMyGuard runs below, so they hold the values from the previous
     * findMyGuard call, usually the one made on GuardListEvent.
     */
    private void buyGuard() {
        if (roomInfo != null) {

            String anchorId = String.valueOf(roomInfo.anchor.id);

            BeanUserInfo user = UserInfo.getInstance().getUserInfo();

            if (user != null && anchorId.equals(user.getId())) {
                ViewUtils.showToast("无法购买自己的守护");
                return;
            }

            String imageUrl = roomInfo.anchor.faceUrl;
            String username = roomInfo.anchor.nickName;

            Intent buyGuardIntent = new Intent("com.youku.crazytogether.app.modules.livehouse.activity.BuyGuardActivityV2");
            buyGuardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            buyGuardIntent.putExtra("ImageUrl", imageUrl);
            buyGuardIntent.putExtra("Name", username);
            buyGuardIntent.putExtra("ld", guardLd);
            buyGuardIntent.putExtra("lh", guardLh);
            boolean hasGuard = findMyGuard(guardList);
            buyGuardIntent.putExtra("Type", hasGuard);
            buyGuardIntent.putExtra("isFilledPosition", guardFilled);
            buyGuardIntent.putExtra("anchorId", anchorId);
            buyGuardIntent.putExtra("roomId",String.valueOf(roomInfo.room.id));
            buyGuardIntent.putExtra("gender",roomInfo.anchor.gender);
            LibAppApplication.getAppContext().startActivity(buyGuardIntent);
        }
    }

    /**
     * Stops at the first non-empty entry whose u equals the current user id and saves its ld and
     * lh; with no match, both fields keep their old values.
     */
    private boolean findMyGuard(List<GuardGodModel> guardList) {

        boolean hasGuard = false;
        String userid = UserInfo.getInstance().getUserInfo().getId();
        for (int i = 0; i < guardList.size(); i++) {
            GuardGodModel g = guardList.get(i);

            if (!g.isEmpty) {
                if (g.u.equals(userid)) {
                    hasGuard = true;
                    guardLd = g.ld;
                    guardLh = g.lh;
                    break;
                }
            }
        }
        return hasGuard;
    }

    public void onEventMainThread(GiftWindowShowEvent event) {
        if (!event.a) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatBox.getLayoutParams();
            layoutParams.height = ViewUtils.dp2px(150);
            mChatBox.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the report dialog over the player and pauses red packets while it is open.
     */
    public void onEventMainThread(ReportEvent event) {
        new ReportHelper(getActivity(), mUVideoView,
                roomInfo.anchor.id, roomInfo.anchor.nickName, roomInfo.room.id).show();
        if(redPacketManager != null) redPacketManager.pause();
    }

    @Override
    public void exit() {

    }

    /**
     * With a prize loaded, the dialog gets the picture and text and is dismissed by the runnable
     * handed over with 5000, allowing state loss; without one it shows with no arguments and no
     * timed dismissal. It uses the platform fragment manager.
     */
    public void onEventMainThread(ShowPrizeEvent event) {
        final PrizeViewDialogFragment prizeViewDialog = new PrizeViewDialogFragment();

        if (prizeModel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("prizePicUrl", prizeModel.body.wu);
            bundle.putString("prizeContent", prizeModel.body.c);
            prizeViewDialog.setArguments(bundle);
            mainHandler.a(new Runnable() {
                @Override
                public void run() {
                    prizeViewDialog.dismissAllowingStateLoss();
                }
            }, 5 * 1000);
        }
        prizeViewDialog.show(getActivity().getFragmentManager(), "");
    }

    public void onEventMainThread(PrizeResultEvent event) {
        if (praiseManager != null) {
            if (event.a()) {
                praiseManager.fetchPrize();
            }
        }
    }

    /**
     * The tip appears only while AppConfig still asks for it, but the hide runnable given 5000 is
     * queued every time.
     */
    final void showTip() {
        if (AppConfig.getInstance().needShowPraiseTip()) {
            mTipLayout.setVisibility(View.VISIBLE);
        }
        mainHandler.a(new Runnable() {
            @Override
            public void run() {
                mTipLayout.setVisibility(View.GONE);
            }
        }, 5 * 1000);
    }

    /**
     * An empty payload keeps the previous prize. The image is cached in the prize directory under
     * a name made by HashUtils.hash of its URL; if the file is already there, praiseImagePath is
     * set at once, otherwise it is set by loaderListener when the download finishes.
     */
    public void onEventMainThread(PrizeEvent x) {
        if (!DensityUtils.isEmpty(x.a)) {
            prizeModel = JsonParser.parseObject(x.a, UserPrizeModel.class);
        }
        if (prizeModel != null)
            prizeImageUrl = prizeModel.body.pu;
        File prizeImage = new File(AppPaths.getInstance().getPrizeDir(), HashUtils.hash(prizeImageUrl));
        if (!prizeImage.exists()) {
            ResourceLoader.getInstance().download(loaderListener, AppPaths.getInstance().getPrizeDir(), prizeImageUrl);
        } else {
            praiseImagePath = (AppPaths.getInstance().getPrizeDir() + File.separator + HashUtils.hash(prizeImageUrl));
        }
    }

    /**
     * A finished download is used only if its URL still equals prizeImageUrl, so a late download
     * for an earlier prize does not replace the current image.
     */
    private DownloadListener loaderListener = new DownloadListener() {
        @Override
        public void onCanceld() {
        }

        @Override
        public void onSuccess(int id, String url, File file, Bitmap bitmap) {
            if (prizeImageUrl.equals(url)) {
                praiseImagePath = (file.getAbsolutePath());
            }

        }

        @Override
        public void onProgress(int progress, int max, File file) {

        }
    };

    public void onEventMainThread(ShareEvent share) {
        requestShare(true);
    }

    /**
     * Empties the manager's packet map directly so that the previous room's packets are not
     * carried into the next one.
     */
    private void clearRedPackets() {

        if (redPacketManager != null) {
            HashMap<Long, BaseRedPacket> redPackets = redPacketManager.redPackets;
            if (redPackets != null && !redPackets.isEmpty()) {
                redPackets.clear();
            }
        }
    }

    private void fetchRedPackets() {
        if (redPacketManager != null) {
            redPacketManager.loadRedPackets();
        }
    }

    /**
     * resultCode 1 closes the chat window when the result asks for it, then hands the
     * "RESULT_STATUS" string to EventBus inside an AttentionTabEvent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if(data.getBooleanExtra("RESULT_FLAG_SHOWORCLOSE_POPWINDOW",false)){
                chatPopWindow.close();
            }
            String name = data.getStringExtra("RESULT_STATUS");
            EventBus.getDefault().e(new AttentionTabEvent(name));
        }
    }


}
