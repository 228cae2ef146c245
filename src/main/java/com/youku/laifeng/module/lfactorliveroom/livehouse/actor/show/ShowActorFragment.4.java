package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ActorLiveRoomEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.mic.MicExtra;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.baselib.support.model.mic.MicUser;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.model.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.panel.GiftPanel;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.event.StartLiveEvents;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util.ActorDialogUtil;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.imprint.LFUserInfoBanner;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.pk.utils.MsgHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;
import com.youku.laifeng.module.room.livehouse.pk.utils.SnowballHelper;
import com.youku.laifeng.module.room.livehouse.pk.view.PkBroadCastView;
import com.youku.laifeng.module.roomwidgets.common.helper.ShopUrlHelper;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.roomwidgets.showlive.anchornum.AnchorInfoLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.laifeng.playerwidget.controller.PlayerController;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import org.lfwebrtc.ContextUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

@RequiresApi(api = 3)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter>
        implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener,
        WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {
    private static transient IpChange $ipChange;
    private PlayerController playerController;
    private ChatBox chatBox;
    private WatcherView watcherView;
    private BottomBarLayoutShower bottomBar;
    //房间内状态信息
    private ActorRoomInfo roomInfo;
    private ActorRoomUserInfo mRoomUserInfo;
    private AnchorInfoLayout anchorInfoLayout;
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());
    private String mRoomId;
    //gift layout start
    private FrameAnimatorView mFrameAnimatorView;
    private FrameAnimatorView mNotGiftAnimatorView;
    private LinearLayout bottomLayout;
    private RelativeLayout mShowGiftLayout;
    private LinearLayout mBottomShowGiftLayout, mTopShowGiftLayout;
    private BigGiftEffectController mBigGiftEffectController;
    private GiftBoxViewController giftShowController;
    private FrameAnimatorView mSnowballLeftView;
    private FrameAnimatorView mSnowballRightView;
    //gift layout end
    private SnowballHelper snowballHelper;
    private boolean animationEnabled;
    private boolean mIsPlayAnimation;
    private MsgHelper msgHelper;
    private AudioManager mAudioManager;
    private PkBroadCastView pkBroadCastView;
    private LFUserInfoBanner userInfoBanner;
    //礼物框
    private GiftPanel giftPanel;
    private ActorLiveRoomEvents.OpenGiftPanel openGiftPanelEvent;
    //pk 中
    private boolean isPk = false;
    //是否正在退出
    private boolean isExiting = false;
    // set once the room info has been loaded; stops further retries
    private AtomicBoolean isRefreshing = new AtomicBoolean(false);

    public static class SenderInfo {
        public String faceUrl;
        public String uid;
        public CharSequence userName;
        public String name;
        public String effectID;
    }

    //加载房间内信息
    private void loadRoomInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11431")) {
            ipChange.ipc$dispatch("11431", new Object[]{this});
            return;
        }
        String url = String.format(UrlConfig.getInstance().actorRoomInfoUrl, mRoomId);
        LFHttpClient.getInstance().get(getActivity(), url, null, new LFHttpClient.RequestListener<ActorRoomInfo>() {

            private static transient IpChange $ipChange;

            @Override
            public void onStart(long id) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11809")) {
                    ipChange.ipc$dispatch("11809", new Object[]{this, id});
                    return;
                }
                super.onStart(id);
                mRequestIds.add(id);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomInfo> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11811")) {
                    ipChange.ipc$dispatch("11811", new Object[]{this, response});
                    return;
                }
                mRequestIds.remove(response.requestId);
                if (response.isSuccess()) {
                    setInterceptEnabled(false);
                    isRefreshing.compareAndSet(false, true);
                    mWeakHandler.removeCallbacks(refreshRunnable);
                    roomInfo = response.response;
                    refreshFloatingMenu();
                    if (DebugHelp.isDebugBuild()) {
                        mWeakHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "11119")) {
                                    ipChange.ipc$dispatch("11119", new Object[]{this});
                                    return;
                                }
                                Toast.makeText(getActivity(), "DEBUG RoomID:" + roomInfo.room.id, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    EventBus.getDefault().post(new ViewerLiveEvents.ActorRoomInfoGetEvent(roomInfo));
                    initChatPopWindow();
                    updateWatcherView(roomInfo);
                    setupRoomWidgets();
                    joinImRoom();
                    List<MicInfo> mics = buildMicInfoList(roomInfo);
                    playerController.updateMicInfoList(mics);
                    checkPkState(roomInfo);

                    //初始化礼物面板
                    initGiftPanel();
                } else {
                    postRetry(10000L);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ActorRoomInfo> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11813")) {
                    ipChange.ipc$dispatch("11813", new Object[]{this, response});
                    return;
                }
                mRequestIds.remove(response.requestId);
                postRetry(10000L);

            }
        });
    }

    private void initGiftPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11433")) {
            ipChange.ipc$dispatch("11433", new Object[]{this});
            return;
        }
        if (null != getActivity()) {
            giftPanel = new GiftPanel(getActivity(), roomInfo.room.id + "",
                    roomInfo.anchor.id + "", roomInfo.room.showId + "", "" + ShopUrlHelper.getGUID(getContext()));
        }
        giftPanel.setPanelListener(
                new GiftPanel.PanelListener() {
                    
                    private static transient IpChange $ipChange;

                    @Override
                    public void onBackClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11717")) {
                            ipChange.ipc$dispatch("11717", new Object[]{this});
                            return;
                        }
                        openAnchorTask();
                    }

                    @Override
                    public void onSubmit(String content) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11718")) {
                            ipChange.ipc$dispatch("11718", new Object[]{this, content});
                            return;
                        }
                        submitTask(content);
                    }
                }
        );
    }

    /*
    提交任务
    * */
    private void submitTask(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11434")) {
            ipChange.ipc$dispatch("11434", new Object[]{this, content});
            return;
        }
        if (openGiftPanelEvent == null) {
            if (giftPanel != null) {
                giftPanel.dismiss();
            }
            return;
        }

        WaitingProgressDialog.show(getActivity(), "", true, true);
        Map<String, String> param = new HashMap<>(3);
        param.put("roomId", mRoomId);
        param.put("pid", openGiftPanelEvent.taskType);
        param.put("", openGiftPanelEvent.taskId);
        param.put("", content);

        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.SUBMIT_TASK_API,
                param, false, new IRemoteBaseListener() {

                    
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11747")) {
                            ipChange.ipc$dispatch("11747", new Object[]{this, i, mtopResponse, o});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showCenterToast(ContextUtils.getApplicationContext(), mtopResponse.getRetMsg());
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11748")) {
                            ipChange.ipc$dispatch("11748", new Object[]{this, i, mtopResponse, baseOutDo, o});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showCenterToast(ContextUtils.getApplicationContext(), "");
                        if (giftPanel != null) {
                            giftPanel.dismiss();
                        }
                        openAnchorTask();
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11749")) {
                            ipChange.ipc$dispatch("11749", new Object[]{this, i, mtopResponse, o});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showCenterToast(ContextUtils.getApplicationContext(), mtopResponse.getRetMsg());
                    }
                });
    }

    private void checkPkState(ActorRoomInfo roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11435")) {
            ipChange.ipc$dispatch("11435", new Object[]{this, roomInfo});
            return;
        }
        if (roomInfo.room.pk) {
            PkHelper.initPkState(mRoomId);
        } else {
            hidePk();
        }
    }

    private List<MicInfo> buildMicInfoList(ActorRoomInfo actorRoomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11436")) {
            return (List) ipChange.ipc$dispatch("11436", new Object[]{this, actorRoomInfo});
        }
        if (actorRoomInfo.mic == null) {
            return null;
        }
        if (actorRoomInfo.mic.mcs == null || actorRoomInfo.mic.mcs.size() == 0) {
            return null;
        }
        List<MicInfo> mics = new ArrayList<>();
        for (ActorRoomInfo.MicEntity micEntity : actorRoomInfo.mic.mcs) {
            if (micEntity.code != 0) {
                return null;
            }
            MicInfo micInfo = new MicInfo();
            micInfo.mu = new MicUser();
            micInfo.mu.u = micEntity.mu.u;
            micInfo.mu.n = micEntity.mu.n;
            micInfo.mu.f = micEntity.mu.f;
            micInfo.mu.ia = micEntity.mu.ia;
            micInfo.mu.ls = micEntity.mu.ls;
            micInfo.mu.ha = micEntity.mu.ha;

            micInfo.ms = new MicStream();
            micInfo.ms.u = micEntity.ms.u;
            micInfo.ms.tk = micEntity.ms.tk;
            micInfo.ms.ln = micEntity.ms.ln;
            micInfo.ms.st = micEntity.ms.st;
            micInfo.ms.psu = micEntity.ms.psu;
            micInfo.ms.psun = micEntity.ms.psun;
            micInfo.ms.apd = micEntity.ms.apd;
            micInfo.ms.uk = micEntity.ms.uk;
            micInfo.ms.mn = micEntity.ms.mn;

            micInfo.me = new MicExtra();
            micInfo.me.t = micEntity.me.t.toString();
            micInfo.me.d = micEntity.me.d;
            micInfo.me.p = micEntity.me.p;
            mics.add(micInfo);
        }
        return mics;
    }

    private void loadRoomUserInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11437")) {
            ipChange.ipc$dispatch("11437", new Object[]{this});
            return;
        }
        String url = String.format(UrlConfig.getInstance().actorRoomUserInfoUrl, mRoomId);
        LFHttpClientSpec.getInstance().get(getActivity(), url, null, new LFHttpClientSpec.RequestListener<ActorRoomUserInfo>() {

            private static transient IpChange $ipChange;

            @Override
            public void onStart(long id) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11721")) {
                    ipChange.ipc$dispatch("11721", new Object[]{this, id});
                    return;
                }
                super.onStart(id);
                mRequestIds.add(id);
            }

            @Override
            public void onCompleted(LFHttpClientSpec.OkHttpResponse<ActorRoomUserInfo> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11723")) {
                    ipChange.ipc$dispatch("11723", new Object[]{this, response});
                    return;
                }
                mRequestIds.remove(response.requestId);
                if (response.isSuccess()) {
                    try {
                        mRoomUserInfo = response.response;
                    } catch (ClassCastException e) {
                        ToastUtil.showToast(getActivity(), "获取用户信息失败");
                        return;
                    }
                    showWatcherUserInfo(mRoomUserInfo);

                    if (mRoomUserInfo == null) {
                        Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1006", "");
                        return;
                    }
                } else {
                    postRetry(10000L);

                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1005", "");
                }
            }

            @Override
            public void onException(LFHttpClientSpec.OkHttpResponse<ActorRoomUserInfo> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11724")) {
                    ipChange.ipc$dispatch("11724", new Object[]{this, response});
                    return;
                }
                mRequestIds.remove(response.requestId);

                postRetry(10000L);
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1005", "");
            }
        });
    }

    private void setInterceptEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11438")) {
            ipChange.ipc$dispatch("11438", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            bottomBar.setIntercept(enabled);
            chatBox.setIntercept(enabled);
            watcherView.setIntercept(enabled);
        }
    }

    private void postRetry(long timeMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11439")) {
            ipChange.ipc$dispatch("11439", new Object[]{this, Long.valueOf(timeMillis)});
        } else if (!isRefreshing.get()) {
            mWeakHandler.removeCallbacks(refreshRunnable);
            mWeakHandler.postDelayed(refreshRunnable, timeMillis);
        }
    }

    public void onEventMainThread(StartLiveEvents.LiveStartErrorEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11440")) {
            ipChange.ipc$dispatch("11440", new Object[]{this, event});
        } else {
            showErrorDialog(event.errorCode);
        }
    }

    public void onEventMainThread(ImDownEvents.LfImPrintEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11441")) {
            ipChange.ipc$dispatch("11441", new Object[]{this, event});
        } else if (userInfoBanner != null) {
            userInfoBanner.onEventMainThread(event);
        }
    }


    private void showErrorDialog(int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11442")) {
            ipChange.ipc$dispatch("11442", new Object[]{this, Integer.valueOf(errorCode)});
            return;
        }
        String message = "" + errorCode + ")";
        ActorDialogUtil.showDialog(
                getContext(),
                message,
                new LFDialog.OnClickListener() {
                    
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "12376")) {
                            ipChange.ipc$dispatch("12376", new Object[]{this});
                            return;
                        }
                        EventBus.getDefault().post(new StartLiveEvents.QuitEvent());
                    }
                },
                new LFDialog.OnCancelListener() {
                    
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCancel() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "12231")) {
                            ipChange.ipc$dispatch("12231", new Object[]{this});
                            return;
                        }
                        EventBus.getDefault().post(new SopCastLiveEvents.SopCastStopEvent());
                    }
                }
        );
    }

    public void onEventMainThread(StartLiveEvents.QuitEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11443")) {
            ipChange.ipc$dispatch("11443", new Object[]{this, event});
        } else {
            quitRoom(true);
        }
    }


    private void quitRoom(final boolean isFinish) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11445")) {
            ipChange.ipc$dispatch("11445", new Object[]{this, Boolean.valueOf(isFinish)});
            return;
        }
        if (dataHandler == null) {
            getActivity().onBackPressed();
        } else {
            isExiting = isFinish;
            dataHandler.stopLive(startLiveCallback);
        }
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11446")) {
            ipChange.ipc$dispatch("11446", new Object[]{this, event});
            return;
        }
        NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
        if (connectivityType == NetworkState.ConnectivityType.WIFI) {
            joinImRoom();
            if (!isRefreshing.get()) {
                postRetry(0);
            }
        } else if (connectivityType == NetworkState.ConnectivityType.MOBILE) {
            joinImRoom();
            if (!isRefreshing.get()) {
                postRetry(0);
            }
        } else {
            if (!isRefreshing.get()) {
                postRetry(10000L);
            }
            leaveImRoom();
        }
    }

    private void setupRoomWidgets() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11447")) {
            ipChange.ipc$dispatch("11447", new Object[]{this});
            return;
        }
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }

        isPk(buildMicInfoList(roomInfo));

        requestAdBanner();

        initChatBox();

        initBottomBar();

        initEditBoxView();

        refreshLayoutForPk();

        initActorMissionView();

        if (giftShowController == null) {
            giftShowController = new GiftBoxViewController((getContext()), mShowGiftLayout,
                    mBottomShowGiftLayout, mTopShowGiftLayout, 0L);
        }
        mBigGiftEffectController = new BigGiftEffectController((getContext()));
        mBigGiftEffectController.setmFrameAnimatorView(mFrameAnimatorView);
        if (animationEnabled) {
            mIsPlayAnimation = true;
        } else {
            mIsPlayAnimation = false;
            mBigGiftEffectController.clearShowMessage();
        }

        mBigGiftEffectController.setNotGiftFrameAnimatorView(mNotGiftAnimatorView);
        anchorInfoLayout.initData(roomInfo.room.roomDescInfo);
        userInfoBanner.setScreenId(String.valueOf(roomInfo.room.screenId));
        bottomLayout.setVisibility(View.VISIBLE);

        snowballHelper = new SnowballHelper(mBigGiftEffectController, roomInfo.room.id, mSnowballLeftView, mSnowballRightView);
        msgHelper = new MsgHelper(pkBroadCastView);

    }
}
