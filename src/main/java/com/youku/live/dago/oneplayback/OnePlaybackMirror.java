/*
 * Hosts a live or on-demand video player as a widget inside a widget engine page and keeps the
 * engine, the page script and the player in step. initHostView builds the view tree and the
 * PlayerController, initWithData loads the room options into a fresh PlaybackVariables, and the
 * appear and disappear callbacks start and stop playback, either directly or as messages to a
 * background HandlerThread, depending on a switch. Player listeners, event-bus subscribers, engine
 * data handlers and channel messages feed mPlaybackVariables and mLayoutVariables, which drive the
 * layout, cover, prompt and end-page views. Results go back out through asyncPutData and the
 * global event listener. Almost every method dereferences playerController, so initHostView must
 * run before anything else.
 */
package com.youku.live.dago.oneplayback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.android.liveservice.bean.LivePlayControl;
import com.youku.android.liveservice.bean.Quality;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dago.liveplayback.R;
import com.youku.live.dago.oneplayback.bean.LiveStateChangeBean;
import com.youku.live.dago.oneplayback.bean.RecordInfo;
import com.youku.live.dago.oneplayback.bean.RecordInfoWrapper;
import com.youku.live.dago.oneplayback.common.CoverProcessor;
import com.youku.live.dago.liveplayback.widget.model.LayoutVariables;
import com.youku.live.dago.oneplayback.common.PageSource;
import com.youku.live.dago.oneplayback.common.PlaybackFlags;
import com.youku.live.dago.liveplayback.widget.model.PlaybackVariables;
import com.youku.live.dago.oneplayback.common.PlayerEnvUtils;
import com.youku.live.dago.oneplayback.common.TimeShiftState;
import com.youku.live.dago.oneplayback.player.PlayInfoCallback;
import com.youku.live.dago.oneplayback.player.PlayRequestListener;
import com.youku.live.dago.oneplayback.player.PlayerController;
import com.youku.live.dago.oneplayback.player.PlayerInfoListener;
import com.youku.live.dago.oneplayback.player.PlayerPluginListener;
import com.youku.live.dago.oneplayback.player.PlayerStateListener;
import com.youku.live.dago.oneplayback.player.data.PlayerDataManager;
import com.youku.live.dago.oneplayback.player.data.PlayerIntentHelper;
import com.youku.live.dago.oneplayback.player.event.TimeShiftEvent;
import com.youku.live.dago.oneplayback.player.plugins.PlayerHelper;
import com.youku.live.dago.oneplayback.player.plugins.audio.AudioFocusChangeListener;
import com.youku.live.dago.oneplayback.player.plugins.audio.AudioFocusManager;
import com.youku.live.dago.oneplayback.player.plugins.danmu.DanmuPlugin2;
import com.youku.live.dago.oneplayback.player.plugins.fullscreen.FullScreenPlugin;
import com.youku.live.dago.oneplayback.player.plugins.smallscreen.SmallScreenPlugin;
import com.youku.live.dago.oneplayback.player.plugins.track.TrackPlugin;
import com.youku.live.dago.oneplayback.utils.DimenUtil;
import com.youku.live.dago.oneplayback.utils.PlaybackSwitches;
import com.youku.live.dago.oneplayback.utils.ToastUtils;
import com.youku.live.dago.liveplayback.view.DagoLivePlaybackFrameLayout;
import com.youku.live.dago.liveplayback.view.PlayBackCover;
import com.youku.live.dago.oneplayback.widget.PromptLayout;
import com.youku.live.dago.liveplayback.view.TouchableCSSLayout;
import com.youku.live.dago.oneplayback.widget.endPage.EndPageView;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.ILogin;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.log.PerfLogUtils;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.dsl.toast.IToast;
import com.youku.live.dsl.usertrack.IUserTracker;
import com.youku.live.dsl.widgets.IDagoLivePlaybackInjectorInterface;
import com.youku.live.livesdk.LiveActivity;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.model.mtop.data.PlayerbackViewModel;
import com.youku.live.livesdk.model.mtop.data.livefullinfo.LiveBundleLayout;
import com.youku.live.livesdk.preloader.Preloader;
import com.youku.live.livesdk.preloader.YKPrefReporter;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;
import com.youku.live.livesdk.widgets.plugin.DagoChannelPlugin;
import com.youku.live.widgets.ActivityLifecycleState;
import com.youku.live.widgets.dom.CSSLayout;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.model.template.WidgetAttributesModel;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.IResult;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;
import com.youku.live.widgets.protocol.Orientation;
import com.youku.live.widgets.protocol.activity.IActivityConfigurationChangedListener;
import com.youku.live.widgets.protocol.activity.IActivityKeyDownListener;
import com.youku.live.widgets.protocol.activity.IActivityLifecycleStateChangedListener;
import com.youku.live.widgets.protocol.activity.IActivityResultListener;
import com.youku.live.widgets.protocol.activity.IActivityStateReader;
import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;
import com.youku.ntpsync.NtpSyncUtils;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.videoinfo.OPBitStream;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.playerservice.axp.playinfo.PlayInfoError;
import com.youku.tinywindow.TinyWindowConfig;
import com.youku.tinywindow.TinyWindowManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The engine drives this widget through its lifecycle methods. Each activity-listener interface
 * delivers one kind of activity callback, IDataHandler receives the data keys registered in
 * registerDataHandler, the channel Receiver gets onMessage, and ICall serves the call entry point.
 */
public class OnePlaybackMirror extends BaseWidget implements IDagoLivePlaybackInjectorInterface, DagoChannelPlugin.Receiver, ICall, IDataHandler, IActivityConfigurationChangedListener, IActivityKeyDownListener, IActivityLifecycleStateChangedListener, IActivityResultListener, IActivityStateReader {
    /**
     * Shared by every instance and created only once, in initMisc. Its listener sends the command
     * to the playerController of the instance that last ran initMisc.
     */
    static AudioFocusManager mPlayerAudioFocusManager;
    /**
     * Weak, so the static audio-focus listener does not keep a finished widget reachable. Once the
     * referent is cleared, focus changes do nothing.
     */
    private static WeakReference<OnePlaybackMirror> sAudioFocusTarget;
    /**
     * Found in initMisc and found again in bindDagoChannel whenever the cached plugin belongs to a
     * different engine instance.
     */
    private DagoChannelPlugin mChannelPlugin;
    /**
     * Time in ms of the last screen-mode change or play start. onActivityConfigurationChanged
     * measures the idle time from here. It stays 0 until one of them runs.
     */
    private long mScreenModeTime = 0;
    /**
     * Appended to mPlayerInfoSB by startPlaying and by each configuration change that has a
     * positive idle time.
     */
    private int mCurScreenMode = 1;//1：竖屏，2：横屏
    private String[] mScreenPluginNames = {
        "player_horizontal_full_screen",
        "player_vertical_full_screen",
        "player_vertical_small_screen"
    };
    /**
     * Holds the last value given to injectorCallbackControllerVisible, which is the hidden flag.
     * It stays null until the first callback and is replayed when a global listener is installed.
     */
    private Boolean mPlayerControlViewIsVisibility;
    /**
     * Cached with the field below so that retryCallbackTimeShift can resend the last time-shift
     * selection to a listener that registers late. Both must be non-null for a replay.
     */
    private Long mPlayerControlDidSelectTimeShiftSeekTime;

    private Long mPlayerControlDidSelectTimeShiftSeekStartTime;
    /**
     * Last "play" or "pause" sent to the page and, below, the position that went with it. Both are
     * replayed by retryCallbackPlayPause.
     */
    private String mPlayerPlayAndPause;
    private Long mPlayerPlayAndPauseTS;
    /**
     * Replaced by a new instance in initWithData. Listeners or flags set on the old instance
     * before that call are not carried over.
     */
    private PlaybackVariables mPlaybackVariables = new PlaybackVariables();
    /**
     * The view returned from initHostView, sized to the full screen. The cover image is added here
     * on top of the wrapper that holds mWidgetRootView.
     */
    private CSSLayout mCSSRootView;
    private ViewGroup mWidgetRootView;
    private Context mContext;
    private Activity mActivity;
    /**
     * Tagged "playerViewRoot". The lifecycle code looks up this tag in mWidgetRootView to tell
     * whether the player view is still inside the widget or has been moved into the tiny window.
     */
    private LinearLayout mPlayerViewRoot;
    private ViewGroup mNonplayerViewContainer;
    private ViewGroup mTopViewContainer;
    private PromptLayout mPromptLayout;
    /**
     * Shown while the stream is starting. It is hidden on the first PLAYING or pre-ad state, on
     * the free-flow event, or three seconds after didAppear.
     */
    private PlayBackCover mCoverImageView;
    private LayoutVariables mLayoutVariables = new LayoutVariables();
    /**
     * Only its length is used, as the bounds check in initPlayerPlugin.
     */
    private ViewGroup[] mPlayerViewContainers = new ViewGroup[2];
    /**
     * Main-looper handler. Player callbacks, channel messages and delayed cover or end-page work
     * are posted through it so that view changes happen on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Started in initMisc, quit and recreated in initWithData, and recreated by
     * ensureHandlerThread whenever it is null or no longer alive.
     */
    private HandlerThread mPlayerThread = new HandlerThread("DagoLive-Thread");
    private PlayerHandler playerHandler;
    /**
     * Read once in initMisc. When true, showing the cover also reloads and blurs the remote cover
     * image.
     */
    private boolean mUsingRemoteCover = false;

    private TrackPlugin trackPlugin;
    PlayerController playerController;
    /**
     * When true, adjustCSSLayout, updatePlayerViewport and adjustPlayerLayout return without
     * touching the layout.
     */
    boolean isUnLimitedOpen = false;

    /**
     * Last data from the page for the control plugins. onPluginsReady replays it in case the data
     * arrived before the plugins existed.
     */
    private List<Map<String, Object>> controlPluginData;

    private PlayTimestamps playTimestamps;
    /**
     * Screen-mode log built under synchronized(this). startPlaying appends "mode#". Each
     * configuration change appends "idle#timestamp;" followed by the new "mode#". For example,
     * "1#5000#6000;2#" means a portrait start and then landscape after 5000 ms.
     */
    private StringBuilder mPlayerInfoSB;

    /**
     * Last message from an ABR switch. It is sent to the control plugins with each
     * dago_refresh_control event.
     */
    private String firstQuality = "";

