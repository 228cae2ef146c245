/*
 * Runs live playback inside a widget: it builds the playback layout, gets a PlayerController,
 * requests play control for the current live id and passes the result to the controller. The
 * controller comes from PlayerPreLoader, keyed by an intent extra when one is present. A new one
 * is built after the activity restarts. Input arrives two ways: data keys registered in init and
 * routed by onDataChanged, and event-bus events for broadcasts and mic changes. The main and vice
 * player listeners set the isEverPlayed and isPlayerLoadSucceed flags, and showViewerStatistics
 * pairs play-start and play-stop reports through a stack of session ids. Layout rectangles and the
 * mic count are published to the engine's data store, and initHostView must run before anything
 * else because it creates the layout and context that init reads.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.playerwidget.controller.MicPlayerController;
import com.youku.laifeng.playerwidget.controller.PlayerController;
import com.youku.laifeng.playerwidget.helper.PlayUrlHelper;
import com.youku.laifeng.playerwidget.model.PlayData;
import com.youku.laifeng.rtpplayercore.RtpPlayerCore;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.livesdk.model.mtop.data.PlayerbackViewModel;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengPlayCtrl;
import com.youku.live.laifengcontainer.wkit.component.common.utils.StatusBarUtil;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;
import com.youku.live.laifengcontainer.wkit.widget.base.LiveBaseWidget;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.HeartBeatHelper;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.PlayControlHelper;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.PlayerPerformanceHelper;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.GarbetoPlayControl;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.network.PlayControlRequestPlugin;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.preloader.PlayerPreLoader;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.report.LFVideoReport;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.ISystemEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IPlayerAssistant, which covers the screenshot and video-size queries, and
 * ISystemEvent, which covers the activity lifecycle callbacks.
 */
