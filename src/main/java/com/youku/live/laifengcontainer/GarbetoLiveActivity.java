/*
 * Runs a live room screen on top of LiveActivity and ties it to shared managers. onCreate releases
 * or closes floating windows, registers on the event bus and queues level and medal loading. When
 * the launch extras carry a room id, it also builds a RecommendRoomInfo and a
 * PagerFlipDataHelperV2 and stores them on the widget instance. onDestroy undoes the registrations
 * and releases the view pool and the ad game managers. Two event handlers close the room: a
 * single-enter event finishes at once, and a close-voice-room event shows an end view built from
 * the room data, or finishes when data or root is missing.
 */
package com.youku.live.laifengcontainer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.recharge.RechargeOrderCallback;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkChangeManager;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalLoader;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.modules.LevelProxy;
import com.youku.live.dsl.view.LiveViewPool;
import com.youku.live.laifengcontainer.manager.LaifengManager;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.events.CloseVoiceRoomEvent;
import com.youku.live.laifengcontainer.wkit.ui.end.ContainerSopCastForActorView;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.live.laifengcontainer.wkit.component.common.utils.PagerFlipDataHelperV2;
import com.youku.live.laifengcontainer.wkit.ui.floatingwindow.FloatingWindowManager;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.manager.LFAdGameManager;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.manager.LFAdGamePanelManager;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.AudioRoomReporter;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.PlayerPerformanceHelper;
import com.youku.live.livesdk.LiveActivity;
import com.youku.live.livesdk.monitor.page.LivePageTaskHolder;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.WidgetInstance;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Garbeto room container. It reads room parameters from the launch intent, clears floating
 * windows, shows the non-WiFi toast once, and listens for room events on the event bus.
 */
public class GarbetoLiveActivity extends LiveActivity {
    private static transient IpChange $ipChange;
    public static String SPM_URL = "";
    private static final String TAG = "GarbetoLiveActivity";
    /**
     * Static, so the non-WiFi toast appears at most once per process across every instance of this
     * screen; onResume and the listener both set it when they show the toast.
     */
    private static boolean isShowNetChangeToast = false;
    /**
     * Start time in milliseconds from the launch extras; when a room id is present, a missing or
     * zero value is replaced with the time loadGarbetoSDK runs.
     */
    long clickStartTime;
    boolean isEmptyRoom;
    /**
     * Per instance: the listener is added at most once, and onDestroy removes it only when it was
     * added.
     */
    private boolean isRegisterNetListener = false;
    /**
     * Of the three callbacks only onMobileConnected has a body outside the dispatch check: moving
     * to mobile data shows the toast once, unless it was already shown.
     */
    private NetworkChangeManager.NetworkChangeListener mNetworkChangeListener = new NetworkChangeManager.NetworkChangeListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onNetworkDisconnected() {
            if (AndroidInstantRuntime.support($ipChange, "39172")) {
                $ipChange.ipc$dispatch("39172", new Object[]{this});
            }
        }

        @Override
        public void onWifiConnected() {
            if (AndroidInstantRuntime.support($ipChange, "39174")) {
                $ipChange.ipc$dispatch("39174", new Object[]{this});
            }
        }

