package com.youku.laifeng.module.room.quizhouse.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.badoo.mobile.util.WeakHandler;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.weex.WeexSocketNeedEvent;
import com.youku.laifeng.baselib.event.weex.WeexSocketOnlyOnceEvent;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.mic.MicExtra;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.baselib.support.model.mic.MicUser;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.EditBoxView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.weex.widget.WeexView;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.quizhouse.widget.HeaderView;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.playerwidget.controller.PKViewerPlayerController;
import com.youku.laifeng.playerwidget.view.LFPKViewContainer;
import com.youku.laifeng.rtpplayercore.RtpPlayerCore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen quiz live room for viewers. onCreate reads the room id from the intent and starts
 * RTP playback. Each onStart fetches room info over HTTP, which opens the IM socket and then loads
 * the viewer's own info. EventBus events from IM, Weex and network changes then drive reloads,
 * resets and reconnects until onDestroy releases everything.
 */
public class QuizRoomActivity extends FragmentActivity implements View.OnClickListener, SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener {
    private WeexView panelView;
    private ActorRoomInfo actorRoomInfo;
    private ActorRoomUserInfo roomUserInfo;
    private String mRoomId;
    private PKViewerPlayerController playerController;
    /**
     * Bound to the main looper, so posted runnables such as the delayed finish run on the UI
     * thread; onDestroy removes all pending callbacks.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Set true when the IM socket reports it is connected, and cleared by reset() before a reload.
     */
    private boolean imConnected;
    /**
     * Kept in sync by the keyboard visibility callbacks; while true, onKeyDown swallows the back
     * key.
     */
    private boolean softKeyBoardShown;
    private EditBoxView mEditBoxView;
    private ImageView talkButton;
    private ImageView exitButton;
    private HeaderView headerView;
    private SoftKeyBoardViewGroup softKeyBoardLayout;
    private ChatBox chatBox;
    /**
     * Wall-clock millis taken on every connectIm call and passed into IMClientInfo as the enter
     * time.
     */
    private long enterRoomTime;
    private LFPKViewContainer playerContainer;
    /**
     * SystemClock.elapsedRealtime of the last back press that showed the exit tip; starting at 0
     * normally makes the first press show the tip rather than finish.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The room id is read first because the player controller and both HTTP requests use it.
        readRoomId();
        setContentView(R.layout.lf_activity_quiz);
        registerEventBus();
        // initView must run before initPlayerController, which hands the controller the
        // playerContainer that initView looks up.
        initView();
        // If the player cannot be built or started, the user gets a toast and the activity
        // finishes.
        try {
            initPlayerController();
            playerController.setRoomId(mRoomId);
            playerController.play();
        } catch (Exception ex) {
            TLog.loge("LF.PlayerException", "ShowViewerFragment.initPlayerController exception : " + ex.getMessage());
            ToastUtil.showToast(QuizRoomActivity.this, "该机型无法正常播放，请更换其他设备");
            QuizRoomActivity.this.finish();
        } catch (UnsatisfiedLinkError ex) {
            TLog.loge("LF.PlayerException", "ShowViewerFragment.initPlayerController UnsatisfiedLinkError : " + ex.getMessage());
            ToastUtil.showToast(QuizRoomActivity.this, "该机型无法正常播放，请更换其他设备");
            QuizRoomActivity.this.finish();
        }
    }

    private void registerEventBus() {
        // The isRegistered guard makes repeated calls harmless, and releaseEventBus mirrors it for
        // unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void releaseEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The main and auxiliary cores are separate RtpPlayerCore instances, both fed into the same PK
     * view container.
     */
    private void initPlayerController() {
        playerController = new PKViewerPlayerController(this);
        playerController.setPKViewContainer(playerContainer);
        playerController.setMainPlayerCores(new RtpPlayerCore(this));
        playerController.setAuxiliaryPlayerCores(new RtpPlayerCore(this));
    }

    private void readRoomId() {
        mRoomId = getIntent().getStringExtra("LF_QUIZ_ROOMID");
    }

