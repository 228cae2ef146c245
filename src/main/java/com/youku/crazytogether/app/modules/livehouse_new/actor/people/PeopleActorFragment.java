/*
 * Runs the broadcaster's side of a live room: it loads the room's details over HTTP, joins the
 * room's IM socket, and reacts to EventBus messages for stream start and stop, gifts, horn
 * danmaku, red packets, kick-outs, warnings and network changes. The PeopleRoomInfo in roomInfo is
 * the shared state that many handlers read, so those handlers expect it to be present. A
 * StartSopCastEvent runs initRoom, the red packet helper and danmaku setup. A SopCastStopEvent
 * leads to onSopCastEnded, which tears down effects and shows the end-of-broadcast summary.
 * Timers, pending requests, the socket and views are released in onDestroyView through
 * releaseResources.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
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

import com.nineoldandroids.view.ViewHelper;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.ExitToggleEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.LiveShareEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.room.WatcherShowEvent;
import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.crazytogether.app.events.im.DanmuSwitchEvent;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.chatdata.ForceStopMessage;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.HornMessage;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessage;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessageNewV30;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.baseutil.networkevent.NetworkEvents;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.lfspecialeffect.libgdxwidget.widget.LibGdxFragment;
import com.youku.laifeng.lib.gift.redpacket.activity.SendRedPacketActivityV3;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.redpacket.model.RedPacket4Actor;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.module.imareawidget.common.danmu.DanmaController;
import com.youku.laifeng.module.imareawidget.common.danmu.Danmu;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.imareawidget.portrait.input.EditBoxView;
import com.youku.laifeng.module.login.activity.LoginActivity;
import com.youku.laifeng.module.room.livehouse.controller.actor.ActorLiveDataHandler;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;
import com.youku.laifeng.module.room.livehouse.widget.danmu.SurfaceViewDanmu;
import com.youku.laifeng.module.room.livehouse.widget.dialog.StopSopCastDialog;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.LFLiveEvent;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.SopcastAdvanceHelperActivity;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.tools.SopcastTrafficJamJudge;
import com.youku.laifeng.module.roomwidgets.common.events.CommonEvents;
import com.youku.laifeng.module.roomwidgets.showlive.ad.AdBannerView;
import com.youku.laifeng.module.roomwidgets.showlive.anchornum.AnchorInfoLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.IBottomBarClickListener;
import com.youku.laifeng.module.roomwidgets.showlive.end.SopCastInfoForActorView;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import de.greenrobot.event.EventBus;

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
 * The keyboard listener receives show and hide calls from mLayoutWrapper, which is registered in
 * onResume. The bottom bar listener delivers button names to onClick.
 */