        @Override
        public void onMobileConnected() {
            if (AndroidInstantRuntime.support($ipChange, "39176")) {
                $ipChange.ipc$dispatch("39176", new Object[]{this});
                return;
            }
            if (!GarbetoLiveActivity.isShowNetChangeToast) {
                GarbetoLiveActivity.isShowNetChangeToast = true;
                ToastUtil.showCenterToast(GarbetoLiveActivity.this.getApplicationContext(), "当前非WiFi播放，请注意流量消耗哦~");
            }
        }
    };
    String outArgs;
    int tabType;
    String topicId;

    @Override
    public void onHostViewCreated(WidgetInstance widgetInstance, View view) {
        if (AndroidInstantRuntime.support($ipChange, "44302")) {
            $ipChange.ipc$dispatch("44302", new Object[]{this, widgetInstance, view});
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "44283")) {
            $ipChange.ipc$dispatch("44283", new Object[]{this, bundle});
            return;
        }
        // Taken before super.onCreate so the recorded start includes the base class setup.
        AudioRoomReporter.getInstance().setOnCreateStartTime(System.currentTimeMillis());
        super.onCreate(bundle);
        // Only a String live id is compared; any other value or null skips the floating window
        // check.
        Object liveId = getInstance().getData("dagoLiveIdProp");
        if (liveId instanceof String) {
            String roomId = (String) liveId;
            // A floating window that shows another room is released
            if (FloatingWindowManager.getInstance().isFloating()
                    && !roomId.equals(FloatingWindowManager.getInstance().getRoomId())) {
                FloatingWindowManager.getInstance().release();
            }
        }
        // Runs in every case, after the check above has released a window that belongs to another
        // room.
        FloatingWindowManager.getInstance().closeFloatingView();
        // The two onEventMainThread handlers receive events only after this call; onDestroy
        // unregisters.
        EventBusHelper.register(this);
        loadGarbetoSDK();
        // AppContext is initialized here only when nothing has set its application yet.
        if (AppContext.getApplication() == null) {
            AppContext.init(getApplication());
        }
        RechargeOrderCallback.init(this, "AttentionForContainer");
        PlayerPerformanceHelper.setStepTime(PlayerPerformanceHelper.KEY_ACTIVITY_ONCREATE_END, System.currentTimeMillis());
        // Level fetching and medal loading are queued on LivePageTaskHolder for this page instead
        // of running inline in onCreate.
        LivePageTaskHolder.getInstance().addPageNormalTask(this, false, new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "39148")) {
                    $ipChange.ipc$dispatch("39148", new Object[]{this});
                    return;
                }
                LevelProxy.getInstance().fetchLevel();
                new MedalLoader().startLoadMedal();
            }
        }, "MedalLoader.load");
    }

    private void loadGarbetoSDK() {
        if (AndroidInstantRuntime.support($ipChange, "44298")) {
            $ipChange.ipc$dispatch("44298", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        // Without a room id extra nothing is read or stored, so the fields keep their defaults,
        // for example tabType 0 and clickStartTime 0.
        if (bundle != null && bundle.get("intent.room.id") != null) {
            RecommendRoomInfo recommendRoomInfo = new RecommendRoomInfo();
            recommendRoomInfo.roomId = NumberUtil.parse2Int(bundle.getString("intent.room.id"));
            recommendRoomInfo.coverSourceUrl = bundle.getString("intent.data.come.in.room.anchor.url");
            recommendRoomInfo.url_list = bundle.getString("intent.data.come.in.room.video.list");
            recommendRoomInfo.definition = bundle.getInt("intent.data.come.in.room.video.definition");
            recommendRoomInfo.outArgs = bundle.getString("intent.data.room.outargs");
            this.outArgs = bundle.getString("intent.data.room.outargs");
            this.topicId = bundle.getString("intent.data.room.live_topic_id");
            this.clickStartTime = bundle.getLong("intent.data.come.in.room.start.time");
            this.isEmptyRoom = bundle.getBoolean("intent.data.come.in.room.empty.room", false);
            String pageType = bundle.getString("intent.data.come.in.room.page.type", "");
            String categoryId = bundle.getString("intent.data.come.in.room.category.id", "");
            // mActorBizType is a field of LiveActivity; an absent extra gives an empty string.
            this.mActorBizType = bundle.getString("intent.data.come.in.room.actorbiztype", "");
            recommendRoomInfo.faceUrlSmall = recommendRoomInfo.coverSourceUrl;
            // getLong returns 0 when the extra is absent, so both an absent and a zero time start
            // the feel timer now.
            if (this.clickStartTime == 0) {
                this.clickStartTime = System.currentTimeMillis();
            }
            AppContext.setStartTime(this.clickStartTime);
            PlayerPerformanceHelper.setStepTime(PlayerPerformanceHelper.KEY_FELLING_START_TIME, this.clickStartTime);
            // Only the exact string "actor" marks an actor; null or any other role gives false.
            recommendRoomInfo.isActor = "actor".equals(bundle.getString("intent.data.come.in.room.roles"));
            // Absent tab data yields null, which is passed on to the helper as is.
            ArrayList<RecommendRoomInfo> tabList = (ArrayList<RecommendRoomInfo>) bundle.getSerializable("intent.data.come.in.room.tabdata");
            this.tabType = bundle.getInt("intent.data.come.in.room.tabtype", 1);
            // The rooms a slide moves through: the tab's list, then the recommended rooms.
            PagerFlipDataHelperV2 flipDataHelper = new PagerFlipDataHelperV2(this, recommendRoomInfo, tabList, this.tabType, pageType, categoryId);
            // Both the helper and the room it resolves are stored on the widget instance under
            // fixed keys.
            getInstance().putData("DATA_GARBETO_FLIP_DATA_HELPER", flipDataHelper);
            getInstance().putData("DATA_GARBETO_RECOMMEND_CURRENT", flipDataHelper.getCurrRoomInfo(recommendRoomInfo));
        }
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "44285")) {
            $ipChange.ipc$dispatch("44285", new Object[]{this});
            return;
        }
        super.onResume();
        // Posted on every resume, not only the first.
        EventBus.getDefault().post(new CommonEvents.CloseWeexEvent());
        PlayerPerformanceHelper.setStepTime(PlayerPerformanceHelper.KEY_ACTIVITY_ONRESUME_END, System.currentTimeMillis());
        // Trace: with the toast not yet shown and no listener, a screen resumed offline or on WiFi
        // registers the listener, so a later move to mobile data shows the toast. A screen resumed
        // on mobile data shows the toast at once and never registers. Once either flag is set,
        // this block is skipped.
        if (!isShowNetChangeToast && !this.isRegisterNetListener) {
            if (!NetWorkUtil.isNetworkConnected(getApplicationContext()) || NetWorkUtil.isWifiConnected(getApplicationContext())) {
                if (!this.isRegisterNetListener) {
                    this.isRegisterNetListener = true;
                    NetworkChangeManager.getInstance().addListener(this, this.mNetworkChangeListener);
                }
            } else {
                isShowNetChangeToast = true;
                ToastUtil.showCenterToast(getApplicationContext(), "当前非WiFi播放，请注意流量消耗哦~");
            }
        }
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "44286")) {
            $ipChange.ipc$dispatch("44286", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "44288")) {
            $ipChange.ipc$dispatch("44288", new Object[]{this});
            return;
        }
        // Lifecycle steps are logged at error level under the LFGuard tag, together with the
        // activity's toString.
        Dsl.getService(ILog.class).e("LFGuard", "onStart()" + this);
        super.onStart();
        // The UT service may be absent, so page appear and disappear are reported only when the
        // locator finds one.
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).pageAppear(this, UTPageLiveRoom.getInstance());
        }
    }

    @Override
    protected void onRestart() {
        if (AndroidInstantRuntime.support($ipChange, "44291")) {
            $ipChange.ipc$dispatch("44291", new Object[]{this});
            return;
        }
        Dsl.getService(ILog.class).e("LFGuard", "onRestart()" + this);
        super.onRestart();
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "44294")) {
            $ipChange.ipc$dispatch("44294", new Object[]{this});
            return;
        }
        Dsl.getService(ILog.class).e("LFGuard", "onStop()" + this);
        super.onStop();
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).pageDisAppear(this);
        }
        // On every stop the activity is forced back to portrait.
        ViewUtils.forceActivityOrientationPortrait(this);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "44296")) {
            $ipChange.ipc$dispatch("44296", new Object[]{this});
            return;
        }
        Dsl.getService(ILog.class).e("LFGuard", "onDestroy()" + this);
        EventBusHelper.unregister(this);
        // This empties the process-wide pool, not only the views this screen used; a later user
        // must call getInstance again to recreate the map.
        LiveViewPool.getInstance(getApplication()).release();
        // Removal is guarded by the flag because onResume may never have registered the listener,
        // for example after showing the toast on mobile data.
        if (this.isRegisterNetListener) {
            NetworkChangeManager.getInstance().removeListener(this, this.mNetworkChangeListener);
        }
        LFAdGamePanelManager.getInstance().destroy();
        LFAdGameManager.getInstance().onDestroy();
        // The base onDestroy runs last, after every manager here has been torn down.
        super.onDestroy();
    }

    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent singleEnterRoomEvent) {
        if (AndroidInstantRuntime.support($ipChange, "44307")) {
            $ipChange.ipc$dispatch("44307", new Object[]{this, singleEnterRoomEvent});
            return;
        }
        Dsl.getService(ILog.class).e("LFGuard", "onEventMainThread(SingleEnterRoomEvent)" + this);
        finish();
        Dsl.getService(ILog.class).e("LFGuard", "onEventMainThread(SingleEnterRoomEvent):End");
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "44310")) {
            $ipChange.ipc$dispatch("44310", new Object[]{this});
            return;
        }
        // Every path that closes the screen, including both event handlers, posts the pre-leave
        // event and releases LaifengManager before the base finish runs.
        EventBusHelper.post(new ViewerLiveEvents.PreLeaveEvent());
        LaifengManager.getInstance().release();
        super.finish();
    }

    public void onEventMainThread(CloseVoiceRoomEvent closeVoiceRoomEvent) {
        if (AndroidInstantRuntime.support($ipChange, "44313")) {
            $ipChange.ipc$dispatch("44313", new Object[]{this, closeVoiceRoomEvent});
            return;
        }
        LogUtil.i(TAG, "CloseVoiceRoomEvent");
        LaifengRoomInfoData garbetoRoomInfoData = closeVoiceRoomEvent.getGarbetoRoomInfoData();
        // root is the base class's container; without it or without room data there is nothing to
        // attach or show, so the screen simply closes.
        if (garbetoRoomInfoData == null || this.root == null) {
            finish();
            return;
        }
        ContainerSopCastForActorView containerSopCastForActorView = new ContainerSopCastForActorView(this);
        // ViewUtils.getActivity resolves the activity from this context for the end view's show
        // call.
        containerSopCastForActorView.show(ViewUtils.getActivity(this), getSopCastInfo(garbetoRoomInfoData));
        containerSopCastForActorView.hideSaveVideo(false);
        containerSopCastForActorView.hideDateNextLive(false);
        // The end view covers the whole root.
        this.root.addView(containerSopCastForActorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Copies the room id and the anchor's name, face and id, and sets the counters to zero. time
     * is (now - startTime) / 1000 in seconds. For example, a start 60,000 ms ago gives 60.
     */
    private SopCastInfo getSopCastInfo(LaifengRoomInfoData garbetoRoomInfoData) {
        if (AndroidInstantRuntime.support($ipChange, "44317")) {
            return (SopCastInfo) $ipChange.ipc$dispatch("44317", new Object[]{this, garbetoRoomInfoData});
        }
        SopCastInfo sopCastInfo = new SopCastInfo();
        sopCastInfo.roomId = NumberUtil.valueOf(garbetoRoomInfoData.room.id);
        sopCastInfo.anchor.nickName = garbetoRoomInfoData.anchor.nickName;
        sopCastInfo.anchor.faceUrl = garbetoRoomInfoData.anchor.faceUrl;
        sopCastInfo.stat.time = 0;
        sopCastInfo.anchor.id = garbetoRoomInfoData.anchor.id;
        sopCastInfo.stat.uv = 0;
        sopCastInfo.stat.popularNum = 0;
        // Integer division truncates, so 59,999 ms since startTime gives 59; the earlier zero for
        // time is overwritten here.
        sopCastInfo.stat.time = (System.currentTimeMillis() - garbetoRoomInfoData.room.startTime) / 1000;
        sopCastInfo.stat.coinNum = 0;
        return sopCastInfo;
    }
}