    /**
     * Looks up the views and routes clicks on the talk button, the exit button and the header to
     * this activity's onClick.
     */
    private void initView() {
        playerContainer = (LFPKViewContainer) this.findViewById(R.id.player_container);
        exitButton = (ImageView) this.findViewById(R.id.imageViewExit);
        headerView = (HeaderView) this.findViewById(R.id.lf_quiz_headerview);
        panelView = (WeexView) this.findViewById(R.id.lf_panel_view);
        softKeyBoardLayout = (SoftKeyBoardViewGroup) this.findViewById(R.id.lf_quiz_layoutWrapper);
        chatBox = (ChatBox) this.findViewById(R.id.lf_quiz_chatBox);
        mEditBoxView = (EditBoxView) this.findViewById(R.id.lf_quiz_editBoxLayout);
        talkButton = (ImageView) this.findViewById(R.id.lf_quiz_talk);

        softKeyBoardLayout.setSoftKeyBoardVisiablityChangedListener(this);
        talkButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        headerView.setOnClickListener(this);

        chatBox.setSimpleEdition(true);
        mEditBoxView.initExpressionViewByUser();
        mEditBoxView.setRoomType(RoomType.SOPCAST_ACTOR);
        mEditBoxView.setEnableBarrage(false);
    }

    /**
     * Needs both actorRoomInfo and roomUserInfo. It is only reached from the user-info success
     * path, which loadRoomInfo starts after assigning actorRoomInfo.
     */
    private void setupChatBox() {
        chatBox.init();
        chatBox.setAnchorId(actorRoomInfo.anchor.id);
        chatBox.setMyselfId(roomUserInfo.user.id);
        chatBox.setRoomType(actorRoomInfo.room.type);
        chatBox.setRoomId(actorRoomInfo.room.id);
        chatBox.setVisibility(View.VISIBLE);

        // Only the content string of each roll message is passed on, and only when the list is
        // non-empty.
        if(actorRoomInfo.room.rollMsg != null && actorRoomInfo.room.rollMsg.size() > 0) {
            List<String> rollMsgList = new ArrayList<>();
            for(ActorRoomInfo.RoomEntity.RollMsgEntity rollMsgEntity : actorRoomInfo.room.rollMsg) {
                rollMsgList.add(rollMsgEntity.content);
            }

            chatBox.setActorNoticeMesssagesString(rollMsgList);
        }

        chatBox.setIntercept(false);
    }

    /**
     * Fetches the viewer's per-room info. If the viewer is kicked out, a toast shows and the
     * activity finishes 3 s later; otherwise it fills the header and sets up the chat box.
     */
    private void loadRoomUserInfo() {
        String url = String.format(UrlConfig.getInstance().roomUserInfoUrl, mRoomId);
        LFHttpClient.getInstance().get(this, url, null, new LFHttpClient.RequestListener<ActorRoomUserInfo>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomUserInfo> requestResult) {
                if (requestResult.isSuccess()) {
                    try {
                        QuizRoomActivity.this.roomUserInfo = requestResult.response;
                    } catch (ClassCastException e) {
                        ToastUtil.showToast(QuizRoomActivity.this, "获取用户信息失败");
                        return;
                    }

                    // Every branch needs user to be non-null; a response without a user changes
                    // nothing.
                    if (roomUserInfo.user != null && roomUserInfo.roomStatus != null && roomUserInfo.roomStatus.roomKickOut) {
                        showExitToastAndFinish(roomUserInfo.roomStatus.roomKickOutMsg);
                    } else if (roomUserInfo.user != null) {
                        headerView.update(roomUserInfo);
                        setupChatBox();
                    }
                } else {
                    // A failed request also leaves the room, showing the server's message or, when
                    // that is empty, the default kick-out text.
                    showExitToastAndFinish(requestResult.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ActorRoomUserInfo> errorResponse) {

            }
        });
    }

    /**
     * Deserializes the raw response data with FastJson, then connects IM and requests user info
     * whatever the room status is. Any status other than 1 stops playback. Status 1 posts the
     * room-info event, reports the screen, hands mic streams to the player and updates the header.
     */
    private void loadRoomInfo() {
        String url = String.format(UrlConfig.getInstance().roomInfoUrl, mRoomId);
        LFHttpClient.getInstance().get(this, url, null, new LFHttpClient.RequestListener<ActorRoomInfo>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomInfo> requestResult) {
                if (requestResult.isSuccess()) {
                    try {
                        String responseData = requestResult.responseData;
                        actorRoomInfo = FastJsonTools.deserialize(responseData, ActorRoomInfo.class);

                        connectIm(actorRoomInfo);
                        loadRoomUserInfo();

                        if (actorRoomInfo.room.status != 1) {
                            playerController.stop();
                        } else {
                            // The event carries requestResult.response, not the actorRoomInfo just
                            // deserialized from responseData.
                            EventBus.getDefault().post(
                                    new ViewerLiveEvents.ActorRoomInfoGetEvent(requestResult.response));
                            UTManager.InteractionTrack.reportRoomScreen(QuizRoomActivity.this, NumberUtil.valueOf(actorRoomInfo.room.id),
                                    NumberUtil.valueOf(actorRoomInfo.room.screenId));

                            List<MicInfo> micInfoList = buildMicInfoList(actorRoomInfo);
                            playerController.setMicInfoList(micInfoList);

                            headerView.update(actorRoomInfo);
                        }
                    } catch (ClassCastException e) {
                        showExitToastAndFinish("获取房间信息失败");
                        return;
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ActorRoomInfo> errorResponse) {
            }
        });
    }