public class GarbetoInteractPlaybackWidget extends LiveBaseWidget implements IPlayerAssistant, ISystemEvent {
    /**
     * Runtime hook checked at the top of every method here. When AndroidInstantRuntime reports
     * support for that method's key, its arguments are handed to ipc$dispatch and the method's own
     * body does not run.
     */
    private static transient IpChange $ipChange;
    public static String TAG = "GarbetoInteractPlaybackWidget";
    private Context mContext;
    private GarbetoInteractPlaybackLayout mFrameLayout;
    private HeartBeatHelper mHeartBeatHelper;
    private LaifengRoomInfoData mGarbetoRoomInfoData;
    private String mLiveId;
    private PlayControlRequestPlugin mNetPlugin;
    private GarbetoPlayControl mPlayControl;
    /**
     * Wall-clock time of the latest play-start report. A play-stop report sends the elapsed
     * milliseconds since this value.
     */
    private long mPlayStartTime;
    private PlayerController mPlayerController;
    /**
     * Created lazily by getSessionIdStack. A session id is pushed for each play-start report and
     * popped for each play-stop report, so a stop is reported against the most recent unmatched
     * start.
     */
    private Stack<String> mSessionIdStack;
    private String mUniqKey;
    private boolean isFirstPlay = true;
    /**
     * Sent with each first-frame report. It is set to true when the controller is a keyed
     * preloaded one, or when slide data carries a url list. onPlaying overwrites it with whether
     * the playing URL still matches mEnterRoomPlayUrl.
     */
    private boolean isFastPlay = false;
    /**
     * Starts as "0". onChangeRoom switches it to "1" once the live id changes from a non-empty,
     * different id, and no shown code sets it back.
     */
    private String mEnterRoomType = "0";
    /**
     * Set the first time either listener reaches onPlaying. onActivityStart then rebuilds the
     * player even when the controller is a fast-play preloaded one.
     */
    private boolean isEverPlayed = false;
    /**
     * URL read from the controller's play data when the room is entered. While it is empty,
     * onPlaying skips the URL comparison and leaves isFastPlay as it was.
     */
    private String mEnterRoomPlayUrl = "";
    /**
     * Listener for the vice player. Only onPlaying does any work here; every other callback
     * consists only of the runtime hook.
     */
    private MicPlayerController.PlayerStateListener mVicePlayerStateListener = new MicPlayerController.PlayerStateListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onRtpPlaySuccess(String streamId, String rtpKey) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50412")) {
                ipChange.ipc$dispatch("50412", new Object[]{this, streamId, rtpKey});
            }
        }

        @Override
        public void onRtpPlayFail(String errorCode, String errorMsg, String rtpKey) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50411")) {
                ipChange.ipc$dispatch("50411", new Object[]{this, errorCode, errorMsg, rtpKey});
            }
        }

        public void onReopenStreamFail(int code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50410")) {
                ipChange.ipc$dispatch("50410", new Object[]{this, Integer.valueOf(code)});
            }
        }

        public void onGetStreamListFail(int code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50406")) {
                ipChange.ipc$dispatch("50406", new Object[]{this, Integer.valueOf(code)});
            }
        }

        @Override
        public void onPlayerStreamExpired(String rtpKey, String streamId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50416")) {
                ipChange.ipc$dispatch("50416", new Object[]{this, rtpKey, streamId});
            }
        }

        public void onGetMicInfoFail(int code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50404")) {
                ipChange.ipc$dispatch("50404", new Object[]{this, Integer.valueOf(code)});
            }
        }

        @Override
        public void onRequestError() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50398")) {
                ipChange.ipc$dispatch("50398", new Object[]{this});
            }
        }

        @Override
        public void onPlayError() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50401")) {
                ipChange.ipc$dispatch("50401", new Object[]{this});
            }
        }

        @Override
        public void onStop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50394")) {
                ipChange.ipc$dispatch("50394", new Object[]{this});
            }
        }

        @Override
        public void onWaiting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50402")) {
                ipChange.ipc$dispatch("50402", new Object[]{this});
            }
        }

        @Override
        public void onConnecting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50389")) {
                ipChange.ipc$dispatch("50389", new Object[]{this});
            }
        }

        @Override
        public void onReconnecting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50393")) {
                ipChange.ipc$dispatch("50393", new Object[]{this});
            }
        }

        public void onFarAecProcess(byte[] p, int len) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50420")) {
                ipChange.ipc$dispatch("50420", new Object[]{this, p, Integer.valueOf(len)});
            }
        }

        @Override
        public void onPlaying() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50396")) {
                ipChange.ipc$dispatch("50396", new Object[]{this});
            } else if (GarbetoInteractPlaybackWidget.this.mContext != null) {
                // realPlayUrl and isRtp stay "" and false when the controller has no valid play
                // data, and the report is still sent with those values.
                String realPlayUrl = "";
                boolean isRtp = false;
                PlayData rtpmix_main_data = GarbetoInteractPlaybackWidget.this.mPlayerController.getPlayData(false);
                if (rtpmix_main_data != null && rtpmix_main_data.isValid) {
                    realPlayUrl = rtpmix_main_data.playUrl;
                    isRtp = rtpmix_main_data.isRtp;
                    // The comparison uses the RTP-specific helper for RTP URLs and the general one
                    // otherwise. For example, if both helpers find the URL unchanged since entry,
                    // isFastPlay becomes true.
                    if (!TextUtils.isEmpty(GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl) && !TextUtils.isEmpty(rtpmix_main_data.playUrl)) {
                        if (rtpmix_main_data.isRtp) {
                            GarbetoInteractPlaybackWidget.this.isFastPlay = !PlayUrlHelper.isRtpUrlChanged(GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl, rtpmix_main_data.playUrl);
                        } else {
                            GarbetoInteractPlaybackWidget.this.isFastPlay = !PlayUrlHelper.isUrlChanged(GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl, rtpmix_main_data.playUrl);
                        }
                    }
                }
                // On the main thread the flags and the report are handled inline. From any other
                // thread the same steps are posted to the main thread, so these fields are only
                // written there.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    GarbetoInteractPlaybackWidget.this.isEverPlayed = true;
                    PlayerPerformanceHelper.reportSecondPlay(GarbetoInteractPlaybackWidget.this.mContext.getApplicationContext(), GarbetoInteractPlaybackWidget.this.mGarbetoRoomInfoData, GarbetoInteractPlaybackWidget.this.mEnterRoomType, GarbetoInteractPlaybackWidget.this.isFastPlay, "1", realPlayUrl, GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl, isRtp);
                    // This flag must be set before showViewerStatistics(true), because that method
                    // reports a play start only while the flag is true and then clears it.
                    GarbetoInteractPlaybackWidget.this.isPlayerLoadSucceed = true;
                    GarbetoInteractPlaybackWidget.this.showViewerStatistics(true);
                    return;
                }
                // Copied into final locals so the Runnable can capture the values computed on the
                // calling thread.
                final String finalRealPlayUrl = realPlayUrl;
                final boolean finalIsRtp = isRtp;
                // The posted block repeats the inline branch. It passes "1" to reportSecondPlay,
                // where the main listener passes "0".
                GarbetoInteractPlaybackWidget.this.getEngineInstance().runOnMainThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "50539")) {
                            ipChange2.ipc$dispatch("50539", new Object[]{this});
                            return;
                        }
                        GarbetoInteractPlaybackWidget.this.isEverPlayed = true;
                        PlayerPerformanceHelper.reportSecondPlay(GarbetoInteractPlaybackWidget.this.mContext.getApplicationContext(), GarbetoInteractPlaybackWidget.this.mGarbetoRoomInfoData, GarbetoInteractPlaybackWidget.this.mEnterRoomType, GarbetoInteractPlaybackWidget.this.isFastPlay, "1", finalRealPlayUrl, GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl, finalIsRtp);
                        GarbetoInteractPlaybackWidget.this.isPlayerLoadSucceed = true;
                        GarbetoInteractPlaybackWidget.this.showViewerStatistics(true);
                    }
                });
            }
        }
    };
    /**
     * Gate for play-start reporting. onPlaying sets it, onConnecting clears it, and a successful
     * report clears it. The result is at most one start report for each transition into playing.
     */
    private boolean isPlayerLoadSucceed = false;
    /**
     * Listener for the main player. onStop, onConnecting and onPlaying have bodies; the other
     * callbacks consist only of the runtime hook.
     */
    private MicPlayerController.PlayerStateListener mPlayerStateListener = new MicPlayerController.PlayerStateListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onRtpPlaySuccess(String streamId, String rtpKey) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50499")) {
                ipChange.ipc$dispatch("50499", new Object[]{this, streamId, rtpKey});
            }
        }

        @Override
        public void onRtpPlayFail(String errorCode, String errorMsg, String rtpKey) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50492")) {
                ipChange.ipc$dispatch("50492", new Object[]{this, errorCode, errorMsg, rtpKey});
            }
        }

        public void onReopenStreamFail(int code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50490")) {
                ipChange.ipc$dispatch("50490", new Object[]{this, Integer.valueOf(code)});
            }
        }

        public void onGetStreamListFail(int code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50486")) {
                ipChange.ipc$dispatch("50486", new Object[]{this, Integer.valueOf(code)});
            }
        }

        @Override
        public void onPlayerStreamExpired(String rtpKey, String streamId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50502")) {
                ipChange.ipc$dispatch("50502", new Object[]{this, rtpKey, streamId});
            }
        }

        public void onGetMicInfoFail(int code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50478")) {
                ipChange.ipc$dispatch("50478", new Object[]{this, Integer.valueOf(code)});
            }
        }

        @Override
        public void onRequestError() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50462")) {
                ipChange.ipc$dispatch("50462", new Object[]{this});
            }
        }

        @Override
        public void onPlayError() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50469")) {
                ipChange.ipc$dispatch("50469", new Object[]{this});
            }
        }

        @Override
        public void onStop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50453")) {
                ipChange.ipc$dispatch("50453", new Object[]{this});
                return;
            }
            // Reports play stop first, then halts the heartbeat. The heartbeat helper exists only
            // after initWithRoomInfo has received room data.
            GarbetoInteractPlaybackWidget.this.showViewerStatistics(false);
            if (GarbetoInteractPlaybackWidget.this.mHeartBeatHelper != null) {
                GarbetoInteractPlaybackWidget.this.mHeartBeatHelper.stopTime();
            }
        }

        @Override
        public void onWaiting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50473")) {
                ipChange.ipc$dispatch("50473", new Object[]{this});
            }
        }

        @Override
        public void onConnecting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50445")) {
                ipChange.ipc$dispatch("50445", new Object[]{this});
                return;
            }
            // The flag is cleared on the main thread, the thread where onPlaying sets it. A
            // reconnect therefore cannot produce a new start report until playing resumes.
            GarbetoInteractPlaybackWidget.this.getEngineInstance().runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "49896")) {
                        ipChange2.ipc$dispatch("49896", new Object[]{this});
                        return;
                    }
                    GarbetoInteractPlaybackWidget.this.isPlayerLoadSucceed = false;
                }
            });
        }

        @Override
        public void onReconnecting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50449")) {
                ipChange.ipc$dispatch("50449", new Object[]{this});
            }
        }

        public void onFarAecProcess(byte[] p, int len) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50509")) {
                ipChange.ipc$dispatch("50509", new Object[]{this, p, Integer.valueOf(len)});
            }
        }

        @Override
        public void onPlaying() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50457")) {
                ipChange.ipc$dispatch("50457", new Object[]{this});
                return;
            }
            String realPlayUrl = "";
            boolean isRtp = false;
            // Reads play data with true, the same argument initEnterRoomPlayUrl uses, where the
            // vice listener passes false.
            PlayData rtpmix_main_data = GarbetoInteractPlaybackWidget.this.mPlayerController.getPlayData(true);
            if (rtpmix_main_data != null && rtpmix_main_data.isValid) {
                realPlayUrl = rtpmix_main_data.playUrl;
                isRtp = rtpmix_main_data.isRtp;
                // URL comparison against the entry URL; this follows the same rules as the vice
                // listener.
                if (!TextUtils.isEmpty(GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl) && !TextUtils.isEmpty(rtpmix_main_data.playUrl)) {
                    if (rtpmix_main_data.isRtp) {
                        GarbetoInteractPlaybackWidget.this.isFastPlay = !PlayUrlHelper.isRtpUrlChanged(GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl, rtpmix_main_data.playUrl);
                    } else {
                        GarbetoInteractPlaybackWidget.this.isFastPlay = !PlayUrlHelper.isUrlChanged(GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl, rtpmix_main_data.playUrl);
                    }
                }
            }
            // Same threading split as the vice listener, but this path tags the report with "0".
            if (Looper.myLooper() == Looper.getMainLooper()) {
                GarbetoInteractPlaybackWidget.this.isEverPlayed = true;
                PlayerPerformanceHelper.reportSecondPlay(GarbetoInteractPlaybackWidget.this.mContext.getApplicationContext(), GarbetoInteractPlaybackWidget.this.mGarbetoRoomInfoData, GarbetoInteractPlaybackWidget.this.mEnterRoomType, GarbetoInteractPlaybackWidget.this.isFastPlay, "0", realPlayUrl, GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl, isRtp);
                // Set before showViewerStatistics so the start report is allowed to fire.
                GarbetoInteractPlaybackWidget.this.isPlayerLoadSucceed = true;
                GarbetoInteractPlaybackWidget.this.showViewerStatistics(true);
                return;
            }
            // Final copies for capture by the main-thread Runnable.
            final String finalRealPlayUrl = realPlayUrl;
            final boolean finalIsRtp = isRtp;
            GarbetoInteractPlaybackWidget.this.getEngineInstance().runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "50425")) {
                        ipChange2.ipc$dispatch("50425", new Object[]{this});
                        return;
                    }
                    GarbetoInteractPlaybackWidget.this.isEverPlayed = true;
                    PlayerPerformanceHelper.reportSecondPlay(GarbetoInteractPlaybackWidget.this.mContext.getApplicationContext(), GarbetoInteractPlaybackWidget.this.mGarbetoRoomInfoData, GarbetoInteractPlaybackWidget.this.mEnterRoomType, GarbetoInteractPlaybackWidget.this.isFastPlay, "0", finalRealPlayUrl, GarbetoInteractPlaybackWidget.this.mEnterRoomPlayUrl, finalIsRtp);
                    GarbetoInteractPlaybackWidget.this.isPlayerLoadSucceed = true;
                    GarbetoInteractPlaybackWidget.this.showViewerStatistics(true);
                }
            });
        }
    };
    /**
     * Updated from play control or mic-change data through PlayControlHelper.isPk. It picks the PK
     * layout in refreshPlayerbackViewModel.
     */
    private boolean mIsPk = false;
    /**
     * Set by onLandscape and cleared by onPortrait. It takes priority over every other layout
     * choice in refreshPlayerbackViewModel.
     */
    private boolean mIsLandscape = false;
    /**
     * Taken from room info and reapplied to the controller on each orientation change. It also
     * selects the horizontal layout when neither landscape nor PK applies.
     */
    private boolean mHorizontalScreen = false;
    private String mTopicId = "";
    /**
     * Passed unchanged, together with mTopicId, into the play-start and play-stop reports.
     */
    private String mOutArgs = "";
    /**
     * Filled by vvPrepare from the page-view params and sent as "spm-url" in the play reports. It
     * stays "" when no IUTService is available.
     */
    private String SPM_URL = "";
    /**
     * Most recent mic list, either from play control or from a mic-change event. initPlayer reuses
     * it when it rebuilds the controller.
     */
    private List<MicInfo> mMicInfo = null;

    /**
     * The layout and context must exist before init: initFirstPlayController returns early without
     * a context and reads the PK container from the layout. vvPrepare runs last and only sets up
     * reporting params.
     */
    @Override
    public View initHostView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50121")) {
            return (View) ipChange.ipc$dispatch("50121", new Object[]{this, context});
        }
        // Created first so the controller setup in init can take its PK view container.
        this.mFrameLayout = new GarbetoInteractPlaybackLayout(context);
        this.mContext = context;
        // Sets up the controller, the request plugin and all data and event subscriptions before
        // the view is returned.
        init();
        vvPrepare();
        return this.mFrameLayout;
    }

    /**
     * Called when the live-id data key changes. It resets horizontal mode and marks a room switch
     * before requesting play control for the new id.
     */
    private void onChangeRoom(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50137")) {
            ipChange.ipc$dispatch("50137", new Object[]{this, id});
            return;
        }
        // Horizontal mode is reset to false here. It is turned back on only when room info, slide
        // data or play control for the new room supplies it.
        if (this.mPlayerController != null) {
            this.mPlayerController.setHorizontalScreen(false);
        }
        // Marks a switch only when an earlier, different id existed. For example, null→"a" keeps
        // "0", "a"→"b" sets "1", and "a"→"a" changes nothing.
        if (!TextUtils.isEmpty(this.mLiveId) && !this.mLiveId.equals(id)) {
            this.mEnterRoomType = "1";
        }
        updateLiveId(id);
    }

    /**
     * Stores the id and fires a play-control request. It relies on init having already created
     * mNetPlugin.
     */
    private void updateLiveId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50143")) {
            ipChange.ipc$dispatch("50143", new Object[]{this, id});
            return;
        }
        // The id is stored before the request so that later re-requests, such as on a broadcast or
        // a restart, use the same id.
        this.mLiveId = id;
        this.mNetPlugin.requestPlayControl(id);
    }

    /**
     * When the broadcast message reports a play status of true, play control is requested again
     * for the current live id.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50146")) {
            ipChange.ipc$dispatch("50146", new Object[]{this, event});
        } else if (new BroadcastMessage(event.responseArgs).getPlayStatus()) {
            updateLiveId(this.mLiveId);
        }
    }

    /**
     * Reparses the mic list from the event and recomputes the PK state and layout. The player
     * controller is not updated here.
     */
    public void onEventMainThread(ImDownEvents.MicChangeV2Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50154")) {
            ipChange.ipc$dispatch("50154", new Object[]{this, event});
            return;
        }
        try {
            // Reads body.mcs from the event JSON into MicInfo objects. The local variable shadows
            // the field until it is assigned below.
            List<MicInfo> mMicInfo = FastJsonTools.deserializeList(new JSONObject(event.responseArgs).getJSONObject("body").optString("mcs"), MicInfo.class);
            if (mMicInfo != null) {
                for (MicInfo me : mMicInfo) {
                }
            }
            // If the JSON cannot be parsed, the exception is caught below and the previous mic
            // list, PK flag and layout stay as they were.
            this.mMicInfo = mMicInfo;
            this.mIsPk = PlayControlHelper.isPk(mMicInfo);
            refreshPlayerbackViewModel();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: the controller must exist before its entry URL can be read. The plugin
     * must exist before any data key can trigger a request, and registration comes last.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50161")) {
            ipChange.ipc$dispatch("50161", new Object[]{this});
            return;
        }
        // May finish the activity when no controller can be obtained.
        initFirstPlayController();
        initEnterRoomPlayUrl();
        // The request callback has the following behavior. On failure, nothing beyond the runtime
        // hook runs. On success, the response is parsed and passed to the player.
        this.mNetPlugin = new PlayControlRequestPlugin(new PlayControlRequestPlugin.Listener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFail() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49972")) {
                    ipChange2.ipc$dispatch("49972", new Object[]{this});
                }
            }

            // An empty response, a failed deserialize or null data leaves every field unchanged.
            @Override
            public void onSuccess(String response) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49946")) {
                    ipChange2.ipc$dispatch("49946", new Object[]{this, response});
                } else if (!TextUtils.isEmpty(response)) {
                    // The parsed control is stored and published under the play-control key before
                    // its mic list is checked. Listeners therefore see it even when it has no
                    // mics.
                    LaifengPlayCtrl playCtrlData = Dsl.getService(IDeserialize.class).deserialize(response, LaifengPlayCtrl.class);
                    if (playCtrlData != null && playCtrlData.data != null && playCtrlData.data != null) {
                        GarbetoPlayControl control = playCtrlData.data;
                        GarbetoInteractPlaybackWidget.this.mPlayControl = control;
                        GarbetoInteractPlaybackWidget.this.getEngineInstance().putData("mtop.youku.laifeng.ilm.playCtrl", control);
                        // Only a non-empty mcs list replaces mMicInfo, configures the controller
                        // and sets the PK state. An empty list keeps the previous player setup.
                        if (!(control == null || control.mcs == null || control.mcs.size() <= 0)) {
                            GarbetoInteractPlaybackWidget.this.mMicInfo = PlayControlHelper.getMicInfoList(control);
                            GarbetoInteractPlaybackWidget.this.initPlayerData(control, GarbetoInteractPlaybackWidget.this.mMicInfo);
                            GarbetoInteractPlaybackWidget.this.initWithPlayControl(control);
                        }
                    }
                }
            }
        });
        // Subscribes to these data keys; each change arrives in onDataChanged.
        setDataHandler(new String[]{"OrientationChange", "dagoLiveIdProp", "mtop.youku.laifeng.ilm.getLfRoomInfo", "DATA_GARBETO_ROOM_SLIDE_UP", "DATA_GARBETO_ROOM_SLIDE_DOWN", "DATA_KEY_GARBETO_ACTIVITY_RESTART"});
        EventBusHelper.register(this);
    }

    /**
     * Captures the main play data's URL as the entry URL, but only when the data is valid. It can
     * run twice on the same controller, once from initFirstPlayController and again from init.
     */
    private void initEnterRoomPlayUrl() {
        PlayData playData;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50168")) {
            ipChange.ipc$dispatch("50168", new Object[]{this});
        } else if (this.mPlayerController != null && (playData = this.mPlayerController.getPlayData(true)) != null && playData.isValid) {
            this.mEnterRoomPlayUrl = playData.playUrl;
        }
    }

    /**
     * Picks the controller used for the first play. A unique key in the intent extras selects a
     * specific preloaded controller and marks fast play. Without a key the preloader's default for
     * the activity is used.
     */
    private void initFirstPlayController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50176")) {
            ipChange.ipc$dispatch("50176", new Object[]{this});
        } else if (this.mContext != null) {
            Activity act = (Activity) this.mContext;
            if (act != null) {
                Intent intent = act.getIntent();
                String uniqueKey;
                // A missing intent or missing extras is treated like an empty key.
                if (intent == null || intent.getExtras() == null) {
                    uniqueKey = "";
                } else {
                    uniqueKey = intent.getExtras().getString("intent.data.come.in.room.playcontroller.uniquekey");
                }
                // An empty or null key falls back to the unkeyed lookup.
                if (TextUtils.isEmpty(uniqueKey)) {
                    this.mPlayerController = PlayerPreLoader.getInstance().getPlayerController(act);
                } else {
                    this.mPlayerController = PlayerPreLoader.getInstance().getPlayerController(uniqueKey, act);
                    this.isFastPlay = true;
                    initEnterRoomPlayUrl();
                }
                // A found controller is bound to this activity, both listeners and the PK
                // container. In fast play, horizontal mode is also reset to false.
                if (this.mPlayerController != null) {
                    this.mPlayerController.attachActivity(act);
                    this.mPlayerController.setPlayerStateListener(this.mPlayerStateListener);
                    this.mPlayerController.setVicePlayerStateListener(this.mVicePlayerStateListener);
                    this.mPlayerController.setPkViewContainer(this.mFrameLayout.getPkViewContainer());
                    if (this.isFastPlay) {
                        this.mPlayerController.setHorizontalScreen(false);
                        return;
                    }
                    return;
                }
                // With no controller available, a toast tells the user this device cannot play and
                // the activity is finished.
                ToastUtil.showToast(act, "该机型无法正常播放，请更换其他设备");
                act.finish();
            }
        }
    }

    /**
     * Builds a new controller on the engine context. When RTP is disabled, the main and vice slots
     * each get a plain player from PlayerFactory. Otherwise each slot gets a PlayerFactory player
     * paired with a new RtpPlayerCore.
     */
    private void initPlayerController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50189")) {
            ipChange.ipc$dispatch("50189", new Object[]{this});
            return;
        }
        this.mPlayerController = new PlayerController(getEngineInstance().getContext());
        this.mPlayerController.setPlayerStateListener(this.mPlayerStateListener);
        this.mPlayerController.setVicePlayerStateListener(this.mVicePlayerStateListener);
        this.mPlayerController.setPkViewContainer(this.mFrameLayout.getPkViewContainer());
        // This static flag decides between plain and RTP players. onActivityStart and
        // onActivityStop read the same flag.
        if (AppContext.disableRtp) {
            this.mPlayerController.setMainPlayer(PlayerFactory.createPlayer(1, getEngineInstance().getContext()));
            this.mPlayerController.setVicePlayer(PlayerFactory.createPlayer(1, getEngineInstance().getContext()));
            return;
        }
        this.mPlayerController.setMainRtpPlayer(PlayerFactory.createPlayer(1, getEngineInstance().getContext()), new RtpPlayerCore(getEngineInstance().getContext()));
        this.mPlayerController.setViceRtpPlayer(PlayerFactory.createPlayer(1, getEngineInstance().getContext()), new RtpPlayerCore(getEngineInstance().getContext()));
    }

    /**
     * Handles a slide to a recommended room. It optionally swaps in the room's url list, then sets
     * the room id, the "showid" arg and horizontal mode, and calls play.
     */
    private void initPlayerData(RecommendRoomInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50192")) {
            ipChange.ipc$dispatch("50192", new Object[]{this, info});
        } else if (info != null) {
            // The url list is applied only when the square-url flag in the RTP params is on.
            // Otherwise fast play is turned off and the controller keeps its current source.
            if (GlobalInfo.getInstance().rtpParams.use_square_url) {
                if (TextUtils.isEmpty(info.url_list)) {
                    this.isFastPlay = false;
                } else {
                    this.isFastPlay = true;
                    if (this.mPlayerController != null) {
                        this.mPlayerController.stop();
                    }
                }
                // A non-empty list first stops the current playback. The list then goes to the
                // plain or RTP setter, depending on disableRtp.
                if (AppContext.disableRtp) {
                    this.mPlayerController.setUrlList(info.url_list, info.definition, false);
                } else {
                    this.mPlayerController.setRtpUrlList(info.url_list, info.definition);
                }
            } else {
                this.isFastPlay = false;
            }
            // The "showid" arg is the room id converted to a string, for example roomId 123
            // becomes "123".
            this.mPlayerController.setRoomId("" + info.roomId);
            Map map = new HashMap<>();
            map.put("showid", "" + info.roomId);
            this.mPlayerController.setArgs(map);
            this.mPlayerController.setHorizontalScreen(info.horizontalScreen);
            this.mPlayerController.play();
        }
    }

    /**
     * Configures the controller from play control with horizontal mode, the mic list, the room id
     * and args "vid" and "showid". It does not start playback.
     */
    private void initPlayerData(GarbetoPlayControl info, List<MicInfo> micInfoList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50198")) {
            ipChange.ipc$dispatch("50198", new Object[]{this, info, micInfoList});
            return;
        }
        // Horizontal mode comes from play control here, which can override the value set from room
        // info.
        this.mPlayerController.setHorizontalScreen(info.horizontalScreen);
        this.mPlayerController.setMicInfoList(micInfoList);
        this.mPlayerController.setRoomId("" + info.roomId);
        Map map = new HashMap<>();
        map.put("vid", "" + info.screenId);
        map.put("showid", "" + info.roomId);
        this.mPlayerController.setArgs(map);
    }

    /**
     * Recomputes PK from the control's mic list and refreshes the layout. It then publishes the
     * mic count: 2 for PK, with the PK state initialised for the room, or 1 otherwise.
     */
    private void initWithPlayControl(GarbetoPlayControl info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50201")) {
            ipChange.ipc$dispatch("50201", new Object[]{this, info});
            return;
        }
        this.mIsPk = PlayControlHelper.isPk(PlayControlHelper.getMicInfoList(info));
        refreshPlayerbackViewModel();
        // The count is published with asyncPutData, so listeners receive it later and not within
        // this call.
        if (this.mIsPk) {
            getEngineInstance().asyncPutData("dagoLivePlaybackMicCountNotify", 2);
            PkHelper.initPkState("" + info.roomId);
            return;
        }
        getEngineInstance().asyncPutData("dagoLivePlaybackMicCountNotify", 1);
        hidePk();
    }

    /**
     * Tears down after the base class: it unregisters from the event bus and stops and releases
     * the controller. The controller is handed back to the preloader, and the shared report step
     * map is cleared.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50214")) {
            ipChange.ipc$dispatch("50214", new Object[]{this});
            return;
        }
        super.destroy();
        // Unregistering here stops later broadcast and mic-change events from reaching this
        // widget.
        EventBusHelper.unregister(this);
        if (this.mPlayerController != null) {
            this.mPlayerController.stop();
            this.mPlayerController.release();
            PlayerPreLoader.getInstance().release(this.mPlayerController);
        }
        PlayerPerformanceHelper.clearReportStepMap();
    }

    /**
     * savePath is always recorded on the bean. Without a controller, the size and success fields
     * keep the bean's defaults.
     */
    @Override
    public PlayerScreenShotBean takenScreenShot(String savePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50228")) {
            return (PlayerScreenShotBean) ipChange.ipc$dispatch("50228", new Object[]{this, savePath});
        }
        PlayerController controller = this.mPlayerController;
        PlayerScreenShotBean bean = new PlayerScreenShotBean();
        bean.absoluteFilePath = savePath;
        // The size is read before the screenshot, and isSuccess holds the result that
        // screenShotPng returns.
        if (controller != null) {
            bean.videoWidth = controller.getVideoWidth();
            bean.videoHeight = controller.getVideoHeight();
            bean.isSuccess = controller.screenShotPng(bean.absoluteFilePath);
        }
        return bean;
    }

    /**
     * Returns -1 when no controller exists. getVideoHeight follows the same rule.
     */
    @Override
    public int getVideoWith() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50236")) {
            return ((Integer) ipChange.ipc$dispatch("50236", new Object[]{this})).intValue();
        }
        if (this.mPlayerController != null) {
            return this.mPlayerController.getVideoWidth();
        }
        return -1;
    }

    @Override
    public int getVideoHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50251")) {
            return ((Integer) ipChange.ipc$dispatch("50251", new Object[]{this})).intValue();
        }
        if (this.mPlayerController != null) {
            return this.mPlayerController.getVideoHeight();
        }
        return -1;
    }

    /**
     * Routes each registered data key to its handler. Data of an unexpected type is ignored,
     * because each branch checks the type before casting.
     */
    @Override
    public void onDataChanged(String tag, Object data, Object oldData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50258")) {
            ipChange.ipc$dispatch("50258", new Object[]{this, tag, data, oldData});
        } else if ("dagoLiveIdProp".equals(tag)) {
            if (data instanceof String) {
                onChangeRoom((String) data);
            }
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(tag)) {
            if (data instanceof LaifengRoomInfoData) {
                initWithRoomInfo((LaifengRoomInfoData) data);
            }
        } else if ("OrientationChange".equals(tag)) {
            if (data instanceof Map) {
                onOrientationChanged((Map) data);
            }
        } else if ("DATA_GARBETO_ROOM_SLIDE_DOWN".equals(tag)) {
            // Slide down and slide up are handled identically.
            if (data instanceof RecommendRoomInfo) {
                initPlayerData((RecommendRoomInfo) data);
            }
        } else if ("DATA_GARBETO_ROOM_SLIDE_UP".equals(tag)) {
            if (data instanceof RecommendRoomInfo) {
                initPlayerData((RecommendRoomInfo) data);
            }
        } else if ("DATA_KEY_GARBETO_ACTIVITY_RESTART".equals(tag)) {
            // After an activity restart, play control is requested again for the stored live id.
            requestPlayControl();
        }
    }

    /**
     * Maps the orientation string to a handler: "portrait" and "portraitUpsideDown" go to
     * onPortrait; "landscape", "landscapeRight" and "landscapeLeft" go to onLandscape. Any other
     * value, or a missing one, is ignored.
     */
    private void onOrientationChanged(Map<String, Object> changes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50270")) {
            ipChange.ipc$dispatch("50270", new Object[]{this, changes});
        } else if (changes != null) {
            Object oriantation = changes.get("orientation");
            if (oriantation instanceof String) {
                String orientation = (String) oriantation;
                if ("portrait".equals(orientation)) {
                    onPortrait();
                } else if ("portraitUpsideDown".equals(orientation)) {
                    onPortrait();
                } else if ("landscape".equals(orientation)) {
                    onLandscape();
                } else if ("landscapeRight".equals(orientation)) {
                    onLandscape();
                } else if ("landscapeLeft".equals(orientation)) {
                    onLandscape();
                }
            }
        }
    }

    /**
     * Computes the video area and publishes it as a PlayerbackViewModel. The checks run in the
     * order landscape, PK, horizontal, then full screen. Nothing is published until a context
     * exists.
     */
    private void refreshPlayerbackViewModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50276")) {
            ipChange.ipc$dispatch("50276", new Object[]{this});
        } else if (this.mContext != null) {
            int screenWidth = UIUtil.getScreenWidth(getEngineInstance().getContext());
            int screenHeight = UIUtil.getFullActivityHeight(getEngineInstance().getContext());
            // Uses the shorter and longer screen sides, so the result does not depend on the
            // current orientation.
            int minScreen = screenWidth < screenHeight ? screenWidth : screenHeight;
            int maxScreen = screenWidth < screenHeight ? screenHeight : screenWidth;
            PlayerbackViewModel.Rect oldRect = null;
            PlayerbackViewModel.Rect newRect = null;
            // In landscape, the width is 16:9 of the short side, capped at the long side and
            // centred. For example, on 1080×2340 the width is 1920 and the offset is (2340−1920)/2
            // = 210.
            if (this.mIsLandscape) {
                int w = minScreen * 16 / 9;
                if (w > maxScreen) {
                    w = maxScreen;
                }
                int offSet = (maxScreen - w) / 2;
                oldRect = new PlayerbackViewModel.Rect(offSet, 0, w, minScreen);
                newRect = new PlayerbackViewModel.Rect(offSet, 0, w, minScreen, 750, minScreen);
            } else if (this.mIsPk) {
                int y = UIUtil.dip2px(95) + StatusBarUtil.getStatusBarHeight(this.mContext);
                int h = (minScreen / 2) * 16 / 9;
                oldRect = new PlayerbackViewModel.Rect(0, y, minScreen, h);
                newRect = new PlayerbackViewModel.Rect(0, y, minScreen, h, 750, minScreen);
            } else if (this.mHorizontalScreen) {
                int y2 = UIUtil.dip2px(115);
                int h2 = (minScreen * 9) / 16;
                oldRect = new PlayerbackViewModel.Rect(0, y2, minScreen, h2);
                newRect = new PlayerbackViewModel.Rect(0, y2, minScreen, h2, 750, minScreen);
            } else {
                // By default the area fills the whole screen.
                oldRect = new PlayerbackViewModel.Rect(0, 0, minScreen, maxScreen);
                newRect = new PlayerbackViewModel.Rect(0, 0, minScreen, maxScreen, 750, minScreen);
            }
            // Published asynchronously, together with mHorizontalScreen, under the playback
            // view-state key.
            getEngineInstance().asyncPutData("LFLWDataCenterPlaybackViewStateKey", new PlayerbackViewModel(oldRect, newRect, this.mHorizontalScreen, false));
        }
    }

    /**
     * Sets the landscape flag, reapplies the room's horizontal setting, posts a screen-change
     * event with true, and recomputes the layout.
     */
    private void onLandscape() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50284")) {
            ipChange.ipc$dispatch("50284", new Object[]{this});
            return;
        }
        this.mIsLandscape = true;
        // Reapplies mHorizontalScreen and not a landscape value, so the controller keeps the
        // room's own setting.
        if (this.mPlayerController != null) {
            this.mPlayerController.setHorizontalScreen(this.mHorizontalScreen);
        }
        // onPortrait posts the same event with false.
        EventBusHelper.post(new ViewerLiveEvents.ScreenChangeClickEvent(true, false));
        refreshPlayerbackViewModel();
    }

    private void onPortrait() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50291")) {
            ipChange.ipc$dispatch("50291", new Object[]{this});
            return;
        }
        this.mIsLandscape = false;
        if (this.mPlayerController != null) {
            this.mPlayerController.setHorizontalScreen(this.mHorizontalScreen);
        }
        EventBusHelper.post(new ViewerLiveEvents.ScreenChangeClickEvent(false, false));
        refreshPlayerbackViewModel();
    }

    /**
     * Stores the room info, starts a heartbeat for the room, attempts a play-start report, and
     * applies the room's horizontal mode to the controller and the layout.
     */
    private void initWithRoomInfo(LaifengRoomInfoData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50296")) {
            ipChange.ipc$dispatch("50296", new Object[]{this, data});
            return;
        }
        this.mGarbetoRoomInfoData = data;
        // The heartbeat needs both the room id and the screen id, so it starts only when the room
        // is present.
        if (!(this.mGarbetoRoomInfoData == null || this.mGarbetoRoomInfoData.room == null)) {
            this.mHeartBeatHelper = new HeartBeatHelper(StringUtils.valueOf(this.mGarbetoRoomInfoData.room.id), StringUtils.valueOf(this.mGarbetoRoomInfoData.room.screenId));
            this.mHeartBeatHelper.startTime();
        }
        // If playing began before the room info arrived, the earlier report was skipped but the
        // flag stayed true. This call then sends that pending start report.
        showViewerStatistics(true);
        PlayerController controller = this.mPlayerController;
        // Without a room, the previous horizontal value is kept.
        if (!(data == null || data.room == null)) {
            this.mHorizontalScreen = data.room.horizontalScreen;
        }
        if (controller != null) {
            controller.setHorizontalScreen(this.mHorizontalScreen);
        }
        refreshPlayerbackViewModel();
    }

    /**
     * Creates the stack on first use, using a double-checked test under a lock on this widget.
     */
    private Stack<String> getSessionIdStack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50302")) {
            return (Stack) ipChange.ipc$dispatch("50302", new Object[]{this});
        }
        // The first null check avoids taking the lock once the stack exists. The second one inside
        // the lock prevents two stacks from being created.
        if (this.mSessionIdStack == null) {
            synchronized (this) {
                if (this.mSessionIdStack == null) {
                    this.mSessionIdStack = new Stack<>();
                }
            }
        }
        return this.mSessionIdStack;
    }

    /**
     * Sends play-start or play-stop reports for the current room. It does nothing until room info
     * with a room is present.
     */
    private void showViewerStatistics(boolean isPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50307")) {
            ipChange.ipc$dispatch("50307", new Object[]{this, Boolean.valueOf(isPlay)});
        } else if (this.mGarbetoRoomInfoData != null && this.mGarbetoRoomInfoData.room != null) {
            LaifengRoomInfoData data = this.mGarbetoRoomInfoData;
            // Common params are the page name, spm-url and the container flag ("1" or "0"), plus
            // any non-empty extra player params from IUTService.
            Map paramsMap = new HashMap<>();
            paramsMap.put("pageName", UTPageLiveRoom.getInstance().getPageName());
            paramsMap.put("spm-url", this.SPM_URL);
            paramsMap.put("isContainerRoom", LFVideoReport.ISNEWCONTAINER ? "1" : "0");
            if (!(ServiceLocator.getService(IUTService.class) == null || ServiceLocator.getService(IUTService.class).getPlayerExtParams() == null || ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() <= 0)) {
                paramsMap.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
            }
            // A start is reported only while isPlayerLoadSucceed is true. It pushes a new session
            // id, records the start time and clears the flag, so repeated calls report once.
            if (isPlay) {
                if (this.isPlayerLoadSucceed) {
                    String sessionId = UTAgent.getPlaySid();
                    getSessionIdStack().push(sessionId);
                    this.mPlayStartTime = System.currentTimeMillis();
                    UTManager.VideoTrack.playStart(StringUtils.valueOf(data.room.id), sessionId, StringUtils.valueOf(data.room.screenId), "", this.mTopicId, this.mOutArgs, paramsMap);
                    LogUtil.i(TAG, "直播间上报 2001 事件");
                    this.isPlayerLoadSucceed = false;
                }
            } else if (this.mSessionIdStack != null && !this.mSessionIdStack.isEmpty()) {
                // The duration is now minus mPlayStartTime. For example, a start at 1000 and a
                // stop at 6500 report "5500".
                UTManager.VideoTrack.playStop(StringUtils.valueOf(data.room.id), this.mSessionIdStack.pop(), StringUtils.valueOf(data.room.screenId), "", StringUtils.valueOf(System.currentTimeMillis() - this.mPlayStartTime), this.mTopicId, this.mOutArgs, paramsMap);
                LogUtil.i(TAG, "直播间上报 2002 事件");
            }
        }
    }

    /**
     * Registers the current click params as page-view params under a key made from the class name
     * and this object's hash. It then reads spm-url back from that entry.
     */
    private void vvPrepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50325")) {
            ipChange.ipc$dispatch("50325", new Object[]{this});
            return;
        }
        // When IUTService is unavailable, this step is skipped and SPM_URL stays "".
        if (ServiceLocator.getService(IUTService.class) != null) {
            Map clickParams = ServiceLocator.getService(IUTService.class).getClickParams();
            ServiceLocator.getService(IUTService.class).addPvParams(getClass().getName() + hashCode(), clickParams);
            // The same key is used for both add and peek, so the lookup finds the entry just
            // added.
            this.SPM_URL = (String) ServiceLocator.getService(IUTService.class).peekPvParams(getClass().getName() + hashCode()).get("spm-url");
        }
    }

    /**
     * Rebuilds the controller after an activity restart and reapplies the last play control and
     * mic list. It does not call play itself.
     */
    private void initPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50331")) {
            ipChange.ipc$dispatch("50331", new Object[]{this});
        } else if (this.mContext != null) {
            try {
                // A failure to build, including an UnsatisfiedLinkError from native player code,
                // shows the device-unsupported toast and finishes the activity.
                initPlayerController();
            } catch (Exception e) {
                e.printStackTrace();
                if (this.mContext instanceof Activity) {
                    ToastUtil.showToast(this.mContext, "该机型无法正常播放，请更换其他设备");
                    ((Activity) this.mContext).finish();
                }
            } catch (UnsatisfiedLinkError e2) {
                // UnsatisfiedLinkError is an Error and not an Exception, so it needs its own
                // catch.
                e2.printStackTrace();
                if (this.mContext instanceof Activity) {
                    ToastUtil.showToast(this.mContext, "该机型无法正常播放，请更换其他设备");
                    ((Activity) this.mContext).finish();
                }
            }
            // Play control is reapplied only if an earlier request stored one.
            if (this.mPlayControl != null) {
                initPlayerData(this.mPlayControl, this.mMicInfo);
            }
        }
    }

    /**
     * Stops playback, passing the release flag through, and releases the controller. It then hands
     * it back to the preloader and clears the report step map.
     */
    private void stopPlayer(boolean release) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50339")) {
            ipChange.ipc$dispatch("50339", new Object[]{this, Boolean.valueOf(release)});
        } else if (this.mPlayerController != null) {
            LogUtil.e("PlayDebug", "Stop player at: " + System.currentTimeMillis());
            // stopPlayback receives the release flag, and release() runs on the controller
            // regardless of that flag.
            this.mPlayerController.stopPlayback(release);
            this.mPlayerController.release();
            PlayerPreLoader.getInstance().release(this.mPlayerController);
            PlayerPerformanceHelper.clearReportStepMap();
        }
    }

    /**
     * Skipped when init has not created the plugin or when no live id has been received yet.
     */
    private void requestPlayControl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50347")) {
            ipChange.ipc$dispatch("50347", new Object[]{this});
        } else if (this.mNetPlugin != null && !TextUtils.isEmpty(this.mLiveId)) {
            this.mNetPlugin.requestPlayControl(this.mLiveId);
        }
    }

    /**
     * Runs only when RTP is disabled or background play is off; this matches the condition under
     * which onActivityStop stops the player.
     */
    @Override
    public void onActivityStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50362")) {
            ipChange.ipc$dispatch("50362", new Object[]{this});
            return;
        }
        boolean isSupportBackgroundPlay = AppStateHolder.getInstance().isBackgroundPlayEnabled();
        LogUtil.i(TAG, "onActivityStart, support background play : " + isSupportBackgroundPlay);
        // With RTP enabled and background play allowed, the player keeps running across stop and
        // start, so nothing is rebuilt.
        if (AppContext.disableRtp || !isSupportBackgroundPlay) {
            // Rebuilds when something has already played, or when the controller is not a
            // fast-play preloaded one. A fast-play controller that has not played yet is left in
            // place.
            if (this.isEverPlayed || !PlayerPreLoader.getInstance().isUseFastPlay(this.mPlayerController)) {
                initPlayer();
            }
        }
    }

    /**
     * Stops and releases the player when leaving the foreground, but only when RTP is disabled or
     * background play is off.
     */
    @Override
    public void onActivityStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50364")) {
            ipChange.ipc$dispatch("50364", new Object[]{this});
            return;
        }
        boolean isSupportBackgroundPlay = AppStateHolder.getInstance().isBackgroundPlayEnabled();
        LogUtil.i(TAG, "onActivityStop, support background play : " + isSupportBackgroundPlay);
        // Uses the same condition as onActivityStart, which rebuilds the player afterwards.
        if (AppContext.disableRtp || !isSupportBackgroundPlay) {
            stopPlayer(true);
        }
    }

    private void hidePk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50209")) {
            ipChange.ipc$dispatch("50209", new Object[]{this});
        }
    }

    /**
     * Returns false, so the back press is not consumed here.
     */
    @Override
    public boolean onActivityBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50381")) {
            return ((Boolean) ipChange.ipc$dispatch("50381", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50379")) {
            ipChange.ipc$dispatch("50379", new Object[]{this, newConfig});
        }
    }

    @Override
    public void onActivityDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50367")) {
            ipChange.ipc$dispatch("50367", new Object[]{this});
        }
    }

    @Override
    public void onActivityLowMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50369")) {
            ipChange.ipc$dispatch("50369", new Object[]{this});
        }
    }

    @Override
    public void onActivityPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50359")) {
            ipChange.ipc$dispatch("50359", new Object[]{this});
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50377")) {
            ipChange.ipc$dispatch("50377", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50371")) {
            ipChange.ipc$dispatch("50371", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        }
    }

    @Override
    public void onActivityResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50357")) {
            ipChange.ipc$dispatch("50357", new Object[]{this});
        }
    }

    /**
     * Returns true from this ISystemEvent filter; the lifecycle callbacks above depend on how the
     * caller uses that value.
     */
    @Override
    public boolean systemEventFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50350")) {
            return ((Boolean) ipChange.ipc$dispatch("50350", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