public class PeopleActorFragment extends LiveBaseFragment<ActorLiveDataHandler>
        implements SoftKeyBoardViewGroup.SoftKeyBoardVisiablityChangedListener, IBottomBarClickListener {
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
    /**
     * A danmaku view that initDanmu hands to danmaController only when the stored danmu flag is
     * positive.
     */
    @Bind(R.id.danmuLayout)
    master.flame.danmaku.controller.IDanmakuView mDanmuLayout;
    @Bind(R.id.btnSopcastHelper)
    Button mbtnSopcastHelper;
    /**
     * Created on the first initRoom and added into mlibGDXContainer; stopEffects closes its Box2D
     * part.
     */
    LibGdxFragment libGDXFragment;
    BeanUserInfo userInfo;
    /**
     * Read from the "roomId" argument. It is formatted into the room info URLs, used to leave the
     * socket, parsed for sharing, and compared against force-stop and warning messages.
     */
    String roomId;
    StopSopCastDialog stopSopCastDialog;
    LuckeyMoneyPacketHelperV2 redPacketManager;
    NetworkEvents networkEvents;
    /**
     * initRoom, initWatcherView, the share and red packet buttons and most IM handlers read this
     * without a null check; only onStart, joinImRoom, the share button and onSopCastEnded test for
     * null first.
     */
    PeopleRoomInfo roomInfo;
    private GiftBoxViewController giftManager;
    private AudioManager audioManager;
    /**
     * Beauty state pushed to the bottom bar in initBottomBar and saved under "render_state".
     */
    private boolean renderState = false;
    /**
     * Set by DanmuSwitchEvent; when false, horn messages are parsed but not turned into danmaku.
     */
    private boolean messageEnabled = true;
    /**
     * releaseResources aborts every request id in this synchronized set through LFHttpClient and
     * then empties it.
     */
    Set<Long> pendingRequestIds = Collections
            .synchronizedSet(new HashSet<Long>());
    /**
     * Set and cleared by the soft keyboard callbacks. The back key, the stop dialog, kick-outs,
     * force stops and mute events all hide the keyboard when this is true.
     */
    private boolean keyboardShown = false;
    /**
     * Makes EnterRoomEvent post the room-enter request only once for each fragment instance.
     */
    private boolean roomReported;
    /**
     * True from onSopCastEnded until the next StartSopCastEvent; only while it is true does the
     * back key finish the activity instead of opening the stop dialog.
     */
    private boolean sopCastEnded = false;
    /**
     * Set to the current time on each joinImRoom call that finds roomInfo present.
     */
    private long lastImTime;
    /**
     * Starts as an empty object so the red packet button can read pc before any pond data arrives.
     * PondDataEvent replaces it; PondRemainChangeEvent updates only pc.
     */
    private RedPacket4Actor redPacket = new RedPacket4Actor();
    /**
     * Parsed from MyRedPackEvent; a successful grab then adds to its q and c, so it must arrive
     * before any GrabRedPackResponseEvent.
     */
    private BeanMyRedPack myRedPack = null;
    private BeanAssignRedPack assignRedPack = null;
    /**
     * scheduleRedPack, scheduleAssignRedPack and cancelTimer all share timer and timerTask.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Both values are in seconds. StartSopCastEvent sets startTime, and onSopCastEnded computes
     * the duration and then zeroes both; a start at 1000 and an end at 1600 gives a time of 600.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Millisecond timestamp of the last accepted red packet click, used for the one-second
     * debounce in onClick.
     */
    private long lastRedPackClickTime = 0;
    /**
     * Holds the most recent watcher slide animator so releaseResources can cancel it.
     */
    private ViewPropertyAnimator watcherAnimator;
    private SurfaceViewDanmu danmuView;
    /**
     * Lives as long as the fragment: it gets its view in initDanmu, receives horn messages and is
     * destroyed in onDestroyView.
     */
    private DanmaController danmaController = new DanmaController();

    public PeopleActorFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Seeds the beauty state from mDataHandler before onCreate runs. Because of this, a saved
        // value can only turn it on, never off.
        renderState = mDataHandler.getRenderState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime rather than the view's; onDestroy
        // unregisters it.
        networkEvents = new NetworkEvents(getActivity());
        networkEvents.register();
        // The fragment needs arguments; getArguments() returning null would throw here.
        roomId = getArguments().getString("roomId");
        userInfo = LibAppApplication.getInstance().getUserInfo();
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // A saved value is read only when the data handler did not already report the beauty state
        // as on.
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
        // Inflated with no parent, so the root's layout parameters are not resolved against a
        // container.
        View contentView = View.inflate(getActivity(), R.layout.lf_fragment_people_actor_sop, null);
        // The @Bind fields are null until this call; onDestroyView undoes it.
        ButterKnife.bind(this, contentView);
        mEditBoxLayout.setRoomType(RoomType.SOPCAST_PEOPLE);

        // The stream helper button is visible only in debug mode, but UploadTrafficEvent still
        // recolors its background otherwise.
        if (DebugHelp.isDebugBuild())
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

        // Requests room details each time a view is created; the response goes to
        // FetchRoomCallback, which holds this fragment.
        fetchRoomInfo();
    }

    final void fetchRoomInfo() {
        // roomId is substituted into the URL template with String.format.
        String api = String.format(ApiUrls.getInstance().peopleRoomInfoUrl, roomId);
        LFHttpClient.getInstance().get(getActivity(), api, null, new FetchRoomCallback(this));
    }

    // //////////////////////////////////////////////////////////
    //
    // networkchange
    //
    // //////////////////////////////////////////////////////////

    AtomicBoolean isStopped = new AtomicBoolean(false);
    /**
     * WeakHandler passes messages, such as the 25 sent on RedPackComingResponseEvent, to
     * SchedulerCallback. releaseResources removes all of its pending callbacks and messages.
     */
    com.badoo.mobile.util.WeakHandler handler = new com.badoo.mobile.util.WeakHandler(new SchedulerCallback(this));
    Runnable refreshRunnable = new RefreshTask(this);

    /**
     * Does nothing once isStopped is set. Removing the runnable first keeps only one refresh
     * pending: two calls with 10 s and then 0 leave only the immediate refresh.
     */
    private void postRefresh(long delay) {
        if (isStopped.get()) {
            return;
        }
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, delay);
    }

    /**
     * On a mobile or Wi-Fi connection the socket is rejoined and a refresh runs at once; for any
     * other connectivity type a refresh is queued for 10 s and the socket is left.
     */
    public void onEventMainThread(
            NetworkChangeEvent event) {
        switch (event.getConnectivityType()) {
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
     * setIntercept(true) is applied when the broadcast ends and setIntercept(false) when it
     * starts, on the bottom bar, chat box and watcher view together.
     */
    private void setIntercept(boolean intercept) {
        mBottomBarLayout.setIntercept(intercept);
        mChatBox.setIntercept(intercept);
        mWatcherView.setIntercept(intercept);
    }

    /**
     * Dereferences roomInfo.anchor and roomInfo.room, so roomInfo must be set. Runs on every
     * StartSopCastEvent; the gift manager and libgdx fragment are created only the
     * first time.
     */
    final void initRoom() {
        // onCreate normally sets audioManager already; this refetches it only if it is still null.
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }

        // The anchor request, chat box, bottom bar and anchor info layout are reset on every
        // start, while the effects fragment and gift manager are kept from the first one.
        requestAnchorInfo();
        initChatBox();
        initLibGDXFragment();
        if (giftManager == null) {
            giftManager = new GiftBoxViewController(getContext(), mShowGiftLayout, mBottomShowGiftLayout, mTopShowGiftLayout, 8);
        }
        initBottomBar();
        mAnchorInfoLayout.initData(String.valueOf(roomInfo.anchor.id));
    }

    /**
     * commitAllowingStateLoss allows the add after the activity has saved its state. Any exception
     * from the transaction is printed and otherwise ignored.
     */
    private void initLibGDXFragment() {
        try {
            if (libGDXFragment == null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                libGDXFragment = new LibGdxFragment();
                transaction.add(R.id.libgdxContainer, libGDXFragment).disallowAddToBackStack().commitAllowingStateLoss();
                ViewUtils.showView(mlibGDXContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The anchor's id goes in as the userId query parameter, and the response goes to
     * AnchorInfoCallback with this fragment.
     */
    private void requestAnchorInfo() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("userId", roomInfo.anchor.id);
        LFHttpClient.getInstance().get(getActivity(), ApiUrls.getInstance().anchorInfoUrl, params.build(), new AnchorInfoCallback(this));
    }

    private void initBottomBar() {
        mBottomBarLayout.setOnBottomBarClickListener(this);
        mBottomBarLayout.setRoomType(RoomType.SOPCAST_PEOPLE);
        // Paired with release in releaseResources.
        mBottomBarLayout.bindRoom(String.valueOf(roomInfo.room.id), String.valueOf(roomInfo.screen.id));

        // The flash button shows on only when the current camera data exists and reports a light;
        // otherwise it shows off.
        CameraHolder cameraHolder = CameraHolder.instance();
        CameraData mCamera = cameraHolder.getCameraData();
        if (mCamera != null && mCamera.hasLight) {
            mBottomBarLayout.lightOn();
        } else {
            mBottomBarLayout.lightOff();
        }

        mBottomBarLayout.setBeautyActive(renderState);

    }

    private void initChatBox() {
        mChatBox.init();
        mChatBox.setAnchorId(roomInfo.anchor.id);
        mChatBox.setMyselfId(roomInfo.user.id);
        mChatBox.setRoomType(roomInfo.room.type);
        mChatBox.setRoomId(roomInfo.room.id);
        // The chat box is reset and then hidden at each start.
        ViewUtils.setViewsVisible(false, mChatBox);
        mChatBox.setPeopleNoticeMesssages(roomInfo.room.rollMsg);
    }

    /**
     * Copies the anchor, room, screen and user fields of roomInfo into mWatcherView. The third
     * argument of setRoomUserInfo is true when the user is the anchor. mUVTotal and mPopularityNum
     * later go into the summary built by onSopCastEnded.
     */
    final void initWatcherView() {
        mWatcherView.setClickCallback(new WatcherClickCallback(this));
        mWatcherView.setRoomInfo(roomInfo.anchor.nickName, roomInfo.anchor.faceUrl
                , roomInfo.room.id, roomInfo.room.type, (int) roomInfo.anchor.id, roomInfo.screen.id);
        mWatcherView.setRoomUserInfo(roomInfo.user.id, roomInfo.user.attention, roomInfo.user.id == roomInfo.anchor.id);
        mWatcherView.mStarNum = roomInfo.anchor.star;
        mWatcherView.mUVTotal = roomInfo.room.uvTotal;
        mWatcherView.mPopularityNum = roomInfo.room.popularityNum;
        mWatcherView.mOnlineNumber = roomInfo.screen.onlineNum;
        mWatcherView.mHotNumber = roomInfo.screen.hot;
    }

    /**
     * Clears and hides danmuView only when it is set; releaseResources calls this.
     */
    final void hideDanmu() {
        if (null != danmuView) {
            danmuView.clear();
            danmuView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * No-op until roomInfo is set. The join time is stored in lastImTime and
     * stamps the socket session of this join.
     */
    final void joinImRoom() {
        if (roomInfo != null) {
            lastImTime = System.currentTimeMillis();
            IMClientInfo mJoinRoomBean = new IMClientInfo(
                    roomInfo.room.gate, String.valueOf(roomInfo.room.id),
                    roomInfo.room.token, String.valueOf(roomInfo.user.id),
                    roomInfo.room.type, lastImTime, true);
            SocketIOClient.getInstance().newSocketIO(mJoinRoomBean);
        }
    }

    private void initDanmu() {
        // Called from onCreateView and again on every StartSopCastEvent. Skipped
        // entirely while the stored danmu state is 0 or below.
        if (LibAppApplication.getInstance().getDanmuFlag() > 0) {
            danmaController.setDanmakuView(mDanmuLayout);
        }
    }

    /**
     * The handler is emptied first so that queued refresh, kick-out or animation tasks cannot run
     * against views that are about to be unbound.
     */
    private void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        if (pendingRequestIds != null && pendingRequestIds.size() > 0) {
            for (Long rid : pendingRequestIds) {
                LFHttpClient.getInstance().abort(rid);
            }
            pendingRequestIds.clear();
        }

        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }
        // The release here pairs with bindRoom in initBottomBar.
        if (mBottomBarLayout != null) {
            mBottomBarLayout.release();
        }
        if (mChatBox != null) {
            mChatBox.clearAll();
        }
        if (watcherAnimator != null) {
            watcherAnimator.cancel();
        }
        // Stops both red packet timers, so no timer task fires after the view is gone.
        cancelTimer();
        ViewUtils.hideKeyboard(getActivity());
        leaveImRoom();
        hideDanmu();
    }

    /**
     * Leaves this room's socket (the room id of the fragment's arguments, so it needs no room info).
     */
    private void leaveImRoom() {
        SocketIOClient.getInstance().socketDisconnect(roomId);
    }

    @Override
    public void onStart() {
        super.onStart();

        // roomInfo is present only after a fetch has completed, so the first onStart does nothing
        // here and relies on onViewCreated. Later starts refresh the room data and rejoin the
        // socket that onStop left.
        if (roomInfo != null) {
            refreshRoomInfo();
            joinImRoom();
        }
    }

    private void refreshRoomInfo() {
        String api = String.format(ApiUrls.getInstance().peopleRoomInfoUrl, roomId);
        // Uses the same URL as fetchRoomInfo but sends the response to HornSendCallback.
        LFHttpClient.getInstance().get(getActivity(), api, null, new HornSendCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume; nothing in this class clears it.
        mLayoutWrapper.setSoftKeyBoardVisiablityChangedListener(this);
        if (redPacketManager != null) {
            redPacketManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Switches the activity window to adjust-pan soft input mode whenever the fragment pauses.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("--------onStop->>>>");

        // Leaves the socket only when a room was loaded; onStart rejoins it under the same
        // condition.
        if (roomInfo != null) {
            leaveImRoom();
        }
        if (redPacketManager != null) {
            redPacketManager.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        networkEvents.unregister();
        // Static state: -1 undoes the 8 set in initRedPacket.
        LuckeyMoneyPacketHelperV2.setFom(-1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resources are released before ButterKnife.unbind, while the view fields are still set;
        // danmaController is destroyed here, and initDanmu on the next view only reattaches a view
        // to it.
        releaseResources();
        danmaController.destroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected int getIndex() {
        return 0;
    }

    /**
     * Each known name is tested in its own if statement; an unknown name does nothing.
     */
    @Override
    public void onClick(String btnName, View v) {

        if ("talk".equals(btnName)) {
            ViewerLiveEvents.EditBoxClickEvent event = new ViewerLiveEvents.EditBoxClickEvent();
            EventBus.getDefault().post(event);
        }
        if ("share".equals(btnName)) {
            if (roomInfo != null) {
                String url = "http://v.live.example/" + roomInfo.room.id + "/m";
                String imageUrl = roomInfo.anchor.faceUrl;
                String theme = roomInfo.room.theme;
                WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
                // Share type 2 is used when the theme is empty and 1 otherwise. roomId must be a
                // decimal integer, or parseInt throws.
                ShareUtils.get((StringUtils.isEmpty(theme)) ? 2 : 1, Integer.parseInt(roomId)
                        , new ShareCallback(this, theme, imageUrl));
            }
        }
        if ("cameraFlash".equals(btnName)) {
            SopCastLiveEvents.ChangeLightEvent startHandleFlash = new SopCastLiveEvents.ChangeLightEvent();
            EventBus.getDefault().post(startHandleFlash);
        }
        if ("mIv_beautify".equals(btnName)) {
            SopCastLiveEvents.ChangeRenderEvent startHandleBeauti = new SopCastLiveEvents.ChangeRenderEvent();
            EventBus.getDefault().post(startHandleBeauti);
        }
        if ("redpacket".equals(btnName)) {
            int width = ViewUtils.getScreenWidth(getActivity());
            long now = System.currentTimeMillis();
            // ignore repeated clicks within one second
            if (now - lastRedPackClickTime > 1000) {
                // The x passed is half the screen width plus 210; a 1080-pixel-wide screen gives
                // 750. redPacket.pc is the value kept current by PondRemainChangeEvent. This branch reads
                // roomInfo.room.type, so roomInfo must be set.
                SendRedPacketActivityV3.startActivity(getContext(), (width / 2) + 210, redPacket.pc, roomInfo.room.type);
                lastRedPackClickTime = now;
            }
        }
        if ("cameraSwitch".equals(btnName)) {
            SopCastLiveEvents.ChangeCameraEvent cameraSwitchEvent = new SopCastLiveEvents.ChangeCameraEvent();
            EventBus.getDefault().post(cameraSwitchEvent);
        }
    }

    /**
     * Can run from both SocketIMConnectedEvent and StartSopCastEvent. The null check keeps a single
     * manager, but each call resumes it, sets scene type 8 and asks the room's red packets again.
     */
    private void initRedPacket() {
        if (null == redPacketManager) {
            // The helper is obtained once with the activity and the navigation bar height; later
            // calls reuse it.
            redPacketManager = LuckeyMoneyPacketHelperV2.getInstance(getActivity(), ViewUtils.getNavBarHeight(getActivity()));
        }

        redPacketManager.onResume();
        LuckeyMoneyPacketHelperV2.setFom(8);
        Logger.debug("PeopleActorFragment", "---- initRedPacket ---");
        redPacketManager.requestRedPacketList();
    }


    @OnClick(R.id.imageViewExit)
    public void ExitActivity() {
        showStopDialog();
    }

    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        Logger.debug("PeopleActorFragment", "---ImConnected---");
        initRedPacket();
    }

    public void onEventMainThread(ImDownEvents.HornMessageEvent event) {
        Logger.info("PeopleActorFragment", "<<<<<<<<<HornMessageEvent--event args = " + event.args);
        String message = event.args;
        HornMessage data = new HornMessage(message);
        // Body key "i" must hold a number, or Long.valueOf throws. roomInfo must be set. When i
        // equals the anchor id, isAnchor is 1 and the Danmu's second argument is false.
        long anchorId = Long.valueOf(data.getBodyValueByKey("i"));
        int isAnchor = 0;
        if (anchorId == roomInfo.anchor.id) {
            isAnchor = 1;
        }
        if (messageEnabled) {
            SpannableStringBuilder builder = buildHornMessage(data, isAnchor);
            // The messageEnabled check comes after parsing, so a malformed message still throws
            // while danmaku are switched off.
            danmaController.addDanmu(new Danmu(anchorId, isAnchor == 0, data.faceUrl, data.nickName, new SpannableString(builder)));
        }
    }

    /**
     * Builds the nickname, coloured by role over characters 0 to its length, followed by a space
     * and the content. For the nickname "Ann" and the content "hi", the span covers 0..3 of "Ann
     * hi"; INCLUSIVE_EXCLUSIVE keeps the colour off text appended after the name.
     */
    private SpannableStringBuilder buildHornMessage(HornMessage data, int isAnchor) {

        String room = data.nickName;
        SpannableStringBuilder messageBuilder = new SpannableStringBuilder(room);
        messageBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(isAnchor == 0 ? R.color.lf_color_f2ea6e : R.color.lf_color_9f8afb)), 0, room.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        messageBuilder.append(" " + data.content
        );
        return messageBuilder;
    }

    /**
     * The dialog is built once and reused. The red packet helper is stopped before the dialog
     * shows; StopDialogCallback receives the dialog's listener calls.
     */
    private void showStopDialog() {
        if (keyboardShown) {
            ViewUtils.hideKeyboard(getActivity());
        }
        if (stopSopCastDialog == null) {
            stopSopCastDialog = new StopSopCastDialog(getActivity(), R.style.LF_CustomDialog);
            stopSopCastDialog.setStopSopCastListener(new StopDialogCallback(this));
        }
        if (redPacketManager != null) {
            redPacketManager.onStop();
        }
        stopSopCastDialog.show();
    }

    private void scheduleAssignRedPack() {
        if (assignRedPack != null) {
            // e is scaled by 1000 while ct - at is subtracted unscaled. With e = 60, ct = 10000
            // and at = 4000, restTime is 60000 - 6000 = 54000 ms.
            long restTime = assignRedPack.e * 1000L - (assignRedPack.ct - assignRedPack.at);
            if (restTime > 0) {
                if (timer == null) {
                    timer = new Timer();
                }
                // timer and timerTask are shared with scheduleRedPack. A new task is created on
                // each call, since a task cannot be scheduled twice; earlier tasks stay on the timer.
                timerTask = new AssignRedPackTask(this);
                if (timer != null && timerTask != null) {
                    timer.schedule(timerTask, restTime);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("PeopleActorFragment", "-----onKeyDown-----");
        // The checks run in order: an open keyboard swallows the key, then an open expression
        // panel is closed, then a running broadcast opens the stop dialog. Only after the
        // broadcast has ended does the activity finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyboardShown) {
                return true;
            } else if (mEditBoxLayout.isVisiableForExpression()) {
                mEditBoxLayout.hideExpressionContainer();
                onSoftKeyBoardHide(0);
                return true;
            } else if (!sopCastEnded) {
                showStopDialog();
                return true;
            } else {
                // After finish(), the key still passes to super.onKeyDown.
                getActivity().finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stores whether danmaku are switched on; onEventMainThread for HornMessageEvent reads it.
     */
    public void onEventMainThread(DanmuSwitchEvent pondEvent) {
        Logger.info("PeopleActorFragment", "onEventMainThread[]>>>>>>PondDataEvent[YES]" + pondEvent);
        messageEnabled = pondEvent.enabled;
    }

    public void onEventMainThread(ViewerLiveEvents.StartSopCastEvent sopCastStateEvent) {
        // startTime is stamped before the null check, so even a null event resets the start time.
        startTime = System.currentTimeMillis() / 1000;
        // Posted once the push has started, so it always tells a start that succeeded.
        if (sopCastStateEvent != null) {
            initRoom();
            initRedPacket();
            initDanmu();
            // Shows the actor info view, pauses the waiting dialog, clears the ended flag and lets
            // the panels take touches again.
            ViewUtils.setViewsVisible(true, mSopCastInfoForActorView);
            if (redPacketManager != null) {
                redPacketManager.onResume();
            }
            WaitingProgressDialog.close();
            sopCastEnded = false;
            setIntercept(false);
        }
    }

    public void onEventMainThread(SopCastLiveEvents.SopCastStopEvent sopCastEvent) {
        onSopCastEnded();
    }

    /**
     * A timeout is only logged. Otherwise the "body" object replaces redPacket as a whole, and the
     * red packet timer is rescheduled from it. A JSONException is printed and leaves redPacket as
     * it was.
     */
    public void onEventMainThread(ImUpDownEvents.PondDataEvent event) {
        if (event.isTimeOut) {
            Logger.info("PeopleActorFragment", "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
        } else {
            try {
                String dataJsonString = new JSONObject(event.responseArgs).optJSONObject("body").toString();
                redPacket = JsonParser.parse(dataJsonString, RedPacket4Actor.class);
                checkRedPackState();
                scheduleRedPack();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(ImDownEvents.PondRemainChangeEvent pondInfoEvent) {
        if (redPacket != null) {
            try {
                JSONObject bodyObj = new JSONObject(pondInfoEvent.args).optJSONObject("body");
                // optLong returns 0 when "rc" is absent, so a body without it sets pc to 0.
                redPacket.pc = bodyObj.optLong("rc");
                checkRedPackState();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Timeouts are ignored; otherwise myRedPack is replaced by the parsed body.
     */
    public void onEventMainThread(ImUpDownEvents.MyRedPackEvent myRedPackEvent) {
        if (!myRedPackEvent.isTimeOut) {
            try {
                String dataJsonString = new JSONObject(myRedPackEvent.responseArgs).optJSONObject("body").toString();
                myRedPack = JsonParser.parse(dataJsonString, BeanMyRedPack.class);
                refreshMyRedPack();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(ImUpDownEvents.SendRedPacketResultEvent redPacketSentEvent) {
        try {
            String dataJsonString = new JSONObject(redPacketSentEvent.responseArgs).optJSONObject("body").toString();
            // Replaces assignRedPack with the parsed body and schedules its task from that body's
            // timing fields.
            assignRedPack = JsonParser.parse(dataJsonString, BeanAssignRedPack.class);
            scheduleAssignRedPack();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent redPackComingEvent) {
        Logger.info("PeopleActorFragment", "RedPackComingResponseEvent>>>>>>");
        // Sends message 25 to SchedulerCallback through the weak handler.
        handler.sendEmptyMessage(25);
    }

    public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent packetResultEvent) {
        Logger.info("PeopleActorFragment", "GrabRedPackResponseEvent>>>>>>event");
        if (!packetResultEvent.isTimeOut) {
            try {
                JSONObject bodyObj = new JSONObject(packetResultEvent.responseArgs).optJSONObject("body");
                int code = bodyObj.optInt("cd");
                int status = bodyObj.optInt("s");
                // Counts only when both cd and s are 0. With q = 2, c = 100 and a grab of 50
                // coins, the result is q = 3 and c = 150. myRedPack must already be set.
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

    /**
     * Declared as onEvent, so EventBus calls it on the posting thread, not the main thread.
     * giftManager and roomInfo must already be set by initRoom.
     */
    public void onEvent(ImDownEvents.SendGiftEvent sendGiftEvent) {
        Logger.info("PeopleActorFragment", "SendGiftEvent[]>>>> event args = " + sendGiftEvent.args);
        GiftMessage chatMessageData = new GiftMessage(userInfo, sendGiftEvent.args, roomInfo.anchor.id + "");
        giftManager.addNewGiftMessage(chatMessageData, roomInfo.anchor.id + "");
        String targetUserId = chatMessageData.getBodyValueByKey("ti");
        // When the gift targets this user, the gift value "e" is added to the stored coins: 100
        // coins plus e = 20 gives 120.
        if (targetUserId.equals(roomInfo.user.id + "")) {
            long coins = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
            String needCoins = chatMessageData.getBodyValueByKey("e");
            OldServiceProxy.updateUserCoins(String.valueOf(Long.valueOf(needCoins) + coins));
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

    /**
     * Runs only when cd is 0 and ca is false. With e = 30, ct = 9000 and at = 4000, restTime is
     * 30000 - 5000 = 25000 ms. cancelTimer first discards both shared timers, including any assign
     * task, so a fresh Timer and task are made.
     */
    private void scheduleRedPack() {
        if (redPacket != null && redPacket.cd == 0 && !redPacket.ca) {
            long restTime = redPacket.ct - redPacket.at;
            restTime = redPacket.e * 1000 - restTime;
            if (restTime > 0) {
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
     * A cancelled Timer cannot schedule again, and a TimerTask cannot be scheduled twice. Setting
     * both to null lets the schedulers create new ones.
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
     * Closes the effects fragment's Box2D part and clears and releases the gift manager; both
     * fields keep their objects.
     */
    private void stopEffects() {
        if (libGDXFragment != null) {
            libGDXFragment.forceCloseBox2D();
        }
        if (giftManager != null) {
            giftManager.clearGiftMessage();
            giftManager.release();
        }
    }

    final void onSopCastEnded() {
        // The duration is taken before both times are zeroed. If startTime is already 0, as after
        // a previous end, the time equals the full current epoch seconds.
        endTime = System.currentTimeMillis() / 1000;
        long time = endTime - startTime;
        endTime = startTime = 0;
        if (stopSopCastDialog != null && stopSopCastDialog.isShowing()) {
            stopSopCastDialog.dismiss();
        }
        if (keyboardShown) {
            ViewUtils.hideKeyboard(getActivity());
        }
        // The helper is released and set to null here, so the later onStop check in this method
        // finds it null.
        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }
        mRedPacketHolder.setVisibility(View.GONE);
        sopCastEnded = true;
        // Posts StopSopCastEvent, blocks panel touches, stops effects, and then tells the data
        // handler to stop and clear.
        EventBus.getDefault().post(new ViewerLiveEvents.StopSopCastEvent());
        setIntercept(true);
        stopEffects();
        mDataHandler.stopSopCast();
        mDataHandler.clear();
        // The summary needs roomInfo for the anchor fields and takes uv and popularity from the
        // watcher view's stored counts.
        if (roomInfo != null) {
            SopCastInfo sopCastInfo = new SopCastInfo();
            sopCastInfo.roomId = String.valueOf(roomId);
            sopCastInfo.anchor.nickName = roomInfo.anchor.nickName;
            sopCastInfo.anchor.faceUrl = roomInfo.anchor.faceUrl;
            sopCastInfo.stat.time = time;
            sopCastInfo.anchor.id = roomInfo.anchor.id;
            sopCastInfo.stat.uv = mWatcherView.mUVTotal;
            sopCastInfo.stat.popularNum = mWatcherView.mPopularityNum;
            if (redPacketManager != null) {
                redPacketManager.onStop();
            }
            mSopCastInfoForActorView.show(getActivity(), sopCastInfo);
            // The continue button's listener is ContinueClickListener, given this fragment.
            mSopCastInfoForActorView.setOnBtnContinueClickListener(new ContinueClickListener(this));
        }
    }

    /**
     * Runs only when the watcher is at rest at translationY 0, so repeated keyboard shows do not
     * stack. The watcher moves up by its height, the ad banner moves left 122 dp, the red packet
     * moves left 94 dp, and the anchor info moves up past its top: with top 20 and height 60, that
     * is -80.
     */
    private void slideOutPanels() {
        float translation = ViewHelper.getTranslationY(mWatcherView);
        if (translation == 0) {
            watcherAnimator = mWatcherView.animate().translationY(-mWatcherView.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mAdViewHolder))
                mAdViewHolder.animate().translationX(-ViewUtils.dpToPx(122)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mRedPacketHolder))
                mRedPacketHolder.animate().translationX(-ViewUtils.dpToPx(94)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mAnchorInfoLayout))
                mAnchorInfoLayout.animate().translationY(-mAnchorInfoLayout.getHeight() - mAnchorInfoLayout.getTop()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    /**
     * Runs only when the watcher sits exactly at minus its height, where slideOutPanels leaves it.
     * AnimationEndTask is posted after 300 ms, matching the animation length.
     */
    private void slideInPanels() {
        float translation = ViewHelper.getTranslationY(mWatcherView);
        if (translation == Float.valueOf(-mWatcherView.getHeight())) {
            watcherAnimator = mWatcherView.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mAdViewHolder))
                mAdViewHolder.animate().translationX(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mRedPacketHolder))
                mRedPacketHolder.animate().translationX(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (ViewUtils.isViewVisible(mAnchorInfoLayout))
                mAnchorInfoLayout.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            handler.postDelayed(new AnimationEndTask(this), 300L);
        }
    }

    /**
     * Hides the bottom bar, posts ExitToggleEvent(true), lifts the exit button by 49 dp and slides
     * the panels out.
     */
    @Override
    public void onSoftKeyBoardShow(int height) {
        keyboardShown = true;
        mBottomBarLayout.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new ExitToggleEvent(true));
        mImageViewExit.animate().translationY(-DensityUtils.dpToPx(49.0F)).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());

        slideOutPanels();
    }

    @Override
    public void onSoftKeyBoardHide(int height) {
        keyboardShown = false;
        mBottomBarLayout.setVisibility(View.VISIBLE);
        // While the expression panel is open, the edit box, exit button and panels stay in their
        // raised state, and only the bottom bar returns.
        if (!mEditBoxLayout.isVisiableForExpression()) {
            mEditBoxLayout.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new ExitToggleEvent(false));
            mImageViewExit.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            slideInPanels();
        }
    }

    /**
     * Hiding the keyboard leads to onSoftKeyBoardHide through the layout listener; an open
     * expression panel instead calls onSoftKeyBoardHide directly with 0.
     */
    public void onEventMainThread(ViewerLiveEvents.HideSoftKeyBoardEvent event) {
        if (keyboardShown) {
            ViewUtils.hideKeyboard(getActivity());
        } else if (mEditBoxLayout.isVisiableForExpression()) {
            mEditBoxLayout.hideExpressionContainer();
            onSoftKeyBoardHide(0);
        }
    }

    /**
     * Needs roomInfo; the post passes a null callback, so its result is not handled here.
     */
    public void onEventMainThread(ImDownEvents.EnterRoomEvent event) {
        if (!roomReported) {
            roomReported = true;
            Map<String, String> params = new HashMap<String, String>();
            params.put("rid", String.valueOf(roomInfo.room.id));
            LFHttpClient.getInstance().post(getActivity(), ApiUrls.getInstance().roomEnterUrl, params, null);
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 event) {

        RoomKickOutMessageNewV30 giftExitData = new RoomKickOutMessageNewV30(event.args);

        //全站被踢
        if (giftExitData.i == Long.valueOf(userInfo.getId())) {
            if (keyboardShown) {
                ViewUtils.hideKeyboard(getActivity());
            }
            ViewUtils.showToast("你已经被全站踢出");
            // Opens login and finishes this activity, with no delay, unlike the channel kick
            // below.
            LoginActivity.launch(getActivity(), true);
            getActivity().finish();
        }
    }


    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent event) {
        Logger.info("PeopleActorFragment", "<<<<<<<<<UserRoomKickOutEvent--event args = " + event.args);
        String message = event.args;
        RoomKickOutMessage data = new RoomKickOutMessage(message);
        String kickOutUserId = data.getTargetUserId();
        // On a match, a toast shows and KickOutTask runs after 3000 ms on the weak handler;
        // releaseResources removes it if the view goes first.
        if (kickOutUserId.equals(String.valueOf(userInfo.getId()))) {
            ViewUtils.showToast("被管理员踢出频道！3秒后自动退出频道");
            handler.postDelayed(new KickOutTask(this), 3000L);
        }
    }

    /**
     * Slides the watcher to 0 or up by its height with a linear 300 ms animation, independent of
     * the keyboard state checks in slideInPanels and slideOutPanels.
     */
    public void onEventMainThread(WatcherShowEvent event) {
        if (event.show) {
            watcherAnimator = mWatcherView.animate().translationY(0).setDuration(300).setInterpolator(new LinearInterpolator());
        } else {
            watcherAnimator = mWatcherView.animate().translationY(-mWatcherView.getHeight()).setDuration(300).setInterpolator(new LinearInterpolator());

        }
    }

    /**
     * Only hides the keyboard; the mute itself is handled elsewhere.
     */
    public void onEventMainThread(SopCastLiveEvents.AudioMuteEvent sopCastMuteEvent) {
        if (keyboardShown) {
            ViewUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Passes the share type and data to the IShare service from LaifengService.
     */
    public void onEventMainThread(LiveShareEvent event) {
        LaifengService.getService(IShare.class).share(getActivity(), event.type, event.data);
    }

    public void onEventMainThread(CommonEvents.ShowUserCard event) {
        // Needs roomInfo; the target user's id comes from the event.
        NewUserCardActivity.launchNoAnim(getContext(), roomInfo.room.id, roomInfo.anchor.id, roomInfo.room.type, event.targetUserId, "");
    }

    public void onEventMainThread(ImDownEvents.ForceStopEvent event) {
        ForceStopMessage data = new ForceStopMessage(event.args);
        // Acts only when both the room id and the target anchor id match; ForceDropTask then runs
        // after 3000 ms.
        if (data.roomId.equals(roomId)) {
            if (data.targetUserId.equals(""+roomInfo.anchor.id)) {
                if (keyboardShown) {
                    ViewUtils.hideKeyboard(getActivity());
                }
                ViewUtils.showToast("您已被强制下麦，3秒后自动下播");
                handler.postDelayed(new ForceDropTask(this), 3000L);
            }
        }
    }

    public void onEventMainThread(ImDownEvents.ForceWarningEvent event) {
        Logger.debug("PeopleActorFragment", "警告 " + event.args);
        try {
            JSONObject obj = new JSONObject(event.args);
            // The local roomId shadows the field, so the field is read as this.roomId. optInt
            // gives 0 for a missing key, and room 123 is compared as "123".
            int roomId = obj.optInt("roomid");
            int userId = obj.optInt("targetuserid");
            if (String.valueOf(roomId).equals(this.roomId)) {
                if (userId == roomInfo.anchor.id) {
                    JSONObject bodyObj = obj.optJSONObject("body");
                    String tips = bodyObj.optString("r");
                    ToastUtil.showHeaderToast(getActivity(), tips, R.color.lf_color_black, R.color.lf_color_E5ffd855);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by JsonParser from a MyRedPackEvent body; the grab handler updates q and c in place.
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
     * Filled from a SendRedPacketResultEvent body. scheduleAssignRedPack uses e, ct and at to time its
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

    /**
     * Bound by the view binder's listener on btnSopcastHelper; opens the helper activity.
     */
    @OnClick({R.id.btnSopcastHelper})
    protected void onSopcastHelperClick() {
        SopcastAdvanceHelperActivity.start(getActivity());
    }

    public void onEventMainThread(LFLiveEvent.UploadTrafficEvent event) {

        // Classifies the upload from its kbps and give-up count; the classification sets the
        // helper button's colour to green, yellow or red, and any other result leaves it
        // unchanged.
        SopcastTrafficJamJudge.ENUM_TrafficJam enumTrafficJam = SopcastTrafficJamJudge.judge(event.kbps, event.giveUpCount);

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