    /**
     * Copies server mic entries into MicInfo objects for the player. It returns null when there is
     * no mic block, when the list is empty, or as soon as any entry has a non-zero code. For
     * example, codes [0, 0, 3] yield null, not a list of two.
     */
    private List<MicInfo> buildMicInfoList(ActorRoomInfo actorRoomInfo) {
        if (actorRoomInfo.mic == null) {
            return null;
        } else if (actorRoomInfo.mic.mcs == null || actorRoomInfo.mic.mcs.size() == 0) {
            return null;
        }

        List<MicInfo> list = new ArrayList<>();

        for (ActorRoomInfo.MicEntity item : actorRoomInfo.mic.mcs) {
            if (item.code == 0) {
                MicInfo micInfo = new MicInfo();

                micInfo.mu = new MicUser();
                micInfo.mu.u = item.mu.u;
                micInfo.mu.n = item.mu.n;
                micInfo.mu.f = item.mu.f;
                // The long fields from the entity are narrowed to int with plain casts.
                micInfo.mu.ia = (int) item.mu.ia;
                micInfo.mu.ls = (int) item.mu.ls;
                micInfo.mu.ha = (int) item.mu.ha;

                micInfo.ms = new MicStream();
                micInfo.ms.u = item.ms.u;
                micInfo.ms.tk = item.ms.tk;
                micInfo.ms.ln = item.ms.ln;
                micInfo.ms.st = (int) item.ms.st;
                micInfo.ms.psu = item.ms.psu;
                micInfo.ms.psun = item.ms.psun;
                micInfo.ms.apd = (int) item.ms.apd;
                micInfo.ms.uk = item.ms.uk;
                micInfo.ms.mn = item.ms.mn;

                micInfo.me = new MicExtra();
                micInfo.me.t = item.me.t.toString();
                micInfo.me.d = (int) item.me.d;
                micInfo.me.p = (int) item.me.p;

                list.add(micInfo);
            } else {
                return null;
            }
        }

        return list;
    }

    /**
     * Does nothing when no room info has loaded yet, for example when a network change arrives
     * before the first response. Each call stamps a new enter time and asks the shared
     * SocketIOClient for a new socket.
     */
    private void connectIm(ActorRoomInfo actorRoomInfo) {
        if (actorRoomInfo != null) {
            enterRoomTime = System.currentTimeMillis();

            IMClientInfo params = new IMClientInfo(actorRoomInfo.im.gate,
                    NumberUtil.valueOf(Long.valueOf(actorRoomInfo.room.id)), actorRoomInfo.im.token,
                    UserInfo.getInstance().getUserInfo().getId(), actorRoomInfo.room.type,
                    enterRoomTime, false);

            SocketIOClient.getInstance().newSocketIO(params);
        }
    }

    /**
     * A null or empty message falls back to the default kick-out text. The finish is posted 3000
     * ms later on mWeakHandler, and onDestroy cancels it.
     */
    private void showExitToastAndFinish(String message) {
        ToastUtil.showToast(QuizRoomActivity.this,
                TextUtils.isEmpty(message) ? "被管理员踢出频道！3秒后自动退出频道" : message);

        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuizRoomActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Room info is reloaded on every start, so coming back from the background refetches the
        // room and reconnects IM.
        loadRoomInfo();
        panelView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        panelView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        panelView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        panelView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseEventBus();

        // The controller can be null if onCreate failed before creating it; stop comes before
        // release.
        if (playerController != null) {
            playerController.stop();
            playerController.release();
        }

        panelView.onDestroy();
        // Drops any pending delayed finish so it cannot fire after destruction.
        mWeakHandler.removeCallbacksAndMessages(null);
        leaveIm();
        if (chatBox != null) {
            chatBox.release();
        }
    }

    /**
     * Disconnects only once room info with a room has loaded. The socket is keyed by the intent's
     * room id, not by the id in the response.
     */
    private void leaveIm() {
        if (actorRoomInfo != null && actorRoomInfo.room != null) {
            SocketIOClient.getInstance().socketDisconnect(mRoomId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: while the keyboard is up the press is consumed; an open
        // expression panel is closed next; otherwise the double-press exit rule applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (softKeyBoardShown) {
                return true;
            }

            if (mEditBoxView.isVisiableForExpression()) {
                mEditBoxView.hideExpressionContainer();
                // Calling the keyboard-hide handler by hand restores the talk button and hides the
                // edit box, since closing the panel raises no keyboard callback.
                onSoftKeyBoardHide(0);
                return true;
            }

            return handleBackPressed();
        }
        // Keys other than back return false without being passed to the superclass.
        return false;
    }

