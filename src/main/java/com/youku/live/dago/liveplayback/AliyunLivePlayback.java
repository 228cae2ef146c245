/*
 * Plays a live stream inside an engine widget. initHostView builds the view tree, and initWithData
 * copies engine options into the shared PlaybackVariables and LayoutVariables. willAppear then
 * registers handlers, creates the surface, starts the player muted and lays it out, and didAppear
 * unmutes it. Engine data keys, channel messages, SEI text from the stream and the fetched video
 * info all update the same orientation, PK and game flags, after which adjustCSSLayout and
 * updatePlayerViewport recompute the player area and publish it to the engine. Deferred work goes
 * through one main-looper Handler, and release runs at most once per appearance, guarded by
 * isRelease.
 */
package com.youku.live.dago.liveplayback;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.android.liveservice.bean.VideoInfo;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.netstaet.NetStateChangeObserver;
import com.youku.laifeng.laifenginterface.utils.GarbetoLogUtil;
import com.youku.laifeng.player.listener.PlayerErrorListener;
import com.youku.laifeng.player.listener.PlayerListener;
import com.youku.laifeng.player.listener.PlayerSeiListener;
import com.youku.laifeng.player.VideoPlayer;
import com.youku.laifeng.player.PlayerFactory;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dago.liveplayback.view.AliyunPlayerErrorView;
import com.youku.live.dago.liveplayback.view.BaseControlView;
import com.youku.live.dago.liveplayback.view.DagoLivePlaybackFrameLayout;
import com.youku.live.dago.liveplayback.view.HorizontalControlView;
import com.youku.live.dago.liveplayback.view.PlayBackCover;
import com.youku.live.dago.liveplayback.view.ScaleCropBitmapProcessor;
import com.youku.live.dago.liveplayback.view.TouchableCSSLayout;
import com.youku.live.dago.liveplayback.view.VerticalControlView;
import com.youku.live.dago.liveplayback.widget.Protocol;
import com.youku.live.dago.liveplayback.widget.model.LFGameBroadcastBean;
import com.youku.live.dago.liveplayback.widget.model.LayoutVariables;
import com.youku.live.dago.oneplayback.bean.LiveStateChangeBean;
import com.youku.alixplayer.opensdk.PlayVideoInfo;
import com.youku.live.dago.liveplayback.widget.model.PlaybackVariables;
import com.youku.live.dago.liveplayback.widget.model.PlayerInfo;
import com.youku.live.dago.liveplayback.widget.mtop.LiveVideoInfoRequest;
import com.youku.live.dago.liveplayback.widget.preload.NewPlayInfoCache;
import com.youku.live.dago.liveplayback.widget.track.PlayInfoTrack;
import com.youku.live.dago.liveplayback.widget.track.PlayerTrack;
import com.youku.live.dago.liveplayback.widget.utils.OneLivePlayerUtils;
import com.youku.live.dago.liveplayback.widget.utils.OrangeConfigUtils;
import com.youku.live.dago.liveplayback.widget.utils.UIUtils;
import com.youku.live.dago.liveplayback.widget.utils.Utils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.preloader.ILivePayControlPreloader;
import com.youku.live.dsl.preloader.IPreloader;
import com.youku.live.dsl.widgets.IDagoLivePlaybackInjectorInterface;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.model.mtop.data.PlayerbackViewModel;
import com.youku.live.livesdk.model.mtop.data.livefullinfo.LiveBundleLayout;
import com.youku.live.livesdk.preloader.YKPrefReporter;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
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
import com.youku.live.widgets.protocol.activity.IActivityLifecycleStateChangedListener;
import com.youku.live.widgets.protocol.activity.IActivityStateReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AliyunLivePlayback extends BaseWidget implements IDagoLivePlaybackInjectorInterface, DagoChannelPlugin.Receiver, ICall, IDataHandler, IActivityConfigurationChangedListener, IActivityLifecycleStateChangedListener, IActivityStateReader {
    /**
     * Tested at the top of the methods below. When support returns true for a method's string key,
     * the call and its arguments are forwarded through ipc$dispatch and the rest of that method
     * body does not run; otherwise the method falls through to its own code.
     */
    private static transient IpChange $ipChange;
    private static final String ACTION_PARAMS_VALUE = "value";
    /**
     * notifyMicChange compares against these two values as literals: 84000 sets isPK and isMCU,
     * and 84001 clears both.
     */
    private static final int AXP_MEDIA_INFO_MCU_END = 84001;
    private static final int AXP_MEDIA_INFO_MCU_START = 84000;
    /**
     * Value of the "key" entry in the map that injectorCallbackPlayPause sends through
     * fireWeexGlobalEvent.
     */
    private static final String CALLBACK_CONTROLL_PLAY_PAUSE = "DAGOPlayerPlayAndPause";
    private static final String CALLBACK_CONTROLL_SEEK = "DAGOPlayerSeek";
    /**
     * Same text that injectorCallbackControllerVisible puts under "key" when it reports a
     * visibility change.
     */
    private static final String CALLBACK_CONTROLL_VISIBLE_CHANGED = "DAGOPlayerControlViewHiddenDidChange";
    /**
     * Matches the 3000 ms delay didAppear uses before it hides the cover, whether or not a first
     * frame has arrived by then.
     */
    private static final long DEFAULT_COVER_HIDE_INTERVAL = 3000;
    /**
     * Engine data keys for timing: initPlayer writes "playerLiveStart", the error listener writes
     * "playerFirstError", and onPrepared writes both first-frame keys with the same timestamp.
     */
    private static final String KEY_PLAYER_CORE_FIRST_FRAME = "playerCoreFirstFrame";
    private static final String KEY_PLAYER_CORE_INFO = "playerCoreInfo";
    private static final String KEY_PLAYER_FIRST_ERROR = "playerFirstError";
    private static final String KEY_PLAYER_FIRST_FRAME = "playerFirstFrame";
    private static final String KEY_PLAYER_START = "playerLiveStart";
    private static final String LOG_TAG = "AliyunLivePlayback";
    /**
     * Method names that call() recognises. Any other name is ignored without a result.
     */
    private static final String METHOD_GET_VIEW = "getView";
    private static final String METHOD_MUTE_PLAYER = "mutePlayer";
    private static final String TAG = "AliyunLivePlayback";
    public static final String WIDGET_NAME = "LivePlayback";
    private Activity mActivity;
    private CSSLayout mCSSRootView;
    private DagoChannelPlugin mChannelPlugin;
    private Context mContext;
    private PlayBackCover mCoverImageView;
    private HorizontalControlView mHorizontalControlView;
    private LiveVideoInfoRequest mLiveVideoInfoRequest;
    private ViewGroup mNonplayerViewContainer;
    /**
     * Created in initPlayer, either taken from a pre-created player for the live id or made by
     * PlayerFactory. Only destroyPlayer releases it and sets it to null; stop paths keep the
     * instance for reuse.
     */
    private VideoPlayer mPlayer;
    /**
     * Last visibility passed to injectorCallbackControllerVisible. It stays null until the first
     * report, so retryCallbackControllerVisible sends nothing before then.
     */
    private Boolean mPlayerControlViewIsVisibility;
    private AliyunPlayerErrorView mPlayerErrorView;
    /**
     * Last play/pause type and its timestamp. Both are stored even when no global callback is set,
     * so retryCallbackPlayPause can replay them once a callback is registered.
     */
    private String mPlayerPlayAndPause;
    private Long mPlayerPlayAndPauseTS;
    private PlayerTrack mPlayerTrack;
    /**
     * Recreated by initPlayerView on every willAppear. Its holder callbacks hand the surface to
     * whichever player mPlayer refers to when each callback fires.
     */
    private SurfaceView mPlayerView;
    /**
     * Horizontal row that holds the SurfaceView. It is tagged "playerViewRoot" so the PLAY data
     * key can check that it is still inside mWidgetRootView.
     */
    private LinearLayout mPlayerViewRoot;
    /**
     * Built lazily by getLayoutParams and returned as the same instance on every later call.
     */
    private CSSLayout.LayoutParams mRootViewLayoutParams;
    /**
     * Added to the engine's root view instead of this widget's view, and tagged "topViewRoot" so
     * initWithData can tell whether it is still attached there.
     */
    private ViewGroup mTopViewContainer;
    private String mUniqueKey;
    private VerticalControlView mVerticalControlView;
    private ViewGroup mWidgetRootView;
    /**
     * Shared state read by the layout and playback methods. initWithData replaces this object with
     * a fresh one, so values stored in it before that call, such as injector callbacks, do not
     * carry over.
     */
    private PlaybackVariables mPlaybackVariables = new PlaybackVariables();
    private LayoutVariables mLayoutVariables = new LayoutVariables();
    /**
     * Bound to the main looper, so every posted or delayed runnable here runs on the UI thread.
     * destroyImp removes all pending ones.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Decides whether showing the cover also reloads the blurred image from coverImageUrl. When it
     * is false, the cover is only made visible.
     */
    private boolean mUsingRemoteCover = true;
    /**
     * -1 means the room's live status is not known yet. fetchLfRoomInfo sets it once, to 1 when
     * liveStatus is 1 and to 0 otherwise, and release reports play-info tracking only when it is
     * 1.
     */
    private int mEnterRoomStatus = -1;
    /**
     * Calls changeControlView on every touch the player row receives. It returns false, which
     * leaves the event unconsumed for the view's own handling.
     */
    private View.OnTouchListener mPlayerLayoutTouchListener = new View.OnTouchListener() {
        private static transient IpChange $ipChange;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "31942")) {
                return ((Boolean) ipChange2.ipc$dispatch("31942", new Object[]{this, view, motionEvent})).booleanValue();
            }
            AliyunLivePlayback.this.changeControlView();
            return false;
        }
    };
    /**
     * Set in didAppear: true only when the engine option "isFirstLiveRoom" equals "1", and false
     * when the option holds anything else.
     */
    public boolean isFirstEnterRoom = false;
    /**
     * True when initWithData found a rapid play info with a non-null playInfo, from the options or
     * the cache. release uses it to choose which play-info report to send.
     */
    public boolean mHasPlayInfo = false;
    /**
     * Pairs mPlayerTrack.didDisappear with an earlier didAppear, so release ends tracking only
     * when tracking has started.
     */
    public boolean mIsPlayerTrackAppear = false;
    /**
     * Set by release and cleared by didAppear. A second release between two appearances, for
     * example didDisappear followed by destroyImp, returns at once.
     */
    private boolean isRelease = false;
    /**
     * Same regular expression that onSeiData matches inline.
     */
    private final String PK_SEI_PATTERN = "^.*2(\\|\\w*,0,0,0,0,0){2}.*$";
    private final String GARBETO_ROOM_GAME_START = "garbeto_room_game_start";
    /**
     * Registered in willAppear and removed in release. Only a disconnect has an effect: it shows
     * the error view and stops a playing player.
     */
    private NetStateChangeObserver mNetStateChangeObserver = new NetStateChangeObserver() {
        private static transient IpChange $ipChange;

        @Override
        public void onWifiConnect() {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "32550")) {
                ipChange2.ipc$dispatch("32550", new Object[]{this});
            }
        }

        @Override
        public void onMobileConnect() {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "32548")) {
                ipChange2.ipc$dispatch("32548", new Object[]{this});
            }
        }

        @Override
        public void onDisconnect() {
            IpChange ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange2, "32546")) {
                ipChange2.ipc$dispatch("32546", new Object[]{this});
                return;
            }
            // Error code -10000 is shown in the error view alongside the message. The player is
            // stopped only if it is currently playing, and it is not released.
            AliyunLivePlayback.this.showErrorView("网络连接失败,请检查网络", -10000);
            if (AliyunLivePlayback.this.mPlayer != null && AliyunLivePlayback.this.mPlayer.isPlaying()) {
                AliyunLivePlayback.this.mPlayer.stop();
            }
        }
    };

    @Override
    public void call(IEngineInstance iEngineInstance, String methodName, Map<String, Object> map, IResult result, IResult resultCallback) {
        Object muteValue;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32182")) {
            ipChange2.ipc$dispatch("32182", new Object[]{this, iEngineInstance, methodName, map, result, resultCallback});
        } else if (METHOD_GET_VIEW.equals(methodName)) {
            if (resultCallback != null) {
                resultCallback.onResult(null);
            }
        } else if (METHOD_MUTE_PLAYER.equals(methodName) && (muteValue = map.get("mute")) != null && (muteValue instanceof Boolean)) {
            mute(((Boolean) muteValue).booleanValue());
        }
    }

    /**
     * Looks up the engine plugin named "DagoChannel" and keeps it only when it is a
     * DagoChannelPlugin. bindDagoChannel repeats this lookup if the stored plugin belongs to a
     * different engine instance.
     */
    private void initPlugin() {
        IPlugin plugin;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32188")) {
            ipChange2.ipc$dispatch("32188", new Object[]{this});
        } else if ((plugin = getEngineInstance().findPluginByName("DagoChannel")) != null && (plugin instanceof DagoChannelPlugin)) {
            this.mChannelPlugin = (DagoChannelPlugin) plugin;
        }
    }

    /**
     * Needs mWidgetRootView and mCSSRootView from initHostView and a live engine instance. It
     * builds the player row, the overlay container, the top container and the cover view, then
     * attaches each one.
     */
    private void initView() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32190")) {
            ipChange2.ipc$dispatch("32190", new Object[]{this});
            return;
        }
        this.mPlayerViewRoot = new LinearLayout(this.mContext);
        this.mPlayerViewRoot.setContentDescription("playerViewRoot");
        this.mPlayerViewRoot.setTag("playerViewRoot");
        this.mPlayerViewRoot.setOrientation(LinearLayout.HORIZONTAL);
        // Gives the whole player row, including the SurfaceView added later, a touch hook that
        // shows or hides the control views.
        this.mPlayerViewRoot.setOnTouchListener(this.mPlayerLayoutTouchListener);
        this.mNonplayerViewContainer = new FrameLayout(this.mContext);
        this.mTopViewContainer = new FrameLayout(this.mContext);
        this.mTopViewContainer.setTag("topViewRoot");
        this.mCoverImageView = new PlayBackCover(this.mContext);
        this.mCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The player row is added before the overlay container. In the frame layout the later
        // child draws on top, so control views and the error view sit above the video.
        this.mWidgetRootView.addView(this.mPlayerViewRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.mWidgetRootView.addView(this.mNonplayerViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The top container goes on the engine's root view, outside this widget's own tree.
        getEngineInstance().getRootView().addView(this.mTopViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The cover is added to the CSS root after the frame layout that holds the player, so it
        // covers both the video and the overlays until hidden.
        this.mCSSRootView.addView(this.mCoverImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs on every willAppear. It clears the row first, so only one SurfaceView exists at a time,
     * then attaches a new surface whose callbacks forward surface changes to the current player.
     */
    private void initPlayerView() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32194")) {
            ipChange2.ipc$dispatch("32194", new Object[]{this});
            return;
        }
        this.mPlayerViewRoot.removeAllViews();
        this.mPlayerView = new SurfaceView(this.mContext);
        this.mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "31901")) {
                    ipChange2.ipc$dispatch("31901", new Object[]{this, surfaceHolder});
                } else if (AliyunLivePlayback.this.mPlayer != null) {
                    // The player draws only after it receives a surface. If mPlayer is still null
                    // at this point, no surface is handed over by this callback.
                    AliyunLivePlayback.this.mPlayer.setSurface(surfaceHolder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "31906")) {
                    ipChange2.ipc$dispatch("31906", new Object[]{this, surfaceHolder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)});
                } else if (AliyunLivePlayback.this.mPlayer != null) {
                    // Only notifies the player. The new format, width and height are not passed
                    // on.
                    AliyunLivePlayback.this.mPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "31915")) {
                    ipChange2.ipc$dispatch("31915", new Object[]{this, surfaceHolder});
                } else if (AliyunLivePlayback.this.mPlayer != null) {
                    // Clearing the surface keeps the player from rendering into a surface that is
                    // being destroyed. The next surfaceCreated hands over a new one.
                    AliyunLivePlayback.this.mPlayer.setSurface(null);
                }
            }
        });
        // The weight of 1.0 lets the SurfaceView fill the horizontal row.
        this.mPlayerViewRoot.addView(this.mPlayerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    @Override
    public View initHostView(Context context) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32201")) {
            return (View) ipChange2.ipc$dispatch("32201", new Object[]{this, context});
        }
        System.currentTimeMillis();
        if (!(getEngineInstance() == null || getEngineInstance().getOptions() == null)) {
            YKPrefReporter.getInstance().getPlayBySessionId(getEngineInstance().getOptions().getString("onePlayId", "")).setInitHostViewStartTime(System.currentTimeMillis());
        }
        this.mContext = context;
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
        this.mCSSRootView = new TouchableCSSLayout(this.mContext);
        // Fixed to the screen size measured at this moment; the later layout steps change the
        // inner views, not these params.
        this.mCSSRootView.setLayoutParams(new CSSLayout.LayoutParams(UIUtils.getScreenWidth(this.mContext), UIUtils.getScreenHeight(this.mContext)));
        FrameLayout frameLayout = new FrameLayout(this.mContext);
        this.mWidgetRootView = new DagoLivePlaybackFrameLayout(this.mContext);
        frameLayout.addView(this.mWidgetRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // -1 is MATCH_PARENT, so the frame layout fills the CSS root.
        this.mCSSRootView.addView(frameLayout, new CSSLayout.LayoutParams(-1, -1));
        // initView needs mWidgetRootView and mCSSRootView from the lines above. initPlugin needs
        // the engine instance.
        initView();
        initPlugin();
        if (getEngineInstance() != null) {
            getEngineInstance().asyncPutData("dagoLivePlayerbackInitHostViewEnd", "1");
        }
        HashMap hashMap = new HashMap();
        // Published under LFLWDataCenterUnlimitScreenEnable with the value false.
        hashMap.put("enable", false);
        if (getEngineInstance() != null) {
            getEngineInstance().asyncPutData("LFLWDataCenterUnlimitScreenEnable", hashMap);
        }
        if (!(getEngineInstance() == null || getEngineInstance().getOptions() == null)) {
            YKPrefReporter.getInstance().getPlayBySessionId(getEngineInstance().getOptions().getString("onePlayId", "")).setInitHostViewEndTime(System.currentTimeMillis());
        }
        return this.mCSSRootView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32207")) {
            return (ViewGroup.LayoutParams) ipChange2.ipc$dispatch("32207", new Object[]{this});
        }
        if (this.mRootViewLayoutParams == null) {
            this.mRootViewLayoutParams = new CSSLayout.LayoutParams(-1, -1);
            this.mRootViewLayoutParams.portraitModel = new WidgetAttributesModel.OrientationModel();
            this.mRootViewLayoutParams.portraitModel.margin = new WidgetAttributesModel.MarginModel();
            this.mRootViewLayoutParams.portraitModel.margin.l = 0;
            this.mRootViewLayoutParams.portraitModel.margin.t = 0;
            this.mRootViewLayoutParams.portraitModel.margin.r = 0;
            this.mRootViewLayoutParams.portraitModel.margin.b = 0;
        }
        return this.mRootViewLayoutParams;
    }

    @Override
    public void initWithData(IEngineInstance iEngineInstance, IWidget iWidget, IWidgetData iWidgetData) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32211")) {
            ipChange2.ipc$dispatch("32211", new Object[]{this, iEngineInstance, iWidget, iWidgetData});
            return;
        }
        // Re-attaches the top container only when the engine root no longer holds a view with its
        // tag, so it is never added twice.
        if (getEngineInstance().getRootView().findViewWithTag("topViewRoot") == null && this.mTopViewContainer != null) {
            getEngineInstance().getRootView().addView(this.mTopViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!(getEngineInstance() == null || getEngineInstance().getOptions() == null)) {
            YKPrefReporter.getInstance().getPlayBySessionId(getEngineInstance().getOptions().getString("onePlayId", "")).setInitWithDataStartTime(System.currentTimeMillis());
        }
        super.initWithData(iEngineInstance, iWidget, iWidgetData);
        // A fresh instance per data binding, so orientation, PK and game flags from an earlier
        // binding are dropped.
        this.mPlaybackVariables = new PlaybackVariables();
        Configuration configuration = this.mContext.getResources().getConfiguration();
        // Configuration values other than portrait or landscape leave roomOrientation at whatever
        // the new PlaybackVariables starts with.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mPlaybackVariables.roomOrientation = Orientation.ORIENTATION_PORTAIT;
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.mPlaybackVariables.roomOrientation = Orientation.ORIENTATION_LANDSCAPE;
        }
        IProps options = iEngineInstance.getOptions();
        this.mPlaybackVariables.currentLiveId = OneLivePlayerUtils.getStringFromProps(options, "liveid", null);
        this.mPlaybackVariables.playControlRequireId = OneLivePlayerUtils.getStringFromProps(options, "playControlRequireId", null);
        this.mPlaybackVariables.coverImageUrl = OneLivePlayerUtils.getStringFromProps(options, "dagoPlayerCoverImage", null);
        this.mPlaybackVariables.rapidPlayInfo = OneLivePlayerUtils.getValueFromProps(options, "dagoLiveIdPlayerModel", NewPlayInfoModel.class, null);
        // The option is used only when it carries a playInfo. Otherwise the cache is consulted by
        // live id, which may also yield null.
        if (this.mPlaybackVariables.rapidPlayInfo == null || this.mPlaybackVariables.rapidPlayInfo.playInfo == null) {
            this.mPlaybackVariables.rapidPlayInfo = NewPlayInfoCache.getInstance().get(this.mPlaybackVariables.currentLiveId);
        }
        if (this.mPlaybackVariables.rapidPlayInfo == null || this.mPlaybackVariables.rapidPlayInfo.playInfo == null) {
            this.mHasPlayInfo = false;
        } else {
            this.mHasPlayInfo = true;
        }
        // The cover is set only when a cover URL was given. Without one, the view keeps its
        // previous image.
        if (!(this.mCoverImageView == null || this.mPlaybackVariables.coverImageUrl == null)) {
            this.mCoverImageView.setPlaceHoldImageResId(R.drawable.cover_bg);
            this.mCoverImageView.setImageUrl(this.mPlaybackVariables.coverImageUrl);
        }
        this.mPlayerTrack = new PlayerTrack(this.mContext, this.mPlaybackVariables.currentLiveId);
        this.mPlayerTrack.setPlaybackVariables(this.mPlaybackVariables);
        this.mWidgetRootView.setContentDescription(this.mPlaybackVariables.currentLiveId);
        String stringFromProps = OneLivePlayerUtils.getStringFromProps(options, "layout", null);
        String stringFromProps2 = OneLivePlayerUtils.getStringFromProps(options, "layoutLandscape", null);
        String stringFromProps3 = OneLivePlayerUtils.getStringFromProps(options, "layoutPortrait", null);
        // Any of the three strings may be null. onLiveFullInfoAcquired fills the layouts later
        // only when all three decoded layouts are still null.
        this.mLayoutVariables.updateLayout(stringFromProps, stringFromProps2, stringFromProps3);
        // The option defaults to "1", so the status bar height is added to player top offsets
        // unless the option explicitly holds another value, in which case the offset is 0.
        if ("1".equals(OneLivePlayerUtils.getStringFromProps(options, "isImmerse", "1"))) {
            this.mLayoutVariables.statusBarHeight = UIUtils.getStatusBarHeight(this.mContext);
        } else {
            this.mLayoutVariables.statusBarHeight = 0;
        }
        IProps props = getProps();
        if (props != null) {
            // Boolean.parseBoolean is true only for "true", ignoring case. A missing prop falls
            // back to "false".
            this.mPlaybackVariables.freeLayout = Boolean.parseBoolean(props.getString("freeLayout", "false"));
            this.mPlaybackVariables.playRecord = Boolean.parseBoolean(props.getString("playRecord", "false"));
        }
    }

    @Override
    public void willAppear() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32222")) {
            ipChange2.ipc$dispatch("32222", new Object[]{this});
            return;
        }
        this.mPlaybackVariables.willAppearTime = System.currentTimeMillis();
        registerDataHandler();
        registerNetListener();
        bindDagoChannel();
        initPlayerView();
        updateCoverImageState(true);
        startPlayingBranch(null, "willAppear");
        // Keeps the room silent until didAppear unmutes it.
        mute(true);
        preparePreRequestLiveInfo();
        adjustCSSLayout();
        adjustPlayerLayout();
    }

    @Override
    public void didAppear() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32230")) {
            ipChange2.ipc$dispatch("32230", new Object[]{this});
            return;
        }
        this.isRelease = false;
        this.mPlaybackVariables.didAppearTime = System.currentTimeMillis();
        mute(false);
        if (this.mHandler != null) {
            // A fallback hide: onPrepared may hide the cover sooner, and this runnable hides it
            // anyway if no first frame has come in time.
            this.mHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "32513")) {
                        ipChange2.ipc$dispatch("32513", new Object[]{this});
                        return;
                    }
                    AliyunLivePlayback.this.updateCoverImageState(false);
                }
            }, 3000);
        }
        // mPlayerTrack is created in initWithData, so didAppear must come after it.
        this.mPlayerTrack.didAppear();
        this.mIsPlayerTrackAppear = true;
        if (getEngineInstance() != null && getEngineInstance().getOptions() != null) {
            // The default "null" is a plain string, so a missing option counts as not the first
            // room.
            if ("1".equals(getEngineInstance().getOptions().getString("isFirstLiveRoom", "null"))) {
                this.isFirstEnterRoom = true;
            } else {
                this.isFirstEnterRoom = false;
            }
        }
    }

    @Override
    public void didDisappear() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32234")) {
            ipChange2.ipc$dispatch("32234", new Object[]{this});
        } else {
            release();
        }
    }

    /**
     * Runs at most once until didAppear clears isRelease. It stops playback, removes the channel,
     * data and network listeners, hides the error view, and ends tracking if it started. When
     * mEnterRoomStatus is 1, it reports the player's play info if play info existed and a player
     * is present, reports the live id if there was no play info, and sends nothing if play info
     * existed but mPlayer is null.
     */
    private void release() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32237")) {
            ipChange2.ipc$dispatch("32237", new Object[]{this});
        } else if (!this.isRelease) {
            this.isRelease = true;
            stopPlayingBranch();
            unbindDagoChannel();
            unregisterDataHandler();
            unRegisterNetListener();
            if (this.mPlayerErrorView != null) {
                this.mPlayerErrorView.hide();
            }
            if (this.mIsPlayerTrackAppear) {
                this.mPlayerTrack.didDisappear();
                this.mIsPlayerTrackAppear = false;
            }
            if (this.mEnterRoomStatus == 1) {
                if (this.mHasPlayInfo && this.mPlayer != null) {
                    PlayInfoTrack.reportHavePlayInfo(this.mPlayer.getPlayInfo());
                } else if (!this.mHasPlayInfo) {
                    PlayInfoTrack.reportNoPlayInfo(this.mPlaybackVariables.currentLiveId);
                }
            }
        }
    }

    @Override
    public void onActivityLifecycleStateChanged(ActivityLifecycleState activityLifecycleState) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32243")) {
            ipChange2.ipc$dispatch("32243", new Object[]{this, activityLifecycleState});
        } else if (this.mPlayerTrack != null) {
            this.mPlayerTrack.onActivityLifecycleStateChanged(activityLifecycleState);
        }
    }

    @Override
    public void destroyImp() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32250")) {
            ipChange2.ipc$dispatch("32250", new Object[]{this});
            return;
        }
        super.destroyImp();
        release();
        destroyPlayer();
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32255")) {
            ipChange2.ipc$dispatch("32255", new Object[]{this});
            return;
        }
        try {
            unregisterDataHandler();
        } catch (Throwable throwable) {
            Log.e("AliyunLivePlayback", throwable.getMessage());
        }
        this.mActivity = null;
        this.mContext = null;
    }

    public void destroyPlayer() {
        // Sets mPlayer to null after release, so the next initPlayer creates a new player or takes
        // a pre-created one.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32259")) {
            ipChange2.ipc$dispatch("32259", new Object[]{this});
        } else if (this.mPlayer != null) {
            this.mPlayer.stop();
            this.mPlayer.release();
            this.mPlayer = null;
        }
    }

    @Override
    public void onActivityConfigurationChanged(Configuration configuration) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32261")) {
            ipChange2.ipc$dispatch("32261", new Object[]{this, configuration});
            return;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.mPlaybackVariables.roomOrientation = Orientation.ORIENTATION_LANDSCAPE;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mPlaybackVariables.roomOrientation = Orientation.ORIENTATION_PORTAIT;
        }
        adjustCSSLayout();
        updatePlayerViewport();
        changeControlView();
    }

    @Override
    public void onDataChanged(String key, Object newData, Object oldData) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32266")) {
            ipChange2.ipc$dispatch("32266", new Object[]{this, key, newData, oldData});
            return;
        }
        switch (DataKey.toDataKey(key)) {
            case FULL_DATA_INFO:
                // onLiveFullInfoAcquired reads liveId immediately, so the payload for this key
                // must be a non-null LiveFullInfoData.
                onLiveFullInfoAcquired((LiveFullInfoData) Utils.reinterpretCast(newData));
                return;
            case LF_ROOM_INFO:
                // The cast assumes this key carries a LaifengRoomInfoData. fetchLfRoomInfo
                // tolerates a null value or a null room.
                final LaifengRoomInfoData garbetoRoomInfoData = (LaifengRoomInfoData) Utils.reinterpretCast(newData);
                runOnUIThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "31855")) {
                            ipChange3.ipc$dispatch("31855", new Object[]{this});
                            return;
                        }
                        AliyunLivePlayback.this.fetchLfRoomInfo(garbetoRoomInfoData);
                    }
                }, 200);
                return;
            case DAGO_LIVE_START_OR_STOP_PROP:
                // Payloads that are not a Boolean are ignored.
                if (newData instanceof Boolean) {
                    this.mHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "32026")) {
                                ipChange3.ipc$dispatch("32026", new Object[]{this});
                                return;
                            }
                            AliyunLivePlayback.this.startOrStopPlayLive(((Boolean) newData).booleanValue());
                        }
                    });
                    return;
                }
                return;
            case PAUSE:
                stopPlayingBranch();
                return;
            case PLAY:
                // Resumes only when the player row is still inside this widget's root and a player
                // exists that is not playing.
                if (this.mWidgetRootView.findViewWithTag("playerViewRoot") != null) {
                    if (this.mPlayer != null && !this.mPlayer.isPlaying()) {
                        // State 4 resumes with start(); any other state goes through play().
                        if (this.mPlayer.getState() == 4) {
                            this.mPlayer.start();
                            return;
                        } else {
                            this.mPlayer.play();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onMessage(DagoChannelPlugin.Message message) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32277")) {
            ipChange2.ipc$dispatch("32277", new Object[]{this, message});
            return;
        }
        switch (MessageKey.toMessageKey(message.msgType)) {
            case LIVE_STATE_CHANGE:
                final LiveStateChangeBean liveStateChangeBean = Dsl.getService(IDeserialize.class).deserialize(message.data, LiveStateChangeBean.class);
                this.mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "32014")) {
                            ipChange3.ipc$dispatch("32014", new Object[]{this});
                            return;
                        }
                        AliyunLivePlayback.this.onLiveStateChange(liveStateChangeBean);
                    }
                });
                // handled here only, not as a game broadcast
                return;
            case LIVE_GAME_BORADCAST:
                // Broadcast messages drive the game layout only when isGameSEIEnable returns
                // false. When it returns true, onSeiData handles game start and end from the
                // stream instead.
                if (!OrangeConfigUtils.isGameSEIEnable()) {
                    // Expects message.data to be a JSON object whose "args" array has, as its
                    // first element, an object with a "body" string that deserializes into
                    // LFGameBroadcastBean.
                    JSONArray jSONArray = JSONObject.parseObject(message.data).getJSONArray("args");
                    if (jSONArray != null && jSONArray.size() > 0) {
                        final LFGameBroadcastBean lFGameBroadcastBean = Dsl.getService(IDeserialize.class).deserialize(jSONArray.getJSONObject(0).getString("body"), LFGameBroadcastBean.class);
                        // Posted with the same 200 ms delay the room-info key uses.
                        runOnUIThread(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "32019")) {
                                    ipChange3.ipc$dispatch("32019", new Object[]{this});
                                    return;
                                }
                                AliyunLivePlayback.this.onGameStateChange(lFGameBroadcastBean);
                            }
                        }, 200);
                        return;
                    }
                    return;
                }
                return;
            case LIVE_PLAY_REFRESH:
            default:
                return;
        }
    }

    private void onLiveStateChange(LiveStateChangeBean liveStateChangeBean) {
        // When st equals 1 it treats the room as live: it picks the layout for the stream's
        // orientation, sets both orientation fields, re-lays out and starts playback. Any other st
        // value stops playback. ext must be non-null in the live case.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32309")) {
            ipChange2.ipc$dispatch("32309", new Object[]{this, liveStateChangeBean});
            return;
        }
        boolean isLive = liveStateChangeBean.st == 1;
        if (isLive) {
            // The chosen orientation layout becomes the general layout, and both orientation
            // layouts are kept. For example, with landScape true the call is
            // updateLayout(landscape, landscape, portrait).
            this.mLayoutVariables.updateLayout(liveStateChangeBean.ext.landScape ? this.mLayoutVariables.decodedLandscapeLayout : this.mLayoutVariables.decodedPortraitLayout, this.mLayoutVariables.decodedLandscapeLayout, this.mLayoutVariables.decodedPortraitLayout);
            this.mPlaybackVariables.streamOrientation = liveStateChangeBean.ext.landScape ? Orientation.ORIENTATION_LANDSCAPE : Orientation.ORIENTATION_PORTAIT;
            this.mPlaybackVariables.firstVideoOrientation = this.mPlaybackVariables.streamOrientation;
            adjustCSSLayout();
            updatePlayerViewport();
            updateNonplayerPluginsAppearance();
        }
        if (isLive) {
            // startPlayingBranch also runs when a player already exists; initPlayer then calls
            // play() on it again and requests fresh video info.
            startPlayingBranch(null, "stateChange");
        } else {
            stopPlayingBranch();
        }
    }

    private void onGameStateChange(LFGameBroadcastBean lFGameBroadcastBean) {
        // A null bean is ignored. s equal to 51 starts game mode, and any other value ends it.
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "32311")) {
            boolean isGameStart = false;
            if (lFGameBroadcastBean == null) {
                return;
            }
            if (lFGameBroadcastBean.s == 51) {
                isGameStart = true;
            }
            String id = Dsl.getService(IUser.class).getId();
            Log.i("qa-game", "onGameStateChange = " + lFGameBroadcastBean.s + "uid" + id + "gameUid" + lFGameBroadcastBean.ytid);
            // the broadcasting user's own game does not change the viewport
            if (TextUtils.isEmpty(id) || !id.equals(lFGameBroadcastBean.ytid)) {
                // Example: user id "7" and ytid "9" updates the viewport, and user id "7" with
                // ytid "7" skips it. An empty user id always updates.
                updatePlayerViewportByGameState(isGameStart);
            }
        } else {
            ipChange2.ipc$dispatch("32311", new Object[]{this, lFGameBroadcastBean});
        }
    }

    private void registerDataHandler() {
        // Registers this widget for every DataKey, NONE included. willAppear calls it each time
        // the widget appears, and release removes the handlers again.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32312")) {
            ipChange2.ipc$dispatch("32312", new Object[]{this});
            return;
        }
        for (DataKey dataKey : DataKey.values()) {
            getEngineInstance().addDataHandler(dataKey.getKeyName(), this);
        }
    }

    private void unregisterDataHandler() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32314")) {
            ipChange2.ipc$dispatch("32314", new Object[]{this});
            return;
        }
        for (DataKey dataKey : DataKey.values()) {
            getEngineInstance().removeDataHandler(dataKey.getKeyName(), this);
        }
    }

    private void bindDagoChannel() {
        // Looks the plugin up again when none is stored or the stored one belongs to another
        // engine instance. If that lookup fails, the old plugin is kept and the listener is still
        // added to it.
        IPlugin plugin;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32317")) {
            ipChange2.ipc$dispatch("32317", new Object[]{this});
            return;
        }
        if ((this.mChannelPlugin == null || this.mChannelPlugin.getEngineInstance() != getEngineInstance()) && (plugin = getEngineInstance().findPluginByName("DagoChannel")) != null && (plugin instanceof DagoChannelPlugin)) {
            this.mChannelPlugin = (DagoChannelPlugin) plugin;
        }
        if (this.mChannelPlugin != null) {
            this.mChannelPlugin.addListener(this);
        }
    }

    private void unbindDagoChannel() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32329")) {
            ipChange2.ipc$dispatch("32329", new Object[]{this});
        } else if (this.mChannelPlugin != null) {
            this.mChannelPlugin.removeListener(this);
        }
    }

    private void updateCoverImageState(boolean show) {
        // Showing the cover makes it fully opaque and visible. When mUsingRemoteCover is true it
        // first cancels any earlier load and then starts a new blurred load from coverImageUrl.
        // Hiding delegates to the cover view's own hide.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32331")) {
            ipChange2.ipc$dispatch("32331", new Object[]{this, Boolean.valueOf(show)});
        } else if (this.mCoverImageView != null) {
            if (show) {
                if (this.mUsingRemoteCover) {
                    if (this.mLayoutVariables.phenixTicket != null) {
                        this.mLayoutVariables.phenixTicket.cancel();
                    }
                    this.mCoverImageView.setAlpha(1.0f);
                    this.mCoverImageView.setVisibility(View.VISIBLE);
                    // The ticket is kept in mLayoutVariables so the next show can cancel a load
                    // that is still running. The crop processor is built with (80, 45) and the
                    // blur processor with (15, 1).
                    this.mLayoutVariables.phenixTicket = Phenix.instance().load(this.mPlaybackVariables.coverImageUrl).placeholder(com.youku.live.livesdk.R.drawable.dago_container_live_room_common_bg).bitmapProcessors(new ScaleCropBitmapProcessor(80, 45), new BlurBitmapProcessor(this.mContext, 15, 1)).into(this.mCoverImageView);
                    return;
                }
                if (this.mLayoutVariables.phenixTicket != null) {
                    this.mLayoutVariables.phenixTicket.cancel();
                }
                this.mCoverImageView.setAlpha(1.0f);
                this.mCoverImageView.setVisibility(View.VISIBLE);
            } else {
                this.mCoverImageView.hide();
            }
        }
    }

    private void preparePreRequestLiveInfo() {
        // Copies a prefetched VideoInfo into mPlaybackVariables, but only when a live id is set
        // and the prefetch belongs to that same live id. clearResult then drops the prefetch, so
        // it is applied at most once.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32334")) {
            ipChange2.ipc$dispatch("32334", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(this.mPlaybackVariables.currentLiveId)) {
            return;
        }
        IPreloader iPreloader = ILivePayControlPreloader.getInstance();
        if (iPreloader instanceof ILivePayControlPreloader) {
            ILivePayControlPreloader preloader = (ILivePayControlPreloader) iPreloader;
            VideoInfo prefetchVideoInfo = preloader.getPrefetchVideoInfo();
            if (prefetchVideoInfo != null && this.mPlaybackVariables.currentLiveId.equals(prefetchVideoInfo.liveId)) {
                this.mPlaybackVariables.isPK = prefetchVideoInfo.isGarbetoPk;
                PlaybackVariables playbackVariables = this.mPlaybackVariables;
                boolean isMcu = true;
                // Only mcu equal to 1 sets isMCU; for example, 0 or 2 leave it false.
                if (prefetchVideoInfo.mcu != 1) {
                    isMcu = false;
                }
                playbackVariables.isMCU = isMcu;
                this.mPlaybackVariables.protocol = Protocol.get(prefetchVideoInfo.protocol);
                this.mPlaybackVariables.videoFormat = prefetchVideoInfo.videoFormat;
                // This orientation decides between the portrait and landscape layout models in
                // adjustCSSLayout and updatePlayerViewport.
                this.mPlaybackVariables.firstVideoOrientation = prefetchVideoInfo.landscape ? Orientation.ORIENTATION_LANDSCAPE : Orientation.ORIENTATION_PORTAIT;
                this.mPlaybackVariables.screenId = prefetchVideoInfo.screenId;
                preloader.clearResult();
            }
        }
    }

    private void notifyMicCountChanged() {
        // Publishes the mic count: 2 when isPK is set and 1 otherwise, under
        // "dagoLivePlaybackMicCountNotify".
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32336")) {
            ipChange2.ipc$dispatch("32336", new Object[]{this});
            return;
        }
        int micCount = 1;
        if (this.mPlaybackVariables.isPK) {
            micCount = 2;
        }
        getEngineInstance().asyncPutData("dagoLivePlaybackMicCountNotify", Integer.valueOf(micCount));
    }

    private void onLiveFullInfoAcquired(LiveFullInfoData liveFullInfoData) {
        // Applies full room info only when its liveId, turned into a String by concatenation,
        // equals currentLiveId. For example, liveId 123 becomes "123". It sets both orientation
        // fields from template.landScape, using portrait when that is missing, and fills layouts
        // from the template only while no decoded layout exists yet.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32338")) {
            ipChange2.ipc$dispatch("32338", new Object[]{this, liveFullInfoData});
        } else if (("" + liveFullInfoData.liveId).equals(this.mPlaybackVariables.currentLiveId)) {
            this.mPlaybackVariables.liveFullInfoData = liveFullInfoData;
            if (liveFullInfoData.template == null || liveFullInfoData.template.landScape == null) {
                this.mPlaybackVariables.streamOrientation = Orientation.ORIENTATION_PORTAIT;
                this.mPlaybackVariables.firstVideoOrientation = this.mPlaybackVariables.streamOrientation;
            } else {
                this.mPlaybackVariables.streamOrientation = liveFullInfoData.template.landScape.booleanValue() ? Orientation.ORIENTATION_LANDSCAPE : Orientation.ORIENTATION_PORTAIT;
                this.mPlaybackVariables.firstVideoOrientation = this.mPlaybackVariables.streamOrientation;
            }
            // Layouts already supplied through options or a live state change take precedence over
            // the template.
            if (this.mLayoutVariables.decodedLayout == null && this.mLayoutVariables.decodedLandscapeLayout == null && this.mLayoutVariables.decodedPortraitLayout == null && liveFullInfoData.template != null) {
                String layout = liveFullInfoData.template.layout;
                WidgetAttributesModel layoutModel;
                String landscapeLayout = null;
                String portraitLayout = null;
                List<LiveBundleLayout> list = liveFullInfoData.template.layoutList;
                if (list != null && liveFullInfoData.template.layoutList.size() > 0) {
                    // Entries with type "landScape" or "vertical" are collected, and when a type
                    // repeats the last entry wins. Other types are skipped.
                    for (LiveBundleLayout liveBundleLayout : liveFullInfoData.template.layoutList) {
                        if ("landScape".equals(liveBundleLayout.type)) {
                            landscapeLayout = liveBundleLayout.layout;
                        } else if ("vertical".equals(liveBundleLayout.type)) {
                            portraitLayout = liveBundleLayout.layout;
                        }
                    }
                }
                // All three strings are required; if any is missing no layout is applied.
                // Base64.decode throws IllegalArgumentException on malformed input, and nothing
                // here catches it.
                if (!(layout == null || landscapeLayout == null || portraitLayout == null)) {
                    // The bytes become a String in the platform
                    // default charset.
                    String decodedLayout = new String(Base64.decode(layout, Base64.DEFAULT));
                    String decodedLandscapeLayout = new String(Base64.decode(landscapeLayout, Base64.DEFAULT));
                    String decodedPortraitLayout = new String(Base64.decode(portraitLayout, Base64.DEFAULT));
                    this.mLayoutVariables.updateLayout(decodedLayout, decodedLandscapeLayout, decodedPortraitLayout);
                    // The orientation-specific model is used when its decoded layout exists, and
                    // the general model otherwise.
                    switch (this.mPlaybackVariables.roomOrientation) {
                        case ORIENTATION_LANDSCAPE:
                            if (this.mLayoutVariables.decodedLandscapeLayout != null) {
                                layoutModel = this.mLayoutVariables.getLandscapeLayoutModel();
                            } else {
                                layoutModel = this.mLayoutVariables.getLayoutModel();
                            }
                            adjustCSSLayoutWithModel(layoutModel);
                            return;
                        case ORIENTATION_PORTAIT:
                            if (this.mLayoutVariables.decodedPortraitLayout != null) {
                                layoutModel = this.mLayoutVariables.getPortraitLayoutModel();
                            } else {
                                layoutModel = this.mLayoutVariables.getLayoutModel();
                            }
                            adjustCSSLayoutWithModel(layoutModel);
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    private void startPlayingBranch(String params, String playFrom) {
        // params and playFrom are only logged. Nothing happens when mContext is null, as it is
        // after destroy. The player may start from rapid play info before requestLiveVideoInfo
        // returns a URL that replaces it.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32340")) {
            ipChange2.ipc$dispatch("32340", new Object[]{this, params, playFrom});
            return;
        }
        GarbetoLogUtil.logd("dev-test", "startPlayingBranch: params" + params + "，playFrom" + playFrom);
        if (this.mContext != null) {
            initPlayer(this.mContext);
            requestLiveVideoInfo();
        }
    }

    private void stopPlayingBranch() {
        // Stopping goes only through stopPlaying, which keeps the player instance so it can be
        // started again.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32343")) {
            ipChange2.ipc$dispatch("32343", new Object[]{this});
        } else {
            stopPlaying();
        }
    }

    private void stopPlaying() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32345")) {
            ipChange2.ipc$dispatch("32345", new Object[]{this});
        } else if (this.mPlayer != null) {
            this.mPlayer.stop();
        }
    }

    private void mute(boolean mute) {
        // Does nothing until a player exists, which is why willAppear mutes after
        // startPlayingBranch.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32347")) {
            ipChange2.ipc$dispatch("32347", new Object[]{this, Boolean.valueOf(mute)});
        } else if (this.mPlayer != null) {
            this.mPlayer.setMute(mute);
        }
    }

    private boolean isPickMode() {
        // Returns false unless a replacement is dispatched, so updatePlayerViewport and
        // refreshViewLayout take their non-pick branches.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32364")) {
            return ((Boolean) ipChange2.ipc$dispatch("32364", new Object[]{this})).booleanValue();
        }
        return false;
    }

    private void adjustCSSLayout() {
        // Sets the widget's CSS size. freeLayout gives full size with zero margins; with no
        // general decoded layout, the model follows firstVideoOrientation; otherwise the general
        // model is used. A null model leaves the current params unchanged.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32349")) {
            ipChange2.ipc$dispatch("32349", new Object[]{this});
        } else if (this.mPlaybackVariables.freeLayout) {
            CSSLayout.LayoutParams layoutParams = new CSSLayout.LayoutParams(-1, -1);
            layoutParams.portraitModel = new WidgetAttributesModel.OrientationModel();
            layoutParams.portraitModel.margin = new WidgetAttributesModel.MarginModel();
            layoutParams.portraitModel.margin.l = 0;
            layoutParams.portraitModel.margin.t = 0;
            layoutParams.portraitModel.margin.r = 0;
            layoutParams.portraitModel.margin.b = 0;
            this.mWidgetRootView.setLayoutParams(layoutParams);
        } else if (this.mLayoutVariables.decodedLayout == null) {
            // Only a portrait first-video orientation picks the portrait model. Landscape, or an
            // orientation not set yet, picks the landscape model.
            if (this.mPlaybackVariables.firstVideoOrientation == Orientation.ORIENTATION_PORTAIT) {
                adjustCSSLayoutWithModel(this.mLayoutVariables.getPortraitLayoutModel());
            } else {
                adjustCSSLayoutWithModel(this.mLayoutVariables.getLandscapeLayoutModel());
            }
        } else {
            adjustCSSLayoutWithModel(this.mLayoutVariables.getLayoutModel());
        }
    }

    private void adjustCSSLayoutWithModel(WidgetAttributesModel widgetAttributesModel) {
        // Applies a layout model to the widget root. Params of a type other than
        // CSSLayout.LayoutParams are left alone, and missing params are replaced with screen-sized
        // ones. The model passed in is changed in place: each orientation that has dimensions gets
        // aspectRatio 1.0 and the screen width and height.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32362")) {
            ipChange2.ipc$dispatch("32362", new Object[]{this, widgetAttributesModel});
            return;
        }
        GarbetoLogUtil.logd("dev-test", ": adjustCSSLayoutWithModel");
        if (this.mWidgetRootView != null && widgetAttributesModel != null) {
            ViewGroup.LayoutParams layoutParams = this.mWidgetRootView.getLayoutParams();
            CSSLayout.LayoutParams cssLayoutParams = null;
            if (layoutParams != null) {
                if (layoutParams instanceof CSSLayout.LayoutParams) {
                    cssLayoutParams = (CSSLayout.LayoutParams) layoutParams;
                }
            } else {
                cssLayoutParams = new CSSLayout.LayoutParams(UIUtils.getScreenWidth(this.mContext), UIUtils.getScreenHeight(this.mContext));
            }
            if (cssLayoutParams != null) {
                if (!(widgetAttributesModel.portrait == null || widgetAttributesModel.portrait.dimensions == null)) {
                    widgetAttributesModel.portrait.aspectRatio = 1.0d;
                    widgetAttributesModel.portrait.dimensions.w = UIUtils.getScreenWidth(this.mContext);
                    widgetAttributesModel.portrait.dimensions.h = UIUtils.getScreenHeight(this.mContext);
                }
                if (!(widgetAttributesModel.landscape == null || widgetAttributesModel.landscape.dimensions == null)) {
                    widgetAttributesModel.landscape.aspectRatio = 1.0d;
                    widgetAttributesModel.landscape.dimensions.w = UIUtils.getScreenWidth(this.mContext);
                    widgetAttributesModel.landscape.dimensions.h = UIUtils.getScreenHeight(this.mContext);
                }
                cssLayoutParams.portraitModel = widgetAttributesModel.portrait;
                // A model without a landscape part uses its portrait part for landscape too.
                cssLayoutParams.landscapeModel = widgetAttributesModel.landscape != null ? widgetAttributesModel.landscape : widgetAttributesModel.portrait;
                this.mWidgetRootView.setLayoutParams(cssLayoutParams);
                this.mWidgetRootView.requestLayout();
            }
        }
    }

    private boolean isGameMode() {
        // Reads the isGame flag that updatePlayerViewportByGameState keeps.
        IpChange ipChange2 = $ipChange;
        return AndroidInstantRuntime.support(ipChange2, "32366") ? ((Boolean) ipChange2.ipc$dispatch("32366", new Object[]{this})).booleanValue() : this.mPlaybackVariables.isGame;
    }

    private void fetchLfRoomInfo(LaifengRoomInfoData garbetoRoomInfoData) {
        // Applies the Laifeng room state. micStatus 2 turns game layout on and any other non-null
        // value turns it off; a null micStatus leaves it alone. The first call with a room also
        // fixes mEnterRoomStatus: liveStatus 1 gives 1 and any other value gives 0. liveStatus
        // must be non-null on that first call.
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "32368")) {
            int enterRoomStatus = 1;
            if (!(garbetoRoomInfoData == null || garbetoRoomInfoData.room == null || garbetoRoomInfoData.room.micStatus == null)) {
                if (garbetoRoomInfoData.room.micStatus.intValue() == 2) {
                    updatePlayerViewportByGameState(true);
                } else {
                    updatePlayerViewportByGameState(false);
                }
            }
            if (garbetoRoomInfoData != null && garbetoRoomInfoData.room != null && this.mEnterRoomStatus == -1) {
                // Example: liveStatus 3 sets mEnterRoomStatus to 0, and later calls leave it at 0
                // because it is no longer -1.
                if (garbetoRoomInfoData.room.liveStatus.intValue() != 1) {
                    enterRoomStatus = 0;
                }
                this.mEnterRoomStatus = enterRoomStatus;
            }
        } else {
            ipChange2.ipc$dispatch("32368", new Object[]{this, garbetoRoomInfoData});
        }
    }

    private void updatePlayerViewportByGameState(boolean isGame) {
        // Acts only when isGame actually changes. It then locks the Activity to portrait, unless
        // portrait, which equals 1, is already requested, and re-lays out the player. Repeated
        // calls with the same value do nothing.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32371")) {
            ipChange2.ipc$dispatch("32371", new Object[]{this, Boolean.valueOf(isGame)});
            return;
        }
        GarbetoLogUtil.logd("dev-test", "updatePlayerViewportByGameState:isGameStart " + isGame);
        if (isGameMode() != isGame) {
            this.mPlaybackVariables.isGame = isGame;
            if (this.mEngineInstance.getContext() instanceof Activity) {
                Activity activity = (Activity) this.mEngineInstance.getContext();
                if (activity.getRequestedOrientation() != 1) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            adjustPlayerLayout();
        }
    }

    private void updatePlayerViewport() {
        // Computes the player rectangle for the current room and video orientation, PK and game
        // state. It sets the root's top padding and the sizes of the player row and overlays, then
        // publishes the rectangles under LFLWDataCenterPlaybackViewStateKey. measuredHeight is 0
        // before the CSS root's first measure, so full-height cases depend on a completed layout
        // pass.
        int playerTop;
        int playerHeight;
        PlayerbackViewModel.Rect rect;
        PlayerbackViewModel.Rect standardRect;
        ViewGroup.LayoutParams layoutParams;
        WidgetAttributesModel layoutModel;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32372")) {
            ipChange2.ipc$dispatch("32372", new Object[]{this});
            return;
        }
        boolean isRoomLandscape = this.mPlaybackVariables.roomOrientation == Orientation.ORIENTATION_LANDSCAPE;
        boolean isVideoLandscape = this.mPlaybackVariables.firstVideoOrientation == Orientation.ORIENTATION_LANDSCAPE;
        Context context = getEngineInstance().getContext();
        int screenWidth = ViewUtils.getScreenWidth(context);
        int measuredHeight = this.mCSSRootView.getMeasuredHeight();
        if (isRoomLandscape) {
            int left = (measuredHeight - measuredHeight) / 2;
            rect = new PlayerbackViewModel.Rect(left, 0, measuredHeight, screenWidth);
            standardRect = new PlayerbackViewModel.Rect(left, 0, measuredHeight, screenWidth, 750, screenWidth);
            // In a landscape room the player row and overlays fill the root with no padding.
            this.mWidgetRootView.setPadding(0, 0, 0, 0);
            refreshViewLayout(-1, -1);
        } else {
            if (this.mPlaybackVariables.isPK) {
                playerTop = this.mLayoutVariables.statusBarHeight + UIUtils.dip2px(95, context);
                // PK height is half the screen width scaled to 16:9 in integer steps. For example,
                // width 1080 gives 540 * 16 / 9 = 960, placed below the status bar plus 95 dp.
                playerHeight = (screenWidth / 2) * 16 / 9;
                rect = new PlayerbackViewModel.Rect(0, playerTop, screenWidth, playerHeight);
                standardRect = new PlayerbackViewModel.Rect(0, playerTop, screenWidth, playerHeight, 750, screenWidth);
                layoutParams = new ViewGroup.LayoutParams(screenWidth, playerHeight);
            } else if (isVideoLandscape) {
                if (isPickMode()) {
                    playerHeight = (screenWidth * 16) / 9;
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(screenWidth, playerHeight);
                    frameLayoutParams.gravity = Gravity.CENTER;
                    layoutParams = frameLayoutParams;
                    playerTop = 0;
                } else if (isGameMode()) {
                    playerTop = this.mLayoutVariables.statusBarHeight + UIUtils.dip2px(95, context);
                    // Game mode with a landscape video uses a square of screen width, starting 95
                    // dp below the status bar.
                    layoutParams = new ViewGroup.LayoutParams(screenWidth, screenWidth);
                    playerHeight = screenWidth;
                } else {
                    if (this.mLayoutVariables.getLandscapeLayoutModel() == null) {
                        layoutModel = this.mLayoutVariables.getLayoutModel();
                    } else {
                        layoutModel = this.mLayoutVariables.getLandscapeLayoutModel();
                    }
                    if (layoutModel != null) {
                        // The layout model's portrait part must be non-null here. Its t value,
                        // computed at this scale, plus the status bar height sets the player top;
                        // without any model the top falls back to 115 dp.
                        float scale = (float) screenWidth / getEngineInstance().getStandardWidth();
                        playerTop = layoutModel.portrait.compute(screenWidth, measuredHeight, scale).t + this.mLayoutVariables.statusBarHeight;
                    } else {
                        playerTop = UIUtils.dip2px(115, context);
                    }
                    // A 16:9 landscape strip. For example, width 1080 gives 9720 / 16 = 607 after
                    // integer division.
                    playerHeight = (screenWidth * 9) / 16;
                    layoutParams = new ViewGroup.LayoutParams(screenWidth, playerHeight);
                }
                rect = new PlayerbackViewModel.Rect(0, playerTop, screenWidth, playerHeight);
                standardRect = new PlayerbackViewModel.Rect(0, playerTop, screenWidth, playerHeight, 750, screenWidth);
            } else if (isGameMode()) {
                playerTop = this.mLayoutVariables.statusBarHeight + UIUtils.dip2px(95, context);
                rect = new PlayerbackViewModel.Rect(0, playerTop, screenWidth, screenWidth);
                standardRect = new PlayerbackViewModel.Rect(0, playerTop, screenWidth, screenWidth, 750, screenWidth);
                layoutParams = new ViewGroup.LayoutParams(screenWidth, screenWidth);
                playerHeight = screenWidth;
            } else {
                // A portrait video outside PK and game mode fills the full measured height
                // starting at the top.
                rect = new PlayerbackViewModel.Rect(0, 0, screenWidth, measuredHeight);
                standardRect = new PlayerbackViewModel.Rect(0, 0, screenWidth, measuredHeight, 750, screenWidth);
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                playerTop = 0;
                playerHeight = measuredHeight;
            }
            // With freeLayout or PK, the size comes from layoutParams, so the full-height case
            // passes MATCH_PARENT (-1). Otherwise the computed screenWidth by playerHeight is
            // used.
            if (this.mPlaybackVariables.freeLayout || this.mPlaybackVariables.isPK) {
                if (this.mWidgetRootView != null) {
                    this.mWidgetRootView.setPadding(0, playerTop, 0, 0);
                }
                refreshViewLayout(layoutParams.width, layoutParams.height);
            } else {
                if (this.mWidgetRootView != null) {
                    this.mWidgetRootView.setPadding(0, playerTop, 0, 0);
                }
                refreshViewLayout(screenWidth, playerHeight);
            }
        }
        this.mWidgetRootView.requestLayout();
        // Other widgets read the player's position from this published model, so it must follow
        // every viewport change.
        getEngineInstance().asyncPutData("LFLWDataCenterPlaybackViewStateKey", new PlayerbackViewModel(rect, standardRect, isVideoLandscape, this.mPlaybackVariables.isPK));
    }

    private void refreshViewLayout(int width, int height) {
        // Gives the player row and the overlay container the same width and height, so control and
        // error views line up with the video. A view whose layout params are still null is
        // skipped.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32376")) {
            ipChange2.ipc$dispatch("32376", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.mPlayerViewRoot.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            // The cast requires the params produced by the parent to be FrameLayout.LayoutParams;
            // another type throws ClassCastException.
            if (isPickMode()) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            } else {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.TOP;
            }
            this.mPlayerViewRoot.setLayoutParams(layoutParams);
        }
        ViewGroup.LayoutParams containerLayoutParams = this.mNonplayerViewContainer.getLayoutParams();
        if (containerLayoutParams != null) {
            containerLayoutParams.width = width;
            containerLayoutParams.height = height;
            this.mNonplayerViewContainer.setLayoutParams(containerLayoutParams);
        }
    }

    private void updateNonplayerPluginsAppearance() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32380")) {
            ipChange2.ipc$dispatch("32380", new Object[]{this});
        }
    }

    private void adjustPlayerLayout() {
        // Sets scaling mode 2 on the player, when one exists, before recomputing the viewport.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32377")) {
            ipChange2.ipc$dispatch("32377", new Object[]{this});
            return;
        }
        setVideoScalingMode(2);
        updatePlayerViewport();
    }

    private void setVideoScalingMode(int mode) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32378")) {
            ipChange2.ipc$dispatch("32378", new Object[]{this, Integer.valueOf(mode)});
        } else if (this.mPlayer != null) {
            this.mPlayer.setVideoScalingMode(mode);
        }
    }

    private void runOnUIThread(@NonNull Runnable runnable, long delayMillis) {
        // Always posts through the main-looper Handler, even from the main thread, so a delay of 0
        // still defers the runnable to a later loop pass.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32381")) {
            ipChange2.ipc$dispatch("32381", new Object[]{this, runnable, Long.valueOf(delayMillis)});
        } else {
            this.mHandler.postDelayed(runnable, delayMillis);
        }
    }

    private void notifyMicChange(int infoCode) {
        // 84000 sets PK and MCU, and 84001 clears them. Any other code leaves both flags but still
        // re-lays out the player and republishes the mic count.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32382")) {
            ipChange2.ipc$dispatch("32382", new Object[]{this, Integer.valueOf(infoCode)});
            return;
        }
        if (infoCode == 84000) {
            this.mPlaybackVariables.isPK = true;
            this.mPlaybackVariables.isMCU = true;
        } else if (infoCode == 84001) {
            this.mPlaybackVariables.isPK = false;
            this.mPlaybackVariables.isMCU = false;
        }
        adjustPlayerLayout();
        notifyMicCountChanged();
    }

    @Override
    public void injectorUpdateProgram(Map<String, Object> map, IDagoLivePlaybackInjectorInterface.IResultListener iResultListener, IDagoLivePlaybackInjectorInterface.IResultListener secondResultListener) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32401")) {
            ipChange2.ipc$dispatch("32401", new Object[]{this, map, iResultListener, secondResultListener});
        }
    }

    @Override
    public void injectorInsertDanmu(List<Map<String, Object>> list) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32399")) {
            ipChange2.ipc$dispatch("32399", new Object[]{this, list});
        }
    }

    @Override
    public void injectorClearDanmu() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32398")) {
            ipChange2.ipc$dispatch("32398", new Object[]{this});
        }
    }

    @Override
    public void injectorUpdateDanmuConfig(Map<String, Object> map) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32397")) {
            ipChange2.ipc$dispatch("32397", new Object[]{this, map});
        }
    }

    @Override
    public void injectorSetProgressListener(IDagoLivePlaybackInjectorInterface.IResultListener iResultListener) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32395")) {
            ipChange2.ipc$dispatch("32395", new Object[]{this, iResultListener});
        }
    }

    @Override
    public void injectorChangeMoreView() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32405")) {
            ipChange2.ipc$dispatch("32405", new Object[]{this});
        }
    }

    @Override
    public void injectorSetPtsEventListener(IDagoLivePlaybackInjectorInterface.IResultListener iResultListener) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32390")) {
            ipChange2.ipc$dispatch("32390", new Object[]{this, iResultListener});
        }
    }

    @Override
    public void injectorSetSeiEventListener(IDagoLivePlaybackInjectorInterface.IResultListener iResultListener) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32393")) {
            ipChange2.ipc$dispatch("32393", new Object[]{this, iResultListener});
        } else if (this.mPlaybackVariables != null) {
            this.mPlaybackVariables.resultSeiCallback = iResultListener;
        }
    }

    @Override
    public void injectorSetRotateEventListener(IDagoLivePlaybackInjectorInterface.IResultListener iResultListener) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32424")) {
            ipChange2.ipc$dispatch("32424", new Object[]{this, iResultListener});
        } else {
            this.mPlaybackVariables.resultRotateCallback = iResultListener;
        }
    }

    @Override
    public void injectorSupplyTopLayer(FrameLayout frameLayout) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32388")) {
            ipChange2.ipc$dispatch("32388", new Object[]{this, frameLayout});
        }
    }

    @Override
    public void injectorInsertView2ControlPlugin(View view, LinearLayout.LayoutParams layoutParams, int index) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32384")) {
            ipChange2.ipc$dispatch("32384", new Object[]{this, view, layoutParams, Integer.valueOf(index)});
        }
    }

    @Override
    public void injectorInsertView2DanmuPlugin(View view, RelativeLayout.LayoutParams layoutParams) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32386")) {
            ipChange2.ipc$dispatch("32386", new Object[]{this, view, layoutParams});
        }
    }

    private void fireWeexGlobalEvent(Map<String, Object> map) {
        // Passes the map to the registered global callback, if there is one, and always logs it at
        // error level.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32410")) {
            ipChange2.ipc$dispatch("32410", new Object[]{this, map});
            return;
        }
        IDagoLivePlaybackInjectorInterface.IResultListener iResultListener = this.mPlaybackVariables != null ? this.mPlaybackVariables.resultGlobalCallback : null;
        if (iResultListener != null) {
            iResultListener.onResult(map);
        }
        Log.e("LivePlayback", "fireWeexGlobalEvent:" + map);
    }

    @Override
    public void injectorPlayerAction(String action, Map<String, Object> map) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32415")) {
            ipChange2.ipc$dispatch("32415", new Object[]{this, action, map});
            return;
        }
        switch (InjectKey.get(action)) {
            case ACTION_GLOBAL_CALLBACK:
                // The map must be non-null, and its "value" entry must be an IResultListener or
                // null; any other type throws ClassCastException.
                this.mPlaybackVariables.resultGlobalCallback = (IDagoLivePlaybackInjectorInterface.IResultListener) map.get("value");
                retryCallbackControllerVisible();
                retryCallbackPlayPause();
                return;
            case ACTION_PLAY:
                startPlayingBranch(null, "injectorPlayerAction");
                return;
            case ACTION_STOP:
                stopPlayingBranch();
                return;
            case ACTION_REPOWER:
                startPlayingBranch(null, "rePower");
                return;
            default:
                return;
        }
    }

    @Override
    public void injectorPlayerAction(String action, List<Map<String, Object>> list) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32420")) {
            ipChange2.ipc$dispatch("32420", new Object[]{this, action, list});
            return;
        }
        GarbetoLogUtil.logd("dev-test", "injectorPlayerAction: ");
        if (this.mContext != null) {
            if (this.mHorizontalControlView == null) {
                this.mHorizontalControlView = new HorizontalControlView(this.mContext);
            }
            if (this.mVerticalControlView == null) {
                this.mVerticalControlView = new VerticalControlView(this.mContext);
            }
            if (this.mNonplayerViewContainer != null) {
                if (this.mNonplayerViewContainer.indexOfChild(this.mHorizontalControlView) < 0) {
                    this.mNonplayerViewContainer.addView(this.mHorizontalControlView);
                }
                if (this.mNonplayerViewContainer.indexOfChild(this.mVerticalControlView) < 0) {
                    this.mNonplayerViewContainer.addView(this.mVerticalControlView);
                }
            }
            this.mHorizontalControlView.bindData(list);
            this.mVerticalControlView.bindData(list);
            this.mVerticalControlView.setCallback(new BaseControlView.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public PlaybackVariables getPlaybackVariables() {
                    IpChange ipChange3 = $ipChange;
                    // Reads the field on each call, so after initWithData replaces
                    // mPlaybackVariables the control view sees the new object.
                    return AndroidInstantRuntime.support(ipChange3, "32006") ? (PlaybackVariables) ipChange3.ipc$dispatch("32006", new Object[]{this}) : AliyunLivePlayback.this.mPlaybackVariables;
                }
            });
            this.mVerticalControlView.changeShow();
            adjustPlayerLayout();
        }
    }

    /**
     * Engine data keys this widget registers for. onDataChanged handles only some of them; the
     * rest are received and ignored.
     */
    public enum DataKey {
        NONE("NONE"),
        PAUSE("pause_player"),
        PLAY("resume_player"),
        FULL_DATA_INFO("mtop.youku.live.com.livefullinfo"),
        LF_ROOM_INFO("mtop.youku.laifeng.ilm.getLfRoomInfo"),
        IS_SUPPORT_PIP("isSupportPip"),
        ENTER_PIP_MODE("enterPipMode"),
        ON_PIP_MODE_CHANGED("onPictureInPictureModeChanged"),
        UN_LIMITED_SCREEN("LFLWDataCenterUnlimitScreen"),
        DAGO_LIVE_START_OR_STOP_PROP("dagoLiveStartOrStopProp");

        String keyName;

        DataKey(@NonNull String keyName) {
            this.keyName = keyName;
        }

        @NonNull
        public String getKeyName() {
            return this.keyName;
        }

        /**
         * Linear search by key name. For example, "resume_player" gives PLAY, while an unknown or
         * null key gives NONE, because equals(null) is false.
         */
        public static DataKey toDataKey(@NonNull String key) {
            for (DataKey dataKey : values()) {
                if (dataKey.getKeyName().equals(key)) {
                    return dataKey;
                }
            }
            return NONE;
        }
    }

    /**
     * Channel message types. MIC_CHANGE_V2 and LIVE_PLAY_REFRESH have no handling in onMessage.
     */
    private enum MessageKey {
        NONE("NONE"),
        MIC_CHANGE_V2("mic_change_v2"),
        LIVE_STATE_CHANGE("live_state_change"),
        LIVE_PLAY_REFRESH("live_play_refresh"),
        LIVE_GAME_BORADCAST("lf_game_broadcast");

        String keyName;

        MessageKey(@NonNull String keyName) {
            this.keyName = keyName;
        }

        @NonNull
        public String getKeyName() {
            return this.keyName;
        }

        /**
         * Unknown or null types map to NONE, so the switch in onMessage never receives null.
         */
        public static MessageKey toMessageKey(@NonNull String key) {
            for (MessageKey messageKey : values()) {
                if (messageKey.getKeyName().equals(key)) {
                    return messageKey;
                }
            }
            return NONE;
        }
    }

    /**
     * Action names accepted by the map form of injectorPlayerAction. Only "globalEvent", "play",
     * "stop" and "rePower" have cases there.
     */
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

        InjectKey(String keyName) {
            this.keyName = keyName;
        }

        /**
         * Unknown or null actions map to NONE, which injectorPlayerAction ignores.
         */
        public static InjectKey get(String key) {
            for (InjectKey injectKey : values()) {
                if (injectKey.getKeyName().equals(key)) {
                    return injectKey;
                }
            }
            return NONE;
        }

        public String getKeyName() {
            return this.keyName;
        }
    }

    private void changeControlView() {
        // Calls changeShow on whichever control views exist. Touches on the player row and
        // configuration changes both come here.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32454")) {
            ipChange2.ipc$dispatch("32454", new Object[]{this});
            return;
        }
        if (this.mHorizontalControlView != null) {
            this.mHorizontalControlView.changeShow();
        }
        if (this.mVerticalControlView != null) {
            this.mVerticalControlView.changeShow();
        }
    }

    private void showErrorView(String message, int errorCode) {
        // Creates the error view on first use and replaces its callback each time. It adds the
        // view to the overlay container once and shows the message with the code as text. Retry
        // calls play() on the current player and publishes "data_key_dago_playback_recover";
        // finish locks the Activity to portrait. With no context or no overlay container, nothing
        // is shown.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32457")) {
            ipChange2.ipc$dispatch("32457", new Object[]{this, message, Integer.valueOf(errorCode)});
            return;
        }
        if (this.mContext != null) {
            if (this.mPlayerErrorView == null) {
                this.mPlayerErrorView = new AliyunPlayerErrorView(this.mContext);
            }
            this.mPlayerErrorView.setCallback(new AliyunPlayerErrorView.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void rePlay() {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "32534")) {
                        ipChange3.ipc$dispatch("32534", new Object[]{this});
                        return;
                    }
                    if (AliyunLivePlayback.this.mPlayer != null) {
                        AliyunLivePlayback.this.mPlayer.play();
                    }
                    if (AliyunLivePlayback.this.getEngineInstance() != null) {
                        AliyunLivePlayback.this.getEngineInstance().asyncPutData("data_key_dago_playback_recover", null);
                    }
                }

                @Override
                public void finish() {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "32537")) {
                        ipChange3.ipc$dispatch("32537", new Object[]{this});
                    } else if (AliyunLivePlayback.this.mActivity != null) {
                        AliyunLivePlayback.this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
            if (this.mNonplayerViewContainer != null) {
                if (this.mNonplayerViewContainer.indexOfChild(this.mPlayerErrorView) < 0) {
                    this.mNonplayerViewContainer.addView(this.mPlayerErrorView);
                }
                // The error flag is published only when the view was actually shown.
                this.mPlayerErrorView.show(message, String.valueOf(errorCode), true);
                if (getEngineInstance() != null) {
                    getEngineInstance().asyncPutData("data_key_dago_playback_error", null);
                }
            }
        }
    }

    private void injectorCallbackControllerVisible(boolean visible) {
        // Records the visibility first so a listener registered later can receive it, then sends
        // "hidden" as "0" for visible and "1" for hidden, if a global callback exists.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32426")) {
            ipChange2.ipc$dispatch("32426", new Object[]{this, Boolean.valueOf(visible)});
            return;
        }
        this.mPlayerControlViewIsVisibility = Boolean.valueOf(visible);
        if (this.mPlaybackVariables.resultGlobalCallback != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("key", "DAGOPlayerControlViewHiddenDidChange");
            hashMap.put("hidden", visible ? "0" : "1");
            fireWeexGlobalEvent(hashMap);
        }
    }

    private void retryCallbackControllerVisible() {
        // Replays the last recorded visibility, if any, to the global callback.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32430")) {
            ipChange2.ipc$dispatch("32430", new Object[]{this});
        } else if (this.mPlayerControlViewIsVisibility != null) {
            injectorCallbackControllerVisible(this.mPlayerControlViewIsVisibility.booleanValue());
        }
    }

    private void injectorCallbackPlayPause(String playAndPause, long timestamp) {
        // Records the type and timestamp before sending, so retryCallbackPlayPause can resend them
        // after a global callback is registered.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32434")) {
            ipChange2.ipc$dispatch("32434", new Object[]{this, playAndPause, Long.valueOf(timestamp)});
            return;
        }
        this.mPlayerPlayAndPause = playAndPause;
        this.mPlayerPlayAndPauseTS = Long.valueOf(timestamp);
        if (this.mPlaybackVariables.resultGlobalCallback != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("key", CALLBACK_CONTROLL_PLAY_PAUSE);
            hashMap.put("type", playAndPause);
            hashMap.put("ts", Long.valueOf(timestamp));
            fireWeexGlobalEvent(hashMap);
        }
    }

    private void retryCallbackPlayPause() {
        // Replays only when both the type and the timestamp were recorded.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32438")) {
            ipChange2.ipc$dispatch("32438", new Object[]{this});
            return;
        }
        String playAndPause = this.mPlayerPlayAndPause;
        Long timestamp = this.mPlayerPlayAndPauseTS;
        if (playAndPause != null && timestamp != null) {
            injectorCallbackPlayPause(playAndPause, timestamp.longValue());
        }
    }

    private void startOrStopPlayLive(boolean start) {
        // true starts playback, with "dagoLiveStartOrStopProp" as the logged source, and false
        // stops it.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32442")) {
            ipChange2.ipc$dispatch("32442", new Object[]{this, Boolean.valueOf(start)});
        } else if (start) {
            startPlayingBranch(null, "dagoLiveStartOrStopProp");
        } else {
            stopPlayingBranch();
        }
    }

    private void requestLiveVideoInfo() {
        // Fetches play info for currentLiveId; it logs and returns when the id is empty or
        // mContext is null. The request object is created once with the application context, and
        // each call replaces its listener before requesting. A success updates isPK and the
        // first-video orientation, swaps the player URL when needed, then republishes the mic
        // count and recomputes both layouts.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32447")) {
            ipChange2.ipc$dispatch("32447", new Object[]{this});
        } else if (TextUtils.isEmpty(this.mPlaybackVariables.currentLiveId)) {
            GarbetoLogUtil.logd("dev-test", ": requestLiveVideoInfo currentLiveId is null ");
        } else if (this.mContext == null) {
            GarbetoLogUtil.logd("dev-test", ": requestLiveVideoInfo mContext is null ");
        } else {
            if (this.mLiveVideoInfoRequest == null) {
                this.mLiveVideoInfoRequest = new LiveVideoInfoRequest(this.mContext.getApplicationContext());
            }
            PlayVideoInfo playVideoInfo = new PlayVideoInfo(this.mPlaybackVariables.currentLiveId);
            this.mLiveVideoInfoRequest.setVideoRequestListener(new LiveVideoInfoRequest.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(PlayerInfo playerInfo) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "32742")) {
                        ipChange3.ipc$dispatch("32742", new Object[]{this, playerInfo});
                    } else if (playerInfo != null && playerInfo.videoInfo != null) {
                        AliyunLivePlayback.this.mPlaybackVariables.isPK = playerInfo.videoInfo.isGarbetoPk;
                        AliyunLivePlayback.this.mPlaybackVariables.firstVideoOrientation = playerInfo.videoInfo.landscape ? Orientation.ORIENTATION_LANDSCAPE : Orientation.ORIENTATION_PORTAIT;
                        GarbetoLogUtil.logd("dev-test", ": setUrl" + playerInfo.url);
                        if (AliyunLivePlayback.this.mPlayer != null) {
                            // An empty current URL takes any non-empty new URL. Otherwise the URL
                            // is replaced and replayed only when needReload reports a different
                            // stream; for example, "a/b?x=1" followed by "a/b?x=2" keeps playing.
                            if (TextUtils.isEmpty(AliyunLivePlayback.this.mPlayer.getUrl()) && !TextUtils.isEmpty(playerInfo.url)) {
                                AliyunLivePlayback.this.mPlayer.setUrl(playerInfo.url);
                                AliyunLivePlayback.this.mPlayer.play();
                                GarbetoLogUtil.logd("dev-test", ":原url为空需要替换url ");
                            } else if (!TextUtils.isEmpty(playerInfo.url) && AliyunLivePlayback.needReload(AliyunLivePlayback.this.mPlayer.getUrl(), playerInfo.url)) {
                                AliyunLivePlayback.this.mPlayer.setUrl(playerInfo.url);
                                AliyunLivePlayback.this.mPlayer.play();
                                GarbetoLogUtil.logd("dev-test", ":需要替换url ");
                            }
                        }
                        // These run even without a player, because the layout depends only on the
                        // flags set above.
                        AliyunLivePlayback.this.notifyMicCountChanged();
                        AliyunLivePlayback.this.adjustCSSLayout();
                        AliyunLivePlayback.this.updatePlayerViewport();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    IpChange ipChange3 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange3, "32743")) {
                        ipChange3.ipc$dispatch("32743", new Object[]{this, Integer.valueOf(code), message});
                    }
                }
            });
            this.mLiveVideoInfoRequest.request(playVideoInfo, null);
        }
    }

    private void initPlayer(Context context) {
        // Records "playerLiveStart", then reuses or creates the player. An existing player with no
        // URL takes the rapid play URL when one exists and plays; one with a URL simply plays
        // again. A new player is first taken from the pre-created player for the live id, which
        // hides the cover if it is already playing, or else created from the application context.
        // It then gets auto-play, tracking fields, and SEI, error and state listeners.
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "32448")) {
            boolean usingPrePlayer = false;
            if (getEngineInstance() != null) {
                getEngineInstance().putData("playerLiveStart", Long.valueOf(System.currentTimeMillis()));
            }
            if (context != null) {
                if (this.mPlayer != null) {
                    if (TextUtils.isEmpty(this.mPlayer.getUrl())) {
                        if (this.mPlaybackVariables != null && this.mPlaybackVariables.rapidPlayInfo != null && this.mPlaybackVariables.rapidPlayInfo.playInfo != null) {
                            this.mPlayer.setUrl(this.mPlaybackVariables.rapidPlayInfo.playInfo.url);
                            this.mPlayer.play();
                        }
                    } else {
                        this.mPlayer.play();
                    }
                    return;
                }
                this.mPlayer = GarbetoPrePlayerManager.getInstance().getPrePlayer(this.mPlaybackVariables.currentLiveId);
                if (this.mPlayer != null) {
                    usingPrePlayer = true;
                    if (this.mPlayer.isPlaying()) {
                        updateCoverImageState(false);
                    }
                } else {
                    // Created from this.mContext's application context, not from the context
                    // argument, so mContext must be non-null; startPlayingBranch checks it before
                    // calling.
                    this.mPlayer = PlayerFactory.getInstance().createPlayer(this.mContext.getApplicationContext());
                }
                this.mPlayer.setAutoPlay(true);
                // Tracking fields read later by PlayInfoTrack and by onPrepared's shown-time
                // calculation.
                this.mPlayer.getPlayInfo().pageName = "page_garbeto_liveroom";
                this.mPlayer.getPlayInfo().liveId = this.mPlaybackVariables.currentLiveId;
                this.mPlayer.setSeiListener(new PlayerSeiListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSeiData(int seiType, byte[] seiBytes) {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "31987")) {
                            ipChange3.ipc$dispatch("31987", new Object[]{this, Integer.valueOf(seiType), seiBytes});
                        } else if (seiBytes != null) {
                            // The bytes are decoded with the platform default charset.
                            String seiText = new String(seiBytes);
                            // SEI text marks either a PK (two-mic) layout or the start of a room game
                            boolean matches = Pattern.matches("^.*2(\\|\\w*,0,0,0,0,0){2}.*$", seiText);
                            boolean contains = seiText.contains("garbeto_room_game_start");
                            if (matches && !AliyunLivePlayback.this.mPlaybackVariables.isPK) {
                                AliyunLivePlayback.this.mHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange4 = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange4, "31811")) {
                                            ipChange4.ipc$dispatch("31811", new Object[]{this});
                                            return;
                                        }
                                        AliyunLivePlayback.this.notifyMicChange(84000);
                                    }
                                });
                            } else if (contains && !AliyunLivePlayback.this.mPlaybackVariables.isGame && OrangeConfigUtils.isGameSEIEnable()) {
                                AliyunLivePlayback.this.mHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange4 = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange4, "32508")) {
                                            ipChange4.ipc$dispatch("32508", new Object[]{this});
                                            return;
                                        }
                                        AliyunLivePlayback.this.updatePlayerViewportByGameState(true);
                                    }
                                });
                            }
                        } else if (AliyunLivePlayback.this.mPlaybackVariables.isPK) {
                            AliyunLivePlayback.this.mHandler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange4 = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange4, "32631")) {
                                        ipChange4.ipc$dispatch("32631", new Object[]{this});
                                        return;
                                    }
                                    AliyunLivePlayback.this.notifyMicChange(84001);
                                }
                            });
                        } else if (AliyunLivePlayback.this.mPlaybackVariables.isGame && OrangeConfigUtils.isGameSEIEnable()) {
                            AliyunLivePlayback.this.mHandler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange4 = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange4, "32680")) {
                                        ipChange4.ipc$dispatch("32680", new Object[]{this});
                                        return;
                                    }
                                    AliyunLivePlayback.this.updatePlayerViewportByGameState(false);
                                }
                            });
                        }
                    }
                });
                this.mPlayer.setErrorListener(new PlayerErrorListener() {
                    // Each error stores the current time under "playerFirstError" and shows the
                    // error view with the player's code.
                    private static transient IpChange $ipChange;

                    @Override
                    public void onError(int code, String message) {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "32569")) {
                            ipChange3.ipc$dispatch("32569", new Object[]{this, Integer.valueOf(code), message});
                            return;
                        }
                        if (AliyunLivePlayback.this.getEngineInstance() != null) {
                            AliyunLivePlayback.this.getEngineInstance().putData("playerFirstError", Long.valueOf(System.currentTimeMillis()));
                        }
                        AliyunLivePlayback.this.showErrorView("服务竟然出错了", code);
                    }
                });
                this.mPlayer.setPlayerListener(new PlayerListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onPrepared() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "32593")) {
                            ipChange3.ipc$dispatch("32593", new Object[]{this});
                            return;
                        }
                        if (AliyunLivePlayback.this.mPlayerErrorView != null) {
                            AliyunLivePlayback.this.mPlayerErrorView.hide();
                        }
                        if (AliyunLivePlayback.this.mPlayerTrack != null) {
                            AliyunLivePlayback.this.mPlayerTrack.setShownTime(System.currentTimeMillis() - AliyunLivePlayback.this.mPlayer.getPlayInfo().playTime);
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        if (AliyunLivePlayback.this.getEngineInstance() != null && AliyunLivePlayback.this.getEngineInstance().getOptions() != null) {
                            AliyunLivePlayback.this.getEngineInstance().putData("playerFirstFrame", Long.valueOf(currentTimeMillis));
                            AliyunLivePlayback.this.getEngineInstance().putData("playerCoreFirstFrame", Long.valueOf(currentTimeMillis));
                        }
                        AliyunLivePlayback.this.updateCoverImageState(false);
                    }
                });
                // A pre-created player keeps its own URL; only a newly created player is pointed
                // at the rapid play URL and started.
                if (!usingPrePlayer && this.mPlaybackVariables != null && this.mPlaybackVariables.rapidPlayInfo != null && this.mPlaybackVariables.rapidPlayInfo.playInfo != null) {
                    this.mPlayer.setUrl(this.mPlaybackVariables.rapidPlayInfo.playInfo.url);
                    this.mPlayer.play();
                }
            }
        } else {
            ipChange2.ipc$dispatch("32448", new Object[]{this, context});
        }
    }

    /**
     * Decides whether newUrl names a different stream from currentUrl by comparing the parts
     * before the first "?". An empty input always means reload. For example, "a/b?x=1" and
     * "a/b?x=2" compare equal and return false, "a/b" and "a/c" return true, and "?x=1" strips to
     * empty and returns true.
     */
    public static boolean needReload(String currentUrl, String newUrl) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32462")) {
            return ((Boolean) ipChange2.ipc$dispatch("32462", new Object[]{currentUrl, newUrl})).booleanValue();
        } else if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(newUrl)) {
            return true;
        } else {
            // only the part before the query string decides whether the stream changed
            if (currentUrl.contains("?")) {
                currentUrl = currentUrl.substring(0, currentUrl.indexOf("?"));
            }
            if (newUrl.contains("?")) {
                newUrl = newUrl.substring(0, newUrl.indexOf("?"));
            }
            return TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(newUrl) || !currentUrl.equals(newUrl);
        }
    }

    private void registerNetListener() {
        // Adds the shared network observer; unRegisterNetListener removes the same instance on
        // release.
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32468")) {
            ipChange2.ipc$dispatch("32468", new Object[]{this});
            return;
        }
        GarbetoInvoker.netStateChange().addNetStateChangeObserver(this.mNetStateChangeObserver);
    }

    private void unRegisterNetListener() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "32473")) {
            ipChange2.ipc$dispatch("32473", new Object[]{this});
            return;
        }
        GarbetoInvoker.netStateChange().removeNetStateChangeObserver(this.mNetStateChangeObserver);
    }
}