    /**
     * Built on the first call to getLayoutParams and returned on every later call.
     */
    private CSSLayout.LayoutParams mRootViewLayoutParams;
    private PlayerDataManager playerDataManager;
    /**
     * Taken from the sticky live_time_shift event on each live PLAYING state. When true, the
     * lifecycle code pauses instead of stopping and resumes a paused stream.
     */
    private boolean timeShiftActive;
    Map<String, Object> mKeyDownDatas = new HashMap<>();
    /**
     * May be called off the main thread. The first-play time is captured on the calling thread
     * before the rest of the work is posted to the UI thread.
     */
    private PlayerStateListener playerStateListener = new PlayerStateListener() {
        @Override
        public void onPlayStateChanged(final OPVideoInfo.PlayState playState) {
            long firstFrameInThread = 0;
            // firstFrameInThread stays 0 for every state except the first play, so the reported
            // first-frame values are 0 for later states.
            if (PlayerHelper.isFirstPlay(playState)) {
                Log.e("OnePlaybackMirror", "firstFrameInThread");
                firstFrameInThread = System.currentTimeMillis();
            }

            final long timestampForFirstFrameInCore = firstFrameInThread;
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    int timeShiftOn = 1;
                    long currentTimeMillis = System.currentTimeMillis();
                    // A pre-roll ad counts as the first visible frame, so the cover is hidden and
                    // the first frame reported without any of the live-control handling below.
                    if (OPVideoInfo.PlayState.STATE_PRE_AD.equals(playState)) {
                        updateCoverImageState(false);
                        reportFirstFrame(currentTimeMillis, timestampForFirstFrameInCore);
                        return;
                    } else if (OPVideoInfo.PlayState.STATE_PLAYING.equals(playState)) {
                        if (OnePlaybackMirror.this.trackPlugin != null) {
                            TrackPlugin currentTrackPlugin = OnePlaybackMirror.this.trackPlugin;
                        }
                        reportFirstFrame(currentTimeMillis, timestampForFirstFrameInCore);
                        PlayerContext playerContext = OnePlaybackMirror.this.playerController.getPlayerContext();
                        OPVideoInfo videoInfo = PlayerHelper.getVideoInfo(playerContext);
                        if (videoInfo == null) {
                            return;
                        }
                        OPVideoInfo.PlayType playType = videoInfo.getPlayType();
                        Log.e("OnePlaybackMirror", "firstFrameInMain");
                        if (playType == OPVideoInfo.PlayType.VOD) {
                        } else if (playType == OPVideoInfo.PlayType.LIVE) {
                            LivePlayControl liveControl = videoInfo.getLiveControl();
                            SmallScreenPlugin smallScreenPlugin = (SmallScreenPlugin) playerContext.getPluginManager().getPlugin("player_vertical_small_screen");
                            FullScreenPlugin fullScreenPlugin = (FullScreenPlugin) playerContext.getPluginManager().getPlugin("player_horizontal_full_screen");
                            // Rebinding on every PLAYING state keeps the time-shift UI attached to
                            // the current screen plugins, even when they are null.
                            if (OnePlaybackMirror.this.mPlaybackVariables.timeShiftState != null) {
                                OnePlaybackMirror.this.mPlaybackVariables.timeShiftState.bindSmallScreenPlugin(smallScreenPlugin);
                                OnePlaybackMirror.this.mPlaybackVariables.timeShiftState.bindFullScreenPlugin(fullScreenPlugin);
                            }
                            // The time range is touched only when liveControl and its bizSwitch
                            // exist and bizSwitch.timeShift is exactly 1. Any other value sets
                            // timeShiftOn to 0 and skips it.
                            if (liveControl != null && liveControl.bizSwitch != null) {
                                if (liveControl.bizSwitch.timeShift != 1) {
                                    timeShiftOn = 0;
                                }
                                if (timeShiftOn != 0 && OnePlaybackMirror.this.mPlaybackVariables.timeShiftState != null) {
                                    // The sticky event is the last live_time_shift notification
                                    // posted on the bus, so its state is read even though it
                                    // arrived before this callback. With no event, or null data,
                                    // timeShiftActive stays false.
                                    final Event stickyEvent = OnePlaybackMirror.this.playerController.getEventBus().getStickyEvent("kubus://player/notification/live_time_shift");
                                    TimeShiftEvent timeShiftEvent = null;
                                    OnePlaybackMirror.this.timeShiftActive = false;
                                    if (stickyEvent != null) {
                                        timeShiftEvent = (TimeShiftEvent) stickyEvent.data;
                                        if (timeShiftEvent != null) {
                                            OnePlaybackMirror.this.timeShiftActive = timeShiftEvent.timeShift;
                                        }
                                    }
                                    if (OnePlaybackMirror.this.timeShiftActive) {
                                        // While the stream is shifted, the range is set only once,
                                        // when the start time is still 0. After that only the now
                                        // time is synced from the event, so the user's position is
                                        // kept.
                                        if (OnePlaybackMirror.this.mPlaybackVariables.timeShiftState.getStartTime() == 0) {
                                            // Seconds become ms. For example, startTimestamp 1000,
                                            // timeShiftOffset 30 and now 1100 give current =
                                            // 1,000,000 + 30,000 = 1,030,000 ms. A negative offset
                                            // makes current equal now, 1,100,000 ms.
                                            long now = liveControl.now * 1000L;
                                            long current = liveControl.timeShiftOffset >= 0
                                                    ? liveControl.startTimestamp * 1000L + liveControl.timeShiftOffset * 1000 : now;
                                            OnePlaybackMirror.this.mPlaybackVariables.timeShiftState.setTimeRange(liveControl.startTimestamp * 1000L,
                                                    liveControl.endTimestamp * 1000L, current, liveControl.now * 1000L);
                                        }
                                        if (timeShiftEvent != null) {
                                            OnePlaybackMirror.this.mPlaybackVariables.timeShiftState.setNowTime(timeShiftEvent.nowTime);
                                            OnePlaybackMirror.this.mPlaybackVariables.timeShiftState.syncNowTime();
                                        }
                                    } else {
                                        // When not shifted, the whole range is reset from the live
                                        // control on every PLAYING state, using the same
                                        // current-position rule as above.
                                        long now = liveControl.now * 1000L;
                                        long current = liveControl.timeShiftOffset >= 0
                                                ? liveControl.startTimestamp * 1000L + liveControl.timeShiftOffset * 1000 : now;
                                        OnePlaybackMirror.this.mPlaybackVariables.timeShiftState.setTimeRange(liveControl.startTimestamp * 1000L,
                                                liveControl.endTimestamp * 1000L, current, liveControl.now * 1000L);
                                    }
                                }
                            }
                        }
                        // Reports play with the current position. This needs getVideoInfo() to be
                        // non-null.
                        injectorCallbackPlay(getCurrentPosition());
                        // 0 is View.VISIBLE, so the cover is hidden only if it is still showing.
                        if (OnePlaybackMirror.this.mCoverImageView.getVisibility() == 0) {
                            updateCoverImageState(false);
                        }
                        return;
                    } else if (OPVideoInfo.PlayState.STATE_PAUSED.equals(playState)) {
                        injectorCallbackPause(getCurrentPosition());
                        return;
                    } else if (!OPVideoInfo.PlayState.STATE_RELEASED.equals(playState)) {
                        OPVideoInfo.PlayState.STATE_COMPLETE.equals(playState);
                    }
                }
            });
        }
    };
    /**
     * Set when the end page opens the anchor page. It makes the RESUMED handling refresh the
     * follow state on return.
     */
    private boolean hasJumpToPage = false;

    private PlayerPluginListener playerPluginListener = new PlayerPluginListener() {
        @Override
        public void onPluginsReady() {
            // Replays the stored control data once the plugins exist. Null data makes the call
            // return at once.
            injectorInsertView2ControlPlugin(controlPluginData);
        }
    };

    private boolean isPlaying() {
        return playerController.isPlaying();
    }

    private PlayerInfoListener playerInfoListener = new PlayerInfoListener() {
        @Override
        public void onInfo(int i, int i1, int i2, Object o) {
            // Codes 1017, 2016 and 2017 are handled. Every other code is ignored.
            switch (i) {
                // The payload is published under "playerCoreInfo", and logged under the label the
                // code gives it when it is non-null.
                case 1017:
                    if (getEngineInstance() != null) {
                        getEngineInstance().putData("playerCoreInfo", o);
                    }
                    if (o != null) {
                        PerfLogUtils.log("AlixLivePlayback.onInfo.MEDIA_INFO_VIDEO_START object : " + o.toString());
                    }
                    break;
                // Both codes go to the tracking plugin unchanged, and only when it exists.
                case 2016:
                case 2017:
                    if (trackPlugin != null) {
                        trackPlugin.onInfo(i, i1, i2, o);
                        break;
                    }
                    break;
            }
        }
    };

    private PlayRequestListener playRequestListener = new PlayRequestListener() {
        @Override
        public void onVideoInfoReady(final OPVideoInfo videoInfo) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    boolean broadcast = true;
                    int payType = 0;
                    OPVideoInfo.PlayType playType = videoInfo.getPlayType();
                    switch (playType) {
                        case VOD: {
                            // The bitstream decides orientation. For example, 720 wide by 1280
                            // high is taller than wide and gives portrait. A square frame gives
                            // landscape. With no bitstream the previous videoOrientation is kept.
                            OPBitStream currentBitStream = videoInfo.getCurrentBitStream();
                            if (currentBitStream != null) {
                                if (currentBitStream.getHeight() > currentBitStream.getWidth()) {
                                    mPlaybackVariables.videoOrientation = Orientation.ORIENTATION_PORTAIT;
                                } else {
                                    mPlaybackVariables.videoOrientation = Orientation.ORIENTATION_LANDSCAPE;
                                }
                            }
                            playerController.setLandVideo(mPlaybackVariables.videoOrientation == Orientation.ORIENTATION_LANDSCAPE);
                            // Landscape video gets a solid black (0xFF000000) backdrop and
                            // portrait gets a transparent one.
                            int backgroundColor = mPlaybackVariables.videoOrientation == Orientation.ORIENTATION_LANDSCAPE ? 0xFF000000 : 0;
                            mPlayerViewRoot.setBackgroundColor(backgroundColor);
                            adjustPlayerLayout();
                            // Returns so that the on-demand path never sends the mic count, which
                            // only the live path does.
                            return;
                        }
                        case LIVE: {
                            LivePlayControl liveControl = videoInfo.getLiveControl();
                            if (liveControl != null) {
                                // Copies the live status into the cached full info so that the
                                // cover, prompt and end page match the stream.
                                if (mPlaybackVariables.liveFullInfoData != null) {
                                    mPlaybackVariables.liveFullInfoData.liveStatus = liveControl.liveStatus;
                                    updateRoomStateWithLiveFullInfo(mPlaybackVariables.liveFullInfoData);
                                }
                                mPlaybackVariables.isPK = PlayerHelper.isPK(liveControl);
                                mPlaybackVariables.isMultiMic = PlayerHelper.isMultiMic(liveControl);
                                if (!mPlaybackVariables.isMultiMic
                                        && (mPlaybackVariables.isMultiMic || mPlaybackVariables.isPK)) {
                                    mPlaybackVariables.isPkLayout = true;
                                } else {
                                    mPlaybackVariables.isPkLayout = false;
                                }
                                // A live stream takes its orientation and ids from the live
                                // control, and playerController is told whether the video is
                                // landscape.
                                mPlaybackVariables.videoOrientation = liveControl.landscape
                                        ? Orientation.ORIENTATION_LANDSCAPE : Orientation.ORIENTATION_PORTAIT;
                                mPlaybackVariables.screenId = liveControl.screenId;
                                mPlaybackVariables.micMode = liveControl.micMode;
                                mPlaybackVariables.pushStreamType = liveControl.pushStreamType;
                                mPlaybackVariables.psid = liveControl.psid;
                                mPlaybackVariables.sceneId = liveControl.sceneId;
                                mPlaybackVariables.userReqQuality = liveControl.dq;
                                playerController.setLandVideo(liveControl.landscape);
                                // Background play is turned off only when a playerWidget exists
                                // with bgPlay exactly 0. A missing playerWidget leaves it on. The
                                // STOPPED lifecycle handling reads this flag.
                                if (liveControl.playerWidget != null && liveControl.playerWidget.bgPlay == 0) {
                                    mPlaybackVariables.backgroundPlayEnabled = false;
                                } else {
                                    mPlaybackVariables.backgroundPlayEnabled = true;
                                }
                                if (liveControl != null) {
                                    // Publishes the raw live control to the engine data center for
                                    // other widgets.
                                    getEngineInstance().asyncPutData("mtop.youku.live.com.liveplaycontrol", liveControl);
                                }
                                Map<String, Object> paymentInfo = new HashMap<>();
                                paymentInfo.put("playControl", liveControl);
                                // For trial play, the stored count for this screenId is read from
                                // shared preferences. Only a stored 0 suppresses the payment
                                // broadcast. Any other value, including the -1 default for a
                                // missing key, lets paymentInfo go out with payType 0.
                                if (PlayerHelper.isTrialPlay(videoInfo)) {
                                    String screenId = liveControl.screenId;
                                    long countTime = mContext.getSharedPreferences("player_widget_dagoliveplayback", 0)
                                            .getLong(screenId, -1L);
                                    Log.e("testLeftTime", "countTime:" + countTime);
                                    if (countTime == 0L) {
                                        broadcast = false;
                                        payType = 1;
                                    }
                                }
                                paymentInfo.put("payType", payType);
                                if (broadcast) {
                                    injectorBroadcastPayment(paymentInfo);
                                }
                            }
                            // Both layout and mic count are refreshed even when liveControl is
                            // null.
                            adjustPlayerLayout();
                            notifyMicCountChanged();
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
            runOnUIThread(task);
        }

        @Override
        public void onVideoInfoFailed(OPVideoInfo info, int errorCode, int extra, String message) {
            // Turns the failure into a payment-state broadcast. sendBuyViewEvent picks the payType
            // from the error code.
            sendBuyViewEvent(errorCode, info.getLiveControl());
        }

        @Override
        public void onNewRequest() {
        }
    };

    private PromptLayout.OnPromptBtnClickListener mPromptBtnClickListener = new PromptLayout.OnPromptBtnClickListener() {
        @Override
        public void onRefresh() {
            // The refresh button on the prompt asks for the record info of the current room again.
            reqRecordInfo(mPlaybackVariables.liveId);
        }

        @Override
        public void onBackHome() {
            // Going back home finishes the hosting activity when the context is one. Otherwise it
            // does nothing.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    };

    /**
     * Called once from initHostView, after the player views exist. The audio-focus target is moved
     * to this instance on every call, but the shared manager is created only the first time.
     */
    private void initMisc() {
        NtpSyncUtils.startNTPSync();
        sAudioFocusTarget = new WeakReference<OnePlaybackMirror>(this);
        if (mPlayerAudioFocusManager == null) {
            mPlayerAudioFocusManager = createAudioFocusManager(mContext.getApplicationContext());
        }
        IPlugin plugin = getEngineInstance().findPluginByName("DagoChannel");
        if (plugin instanceof DagoChannelPlugin) {
            mChannelPlugin = (DagoChannelPlugin) plugin;
        }
        // Starting the thread here means start and stop requests can be queued as soon as the
        // widget exists.
        mPlayerThread.start();
        playerHandler = new PlayerHandler(mPlayerThread.getLooper(), this);
        // Only the exact string "true" turns the remote cover on. A missing config gives "false".
        mUsingRemoteCover = "true".equals(com.youku.media.arch.instruments.ConfigProvider.getInstance()
                .getConfig("garbeto_config", "using_remote_cover", "false"));
    }

    /**
     * Static so the single manager does not hold any one widget. The target is looked up when
     * focus changes, not when the manager is created.
     */
    private static AudioFocusManager createAudioFocusManager(Context context) {
        return new AudioFocusManager(context, new AudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(boolean z) {
                OnePlaybackMirror mirror = sAudioFocusTarget != null ? sAudioFocusTarget.get() : null;
                if (mirror != null && mirror.playerController != null) {
                    // Sends player command 354 with "0" to whichever instance is current. If there
                    // is none, or it has no controller yet, nothing is sent.
                    mirror.playerController.sendPlayerCommand(354, "0");
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPlugins(boolean z) {

        mPlayerViewRoot = new LinearLayout(mContext);
        mPlayerViewRoot.setContentDescription("playerViewRoot");
        mPlayerViewRoot.setTag("playerViewRoot");
        mPlayerViewRoot.setOrientation(LinearLayout.HORIZONTAL);

        // The listener only counts taps and returns false, so the player view still receives every
        // touch.
        mPlayerViewRoot.setOnTouchListener(mPlayerLayoutTouchListener);

        mNonplayerViewContainer = new FrameLayout(mContext);
        mTopViewContainer = new FrameLayout(mContext);
        mTopViewContainer.setTag("topViewRoot");

        mCoverImageView = new PlayBackCover(mContext);
        mCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mPromptLayout = new PromptLayout(mContext);
        mPromptLayout.setOnPromptBtnClickListener(mPromptBtnClickListener);

        IProps props = null;
        if (getEngineInstance() != null && getEngineInstance().getOptions() != null) {
            props = getEngineInstance().getOptions();
        }
        if (props != null) {
            props.getString("liveid", null);
        }
        // Any open tiny window is closed before this widget builds its own player views.
        TinyWindowManager.getInstance().closeTinyWindow();

        mWidgetRootView.addView(mPlayerViewRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWidgetRootView.addView(mNonplayerViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWidgetRootView.addView(mPromptLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initWithData attaches this container again if it is no longer found by its tag under the
        // engine root.
        getEngineInstance().getRootView().addView(mTopViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCSSRootView.addView(mCoverImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        System.currentTimeMillis();
        // Adds the player's view to mPlayerViewRoot. The trackPlugin below is created afterwards
        // from the same player context.
        initPlayerPlugin(0);
        System.currentTimeMillis();
        trackPlugin = new TrackPlugin(playerController.getPlayerContext());
        if (mActivity instanceof LiveActivity) {
            trackPlugin.setActivity((LiveActivity) mActivity);
        }
    }

    /**
     * Only indexes 0 and 1 pass the check against the two-slot array. The player view is always
     * appended to mPlayerViewRoot with weight 1.
     */
    private void initPlayerPlugin(int index) {
        if (mPlayerViewContainers.length <= index || index < 0) {
            throw new IllegalArgumentException("Call initPlayerPlugin with index out of range(0-2)");
        }
        mPlayerViewRoot.addView(playerController.getPlayerView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
    }

    /**
     * Start, stop and vid requests call this first. It replaces a thread that was quit, or was
     * never created, and builds a new handler on the new looper.
     */
    private void ensureHandlerThread() {
        if (mPlayerThread == null || !mPlayerThread.isAlive()) {
            mPlayerThread = new HandlerThread("DagoLive-Thread");
            mPlayerThread.start();
            playerHandler = new PlayerHandler(mPlayerThread.getLooper(), this);
        }
    }

    @Override
    public View initHostView(Context context) {
        try {
            final int hashCode = hashCode();
            long currentTimeMillis = System.currentTimeMillis();
            if (getEngineInstance() != null && (getEngineInstance().getOptions() != null)) {
                // Start and end times are reported under the session id taken from the "onePlayId"
                // option. A missing id uses the empty string.
                YKPrefReporter.getInstance().getPlayBySessionId(getEngineInstance().getOptions().getString("onePlayId", "")).setInitHostViewStartTime(System.currentTimeMillis());
            }
            Log.i("jd", "init host view begin " + this);
            Log.d("SlideOpAlix", "AlixLivePlayback@" + hashCode() + ".initHostView");
            PlayerEnvUtils.init();
            mContext = context;
            // The cast throws if the context is not an Activity. The outer catch swallows that and
            // the rest of the setup is skipped.
            mActivity = (Activity) this.mContext;
            mCSSRootView = new TouchableCSSLayout(mContext);
            // Sized to the full screen from the start, so the layout code has real dimensions
            // before the first measure.
            mCSSRootView.setLayoutParams(new CSSLayout.LayoutParams(DimenUtil.getScreenWidth(mContext), DimenUtil.getScreenHeight(mContext)));

            FrameLayout wrapperView = new FrameLayout(mContext);

            mWidgetRootView = new DagoLivePlaybackFrameLayout(mContext);

            wrapperView.addView(mWidgetRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mCSSRootView.addView(wrapperView, new CSSLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            System.currentTimeMillis();
            boolean initPlayerRelatedStuff = initPlayerRelatedStuff();
            System.currentTimeMillis();

            initPlugins(initPlayerRelatedStuff);
            System.currentTimeMillis();
            initMisc();

            if (getEngineInstance() != null) {
                getEngineInstance().asyncPutData("dagoLivePlayerbackInitHostViewEnd", "1");
            }
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("enable", PlaybackSwitches.isUnlimitScreenEnabled());
            if (getEngineInstance() != null) {
                getEngineInstance().asyncPutData("LFLWDataCenterUnlimitScreenEnable", stringObjectMap);
            }

            Log.i("jd", "init host view end " + this);
            if (getEngineInstance() != null && getEngineInstance().getOptions() != null) {
                YKPrefReporter.getInstance().getPlayBySessionId(getEngineInstance().getOptions().getString("onePlayId", "")).setInitHostViewEndTime(System.currentTimeMillis());
            }
            // Logs the elapsed ms padded to five places, for example "cost    42 ms for
            // initHostView [hash]".
            Log.v("AlixLivePlayback-Cost", String.format("cost %5d ms for initHostView [%d]", Long.valueOf(System.currentTimeMillis() - currentTimeMillis), Integer.valueOf(hashCode)));
            System.currentTimeMillis();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return mCSSRootView;
    }

    private boolean initPlayerRelatedStuff() {
        // Throws for a non-Activity context, because the PlayerController below is built with an
        // Activity.
        if (!(mContext instanceof Activity)) {
            throw new RuntimeException("context not instance of Activity, abort");
        }

        IProps options = null;
        if ((getEngineInstance() != null) && getEngineInstance().getOptions() != null) {
            options = getEngineInstance().getOptions();
        }

        // On the on-wall path, three launch timestamps are parsed from the options. A value that
        // is not a number drops all three.
        boolean onWall = options != null && isOnWall(options);
        if (options == null || !isTiny(options)) {
            if (onWall) {
                try {
                    playTimestamps = new PlayTimestamps();
                    playTimestamps.clickTs = Long.parseLong(options.getString("playClickTime", "0"));
                    playTimestamps.navTs = Long.parseLong(options.getString("playNavTime", "0"));
                    playTimestamps.activityCreateTs = Long.parseLong(options.getString("activityCreateTime", "0"));
                } catch (Exception e) {
                    playTimestamps = null;
                }
                TextUtils.isEmpty(options.getString("intent.data.come.in.room.playcontroller.uniquekey", null));
            } else {
                playTimestamps = null;
            }
        }

        // playTimestamps is null again whichever branch ran above.
        if (playTimestamps != null) {
            playTimestamps = null;
        }

        // The four listeners must be set and this object registered on the event bus before
        // playback starts. The @Subscribe methods below receive events only after register.
        playerController = new PlayerController(false, (Activity) mContext, "", null);
        playerController.setPlayRequestListener(playRequestListener);
        playerController.setPlayerStateListener(playerStateListener);
        playerController.setPlayerInfoListener(playerInfoListener);
        playerController.setPlayerPluginListener(playerPluginListener);
        playerController.getEventBus().register(this);
        // Always returns false. initPlugins receives that value.
        return false;
    }

    private boolean isPickMode() {
        // Always false, so the pick-mode branches in updatePlayerViewport and refreshViewLayout
        // are never taken.
        return false;
    }

    /**
     * 是否是tiny
     *
     * @param props
     * @return
     */
    private boolean isTiny(@NotNull IProps props) {
        // Always false, so initPlayerRelatedStuff never treats a launch as tiny.
        return false;
    }

    // 判断是否是onwall流程
    // 如果不存在is_key_read这个key，说明当前的流程是onWall的
    private boolean isOnWall(IProps props) {
        // A null props object counts as not on-wall.
        if (props == null) {
            return false;
        }
        return !props.containsKey("is_key_read");
    }

    private View getView(String viewType) {
        // "danmu" is the only view type served. Any other type returns null, and call then reports
        // failure.
        if ("danmu".equals(viewType)) {
            return getDanmuView();
        }
        return null;
    }

    private View getDanmuView() {
        // Returns null when the player has no "danmu" plugin.
        DanmuPlugin2 danmuPlugin2 = (DanmuPlugin2) playerController.getPlugin("danmu");
        if (danmuPlugin2 != null) {
            return danmuPlugin2.getDanmuView();
        }
        return null;
    }

    @Override
    public void call(IEngineInstance instance, String functionName, Map<String, Object> params, IResult success, IResult failure) {
        // getView answers success with a map holding the view under "view", or failure with null
        // when no view exists. A missing, non-String or empty type fires neither callback.
        if ("getView".equals(functionName)) {
            Object object;
            String viewType = null;
            if (params != null && params.containsKey("type")) {
                object = params.get("type");
                if (object instanceof String) {
                    viewType = (String)object;
                }

            }
            if (!TextUtils.isEmpty((viewType))) {
                View view = getView(viewType);

                if (view != null) {
                    if (success != null) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("view", view);
                        success.onResult(result);
                    }
                } else {
                    if (failure != null) {
                        failure.onResult(null);
                    }
                }
            }
            return;
        }

        // mutePlayer is skipped while a tiny window is open, unless ignore_tinywindow is true. A
        // "mute" value that is not a Boolean is ignored.
        if ("mutePlayer".equals(functionName)) {
            boolean ignoreTinyWindow = false;
            if (params != null && params.containsKey("ignore_tinywindow")) {
                Object object = params.get("ignore_tinywindow");
                if (object instanceof Boolean) {
                    ignoreTinyWindow = (Boolean) object;
                }
            }
            if (ignoreTinyWindow || !TinyWindowManager.getInstance().isInTinyWindowMode()) {
                Object object = params.get("mute");
                if (object instanceof Boolean) {
                    mute((Boolean) object);
                }
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        if (mRootViewLayoutParams == null) {
            mRootViewLayoutParams = new CSSLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootViewLayoutParams.portraitModel = new WidgetAttributesModel.OrientationModel();
            mRootViewLayoutParams.portraitModel.margin = new WidgetAttributesModel.MarginModel();
            mRootViewLayoutParams.portraitModel.margin.l = 0;
            mRootViewLayoutParams.portraitModel.margin.t = 0;
            mRootViewLayoutParams.portraitModel.margin.r = 0;
            mRootViewLayoutParams.portraitModel.margin.b = 0;
        }
        return mRootViewLayoutParams;
    }

    @Override
    public void initWithData(IEngineInstance parentEngineInstance, IWidget dataModel, IWidgetData renderModel) {
        // The top container is attached again when the engine root no longer holds a view tagged
        // "topViewRoot".
        if (getEngineInstance().getRootView().findViewWithTag("topViewRoot") == null) {
            if (mTopViewContainer != null) {
                getEngineInstance().getRootView().addView(mTopViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (getEngineInstance() != null) {
            if (getEngineInstance().getOptions() != null) {
                YKPrefReporter.getInstance().getPlayBySessionId(getEngineInstance().getOptions().getString("onePlayId", "")).setInitWithDataStartTime(System.currentTimeMillis());
            }
        }
        Log.i("jd", "init with data begin " + this);


        super.initWithData(parentEngineInstance, dataModel, renderModel);

        // Quitting discards pending messages. ensureHandlerThread then starts a fresh thread and
        // handler.
        if (mPlayerThread != null) {
            mPlayerThread.quit();
            mPlayerThread = null;
        }

        ensureHandlerThread();

        // A fresh state object per room. The tracking plugin is given the new reference so it does
        // not keep reading the old one.
        mPlaybackVariables = new PlaybackVariables();
        final Configuration userConfig = mContext.getResources().getConfiguration();
        // Only portrait and landscape are mapped. An undefined orientation leaves the default from
        // PlaybackVariables.
        if (userConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPlaybackVariables.screenOrientation = Orientation.ORIENTATION_PORTAIT;
        } else if (userConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlaybackVariables.screenOrientation = Orientation.ORIENTATION_LANDSCAPE;
        }
        if (trackPlugin != null) {
            trackPlugin.setPlaybackVariables(mPlaybackVariables);
        }
        IProps props = parentEngineInstance.getOptions();
        boolean onWall = isOnWall(props);
        if (onWall) {
            mPlaybackVariables.pageSource = PageSource.WALL;
        } else {
            mPlaybackVariables.pageSource = PageSource.SCROLL;
        }
        mPlaybackVariables.liveId = PlayerHelper.getString(props, "liveid", null);
        if (trackPlugin != null) {
            trackPlugin.setRoomId(mPlaybackVariables.liveId);
        }
        if (playerController != null) {
            playerController.setRoomId(mPlaybackVariables.liveId);
        }
        mPlaybackVariables.playControlRequireId = PlayerHelper.getString(props, "playControlRequireId", null);
        mPlaybackVariables.coverImageUrl = PlayerHelper.getString(props, "dagoPlayerCoverImage", null);
        mPlaybackVariables.playInfoModel = PlayerHelper.getObject(props, "dagoLiveIdPlayerModel", NewPlayInfoModel.class, null);
        // Only the exact string "1" marks the first room. A missing key gives "null", which is
        // false.
        final boolean isFirstRoom = props != null ? "1".equals(props.getString("isFirstLiveRoom", "null")) : false;
        if (mCoverImageView != null) {
            // The first room uses the drawable already preloaded for the cover URL. Later rooms
            // load the URL with a placeholder, and only when a URL was given.
            if (isFirstRoom) {
                Drawable preloadDrawable = Preloader.getInstance().getPreloadDrawable(mPlaybackVariables.coverImageUrl, mCoverImageView.getContext().getApplicationContext());
                mCoverImageView.setImageDrawable(preloadDrawable);
            } else {
                if (mPlaybackVariables.coverImageUrl != null) {
                    mCoverImageView.setPlaceHoldImageResId(R.drawable.cover_bg);
                    mCoverImageView.setImageUrl(mPlaybackVariables.coverImageUrl);
                }
            }
        }
        // A fresh time-shift state per room. The PLAYING handler and onShowControlView bind it to
        // the screen plugins.
        mPlaybackVariables.timeShiftState = new TimeShiftState();
        String sdkVersion = PlayerHelper.getString(props, "sdkDebugFullInfoSdkVersionProp", null);
        if (trackPlugin != null) {
            trackPlugin.setSdkVersion(sdkVersion);
        }
        mWidgetRootView.setContentDescription(mPlaybackVariables.liveId);
        String layout = PlayerHelper.getString(props, "layout", null);
        String layoutLand = PlayerHelper.getString(props, "layoutLandscape", null);
        String layoutPort = PlayerHelper.getString(props, "layoutPortrait", null);
        // Layouts from the options. If all three are null, onLiveFullInfoAcquired fills them later
        // from the room template.
        mLayoutVariables.setLayouts(layout, layoutLand, layoutPort);
        // isImmerse defaults to "1", so the status bar height is counted unless the option is
        // another value. updatePlayerViewport adds it to the top offset.
        if ("1".equals(PlayerHelper.getString(props, "isImmerse", "1"))) {
            mLayoutVariables.statusBarHeight = DimenUtil.getStatusBarHeight(mContext);
        } else {
            mLayoutVariables.statusBarHeight = 0;
        }
        // These flags come from the widget's own props, not the engine options.
        // Boolean.parseBoolean is true only for "true" in any letter case.
        IProps props1 = getProps();
        if (props1 != null) {
            boolean pipEnable = Boolean.parseBoolean(props1.getString("exitPlayerEnable", "false"));
            Log.d("OnePlaybackMirror", "pipEnable: "+ pipEnable);
            mPlaybackVariables.pipEnable = pipEnable;
            String freeLayout = props1.getString("freeLayout", "false");
            mPlaybackVariables.freeLayout = Boolean.parseBoolean(freeLayout);
            String playback =  props1.getString("playRecord", "false");
            mPlaybackVariables.playRecordEnabled = Boolean.parseBoolean(playback);
        }

        PlayerHelper.getString(props, "isGarbeto", "0");
        Log.d("SlideOpAlix", "AlixLivePlayback@" + hashCode() + ".initWithData, liveID:" + mPlaybackVariables.liveId);
        Log.i("jd", "init with data end " + this);
        if (getEngineInstance() != null) {
            if (getEngineInstance().getOptions() != null) {
                YKPrefReporter.getInstance().getPlayBySessionId(getEngineInstance().getOptions().getString("onePlayId", "")).setInitWithDataEndTime(System.currentTimeMillis());
            }
        }
        // The on-wall flow starts playback muted here. The other flow waits for willAppear.
        // didAppear unmutes both.
        if (onWall) {
            startPlayingBranch(null, "willAppear");
            mute(true);
        }

        // utparam-url is forwarded to tracking, even when null.
        if (props != null) {
            String value = props.getString("utparam-url", null);
            if (trackPlugin != null) {
                trackPlugin.updateUtParams("utparam-url", value);
            }
        }
    }

    @Override
    public void willAppear() {
        PerfLogUtils.log("AlixLivePlayback willAppear ... ");
        Log.i("jd", "AlixLivePlayback will appear begin " + this);
        Log.d("SlideOpAlix", "AlixLivePlayback@" + hashCode() + ".willAppear, liveID:" + mPlaybackVariables.liveId);
        mPlaybackVariables.willAppearTime = System.currentTimeMillis();
        registerDataHandler();
        bindDagoChannel();

        IProps props = null;
        if (getEngineInstance() != null) {

            if (getEngineInstance().getOptions() != null) {
                props = getEngineInstance().getOptions();
            }
        }
        boolean onWall = isOnWall(props);
        if (!onWall) {
            startPlayingBranch(null, "willAppear");
            mute(true);
        }
        // The cover stays until the first PLAYING or pre-ad state, the free-flow event, or the
        // timed hide in didAppear.
        updateCoverImageState(true);
        showPreviewCoverImage(false);
        showPlaybackCoverLayout(false);
        adjustCSSLayout();
        adjustPlayerLayout();
        if (getEngineInstance() != null) {
            Log.d("OnePlaybackMirror", "asyncPutData DAGO_NOTIFY_LAYOUT_PIP_ENABLE: " + mPlaybackVariables.pipEnable);
            getEngineInstance().asyncPutData("dagoNotifyLayoutPipEnable", mPlaybackVariables.pipEnable);

        }
        Log.i("jd", "AlixLivePlayback will appear end " + this);
    }

    @Override
    public void didAppear() {
        Log.i("jd", "AlixLivePlayback did appear begin " + this);
        Log.d("SlideOpAlix", "AlixLivePlayback@" + hashCode() + ".didAppear, liveID:" + mPlaybackVariables.liveId);
        mPlaybackVariables.didAppearTime = System.currentTimeMillis();
        mute(false);
        if (trackPlugin != null) {
            trackPlugin.didAppear();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCoverImageState(false);
            }
        }, 3000);
        Log.i("jd", "AlixLivePlayback did appear end " + this);
    }

    @Override
    public void willDisappear() {
        Log.d("SlideOpAlix", "AlixLivePlayback@" + hashCode() + ".willDisappear, liveID:" + mPlaybackVariables.liveId);
    }

    @Override
    public void didDisappear() {
        Log.d("SlideOpAlix", "AlixLivePlayback@" + hashCode() + ".didDisappear, liveID:" + mPlaybackVariables.liveId);
        resetPlayerState();
        if (trackPlugin != null) {
            trackPlugin.didDisappear();
        }
        stopPlayingBranch();
        unbindDagoChannel();
        unregisterDataHandler();
    }

    private void resetPlayerState() {
        playerController.resetState();
    }

    @Override
    public void destroy() {
        try {
            resetPlayerState();
            Log.d("SlideOpAlix", "AlixLivePlayback@" + hashCode() + ".destroy");
            unregisterDataHandler();
            if (!mPlaybackVariables.inTinyWindow) {
                destroyPlayer();
            } else {
                mPlayerThread.quit();
            }
            // The focus manager is shared by all instances, so this releases focus for all of
            // them.
            mPlayerAudioFocusManager.abandonAudioFocus();
            trackPlugin.destroy();
            playerHandler.removeCallbacksAndMessages(null);
            playerController.destroy();
        } catch (Throwable th) {

        }
    }

    public void destroyPlayer() {
        // With async release, the thread is quit first and the stop runs on a background worker.
        // Otherwise the stop runs on the calling thread before the thread is quit.
        if (PlaybackSwitches.isAsyncReleaseEnabled()) {
            mPlayerThread.quit();
            com.youku.live.widgets.BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    releasePlayerSync();
                }
            });
            return;
        }
        releasePlayerSync();
        mPlayerThread.quit();
    }

    @Override
    public void willUnmount() {

    }

    @Override
    public void didUnmount() {

    }

    @Override
    public void willMount() {

    }

    @Override
    public void didMount() {

    }

    @Override
    public void onActivityLifecycleStateChanged(ActivityLifecycleState state) {

        Log.d("OnePlaybackMirror", "onActivityLifecycleStateChanged " + state.name());

        if (trackPlugin != null) {
            trackPlugin.onActivityLifecycleStateChanged(state);
        }

        switch (state) {
            case STARTED:
                // On start, nothing is resumed while audio focus is lost, because RESUMED handles
                // that case.
                playerController.onActivityStart();
                if (!mPlayerAudioFocusManager.isFocusLost()) {
                    if (mWidgetRootView.findViewWithTag("playerViewRoot") != null) {
                        OPVideoInfo videoInfo = PlayerHelper.getVideoInfo(playerController.getPlayerContext());
                        if (videoInfo != null) {
                            // Live: a playing stream gets command 354 with "0", a stopped stream
                            // is requested again with reason "start", and a paused stream resumes
                            // only when time-shifted. On demand: a paused video resumes.
                            if (videoInfo.getPlayType() == OPVideoInfo.PlayType.LIVE) {
                                if (videoInfo.getCurrentState() == OPVideoInfo.PlayState.STATE_PLAYING) {
                                    playerController.sendPlayerCommand(354, "0");
                                } else if (videoInfo.getCurrentState() == OPVideoInfo.PlayState.STATE_STOPPED) {
                                    startPlayingBranch(null, "start");
                                } else if (videoInfo.getCurrentState() == OPVideoInfo.PlayState.STATE_PAUSED) {
                                    if (timeShiftActive) {
                                        if (playerController != null) {
                                            playerController.start();
                                        }
                                    }
                                }
                            } else {
                                if (videoInfo.getCurrentState() == OPVideoInfo.PlayState.STATE_PAUSED) {
                                    playerController.start();
                                }
                            }
                        }
                    }
                }
                break;
            case RESUMED:
                // After a focus loss the flag is cleared and live playback is requested again with
                // reason "audioFocus".
                playerController.onActivityResume();

                if (mPlayerAudioFocusManager.isFocusLost()) {
                    mPlayerAudioFocusManager.setFocusLost(false);
                    startPlayingBranch(null, "audioFocus");
                }
                getAttentionState();
                // If the player view is missing from the widget, it was moved to a tiny window.
                // The window is closed and its player view is taken back.
                if (mWidgetRootView.findViewWithTag("playerViewRoot") == null) {
                    // 从小窗恢复
                    if (TinyWindowManager.getInstance().isInTinyWindowMode()) {
                        TinyWindowManager.getInstance().closeTinyWindow();
                    }
                    if (TinyWindowManager.getInstance().getConfig() != null) {
                        // Index 0 puts the player view under the non-player container and the
                        // prompt, as initPlugins arranged it.
                        mWidgetRootView.addView(TinyWindowManager.getInstance().getConfig().getPlayerView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                        updatePlayerViewport();
                    }


                    // When not playing: a paused, time-shifted stream resumes. A room with status
                    // 0 or 2 and a broadcastVideoCode plays that video. Any other case asks for
                    // the live stream again.
                    if (!isPlaying()) {
                        OPVideoInfo videoInfo = PlayerHelper.getVideoInfo(playerController.getPlayerContext());
                        if (videoInfo != null &&
                                videoInfo.getCurrentState() == OPVideoInfo.PlayState.STATE_PAUSED && timeShiftActive) {
                            if (playerController != null) {
                                playerController.start();
                            }
                        } else if (mPlaybackVariables.liveFullInfoData != null && (mPlaybackVariables.liveFullInfoData.liveStatus == 0 || mPlaybackVariables.liveFullInfoData.liveStatus == 2)) {
                            if (mPlaybackVariables.liveFullInfoData.ext != null && !TextUtils.isEmpty(mPlaybackVariables.liveFullInfoData.ext.broadcastVideoCode)) {
                                startPlayingVidBranch(mPlaybackVariables.liveFullInfoData.ext.broadcastVideoCode);
                            } else {
                                startPlayingBranch(null, "tinywindownotplaying");
                            }
                        }else{
                          startPlayingBranch(null, "tinywindownotplaying");
                        }
                    }
                    // Cleared so that destroy releases the player normally again.
                    mPlaybackVariables.inTinyWindow = false;
                }
                break;
            case PAUSED:

                playerController.onActivityPause();
                break;
            case STOPPED:
                // Only a playing stream is changed. On-demand video is paused. A live stream keeps
                // going when background play is allowed. Otherwise it is paused if time-shifted,
                // so the position is kept, or stopped.
                playerController.onActivityStop();
                if (mWidgetRootView.findViewWithTag("playerViewRoot") != null) {
                    OPVideoInfo videoInfo = PlayerHelper.getVideoInfo(playerController.getPlayerContext());
                    if (videoInfo != null) {
                        if (videoInfo.getPlayType() == OPVideoInfo.PlayType.LIVE) {
                            if (videoInfo.getCurrentState() == OPVideoInfo.PlayState.STATE_PLAYING) {
                                int value = 0;
                                // The full-info bizType picks the background-play switch. With no
                                // full info the value 3 is used.
                                if (mPlaybackVariables != null && mPlaybackVariables.liveFullInfoData != null) {
                                    value = mPlaybackVariables.liveFullInfoData.bizType;
                                } else {
                                    value = 3;
                                }
                                if (PlaybackSwitches.isBackgroundPlayEnabled(value) && mPlaybackVariables.backgroundPlayEnabled) {
                                    playerController.sendPlayerCommand(354, "0");
                                }else{
                                    if (timeShiftActive) {
                                        playerController.pause();
                                    }else{
                                        playerController.stop();
                                    }

                                }
                            }
                        } else {
                            if (videoInfo.getCurrentState() == OPVideoInfo.PlayState.STATE_PLAYING) {
                                playerController.pause();
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlaybackVariables.screenOrientation = Orientation.ORIENTATION_LANDSCAPE;
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPlaybackVariables.screenOrientation = Orientation.ORIENTATION_PORTAIT;
        }

        if (trackPlugin != null) {
            trackPlugin.onActivityConfigurationChanged(newConfig);
        }

        // 记录切屏时长
        synchronized (this) {
            // For example, with mScreenModeTime at 1000 and a rotate at 6000, idle is 5000. The
            // log gains "5000#6000;" and then "2#" for landscape. If mScreenModeTime is still 0,
            // idle is the whole clock value.
            long idelTime = System.currentTimeMillis() - mScreenModeTime;
            mScreenModeTime = System.currentTimeMillis();
            // A zero or negative idle time, from the same ms or a clock step back, records
            // nothing.
            if(idelTime > 0){
                if(mPlayerInfoSB==null){
                    mPlayerInfoSB = new StringBuilder();
                }
                // Only a log ending in "0#" to "3#" counts as already holding a mode. Anything
                // else gets a "1#" prefix first.
                if(!(mPlayerInfoSB.toString().endsWith("0#") || mPlayerInfoSB.toString().endsWith("1#") || mPlayerInfoSB.toString().endsWith("2#") || mPlayerInfoSB.toString().endsWith("3#"))){
                    mPlayerInfoSB.append("1#");
                }
                mPlayerInfoSB.append(idelTime).append("#").append(mScreenModeTime).append(";");
                if(mPlaybackVariables.screenOrientation == Orientation.ORIENTATION_PORTAIT){
                    mCurScreenMode = 1;
                    mPlayerInfoSB.append(mCurScreenMode).append("#");
                }else if(mPlaybackVariables.screenOrientation == Orientation.ORIENTATION_LANDSCAPE){
                    mCurScreenMode = 2;
                    mPlayerInfoSB.append(mCurScreenMode).append("#");
                }
            }
        }
        boolean isFullScreen = false;
        switch (mPlaybackVariables.screenOrientation) {
            case ORIENTATION_PORTAIT:
                playerController.setLandScreen(false);
                break;
            case ORIENTATION_LANDSCAPE:
                isFullScreen  = true;
                playerController.setLandScreen(true);
                break;
            default:
                break;
        }

        // The event carries 1 for landscape and 0 for portrait or unknown.
        Event event = new Event("kubus://player/notification/dago_on_screen_mode_changed");
        event.data = isFullScreen ? 1 : 0;
        playerController.getEventBus().post(event);

        adjustCSSLayout();
        updatePlayerViewport();
        if (!isPickMode()) {
            updateNonplayerPluginsAppearance();
        }
    }

    @Override
    public boolean onActivityKeyDown(int keyCode, KeyEvent keyEvent) {
        // The player's return value decides whether the key was consumed.
        return playerController.onActivityKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    private void onLiveFullInfoAcquired(LiveFullInfoData liveFullInfoData) {
        // Data for other rooms is ignored. The numeric liveId becomes text, so 123 matches "123".
        // A null current liveId never matches.
        if (!("" + liveFullInfoData.liveId).equals(mPlaybackVariables.liveId)) {
            return;
        }
        mPlaybackVariables.liveFullInfoData = liveFullInfoData;
        if (liveFullInfoData.template != null && liveFullInfoData.template.landScape != null) {
            // The template's landScape flag sets both the room and video orientation. A missing
            // template or flag means portrait.
            mPlaybackVariables.roomOrientation = liveFullInfoData.template.landScape ? Orientation.ORIENTATION_LANDSCAPE : Orientation.ORIENTATION_PORTAIT;
            mPlaybackVariables.videoOrientation = mPlaybackVariables.roomOrientation;
        } else {
            mPlaybackVariables.roomOrientation = Orientation.ORIENTATION_PORTAIT;
            mPlaybackVariables.videoOrientation = mPlaybackVariables.roomOrientation;
        }

        updateRoomStateWithLiveFullInfo(mPlaybackVariables.liveFullInfoData);

        String pcdnBpno = "11";
        // Only bizType 3 selects "12" for the player. Every other type uses "11".
        if (liveFullInfoData.bizType == 3) {
            pcdnBpno = "12";
        }
        playerController.setBpno(pcdnBpno);

        if (trackPlugin != null) {
            trackPlugin.onLiveFullInfoReady(liveFullInfoData);
        }
        // The template layouts are used only when the options gave none. All three pieces must be
        // present, and they are Base64-decoded before use.
        if (mLayoutVariables.layout == null && mLayoutVariables.layoutLandscape == null && mLayoutVariables.layoutPortrait == null && liveFullInfoData.template != null) {
            String layout = liveFullInfoData.template.layout;
            String layoutLand = null;
            String layoutPort = null;
            if (liveFullInfoData.template.layoutList != null && liveFullInfoData.template.layoutList.size() > 0) {
                // If the list holds more than one entry of a type, the last one wins.
                for (LiveBundleLayout layoutItem : liveFullInfoData.template.layoutList) {
                    if ("landScape".equals(layoutItem.type)) {
                        layoutLand = layoutItem.layout;
                    } else if ("vertical".equals(layoutItem.type)) {
                        layoutPort = layoutItem.layout;
                    }
                }
            }
            if (layout != null && layoutLand != null && layoutPort != null) {
                String baseStringLayout = new String(Base64.decode(layout, Base64.DEFAULT));
                String baseStringLayoutLand = new String(Base64.decode(layoutLand, Base64.DEFAULT));
                String baseStringLayoutPort = new String(Base64.decode(layoutPort, Base64.DEFAULT));
                mLayoutVariables.setLayouts(baseStringLayout, baseStringLayoutLand, baseStringLayoutPort);
                // Applies the layout for the current screen orientation, using the general layout
                // when that orientation has none.
                switch (mPlaybackVariables.screenOrientation) {
                    case ORIENTATION_PORTAIT:
                        adjustCSSLayoutWithModel(mLayoutVariables.layoutPortrait == null ? mLayoutVariables.getLayoutModel() : mLayoutVariables.getPortraitLayoutModel());
                        break;
                    case ORIENTATION_LANDSCAPE:
                        adjustCSSLayoutWithModel(mLayoutVariables.layoutLandscape == null ? mLayoutVariables.getLayoutModel() : mLayoutVariables.getLandscapeLayoutModel());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private int tapCount = 0;
    private Handler handler = new Handler();

    // 按下后 200ms 内只有一次按下时视为单击
    private View.OnTouchListener mPlayerLayoutTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each press adds to the count and schedules its own 200 ms check. The first check to
            // run sends a single tap only if the count is exactly 1, then cancels the other checks
            // and resets the count. Two presses 100 ms apart leave the count at 2, so no tap is
            // sent.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                tapCount++;
                if(handler == null){
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tapCount == 1) {
                            playerController.getEventBus().post(new Event("kubus://player/notification/dago_single_tap"));
                        }
                        handler.removeCallbacksAndMessages(null);
                        tapCount = 0;
                    }
                }, 200);

            }
            return false;
        }
    };

    @Override
    public void onDataChanged(String s, Object o, Object o2) {
        DataKey dataKey = DataKey.toDataKey(s);
        switch (dataKey) {
            case FULL_DATA_INFO:
                onLiveFullInfoAcquired((LiveFullInfoData) PlayerEnvUtils.cast(o));
                break;
            case IS_SUPPORT_PIP:
                // Support is checked on the calling thread, and the result is published on the
                // main thread as "isSupportPipResult".
                final boolean isSupportPip = TinyWindowManager.isSurportTinyWindow(mActivity, TinyWindowConfig.TINYWINDOW_TYPE.FLOATINGWINDOW);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getEngineInstance().asyncPutData("isSupportPipResult", isSupportPip);
                    }
                });
                break;
            case ENTER_PIP_MODE:
                // The request is removed from the engine data once read. The tiny window opens
                // only while playing and not already in one. Otherwise the result is 0. A null
                // video info reports nothing, and onShowTinyWindowResult reports the outcome of an
                // attempt.
                boolean show = (Boolean)o;
                getEngineInstance().removeData("enterPipMode");
                if (show) {
                    OPVideoInfo info = playerController.getVideoInfo();
                    if (info != null) {
                        if (info.getCurrentState().equals(OPVideoInfo.PlayState.STATE_PLAYING)
                                && !TinyWindowManager.getInstance().isInTinyWindowMode()) {
                            playerController.enterTinyWindow(mPlaybackVariables.liveId, mWidgetRootView, mPlayerViewRoot);
                        } else {
                            getEngineInstance().asyncPutData("enterPipResult", 0);
                        }
                    }
                }
                break;
            case ON_PIP_MODE_CHANGED:
                break;
            case DAGO_LIVE_START_OR_STOP_PROP:
                // A Boolean start or stop is run on the main thread. Other values are ignored.
                if (o instanceof Boolean) {
                    final Boolean flag = (Boolean)o;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startOrStopPlayLive(flag);
                        }
                    });
                }
                break;
            case UN_LIMITED_SCREEN:
                if (o != null) {
                    isUnLimitedOpen = (Boolean) ((Map<String, Object>) o).get("open");
                    isUnLimitedOpen = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(DagoChannelPlugin.Message message) {
        // Each channel message carries "dt" in seconds and is handled after a random delay from 0
        // up to dt*1000 ms. For example, dt 5 gives a delay from 0 to 4999 ms.
        MessageKey messageKey = MessageKey.toMessageKey(message.msgType);
        switch (messageKey) {
            case MIC_CHANGE_V2:
                JSONObject micChangeMessage = JSONObject.parseObject(message.data);
                int randomTime = micChangeMessage.getIntValue("dt");
                // The "params" text reaches startPlaying as playId, which adds it to the extras as
                // "liveParam".
                final String params = micChangeMessage.getString("params");
                int delayInMs = (int)(Math.random() * (randomTime * 1000));
                runOnUIThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        startPlayingBranch(params, "micChange");
                    }
                }, delayInMs);
                break;
            case LIVE_STATE_CHANGE:
                // The state bean's dt sets the random delay, and onLiveStateChange gets the whole
                // bean.
                final LiveStateChangeBean liveStateChangeBean = Dsl.getService(IDeserialize.class).deserialize(message.data, LiveStateChangeBean.class);
                delayInMs = (int) (Math.random() * (liveStateChangeBean.dt * 1000));
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onLiveStateChange(liveStateChangeBean);
                    }
                }, delayInMs);
                break;
            case LIVE_PLAY_REFRESH:
                JSONObject refreshMessage = JSONObject.parseObject(message.data);
                randomTime = refreshMessage.getIntValue("dt");
                final String playControlParams = refreshMessage.getString("params");
                delayInMs = (int)(Math.random() * (randomTime * 1000));
                runOnUIThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (mPlaybackVariables != null) {
                            // Makes the next startPlaying add the stored psid, sceneId and
                            // quality. startPlaying clears the flag as it uses it.
                            mPlaybackVariables.refreshRequested = true;
                        }
                        startPlayingBranch(playControlParams, "refresh");
                    }
                }, delayInMs);
                break;
            default:
                break;
        }
    }

    private void onLiveStateChange(LiveStateChangeBean state) {
        // st equal to 1 means live and sets liveStatus 1. Any other value sets 2. The same "1" or
        // "2" goes to tracking.
        boolean isLive = state.st == 1;
        String toast = null;
        if (isLive) {
            if (mPlaybackVariables != null && mPlaybackVariables.liveFullInfoData != null) {
                mPlaybackVariables.liveFullInfoData.liveStatus = 1;
            }
            toast = "1";
        } else {
            if (mPlaybackVariables != null && mPlaybackVariables.liveFullInfoData != null) {
                mPlaybackVariables.liveFullInfoData.liveStatus = 2;
            }
            toast = "2";
        }
        if (trackPlugin != null) {
            trackPlugin.onLiveStatusChange(toast);
        }

        if (isLive) {
            // When the room goes live, the general layout becomes the landscape or portrait one
            // chosen by ext.landScape, and orientation and layout are refreshed before playback
            // starts.
            mLayoutVariables.setLayouts(state.ext.landScape ? mLayoutVariables.layoutLandscape : mLayoutVariables.layoutPortrait, mLayoutVariables.layoutLandscape, mLayoutVariables.layoutPortrait);
            mPlaybackVariables.roomOrientation = state.ext.landScape ? Orientation.ORIENTATION_LANDSCAPE : Orientation.ORIENTATION_PORTAIT;
            mPlaybackVariables.videoOrientation = mPlaybackVariables.roomOrientation;
            adjustCSSLayout();
            updatePlayerViewport();
            updateNonplayerPluginsAppearance();
        }
        if (isLive) {
            startPlayingBranch(null, "stateChange");
        } else {
            stopPlayingBranch();
        }
        // Then the prompt or end page is updated, after the start or stop request has been issued.
        updateRoomStateWithLiveStateChange(state);
    }

    /**
     * Launch times parsed from the options in initPlayerRelatedStuff.
     */
    public class PlayTimestamps {
        public long clickTs;
        public long navTs;
        public long activityCreateTs;

        private PlayTimestamps() {
        }
    }

    /**
     * A Runnable that carries a params map, set by the caller before posting.
     */
    public class ParamsRunnable implements Runnable {
        public Map<String, Object> params;

        ParamsRunnable() {
        }

        @Override
        public void run() {
            // 由 paramsRunnable 覆盖实现
        }
    }

    /**
     * One shared instance. notifyRotateFinish sets its params and posts it, and notifyRotateStart
     * removes it, so a pending "finished" never follows a newer start.
     */
    public ParamsRunnable paramsRunnable = new ParamsRunnable() {
        @Override
        public void run() {
            getEngineInstance().asyncPutData("LFLWDataCenterUnlimitRotate", this.params);
        }
    };

    private void registerDataHandler() {
        // Registers this widget under every DataKey name. unregisterDataHandler removes the same
        // set.
        for (DataKey keyName : DataKey.values()) {
            getEngineInstance().addDataHandler(keyName.getKeyName(), this);
        }
    }

    private void unregisterDataHandler() {
        for (DataKey keyName : DataKey.values()) {
            getEngineInstance().removeDataHandler(keyName.getKeyName(), this);
        }
    }

    private void bindDagoChannel() {
        boolean needRebind = false;
        // Looked up again when the cached plugin belongs to a different engine instance, so
        // messages come from the current page.
        if (mChannelPlugin == null || mChannelPlugin.getEngineInstance() != getEngineInstance()) {
            needRebind = true;
        }
        if (needRebind) {
            IPlugin plugin = getEngineInstance().findPluginByName("DagoChannel");
            if (plugin instanceof DagoChannelPlugin) {
                mChannelPlugin = (DagoChannelPlugin)plugin;
            }
        }
        // No listener is added when no DagoChannel plugin exists.
        if (mChannelPlugin != null) {
            mChannelPlugin.addListener(this);
        }
    }

    private void unbindDagoChannel() {
        if (mChannelPlugin != null) {
            mChannelPlugin.removeListener(this);
        }
    }

    private void startPlayingBranch(String playId, String canPlay) {
        // With the player thread on, the request becomes message 1 and any queued stop (message 2)
        // is dropped, so a stop queued earlier cannot run after this start. Otherwise startPlaying
        // runs on the caller's thread.
        ensureHandlerThread();
        if (PlaybackSwitches.isPlayerThreadEnabled()) {
            playerHandler.removeMessages(2);
            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("params", playId);
            bundle.putString("playFrom", canPlay);
            message.setData(bundle);
            playerHandler.sendMessage(message);
            return;
        }
        startPlaying(playId, canPlay);
    }

    private void startPlayingVidBranch(String vid) {
        // Message 3 carries the video id. Like a live start, it drops any queued stop.
        ensureHandlerThread();
        if (PlaybackSwitches.isPlayerThreadEnabled()) {
            playerHandler.removeMessages(2);
            Message message = new Message();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("vid", vid);
            message.setData(bundle);
            playerHandler.sendMessage(message);
            return;
        }
        playWithVid(vid);
    }

    private void stopPlayingBranch() {
        ensureHandlerThread();
        // Drops queued live starts (message 1) before queuing the stop. Queued video-id starts
        // (message 3) stay.
        if (PlaybackSwitches.isPlayerThreadEnabled()) {
            playerHandler.removeMessages(1);
            playerHandler.sendEmptyMessage(2);
            return;
        }
        stopPlaying();
    }

    private void startPlaying(String playId, String canPlay) {
        // Runs on the player thread or the caller's thread. It builds the extras for the request
        // and starts the live stream for the current liveId.
        PerfLogUtils.log("AlixLivePlayback.startPlaying ... ");
        if (getEngineInstance() != null) {
            getEngineInstance().putData("playerLiveStart", System.currentTimeMillis());
        }
        Map<String, Object> extras = new HashMap<String, Object>();
        // Only the willAppear reason uses the play URL and format prefetched into playInfoModel,
        // and only when the URL is not empty.
        if ("willAppear".equals(canPlay)) {
            String realUrl = null;
            String format = null;
            if (mPlaybackVariables != null && mPlaybackVariables.playInfoModel != null) {
                if (mPlaybackVariables.playInfoModel.playInfo != null) {
                    realUrl = mPlaybackVariables.playInfoModel.playInfo.url;
                    format = mPlaybackVariables.playInfoModel.playInfo.format;
                }
            }
            if (!TextUtils.isEmpty(realUrl) && !TextUtils.isEmpty(realUrl)) {
                extras.put("playUrl", realUrl);
                extras.put("playFormat", format);
            }
        }
        if (!TextUtils.isEmpty(playId)) {
            extras.put("liveParam", playId);
        }

        // Only a channel refresh sets this flag. It is cleared before use, so the extras are added
        // once.
        if (mPlaybackVariables != null && mPlaybackVariables.refreshRequested) {
            mPlaybackVariables.refreshRequested = false;
            if (!TextUtils.isEmpty(mPlaybackVariables.psid)) {
                extras.put("livePsid", mPlaybackVariables.psid);
            }
            if (!TextUtils.isEmpty(mPlaybackVariables.sceneId)) {
                extras.put("liveSceneId", mPlaybackVariables.sceneId);
            }
            if (mPlaybackVariables.userReqQuality != 0) {
                extras.put("liveUserReqQuality", mPlaybackVariables.userReqQuality);
            }
        }

        // Restarting after the activity starts again keeps the scene and the quality the user
        // asked for.
        if (mPlaybackVariables != null && canPlay != null && "start".equals(canPlay)) {
            if (!TextUtils.isEmpty(mPlaybackVariables.sceneId)) {
                extras.put("liveSceneId", mPlaybackVariables.sceneId);
            }
            if (mPlaybackVariables.userReqQuality != 0) {
                extras.put("liveUserReqQuality", mPlaybackVariables.userReqQuality);
            }
        }


        playerController.playLive(mPlaybackVariables.liveId, canPlay, extras);

        PlaybackFlags.mVVTrigger = true;

        // Marks a play start in the mode log and resets the idle clock, so the next configuration
        // change is measured from here.
        synchronized (this) {
            if(mPlayerInfoSB == null){
                mPlayerInfoSB = new StringBuilder();
            }
            mPlayerInfoSB.append(mCurScreenMode).append("#");
            mScreenModeTime = System.currentTimeMillis();
        }
    }

    private void playWithVid(String vid) {
        // No extra params, unlike loadPlayControl, which can pass adJson.
        playerController.playVid(vid, null);
    }

    private void stopPlaying() {
        try {
            // Any Throwable from stop is printed and swallowed, so the player thread keeps
            // running.
            playerController.stop();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void mute(boolean volumeState) {
        playerController.setMute(volumeState);
    }

    private void updateCoverImageState(boolean show) {
        // Showing cancels any image load still pending and makes the cover fully opaque. In remote
        // mode the cover URL is loaded again with a placeholder through the two bitmap processors.
        // Hiding goes through the cover's own hide().
        if (show) {
            if (mUsingRemoteCover) {
                if (mLayoutVariables.coverTicket != null) {
                    mLayoutVariables.coverTicket.cancel();
                }
                if (mCoverImageView != null) {
                    mCoverImageView.setAlpha(1.0F);
                    mCoverImageView.setVisibility(View.VISIBLE);
                }
                if (mCoverImageView != null) {
                    mLayoutVariables.coverTicket = Phenix.instance().load(mPlaybackVariables.coverImageUrl).placeholder(com.youku.live.livesdk.R.drawable.dago_container_live_room_common_bg).bitmapProcessors(new CoverProcessor(80, 45), new BlurBitmapProcessor(mContext, 15, 1)).into(mCoverImageView);
                }
            } else {
                if (mLayoutVariables.coverTicket != null) {
                    mLayoutVariables.coverTicket.cancel();
                }
                if (mCoverImageView != null) {
                    mCoverImageView.setAlpha(1.0F);
                    mCoverImageView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mCoverImageView != null) {
                mCoverImageView.hide();
            }
        }
    }

    private void notifyMicCountChanged() {
        // Publishes 2 in PK mode and 1 otherwise.
        int micCount = 1;
        if (mPlaybackVariables.isPK) {
            micCount = 2;
        }
        getEngineInstance().asyncPutData("dagoLivePlaybackMicCountNotify", micCount);
    }

    private void adjustCSSLayout() {

        if(isUnLimitedOpen){
            return;
        }

        if (mPlaybackVariables.freeLayout) {
            ViewGroup.LayoutParams adjustParams = new CSSLayout.LayoutParams(CSSLayout.LayoutParams.MATCH_PARENT, CSSLayout.LayoutParams.MATCH_PARENT);
            ((CSSLayout.LayoutParams) adjustParams).portraitModel = new WidgetAttributesModel.OrientationModel();
            ((CSSLayout.LayoutParams) adjustParams).portraitModel.margin = new WidgetAttributesModel.MarginModel();
            ((CSSLayout.LayoutParams) adjustParams).portraitModel.margin.l = 0;
            ((CSSLayout.LayoutParams) adjustParams).portraitModel.margin.t = 0;
            ((CSSLayout.LayoutParams) adjustParams).portraitModel.margin.r = 0;
            ((CSSLayout.LayoutParams) adjustParams).portraitModel.margin.b = 0;
            mWidgetRootView.setLayoutParams(adjustParams);
        } else {
            if (mLayoutVariables.layout == null) {
                if (mPlaybackVariables.videoOrientation == Orientation.ORIENTATION_PORTAIT) {
                    adjustCSSLayoutWithModel(mLayoutVariables.getPortraitLayoutModel());
                } else {
                    adjustCSSLayoutWithModel(mLayoutVariables.getLandscapeLayoutModel());
                }
            } else {
                adjustCSSLayoutWithModel(mLayoutVariables.getLayoutModel());
            }
        }
    }

    private void adjustCSSLayoutWithModel(WidgetAttributesModel model) {
        // Nothing changes if mWidgetRootView or the model is null, or if the view's existing
        // params are not CSS params. Missing params get new screen-size ones.
        if (mWidgetRootView == null
                || model == null) {
            return;
        }
        Log.i("jdoe-play", "adjustCSSLayoutWithModel");
        ViewGroup.LayoutParams vgLp = mWidgetRootView.getLayoutParams();
        CSSLayout.LayoutParams clLp  = null;
        if (vgLp != null) {
            if (vgLp instanceof CSSLayout.LayoutParams) {
                Log.i("jdoe-play", "clLp = (CSSLayout.LayoutParams)vgLp;");
                clLp = (CSSLayout.LayoutParams)vgLp;
            }
        } else {
            clLp = new CSSLayout.LayoutParams(DimenUtil.getScreenWidth(mContext), DimenUtil.getScreenHeight(mContext));
        }
        if (clLp != null) {
            // The model passed in is changed in place: both orientation dimensions become the
            // screen size with aspect ratio 1.
            if (model != null && model.portrait != null && model.portrait.dimensions != null) {
                model.portrait.aspectRatio = 1;
                model.portrait.dimensions.w = DimenUtil.getScreenWidth(mContext);
                model.portrait.dimensions.h = DimenUtil.getScreenHeight(mContext);
            }
            if (model != null && model.landscape != null && model.landscape.dimensions != null) {
                model.landscape.aspectRatio = 1;
                model.landscape.dimensions.w = DimenUtil.getScreenWidth(mContext);
                model.landscape.dimensions.h = DimenUtil.getScreenHeight(mContext);
            }
            clLp.portraitModel = model.portrait;
            // Landscape uses the portrait model when the template has no landscape one.
            clLp.landscapeModel = model.landscape != null ? model.landscape : model.portrait;
            mWidgetRootView.setLayoutParams(clLp);
            mWidgetRootView.requestLayout();
        }
    }

    private void updatePlayerViewport() {
        // Sizes the player, overlay and prompt views, sets the top padding of the widget root, and
        // publishes the player frame. It returns early only while the unlimited-screen flag is
        // set.
        if(isUnLimitedOpen){
            return;
        }

        boolean screenLand = mPlaybackVariables.screenOrientation == Orientation.ORIENTATION_LANDSCAPE;
        boolean videoLand = mPlaybackVariables.videoOrientation == Orientation.ORIENTATION_LANDSCAPE;
        Context context = getEngineInstance().getContext();
        int screenWidth = ViewUtils.getScreenWidth(context);
        // The measured height of the CSS root is 0 until the first layout pass.
        int screenHeight = mCSSRootView.getMeasuredHeight();
        PlayerbackViewModel.Rect frameUT = null;
        PlayerbackViewModel.Rect frameCSS = null;
        int top = 0;
        if (screenLand) {
            // Because height equals screenHeight, y is always 0 and the player fills the screen.
            int height = screenHeight;
            int y = (screenHeight - height) / 2;
            frameUT = new PlayerbackViewModel.Rect(y, 0, height, screenWidth);
            frameCSS = new PlayerbackViewModel.Rect(y, 0, height, screenWidth, 750, screenWidth);
            mWidgetRootView.setPadding(0, 0, 0, 0);
            refreshViewLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            int height = screenHeight;
            ViewGroup.LayoutParams adjustParams = null;
            if (mPlaybackVariables.isPK) {
                // PK: the top is 95 dp plus the status bar, and the height is half the width at
                // 16:9. For example, width 1080 gives 540*16/9 = 960.
                top = DimenUtil.dp2px(95, context);
                top += mLayoutVariables.statusBarHeight;
                height = screenWidth / 2 * 16 / 9;
                frameUT = new PlayerbackViewModel.Rect(0, top, screenWidth, height);
                frameCSS = new PlayerbackViewModel.Rect(0, top, screenWidth, height, 750, screenWidth);
                adjustParams = new ViewGroup.LayoutParams(screenWidth, height);
            } else if (videoLand) {
                if (isPickMode()) {
                    height = screenWidth * 16 / 9;
                    adjustParams = new FrameLayout.LayoutParams(screenWidth, height);
                    ((FrameLayout.LayoutParams)adjustParams).gravity = Gravity.CENTER;
                    top = 0;
                } else {
                    WidgetAttributesModel portrait;
                    if (mLayoutVariables.getLandscapeLayoutModel() == null) {
                        portrait = mLayoutVariables.getLayoutModel();
                    } else {
                        portrait = mLayoutVariables.getLandscapeLayoutModel();
                    }
                    if (portrait != null) {
                        // 按模板布局计算播放器的顶部偏移
                        float ratio = (float) screenWidth / getEngineInstance().getStandardWidth();
                        // The template's portrait rule for the landscape layout gives the top
                        // offset, scaled by screenWidth over the engine's standard width. With no
                        // template the offset is 115 dp.
                        top = portrait.portrait.compute(screenWidth, screenHeight, ratio).t;
                        top += mLayoutVariables.statusBarHeight;
                    } else {
                        top = DimenUtil.dp2px(115, context);
                    }
                    // Landscape video in a portrait screen is 16:9. For example, width 1080 gives
                    // 1080*9/16 = 607 after integer division.
                    height = screenWidth * 9 / 16;
                    adjustParams = new ViewGroup.LayoutParams(screenWidth, height);
                }

                frameUT = new PlayerbackViewModel.Rect(0, top, screenWidth, height);
                frameCSS = new PlayerbackViewModel.Rect(0, top, screenWidth, height, 750, screenWidth);
            } else {
                // Portrait video fills the screen from the top.
                frameUT = new PlayerbackViewModel.Rect(0, 0, screenWidth, screenHeight);
                frameCSS = new PlayerbackViewModel.Rect(0, 0, screenWidth, screenHeight, 750, screenWidth);
                adjustParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                top = 0;
            }
            // In the normal case the views get screenWidth by the computed height. In free layout
            // or PK they take adjustParams, which is MATCH_PARENT for portrait video.
            if (!mPlaybackVariables.freeLayout && !mPlaybackVariables.isPK) {
                if (mWidgetRootView != null) {
                    mWidgetRootView.setPadding(0, top, 0, 0);
                }
                refreshViewLayout(screenWidth, height);
            } else {
                if (mWidgetRootView != null) {
                    mWidgetRootView.setPadding(0, top, 0, 0);
                }
                refreshViewLayout(adjustParams.width, adjustParams.height);
            }
        }
        mWidgetRootView.requestLayout();
        // Both frames and the flags are published so that page scripts can place content around
        // the player.
        getEngineInstance().asyncPutData("LFLWDataCenterPlaybackViewStateKey", new PlayerbackViewModel(frameUT, frameCSS, videoLand, mPlaybackVariables.isPK));
    }

    private void refreshViewLayout(int width, int height) {
        // Skipped in tiny-window mode, where the player view is elsewhere.
        if (TinyWindowManager.getInstance().isInTinyWindowMode()) {
            return;
        }
        ViewGroup.LayoutParams lp = mPlayerViewRoot.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            // The cast needs the player root's parent to provide FrameLayout params. Since pick
            // mode is never on, the gravity is always TOP.
            if (isPickMode()) {
                ((FrameLayout.LayoutParams)lp).gravity = Gravity.CENTER;
            } else {
                ((FrameLayout.LayoutParams)lp).gravity = Gravity.TOP;
            }
            mPlayerViewRoot.setLayoutParams(lp);
        }
        // The overlay and prompt get the same size as the player so they line up over the video.
        lp = mNonplayerViewContainer.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            mNonplayerViewContainer.setLayoutParams(lp);
        }
        lp = mPromptLayout.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            mPromptLayout.setLayoutParams(lp);
        }
    }

    private void adjustPlayerLayout() {
        // Guarded by the unlimited-screen flag as well, because it is also called from player
        // callbacks.
        if(isUnLimitedOpen){
            return;
        }

        updatePlayerViewport();
    }

    @Subscribe(eventType = "kubus://player/notification/rotate_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void notifyRotateStart(Event event) {
        if (mPlaybackVariables != null && mPlaybackVariables.rotateListener != null) {
            final Map<String, Object> paramsA = new HashMap<String, Object>();
            paramsA.put("key", "DAGOStartOrotateAction");
            mPlaybackVariables.rotateListener.onResult(paramsA);
        }
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("isStartRotate", true);
        mHandler.removeCallbacks(paramsRunnable);
        getEngineInstance().asyncPutData("LFLWDataCenterUnlimitRotate", params);
    }

    @Subscribe(eventType = "kubus://player/notification/rotate_finish", priority = 1, threadMode = ThreadMode.POSTING)
    public void notifyRotateFinish(Event event) {
        if (mPlaybackVariables != null && mPlaybackVariables.rotateListener != null) {
            final Map<String, Object> paramsA = new HashMap<String, Object>();
            paramsA.put("key", "DAGOFinishOrotateAction");
            paramsA.put("screenmode", event.data);
            mPlaybackVariables.rotateListener.onResult(paramsA);
        }
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("isStartRotate", false);
        paramsRunnable.params = params;
        mHandler.postDelayed(paramsRunnable, 300);
    }

    private void runOnUIThread(@NonNull Runnable runnable, long delayInMs)
    {
        // Posts with the given delay in ms on the main thread.
        mHandler.postDelayed(runnable, delayInMs);
    }

    private void runOnUIThread(@NonNull Runnable runnable) {
        mHandler.post(runnable);
    }

    @Subscribe(eventType = "kubus://player/notification/show_free_flow", priority = 1, threadMode = ThreadMode.POSTING)
    public void showFreeFlow(final Event event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Hides the cover on the main thread, because the event may arrive on another
                // thread.
                updateCoverImageState(false);
            }
        });
    }

    @Subscribe(eventType = "kubus://player/notification/show_buy_view", priority = 1, threadMode = ThreadMode.POSTING)
    public void showBuyView(Event event) {
        // Only a non-null payload is forwarded, and it is treated as the payment map.
        if (event != null && event.data != null) {
            injectorBroadcastPayment((Map) event.data);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/dago_notify_control_show_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlVisibilityChange(Event event) {
        // The payload must be a Boolean, and it is passed through as the hidden flag.
        injectorCallbackControllerVisible((Boolean) event.data);
    }

    @Subscribe(eventType = "kubus://player/notification/show_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void showError(Event event) {
    }

    private void startOrStopPlayLive(boolean start) {
        // Live start and stop from the data center both go through the branch methods, so they
        // follow the player-thread switch.
        if (start) {
            startPlayingBranch(null, "dagoLiveStartOrStopProp");
            return;
        }
        stopPlayingBranch();
    }

    private void reportFirstFrame(long firstFrame, long firstFrameInCore) {
        // Both keys are written with the core timestamp, which is 0 unless the state was the first
        // play.
        long timestamp = firstFrameInCore;
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.putData("playerFirstFrame", timestamp);
            engineInstance.putData("playerCoreFirstFrame", timestamp);
        }
    }

    private long getCurrentPosition() {
        // Throws if the player has no video info.
        return playerController.getVideoInfo().getCurrentPosition();
    }

    @Subscribe(eventType = "kubus://player/notification/on_abr_switch_finished", priority = 1, threadMode = ThreadMode.POSTING)
    public void onChangeVideo(Event event) {
        // Only the ABR-finished event with a Map payload is used. Its "msg" value, converted to
        // text, becomes firstQuality.
        if (event == null) {
            return;
        }
        if (!"kubus://player/notification/on_abr_switch_finished".equals(event.type)) {
            return;
        }
        if (event.data == null) {
            return;
        }
        if (!(event.data instanceof Map)) {
            return;
        }
        Map map = (Map)event.data;
        if (map != null && map.get("msg") != null) {
            firstQuality =  map.get("msg").toString();
        }
    }

    private void updateNonplayerPluginsAppearance() {
        // Not sent in PK mode. Otherwise the control plugins refresh with the last quality
        // message.
        if (!mPlaybackVariables.isPK) {
            Event changeControl = new Event("kubus://player/notification/dago_refresh_control");
            Map<String, Object> maps = new HashMap<>();
            maps.put("firstQuality", firstQuality);
            changeControl.data = maps;
            playerController.getEventBus().post(changeControl);
        }
    }

    @Subscribe(eventType = {"kubus://dlna/notification/dago_request_dlna_show_small",
            "kubus://dlna/notification/dago_request_dlna_show_fullscreen"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void reportDlnaClick(Event event) {
        // liveid and roomid both carry liveId. type is set only for status 0, 1 or 2. direction is
        // "fplayer" for landscape content on a landscape screen, "vplayer" or "vhplayer" on a
        // portrait screen, and absent for portrait content on a landscape screen.
        Map<String,String> map = new HashMap<>();
        map.put("spm","a2h08.8176999.hplayer.castscreen");
        map.put("spm-name","hplayer");
        if(mPlaybackVariables != null){
            map.put("liveid",mPlaybackVariables.liveId);
            map.put("roomid",mPlaybackVariables.liveId);
            map.put("screenid",mPlaybackVariables.screenId);

            if (mPlaybackVariables.liveFullInfoData != null) {
                if (mPlaybackVariables.liveFullInfoData.liveStatus == 1) {
                    map.put("type",  "直播中");
                } else if (mPlaybackVariables.liveFullInfoData.liveStatus == 0){
                    map.put("type",  "预约");
                } else if (mPlaybackVariables.liveFullInfoData.liveStatus == 2){
                    map.put("type",  "回看");
                }
            }

            if (mPlaybackVariables.screenOrientation != null && mPlaybackVariables.getContentOrientation() != null) {
                if (mPlaybackVariables.getContentOrientation() == Orientation.ORIENTATION_LANDSCAPE && mPlaybackVariables.screenOrientation == Orientation.ORIENTATION_LANDSCAPE) {
                    map.put("direction",  "fplayer");
                } else if (mPlaybackVariables.screenOrientation == Orientation.ORIENTATION_PORTAIT) {
                    if (mPlaybackVariables.getContentOrientation() == Orientation.ORIENTATION_PORTAIT) {
                        map.put("direction",  "vplayer");
                    } else {
                        map.put("direction",  "vhplayer");
                    }
                }
            }
        }
        Dsl.getService(IUserTracker.class).track4Click("a2h08.8176999.hplayer.castscreen", "hplayer_castscreen", map);
    }

    @Subscribe(eventType = "kubus://player/notification/dago_frame_quality_change_click", priority = 1, threadMode = ThreadMode.POSTING)
    public void reportChangeQualityClick(Event event) {
        // Same fields as the casting report, plus the "quality" entry of the event's HashMap
        // payload when there is one.
        Map<String,String> map = new HashMap<>();
        map.put("spm","a2h08.8176999.custom.qualities");
        map.put("spm-name","custom");
        if(mPlaybackVariables != null){
            map.put("liveid",mPlaybackVariables.liveId);
            map.put("roomid",mPlaybackVariables.liveId);
            map.put("screenid",mPlaybackVariables.screenId);

            if (mPlaybackVariables.liveFullInfoData != null) {
                if (mPlaybackVariables.liveFullInfoData.liveStatus == 1) {
                    map.put("type",  "直播中");
                } else if (mPlaybackVariables.liveFullInfoData.liveStatus == 0){
                    map.put("type",  "预约");
                } else if (mPlaybackVariables.liveFullInfoData.liveStatus == 2){
                    map.put("type",  "回看");
                }
            }

            if (mPlaybackVariables.screenOrientation != null && mPlaybackVariables.getContentOrientation() != null) {
                if (mPlaybackVariables.getContentOrientation() == Orientation.ORIENTATION_LANDSCAPE && mPlaybackVariables.screenOrientation == Orientation.ORIENTATION_LANDSCAPE) {
                    map.put("direction",  "fplayer");
                } else if (mPlaybackVariables.screenOrientation == Orientation.ORIENTATION_PORTAIT) {
                    if (mPlaybackVariables.getContentOrientation() == Orientation.ORIENTATION_PORTAIT) {
                        map.put("direction",  "vplayer");
                    } else {
                        map.put("direction",  "vhplayer");
                    }
                }
            }
        }
        if (event != null && event.data != null) {
            HashMap<String, Object> qualityInfo = (HashMap<String, Object>) event.data;
            map.put("quality", (String) qualityInfo.get("quality"));
        }
        Dsl.getService(IUserTracker.class).track4Click("a2h08.8176999.custom.qualities", "custom", map);
    }

    @Subscribe(eventType = "kubus://player/request/on_show_tinywindow_result", priority = 1, threadMode = ThreadMode.POSTING)
    public void onShowTinyWindowResult(Event event) {
        // Both outcomes publish enterPipResult 0. Only a true result hides the controls, marks the
        // tiny window, and unmutes.
        Integer code = 0;
        if((Boolean)event.data) {
            setPlayerControlViewDisplay(false); // 隐藏controller
            mPlaybackVariables.inTinyWindow = true;
            mute(false);
            getEngineInstance().asyncPutData("enterPipResult", code);
        } else {
           getEngineInstance().asyncPutData("enterPipResult", code);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/interact_sei_notify", priority = 1, threadMode = ThreadMode.POSTING)
    public void interactSeiNotify(Event event) {
        // The raw payload reaches the page's listener under "sei". Nothing is sent before a
        // listener is set.
        if (mPlaybackVariables != null && mPlaybackVariables.seiListener != null) {
            Map<String, Object> paramsA = new HashMap<>();
            paramsA.put("sei", event.data);
            mPlaybackVariables.seiListener.onResult(paramsA);
        }
    }

    @Subscribe(eventType = "kubus://player/show/ControlView", priority = 1, threadMode = ThreadMode.POSTING)
    public void onShowControlView(Event event){
        // Binds whichever screen plugins exist to the time-shift state, then redraws the controls
        // and progress.
        if(playerController!= null && playerController.getPlayerContext()!= null){
            SmallScreenPlugin smallScreenPlugin = (SmallScreenPlugin) playerController.getPlayerContext().getPluginManager().getPlugin("player_vertical_small_screen");
            FullScreenPlugin fullScreenPlugin = (FullScreenPlugin) playerController.getPlayerContext().getPluginManager().getPlugin("player_horizontal_full_screen");

            if (mPlaybackVariables != null && mPlaybackVariables.timeShiftState != null) {

                if(smallScreenPlugin != null){
                    mPlaybackVariables.timeShiftState.bindSmallScreenPlugin(smallScreenPlugin);
                }

                if(fullScreenPlugin != null){
                    mPlaybackVariables.timeShiftState.bindFullScreenPlugin(fullScreenPlugin);
                }
                mPlaybackVariables.timeShiftState.refreshControlView();
                mPlaybackVariables.timeShiftState.refreshTimeShiftProgress();
            }
        }
    }

    private void updateRoomStateWithLiveFullInfo(LiveFullInfoData liveFullInfoData) {

        if (liveFullInfoData == null) {
            return;
        }
        if (liveFullInfoData.liveStatus == 0) {
            // 预约房间
            if (liveFullInfoData.ext != null && !TextUtils.isEmpty(liveFullInfoData.ext.broadcastVideoCode)) {
                loadPlayControl(liveFullInfoData.liveId + "",
                        liveFullInfoData.ext.broadcastVideoCode, null);
            } else {
                adjustCSSLayout();
                updatePlayerViewport();
                updateNonplayerPluginsAppearance();
                showPlaybackCoverLayout(false);
                showPreviewCoverImage(true);
                showEndPageView(false);
            }
        } else if (liveFullInfoData.liveStatus == 1) {
            showPreviewCoverImage(false);
            showPlaybackCoverLayout(false);
            showEndPageView(false);
        } else if (liveFullInfoData.liveStatus == 2) {
            showPreviewCoverImage(false);
            if (liveFullInfoData != null && liveFullInfoData.ext != null) {
                Dsl.getService(ILog.class).i("OnePlaybackMirror", "endPageType= " + liveFullInfoData.ext.endPageType);
                if (liveFullInfoData.ext.endPageType != null) {
                    if(1 == liveFullInfoData.ext.endPageType){
                        showEndPageView(true);
                    } else {
                        showPlaybackCoverLayout(true);
                    }
                } else {
                    showPlaybackCoverLayout(true);
                }
            } else {
                showPlaybackCoverLayout(true);
            }
        }
    }

    private void updateRoomStateWithLiveStateChange(final LiveStateChangeBean liveStateChangeBean) {
        // Going live hides the prompt and end page. Otherwise, when full info with ext is known,
        // endPageType 1 shows the end page and any other type requests record info. Either is
        // delayed by a random whole number in [0, dt) used as ms.
        if (liveStateChangeBean != null) {
            if (liveStateChangeBean.st == 1) {
                if (mPromptLayout != null) {
                    mPromptLayout.hide();
                }
                showEndPageView(false);
            } else {
                if (mPlaybackVariables.liveFullInfoData != null && mPlaybackVariables.liveFullInfoData.ext != null) {
                    Dsl.getService(ILog.class).i("OnePlaybackMirror", "endPageType= " + mPlaybackVariables.liveFullInfoData.ext.endPageType);
                    if (mPlaybackVariables.liveFullInfoData.ext.endPageType != null
                            && 1 == mPlaybackVariables.liveFullInfoData.ext.endPageType) {
                        int ms = (int)(liveStateChangeBean.dt * Math.random());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showEndPageView(true);
                            }
                        }, ms);
                        return;
                    }
                    if (mPromptLayout != null) {
                        int ms = (int)(liveStateChangeBean.dt * Math.random());
                        mPromptLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reqRecordInfo(mPlaybackVariables.liveId);
                            }
                        }, ms);
                    }
                }
            }
        }
    }

    private void reqRecordInfo(String liveId) {
        // Asks for the room's record info. On "SUCCESS" the nested data decides between replaying
        // the record and showing the end prompt. A parse or access failure shows a center toast.
        INetClient client = Dsl.getService(INetClient.class);
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        INetRequest netRequest = client.createRequestWithMTop("mtop.youku.live.com.recordInfo", "1.0", params, false, false);
        if (netRequest != null) {

            netRequest.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse netResponse) {
                    Dsl.getService(ILog.class).i("OnePlaybackMirror", "reqRecordInfo  getRetCode = " + netResponse.getRetCode());
                    Dsl.getService(ILog.class).i("OnePlaybackMirror", "reqRecordInfo  getSource = " + netResponse.getSource());
                    if(netResponse != null){
                        try{
                            if("SUCCESS".equals(netResponse.getRetCode())){
                                IDeserialize des = Dsl.getService(IDeserialize.class);
                                RecordInfoWrapper recordInfo4Wrapper = des.deserialize(netResponse.getSource(),RecordInfoWrapper.class);
                                RecordInfo recordInfo4 = recordInfo4Wrapper.data.data;
                                if (recordInfo4 != null) {
                                    showPlaybackCoverLayout(recordInfo4.isRecordOpen, recordInfo4.videoUrlCode, true);
                                }
                            }
                        }catch (Exception e){
                            Dsl.getService(IToast.class).showCenterToast(mContext, "刷新失败");
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void showPlaybackCoverLayout(boolean show) {
        // With no full info or ext, the record is treated as closed with an empty code.
        LiveFullInfoData liveFullInfoData = mPlaybackVariables.liveFullInfoData;
        int isRecordOpen;
        String recordVideoCode;
        if (liveFullInfoData != null && liveFullInfoData.ext != null) {
            isRecordOpen = liveFullInfoData.ext.isRecordOpen;
            recordVideoCode = liveFullInfoData.ext.recordVideoCode;
        } else {
            isRecordOpen = 0;
            recordVideoCode = "";
        }
        showPlaybackCoverLayout(isRecordOpen, recordVideoCode, show);
    }

    private void showPlaybackCoverLayout(int isRecordOpen, String recordVideoCode, boolean show) {
        // Nothing is shown unless playRecordEnabled is set. With the record open, a non-empty code
        // plays that video, and an empty code shows the end prompt with true. A closed record
        // shows it with false. The orientation is set before the prompt so it lays out to match
        // the room.
        if (mPromptLayout != null) {
            if (show) {
                if (mPlaybackVariables.playRecordEnabled) {
                    if (isRecordOpen == 1) {
                        if (TextUtils.isEmpty(recordVideoCode)) {
                            mPromptLayout.setLandscape(mPlaybackVariables.roomOrientation == Orientation.ORIENTATION_LANDSCAPE);
                            mPromptLayout.showEndPrompt(true);
                            return;
                        }
                        startPlayingVidBranch(recordVideoCode);
                        return;
                    }
                    mPromptLayout.setLandscape(mPlaybackVariables.roomOrientation == Orientation.ORIENTATION_LANDSCAPE);
                    mPromptLayout.showEndPrompt(false);
                }
            } else {
                mPromptLayout.hideEndPrompt();
            }
        }
    }

    private void showPreviewCoverImage(boolean show) {
        // Uses the play169ImgUrl theme field when the template is landscape, or has no flag, and
        // play916ImgUrl otherwise. The URL is null when there is no full info or theme.
        LiveFullInfoData liveFullInfoData = mPlaybackVariables.liveFullInfoData;
        String imageUrl = null;
        if (liveFullInfoData != null) {
            boolean landScape = liveFullInfoData.template != null && liveFullInfoData.template.landScape != null
                    ? liveFullInfoData.template.landScape : true;
            if (liveFullInfoData.theme != null) {
                if (landScape) {
                    if (liveFullInfoData.theme.play169ImgUrl != null) {
                        imageUrl = liveFullInfoData.theme.play169ImgUrl;
                    }
                } else if (liveFullInfoData.theme.play916ImgUrl != null) {
                    imageUrl = liveFullInfoData.theme.play916ImgUrl;
                }
            }
        }
        if (show) {
            if (mPromptLayout != null) {
                mPromptLayout.setPreviewImageUrl(imageUrl).showPreview();
            }
        } else {
            if (mPromptLayout != null) {
                mPromptLayout.hidePreview();
            }
        }
    }

    private void getAttentionState() {
        // Follow state is refreshed only after the end page opened the anchor page.
        if (mEndPageView != null) {
            if (hasJumpToPage) {
                mEndPageView.refreshAttentionState(mPlaybackVariables.liveId);
            }
        }
    }

    private void ensureEndPage() {
        // Created once and attached only while it has no parent, so repeated calls do not add it
        // twice.
        if (mEndPageView == null) {
            mEndPageView = new EndPageView(mContext);
        }
        if (mEndPageView.getParent() == null) {
            mEndPageView.setOnEndPageClickListener(mEndPageListener);
            addEndPage();
        }
    }

    private void addEndPage() {

        // Added to the engine root above every other view. A null root leaves it detached.
        ViewGroup parent = getEngineInstance().getRootView();
        if (parent != null) {
            Dsl.getService(ILog.class).i("OnePlaybackMirror", "parentExist true");
            parent.addView(mEndPageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mEndPageView.bringToFront();
        }
    }

    private EndPageView mEndPageView;
    private EndPageView.OnEndPageClickListener mEndPageListener = new EndPageView.OnEndPageClickListener() {

        @Override
        public void onExitPage() {
            showEndPageView(false);
            reqRecordInfo(mPlaybackVariables.liveId);
        }

        @Override
        public void onLogin() {
            try {
                Dsl.getService(ILogin.class).login();
            } catch (Throwable th) {
            }
        }

        @Override
        public void onJumpToShortVideoPage(String anchorId) {

        }

        @Override
        public void onJumpToReplayPage(String groupId, String vid) {
            // groupId, not vid, is passed as the video to play, and only when playback of records
            // is enabled.
            if (mPlaybackVariables.playRecordEnabled) {
                startPlayingVidBranch(groupId);
            }
        }

        @Override
        public void onJumpToActorPage(String anchorId) {
            // Opens the anchor's page from the anchor id in the link, then marks the jump so
            // RESUMED refreshes the follow state.
            String url = "youku://personalchannel/openpersonalchannel?feedtype=YW_ZPD_VIDEO&uid=" + anchorId;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(null, uri);
            mContext.startActivity(intent);
            hasJumpToPage = true;
            Dsl.getService(ILog.class).i("OnePlaybackMirror", "jumpPersonPage  anchorID= " + anchorId);
        }

        @Override
        public void onJumpToRecommendPage(String groupId) {
        }

        @Override
        public void onInjectorCallbackAttention(boolean hide) {
            // Sends the close action only when the page has a global listener.
            if (mPlaybackVariables != null && mPlaybackVariables.globalEventListener != null) {
                Map<String, Object> paramsA = new HashMap<>();
                paramsA.put("key", "DAGOLiveEndPageCloseAction");
                fireWeexGlobalEvent(paramsA);
            }
        }
    };

    private void showEndPageView(Boolean show) {
        // Showing needs full info, for the anchor id. A landscape room forces the activity back to
        // portrait.
        if (show) {
            if (mPlaybackVariables.liveFullInfoData != null) {
                ensureEndPage();
                mEndPageView.setVisibility(View.VISIBLE);
                mEndPageView.setActorId(mPlaybackVariables.liveFullInfoData.anchorYtid);
                mEndPageView.refreshAttentionState(mPlaybackVariables.liveId);
                Dsl.getService(ILog.class).i("OnePlaybackMirror", "screenLand " + mPlaybackVariables.roomOrientation);
                if (mPlaybackVariables.roomOrientation == Orientation.ORIENTATION_LANDSCAPE) {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        } else {
            if (mEndPageView != null) {
                mEndPageView.setVisibility(View.GONE);
            }
        }
    }

    private enum InjectKey {
        NONE("NONE"),
        ACTION_GLOBAL_CALLBACK("globalEvent"),
        ACTION_PLAY("play"),
        ACTION_STOP("stop"),
        ACTION_REPOWER("rePower"),
        ACTION_INSERT_VIEW_TO_CONTROL_PLUGIN("insertView2ControlPlugin"),
        ACTION_TAKE_SHOT("takeShot"),
        ACTION_OG_BACK_TO_MULTI_SCREEN_SELECT("goBackToMultiScreenSelect"),
        ACTION_SET_AHDR_STATE("setAHDRState"),
        ACTION_SWITCH_LIST_MULTI_SCREEN_WITH_SCENE_ID("switchListMultiScreenWithSceneId"),
        ACTION_SET_UNLIMIT_SCREEN("setUnlimitScreen"),
        ACTION_SET_PLAYER_CONTROL_VIEW_DISPLAY("setPlayerControlViewDisplay");

        String keyName;
        InjectKey(@NonNull String keyName) {
            this.keyName = keyName;
        }

        /**
         * Linear search by name. A name with no match, including null, gives NONE.
         */
        public static InjectKey get(String key) {
            for(InjectKey item : InjectKey.values()){
                if(item.keyName.equals(key)){
                    return item;
                }
            }
            return NONE;
        }

        public String getKeyName() {
            return keyName;
        }
    }

    private enum MessageKey {
        NONE("NONE"),
        MIC_CHANGE_V2("mic_change_v2"),
        LIVE_STATE_CHANGE("live_state_change"),
        LIVE_PLAY_REFRESH("live_play_refresh");

        String keyName;

        MessageKey(@NonNull String keyName) {
            this.keyName = keyName;
        }

        @NonNull
        public String getKeyName() {
            return keyName;
        }

        /**
         * Maps a channel message type to a key. Unknown types give NONE and are ignored by
         * onMessage.
         */
        public static MessageKey toMessageKey(@NonNull String key) {
            for (MessageKey item : MessageKey.values()) {
                if (item.getKeyName().equals(key)) {
                    return item;
                }
            }
            return NONE;
        }
    }

    public enum DataKey {
        NONE("NONE"),
        FULL_DATA_INFO("mtop.youku.live.com.livefullinfo"),
        IS_SUPPORT_PIP("isSupportPip"),
        ENTER_PIP_MODE("enterPipMode"),
        ON_PIP_MODE_CHANGED("onPictureInPictureModeChanged"),
        UN_LIMITED_SCREEN("LFLWDataCenterUnlimitScreen"),
        DAGO_LIVE_START_OR_STOP_PROP("dagoLiveStartOrStopProp");

        String keyName;

        DataKey(@NonNull String keyName) {
            this.keyName = keyName;
        }

        /**
         * Maps a data-center key name to a key. Unknown names give NONE.
         */
        public static DataKey toDataKey(@NonNull String key) {
            for (DataKey item: DataKey.values()) {
                if (item.getKeyName().equals(key)) {
                    return item;
                }
            }
            return NONE;
        }

        @NonNull
        public String getKeyName() {
            return keyName;
        }
    }

    @Override
    public void injectorPlayerAction(String action, Map<String, Object> params) {
        // Actions from the page, picked by name. Unknown names do nothing.
        switch (InjectKey.get(action)) {
            case ACTION_GLOBAL_CALLBACK:
                // Installing the global listener replays the last control visibility, time shift,
                // play or pause, and seek, so events that came before the listener are not lost.
                mPlaybackVariables.globalEventListener = (IResultListener) params.get("value");
                retryCallbackControllerVisible();
                retryCallbackTimeShift();
                retryCallbackPlayPause();
                retryCallbackSeek();
                break;
            case ACTION_PLAY:
                startPlayingBranch(null, "injectorPlayerAction");
                break;
            case ACTION_STOP:
                stopPlayingBranch();
                break;
            case ACTION_REPOWER:
                // In DLNA mode nothing happens. This branch reads liveFullInfoData and its ext, so
                // both must be set.
                if(!playerController.isDlnaMode()){
                    if (mPlaybackVariables.liveFullInfoData.liveStatus == 0 && !TextUtils.isEmpty(mPlaybackVariables.liveFullInfoData.ext.broadcastVideoCode)) {
                        startPlayingVidBranch(mPlaybackVariables.liveFullInfoData.ext.broadcastVideoCode);
                    } else {
                        startPlayingBranch(null, "rePower");
                    }
                }
                break;
            case ACTION_TAKE_SHOT:
                // Writes width 0, height 0 and success false back into the caller's map.
                if (params != null) {
                    PlayerEnvUtils.cast(params.get("path"));
                    PlayerEnvUtils.toInt(params.get("width"), 0);
                    PlayerEnvUtils.toInt(params.get("height"), 0);
                    params.put("width", 0);
                    params.put("height", 0);
                    params.put("success", false);
                }
                break;
            case ACTION_OG_BACK_TO_MULTI_SCREEN_SELECT:
                break;
            case ACTION_SWITCH_LIST_MULTI_SCREEN_WITH_SCENE_ID:
                try {
                    PlayerHelper.switchMultiScreen(playerController.getPlayerContext(), params);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "ACTION_SWITCH_LIST_MULTI_SCREEN_WITH_SCENE_ID error");
                }
                break;
            case ACTION_SET_AHDR_STATE:
                try {
                    if (playerController != null && playerController.getPlayerContext() != null) {
                        // The action name becomes the intent action, and the params go with it to
                        // the player.
                        Intent intent = new Intent(InjectKey.ACTION_SET_AHDR_STATE.getKeyName());
                        PlayerIntentHelper.sendIntent(playerController.getPlayerContext(), intent, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "ACTION_SET_AHDR_STATE error");
                }
                break;
            case ACTION_SET_UNLIMIT_SCREEN:
                break;
            case ACTION_SET_PLAYER_CONTROL_VIEW_DISPLAY:
                try {
                    if (playerController != null) {
                        // Only a "show" entry acts, and its value must be a Boolean.
                        if (params != null && params.containsKey("show")) {
                            setPlayerControlViewDisplay((Boolean) params.get("show"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "ACTION_SET_PLAYER_CONTROL_VIEW_DISPLAY error");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void injectorInsertView2ControlPlugin(View view, LinearLayout.LayoutParams params, int position) {

    }

    @Override
    public void injectorPlayerAction(String s, List<Map<String, Object>> list) {
        // The list form of the action always means control-plugin data.
        injectorInsertView2ControlPlugin(list);
    }

    private void injectorInsertView2ControlPlugin(List<Map<String, Object>> data) {
        // The data is kept for onPluginsReady, bound to whichever of the small and full screen
        // plugins exist, and the layout refreshed.
        if (data == null) {
            return;
        }
        this.controlPluginData = data;
        com.youku.oneplayer.api.IPlugin smallPlugin = playerController.getPlugin("player_vertical_small_screen");
        SmallScreenPlugin smallScreenPlugin = null;
        if (smallPlugin instanceof SmallScreenPlugin) {
            smallScreenPlugin = (SmallScreenPlugin) smallPlugin;
        }
        com.youku.oneplayer.api.IPlugin fullPlugin = playerController.getPlugin("player_horizontal_full_screen");
        FullScreenPlugin fullScreenPlugin = null;
        if (fullPlugin instanceof FullScreenPlugin) {
            fullScreenPlugin = (FullScreenPlugin) fullPlugin;
        }
        if (smallScreenPlugin != null) {
            smallScreenPlugin.bindData(data);
        }
        if (fullScreenPlugin != null) {
            fullScreenPlugin.bindData(data);
        }
        adjustPlayerLayout();
    }

    @Override
    public void injectorInsertView2DanmuPlugin(View view, RelativeLayout.LayoutParams params) {
    }

    @Override
    public void injectorSetSeiEventListener(IResultListener listener) {
        if (mPlaybackVariables != null) {
            // Stored on the current state, so the next initWithData drops it.
            mPlaybackVariables.seiListener = listener;
        }
    }

    @Override
    public void injectorSetPtsEventListener(IResultListener listener) {

    }

    @Override
    public void injectorSetProgressListener(IResultListener listener) {

    }

    @Override
    public void injectorSetRotateEventListener(IResultListener listener) {
       // Stored on the current state, so initWithData replaces it with none.
       mPlaybackVariables.rotateListener = listener;
    }

    @Override
    public void injectorSupplyTopLayer(FrameLayout topLayer) {
    }

    @Override
    public void injectorChangeMoreView() {
    }

    @Override
    public void injectorUpdateProgram(Map<String, Object> program, IResultListener speedChangeListener, IResultListener voiceSetListener) {
    }

    @Override
    public void injectorUpdateDanmuConfig(Map<String, Object> config) {
    }

    @Override
    public void injectorInsertDanmu(List<Map<String, Object>> params) {
    }

    @Override
    public void injectorClearDanmu() {
    }

    /**
     * 设置播放器控制面板是否显示
     */
    public void setPlayerControlViewDisplay(boolean display) {
        // Requests a show or hide of the controls on the player's event bus.
        String eventType = display ? "kubus://player/request/dago_show_control" : "kubus://player/request/dago_hide_control";
        Event event = new Event(eventType);
        playerController.getEventBus().post(event);
    }

    private void injectorCallbackControllerVisible(boolean hidden) {
        // The flag is cached before sending so a later listener gets it. The page receives "0"
        // when hidden is true and "1" when it is false.
        mPlayerControlViewIsVisibility = hidden;
        if (mPlaybackVariables.globalEventListener != null) {
            Map<String, Object> paramsA = new HashMap<>();
            paramsA.put("key", "DAGOPlayerControlViewHiddenDidChange");
            paramsA.put("hidden", hidden ? "0" : "1");
            fireWeexGlobalEvent(paramsA);
        }
    }

    private void retryCallbackControllerVisible() {
        if (mPlayerControlViewIsVisibility != null) {
            injectorCallbackControllerVisible(mPlayerControlViewIsVisibility);
        }
    }

    private void injectorCallbackTimeShift(long seekTime, long seekStartTime) {
        // Cached before sending, and sent as text.
        mPlayerControlDidSelectTimeShiftSeekTime = seekTime;
        mPlayerControlDidSelectTimeShiftSeekStartTime = seekStartTime;
        if (mPlaybackVariables.globalEventListener != null) {
            Map<String, Object> paramsA = new HashMap<>();
            paramsA.put("key", "DAGOPlayerControlDidSelectTimeShift");
            paramsA.put("seekTime", String.valueOf(seekTime));
            paramsA.put("seekStartTime", String.valueOf(seekStartTime));
            fireWeexGlobalEvent(paramsA);
        }
    }

    private void retryCallbackTimeShift() {
        Long seekTime = mPlayerControlDidSelectTimeShiftSeekTime;
        Long seekStartTime = mPlayerControlDidSelectTimeShiftSeekStartTime;
        if (seekTime != null && seekStartTime != null) {
            injectorCallbackTimeShift(seekTime, seekStartTime);
        }
    }

    private void injectorCallbackPlay(long ts) {
        injectorCallbackPlayPause("play", ts);
    }

    private void injectorCallbackPause(long ts) {
        injectorCallbackPlayPause("pause", ts);
    }

    private void injectorCallbackPlayPause(String playAndPause, long ts) {
        // The last type and position are kept for retryCallbackPlayPause, then sent.
        mPlayerPlayAndPause = playAndPause;
        mPlayerPlayAndPauseTS = ts;
        if (mPlaybackVariables.globalEventListener != null) {
            Map<String, Object> paramsA = new HashMap<>();
            paramsA.put("key", "DAGOPlayerPlayAndPause");
            paramsA.put("type", playAndPause);
            paramsA.put("ts", ts);
            fireWeexGlobalEvent(paramsA);
        }
    }

    private void retryCallbackPlayPause() {
        String playAndPause = mPlayerPlayAndPause;
        Long ts = mPlayerPlayAndPauseTS;
        if (playAndPause != null && ts != null) {
            injectorCallbackPlayPause(playAndPause, ts);
        }
    }

    private void injectorCallbackSeek(long seek) {
        // Unlike the other cached values, the seek lives in mPlaybackVariables, so initWithData
        // resets it.
        mPlaybackVariables.seekPosition = seek;
        if (mPlaybackVariables.globalEventListener != null) {
            Map<String, Object> paramsA = new HashMap<>();
            paramsA.put("key", "DAGOPlayerSeek");
            paramsA.put("value", seek);
            fireWeexGlobalEvent(paramsA);
        }
    }

    private void retryCallbackSeek() {
        Long seek = mPlaybackVariables.seekPosition;
        if (seek != null) {
            injectorCallbackSeek(seek);
        }
    }

    private void fireWeexGlobalEvent(final Map<String, Object> params) {
        // The params are logged whether or not a listener is set.
        IResultListener resultListener = mPlaybackVariables != null ? mPlaybackVariables.globalEventListener : null;
        if (resultListener != null) {
            resultListener.onResult(params);
        }
        Log.e("LivePlayback", "fireWeexGlobalEvent:" + params);
    }

    private void injectorBroadcastPayment(Map<String, Object> paymentInfo) {
        // The same map is put twice, once with the "javascript" target argument and once without.
        getEngineInstance().asyncPutData("LFLWDataCenterPlayerPaymentStateKey", paymentInfo, "javascript");
        getEngineInstance().asyncPutData("LFLWDataCenterPlayerPaymentStateKey", paymentInfo);
    }

    @Subscribe(eventType = "kubus://player/notification/engine_put_data", threadMode = ThreadMode.POSTING, priority = 1)
    public void putAsyncPutData(Event event) {
        // The event's message names the data key. An empty one falls back to
        // "LFLWDataCenterPlayerStateKey".
        String key = event.message;
        Object data = event.data;
        if (TextUtils.isEmpty(key)) {
            key = "LFLWDataCenterPlayerStateKey";
        }
        getEngineInstance().asyncPutData(key, data);
    }


    private void callBuyViewEvent(LivePlayControl livePlayControl, int flag) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("playControl", livePlayControl);
        params.put("payType", flag);
        injectorBroadcastPayment(params);
    }

    private void sendBuyViewEvent(int code, LivePlayControl playControl){
        // flag is 3 only for code 71001 with a play control that has a member quality matching dq
        // with code 1001. Otherwise it is 0. For example, dq 4 with a quality {4, memberQuality 1,
        // code 1001} gives 3.
        int flag = 0;
        if (code != 72001 && code == 71001 && playControl != null) {
            int dq = playControl.dq;
            for (Quality qv : playControl.qualities) {
                if (qv.bizSwitch.memberQuality == 1 && dq == qv.quality && qv.code == 1001) {
                    flag = 3;
                }
            }
        }
        callBuyViewEvent(playControl, flag);
    }

    private PlayerDataManager getPlayerDataManager() {
        // Double-checked lazy creation under this lock. It uses the player context at first use.
        if (playerDataManager == null) {
            synchronized (this) {
                if (playerDataManager == null) {
                    playerDataManager = new PlayerDataManager();
                    playerDataManager.setPlayerContext(playerController.getPlayerContext());
                }
            }
        }
        return playerDataManager;
    }

    private void loadPlayControl(String liveId, final String vid, Object copyright) {

        // The entry key ties the callback to this request, for example "123$" followed by the
        // current ms. The callback is registered before the request is sent.
        String mentryCode = liveId + "$" + String.valueOf(System.currentTimeMillis());

        getPlayerDataManager().addCallback(mentryCode, new PlayInfoCallback() {
            @Override
            public void onLoaded(LivePlayControl livePlayControl) {
                if (AppInfoProviderProxy.isDebuggable()) {
                    Log.e("OnePlaybackMirror", (livePlayControl == null) ? "" : livePlayControl.adInfo);
                }
            }

            @Override
            public void onFinished(LivePlayControl livePlayControl, PlayInfoError playInfoError) {
                // The video plays when loading finishes, whatever the error. adJson is added only
                // for an ad with a non-empty JSON string.
                Map<String, Object> params = new HashMap<>();
                if (livePlayControl != null && livePlayControl.ad && !TextUtils.isEmpty(livePlayControl.adJsonStr)) {
                    params.put("adJson", livePlayControl.adJsonStr);
                }
                if (playerController != null) {
                    playerController.playVid(vid, params);
                }
            }
        });
        PlayerContext playerContext = null;
        if (playerController != null) {
            playerContext = playerController.getPlayerContext();
        }
        // Without a player context no request is made, and the callback never fires.
        if (playerContext != null) {
            PlayerDataManager.requestPlayControl(playerContext, liveId, PlayerEnvUtils.getLiveCCode(playerContext.getContext()), mentryCode);
        }
    }

    private void releasePlayerSync() {
        try {
            // Swallows a Throwable so that destroy, or the background release, goes on.
            playerController.stop();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Runs on mPlayerThread: 1 starts the live stream, 2 stops, and 3 plays the video id in the
     * bundle. Messages that arrive after the weak reference is cleared are only logged.
     */
    public class PlayerHandler extends Handler {
        private WeakReference<OnePlaybackMirror> mirrorRef;

        public PlayerHandler(Looper looper, OnePlaybackMirror mirror) {
            super(looper);
            mirrorRef = new WeakReference<OnePlaybackMirror>(mirror);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mirrorRef.get() == null) {
                Log.d("OnePlaybackMirror", "AlixLivePlayback null in PlayerHandler");
                return;
            }
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle != null) {
                        OnePlaybackMirror.this.startPlaying(bundle.getString("params"), bundle.getString("playFrom"));
                        return;
                    }
                    OnePlaybackMirror.this.startPlaying(null, null);
                    return;
                case 2:
                    OnePlaybackMirror.this.stopPlaying();
                    return;
                case 3:
                    if (bundle != null) {
                        String vid = bundle.getString("vid");
                        // An empty video id is ignored.
                        if (!TextUtils.isEmpty(vid)) {
                            OnePlaybackMirror.this.playWithVid(vid);
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

}