    /**
     * A second press within 2000 ms finishes the activity. For example, a press at t=10000 shows
     * the tip and stores 10000; a press at t=11500 differs by 1500 and finishes; a press at
     * t=12500 instead differs by 2500, so it shows the tip again and stores 12500.
     */
    private boolean handleBackPressed() {
        if (SystemClock.elapsedRealtime() - lastBackPressTime > 2000) {
            ToastUtil.showToast(QuizRoomActivity.this, getString(R.string.main_exit_room_tips));
            lastBackPressTime = SystemClock.elapsedRealtime();
        } else {
            QuizRoomActivity.this.finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The talk button is matched by reference and the others by view id. Talk asks the edit
        // box to open through EventBus, and a header click does nothing.
        if (v == talkButton) {
            EventBus.getDefault().post(new ViewerLiveEvents.EditBoxClickEvent());
        } else if (v.getId() == R.id.imageViewExit) {
            QuizRoomActivity.this.finish();
        } else if (v.getId() == R.id.lf_quiz_headerview) {

        }
    }

    @Override
    public void onSoftKeyBoardShow(int keyboardHeight) {
        softKeyBoardShown = true;
        // INVISIBLE rather than GONE keeps the button's layout space while the keyboard is up.
        talkButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSoftKeyBoardHide(int keyboardHeight) {
        softKeyBoardShown = false;
        // When the keyboard closes because the expression panel opened, the edit box stays visible
        // and the talk button stays hidden.
        if (!mEditBoxView.isVisiableForExpression()) {
            talkButton.setVisibility(View.VISIBLE);
            mEditBoxView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forwards socket data to a Weex callback registered under the event name, keeping the
     * callback alive for later events with the same name.
     */
    public void onEventMainThread(WeexSocketNeedEvent event) {
        String eventName = event.mEventName;

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (WeexHelper.containsEvent(eventName)) {
            WeexHelper.getJsCallback(eventName).invokeAndKeepAlive(event.mResponseArgs);
        }
    }

    /**
     * One-shot variant: it invokes the socket callback once, then clears the registered socket
     * events.
     */
    public void onEventMainThread(WeexSocketOnlyOnceEvent event) {
        String eventName = event.mEventName;

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (WeexHelper.containsSocketEvent(eventName)) {
            WeexHelper.getSocketJsCallback(eventName).invoke(event.mResponseArgs);
            WeexHelper.clearSocketEvent();
        }
    }
    /**
     * Handles room broadcast messages by reading the st field of the JSON body. When st is 1 the
     * room is fully reloaded; any other value posts a video-view click, clears the chat and clears
     * the header's watcher display.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        try {
            String type = event.responseArgs;
            JSONObject bodyJson = new JSONObject(type).optJSONObject("body");
            int st = bodyJson.optInt("st");
            int sci = bodyJson.optInt("sci");

            if (st == 1) {
                // The old socket is disconnected and state is reset before the reload, which
                // reconnects IM with the fresh room info.
                leaveIm();
                reset();
                loadRoomInfo(); //连接流
                loadRoomUserInfo();
            } else {
                EventBus.getDefault().post(new ViewerLiveEvents.VideoViewClickEvent());
                chatBox.clearAll();
                if (headerView != null) {
                    headerView.clearWatcherForActor();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        imConnected = true;
    }

    public void onEventMainThread(ImDownEvents.EnterRoomEvent event) {

    }

    /**
     * Wi-Fi and mobile are handled the same way: reconnect with the cached room info, then reload,
     * and the reload connects again with fresh data. Any other connectivity type disconnects IM.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        NetworkState.ConnectivityType type = event.getConnectivityType();

        if (type == NetworkState.ConnectivityType.WIFI) {
            connectIm(actorRoomInfo);
            loadRoomInfo();
        } else if (type == NetworkState.ConnectivityType.MOBILE) {
            connectIm(actorRoomInfo);
            loadRoomInfo();
        } else {
            leaveIm();
        }
    }

    /**
     * Stops the player without releasing it, since release only happens in onDestroy. It also
     * empties the chat and hides the header with GONE.
     */
    private void reset() {
        imConnected = false;

        if (playerController != null) {
            playerController.stop();
        }

        if (chatBox != null) {
            chatBox.clearAll();
        }

        if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }
}
