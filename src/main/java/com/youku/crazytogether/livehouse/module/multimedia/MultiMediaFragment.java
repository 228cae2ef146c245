/*
 * Hosts the live room's player and the overlays drawn over it: the danmu layer, the gift animation
 * layer and the audio-mode background. Playback starts in startPlayback, which lays out the views
 * and runs a PlayStartTask on a new thread. reloadPlayer runs a RoomInfoTask thread, and room
 * responses reach handleRoomResponse through stringCallback. handleRoomResponse parses the stream
 * list into avUrls and audioUrl, then playAV picks video or audio and calls requestLiveApi, whose
 * liveApiCallback hands the final URL to the player in parsePlayResponse. Player errors and failed
 * requests hand retryRunnable to the countdown handler, so the fetch repeats. The sessionId,
 * streamIds and counters fields feed StatsReporter, and the static currentRoomId decides whether
 * prepareData treats a room as new.
 */
package com.youku.crazytogether.livehouse.module.multimedia;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.livehouse.events.AVModeEvent;
import com.youku.crazytogether.livehouse.events.ChatTouchUpEvent;
import com.youku.crazytogether.livehouse.events.DanMuSwitchEvent;
import com.youku.crazytogether.livehouse.events.DanMuToggleEvent;
import com.youku.crazytogether.livehouse.events.GiftEffectSwitchEvent;
import com.youku.crazytogether.livehouse.events.LiveStatusEvent;
import com.youku.crazytogether.livehouse.events.PhoneCallEvent;
import com.youku.crazytogether.livehouse.events.ReloadEvent;
import com.youku.crazytogether.livehouse.events.RoomEnterEvent;
import com.youku.crazytogether.livehouse.events.VideoClickEvent;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.LiveHouseBaseFragment;
import com.youku.crazytogether.livehouse.module.LiveHouseController;
import com.youku.crazytogether.livehouse.module.control.model.ToolBarSwitchCell;
import com.youku.crazytogether.livehouse.module.multimedia.helper.LiveRoomAdHelper;
import com.youku.crazytogether.livehouse.module.multimedia.helper.PlaybackHelper;
import com.youku.crazytogether.livehouse.module.multimedia.helper.RoomHelper;
import com.youku.crazytogether.livehouse.module.multimedia.view.MultiMediaView;
import com.youku.crazytogether.usercard.events.UserCardEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.events.FlashInfoStateEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.BodyCastMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.FlashInfoMessage;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.SessionManager;
import com.youku.laifeng.libcuteroom.utils.StatsReporter;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.event.BodyEvent;
import com.youku.laifeng.liblivehouse.event.ChatMessageEvent;
import com.youku.laifeng.liblivehouse.event.FlashInfoEvent;
import com.youku.laifeng.liblivehouse.event.GiftEvent;
import com.youku.laifeng.liblivehouse.event.HornMessageEvent;
import com.youku.laifeng.liblivehouse.event.SocketConnectedEvent;
import com.youku.laifeng.liblivehouse.utils.BigGiftEffectManager;
import com.youku.laifeng.liblivehouse.widget.PlayerStateView;
import com.youku.laifeng.liblivehouse.widget.audiobackview.AudioBKView;
import com.youku.laifeng.liblivehouse.widget.danmu.DanMuSurfaceDataInfo;
import com.youku.laifeng.liblivehouse.widget.danmu.DanMuSurfaceView;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.ParticleHelperAlertDialogBase;
import com.youku.laifeng.liblivehouse.widget.jbox2dShow.Gift2DView;
import com.youku.laifeng.liblivehouse.widget.jbox2dShow.GiftWorldManager;
import com.youku.laifeng.liblivehouse.widget.player.HornCallback;
import com.youku.laifeng.liblivehouse.widget.player.UVideoView;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.ConnectivityType;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.pushsdk.control.DeviceUtils;
import com.youku.util.AppUtils;
import com.youku.util.DanmuSettings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiMediaFragment extends LiveHouseBaseFragment implements
        View.OnTouchListener,
        MultiMediaView,
        HornCallback {

    /**
     * Static, so every instance shares it. prepareData compares it with the incoming room to
     * decide whether to rebuild, initHelpers overwrites it, and onDestroyView empties it so that
     * the next room always counts as new.
     */
    public static String currentRoomId = "";
    private RelativeLayout rootLayout;
    private View rootView;
    UVideoView videoView = null;
    private RelativeLayout.LayoutParams videoLayoutParams;
    private LinearLayout playerContainer;// 播放器容器
    private LinearLayout audioBgContainer;
    private LinearLayout giftContainer;
    private LinearLayout danMuContainer;

    PlayerStateView playerStateView;

    ProgressBar loadingBar = null;

    RoomInfo roomInfo;
    private Display display;
    private LayoutInflater inflater;
    private Context context;
    private RoomHelper roomHelper;
    private PowerManager.WakeLock wakeLock;
    /**
     * Taken from the application context when the fragment is constructed, so acquireWakeLock can
     * run before the fragment is attached.
     */
    private PowerManager powerManager = (PowerManager) LiveBaseApplication.getContext()
            .getSystemService(Context.POWER_SERVICE);
    private GestureDetector gestureDetector;
    private float touchSlop;

    /**
     * Lets handleRoomResponse build a LiveStatusEvent only once per room load; prepareData sets it
     * again when the room changes.
     */
    private boolean firstLoad = true;
    /**
     * Set only by the orientation callbacks. It gates openDanMuIfEnabled, the choice between
     * opening and pausing danmu in updateLayoutParams, and the ad fade in onPause.
     */
    private boolean landscape = false;
    /**
     * Changed by DanMuSwitchEvent. While false, chat, horn, gift and body-cast events skip the
     * danmu and gift layers entirely.
     */
    private boolean danMuEnabled = true;
    int retryCount = 0;
    private boolean fromUserCard;

    LiveRoomAdHelper adHelper;

    // play stats
    private String sessionId = "";
    /**
     * Top-level "streamId" from the stream data. It is reported beside streamIds.get(0), which is
     * the ID of the chosen definition.
     */
    private String streamId = "";
    /**
     * Reset to 1 after each play report; handleRoomResponse sets it to 1000 when the room request
     * fails, so the next play report carries that code.
     */
    private int definitionCode = 1;
    private int streamType = 1;
    /**
     * onPlayerStarted sets it to 0 just before reporting, and reportPlayStats restores it to 1
     * after sending.
     */
    private int playCount = 1;
    private String playUrl = "";
    private int loadingCount = 0;
    /**
     * Holds the "s" field of the last live-API response; it stays -1 until one has been parsed and
     * goes into every play, loading and stop report.
     */
    private int statusCode = -1;
    /**
     * Package-visible, so other types in this package can set it. reportPlayStats sends
     * playStartTime minus this value as the play duration and clamps a negative result to 0.
     */
    long baseTime = 0L;
    private long playStartTime = 0L;
    private int errorCount = 0;
    /**
     * Filled by parseStreams, with the default definition's ID moved to index 0. Element 0 is the
     * ID sent in every report, and each report method needs the list to be non-empty.
     */
    private List<String> streamIds = new ArrayList<>();
    private PlaybackHelper playbackHelper;

    // 直播切换av
    boolean videoMode = true;// ture 为视频模式 false 为音频模式
    String audioUrl;
    /**
     * Candidate video URLs with the default definition first; playAV always plays index 0. A null
     * or empty list makes playAV schedule another retry instead of playing, and onPlayerError
     * empties it so the retry fetches fresh URLs.
     */
    List<String> avUrls = new ArrayList<>();
    /**
     * Handed to countdown with a 3000 ms delay after errors and failed live-API calls, and with
     * 1000 ms after completion; stopPlayback passes it to countdown.b. Each run fetches the room
     * again on a new thread.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            reloadPlayer();
        }
    };
    // jbox2d
    Gift2DView giftView;

    private DanMuSurfaceView danMuView;

    private AudioBKView audioBKView;

    /**
     * The callback returns false for every message. The fragment only hands runnables to this
     * handler, and the player view receives it too in measureLayout.
     */
    com.badoo.mobile.util.WeakHandler countdown = new com.badoo.mobile.util.WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Makes stopPlayback run its teardown once per start; startPlayback and prepareData set it
     * back to false.
     */
    private boolean stopped = false;
    /**
     * onPlayerError sends a play report only after more than 60 consecutive errors and then
     * restarts the count, so a stream failing every 3 seconds is reported about every three
     * minutes.
     */
    private final int maxErrorCount = 60;
    Object lock = new Object();

    @Override
    public void prepareData(Bundle intentData) {
        // The room is rebuilt only when reloadData yields a non-empty room ID that differs from
        // currentRoomId; moving from room 123 to 456 restarts, while getting 123 again does
        // nothing. stopped is set to false before stopPlayback, so the full teardown runs even if
        // the old room was already stopped, and startPlayback then lays out and starts fresh.
        super.prepareData(intentData);

        roomInfo = reloadData();

        String roomId = "";
        if (roomInfo != null && roomInfo.room != null) {
            roomId = String.valueOf(roomInfo.room.id);
        }
        if (!TextUtils.isEmpty(roomId) && !currentRoomId.equals(roomId)) {
            retryCount = 0;
            currentRoomId = roomId;
            firstLoad = true;
            stopped = false;
            videoMode = true;

            refreshSessionId();
            acquireWakeLock();
            initHelpers();
            stopPlayback();
            startPlayback();
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Keeps an inflater from the application context, which onCreateView uses in place of the
        // inflater it is given, and converts the scaled touch slop to a float for the tap test in
        // onTouch.
        super.onCreate(savedState);
        Logger.d("MultiMediaFragment", "MultiMediaFragment oncreate");

        EventBus.getDefault().a(this);

        refreshSessionId();
        inflater = (LayoutInflater) LiveBaseApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        display = getActivity().getWindowManager().getDefaultDisplay();
        ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        touchSlop = 1.0f * configuration.getScaledTouchSlop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // rootView comes from onCreateView, so the containers can be looked up here. The two
        // detectors only receive events from onTouch on the video view, which exists only after
        // layoutViews has run.
        super.onViewCreated(view, savedInstanceState);

        Logger.d("MultiMediaFragment", "onViewCreated");

        playerContainer = (LinearLayout) rootView.findViewById(R.id.player_container);
        audioBgContainer = (LinearLayout) rootView.findViewById(R.id.audiobg_container);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.id_root_layout);
        playerStateView = (PlayerStateView) rootView.findViewById(R.id.playerState_container);
        loadingBar = (ProgressBar) playerStateView.findViewById(R.id.playerloading);

        scaleDetector = new ScaleGestureDetector(getLiveRoomActivity(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Pinch scaling builds on the current scale and clamps it to 1..2 times
                        // the base size held in videoLayoutParams. For example, a scale of 1.5
                        // with a factor of 1.6 gives 2.4, clamped to 2.0, so a 1080x608 base
                        // becomes 2160x1216.
                        videoScale *= detector.getScaleFactor();
                        videoScale = Math.max(1.0f, Math.min(videoScale, 2.0f));

                        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                        lp.width = (int) (videoLayoutParams.width * videoScale);
                        lp.height = (int) (videoLayoutParams.height * videoScale);
                        videoView.setLayoutParams(lp);

                        return true;
                    }
                });
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap undoes any pinch and puts the video back at its base size.
                videoScale = 1.0f;
                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                lp.width = videoLayoutParams.width;
                lp.height = videoLayoutParams.height;
                videoView.setLayoutParams(lp);
                return true;
            }
        });

        // initHelpers needs reloadData to return a room with a non-null room field, because it
        // reads roomInfo.room.id directly.
        acquireWakeLock();

        initHelpers();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Logger.d("MultiMediaFragment", "MultiMediaFragment onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because ViewStub inflation and later lookups in initGiftView and
        // initDanMuView go through it.
        rootView = this.inflater.inflate(R.layout.lf_live_video_layout,
                container, false);

        Logger.d("MultiMediaFragment", "onCreateView");

        return rootView;
    }

    private void initHelpers() {
        // Called from both onViewCreated and prepareData. Each helper is created the first time
        // and only given the new room info afterwards, so repeated calls keep the same helper
        // objects. PlaybackHelper comes from its static getInstance and is sized with
        // getPlayerHeight.
        roomInfo = reloadData();
        currentRoomId = String.valueOf(roomInfo.room.id);

        if (roomHelper == null) {
            roomHelper = new RoomHelper(this);
        } else {
            roomHelper.setRoomInfo(roomInfo);
        }

        if (adHelper == null) {
            adHelper = new LiveRoomAdHelper(this, roomInfo);
        } else {
            adHelper.updateRoomInfo(roomInfo);
        }

        if (playbackHelper == null) {
            playbackHelper = PlaybackHelper.getInstance(getActivity(), getPlayerHeight());
        } else {
            playbackHelper.setRoomInfo(roomInfo);
            playbackHelper.setPlayerHeight(getPlayerHeight());
        }
    }

    private int getPlayerHeight() {
        // When startWaitThread returns null, the player height falls back to 600.
        if (startWaitThread() != null) {
            return startWaitThread().getPlayerHeight();
        } else {
            return 600;
        }
    }

    @Override
    protected void onLandscapeChanged(Configuration config) {
        // Only records the orientation; the view resizing happens in onConfigurationChanged.
        super.onLandscapeChanged(config);
        landscape = true;
        Logger.d("MultiMediaFragment", "handleLandScapeOperation mIsLand = true");
    }

    @Override
    protected void onPortraitChanged(Configuration config) {
        super.onPortraitChanged(config);
        landscape = false;
        Logger.d("MultiMediaFragment", "handleLandScapeOperation mIsLand = false");
    }

    public void onEventMainThread(UserCardEvent event) {
        // Records whether a user card is showing. onStart uses it to skip one restart when the
        // card closes, and stopPlayback clears it.
        fromUserCard = event.isShowing;
    }

    @Override
    public void onStart() {
        // Returning from a user card uses up the flag and leaves playback as it was; otherwise it
        // falls back to the controller's room info and starts playback.
        super.onStart();

        if (fromUserCard) {
            fromUserCard = false;
        } else {
            if (roomInfo == null) {
                roomInfo = LiveHouseController.getInstance().getRoomInfo();
            }

            startPlayback();

            Logger.d("MultiMediaFragment", "onStart");
        }
    }

    private void startPlayback() {
        // layoutViews must run first because it creates the video view and videoLayoutParams that
        // everything else uses. The reporter's retry callback starts a new session and re-reports
        // once stream IDs are known. Clearing networkSwitching makes the next playAV on mobile
        // check the audio preference again, and clearing stopped lets the next stopPlayback run.
        Logger.d("MultiMediaFragment", "doOnStart");
        layoutViews();
        startBackgroundTask();

        StatsReporter.getInstance().start(new StatsReporter.StatsCallback() {
            @Override
            public void onRetry() {
                refreshSessionId();
                if (streamIds.size() > 0) {
                    reportPlayStats();
                }
            }
        });

        networkSwitching = false;
        stopped = false;
    }

    /**
     * 横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        // Runs only once the video view exists. The gift container is emptied and set to null so
        // that initGiftView looks it up again and builds a new Gift2DView at the new video size;
        // it returns false here, and with a null runnable nothing else runs. The helpers then
        // receive the resized view.
        super.onConfigurationChanged(config);
        Logger.d("MultiMediaFragment", "touch onConfigurationChanged newconfig = "
                + config.orientation);

        if (videoView != null) {
            if (giftContainer != null) {
                giftContainer.removeAllViews();
                giftContainer = null;
            }
            initGiftView(null);
            updateLayoutParams(config);
            roomHelper.onConfigurationChanged(config);
            adHelper.setVideoView(videoView);
            adHelper.updateLayout();
            if (playbackHelper != null) {
                playbackHelper.setVideoView(videoView);
                playbackHelper.onConfigurationChanged(config);
            }
            Logger.d("MultiMediaFragment", "onConfigurationChanged");
        }
    }

    private void updateLayoutParams(Configuration config) {
        // Landscape fills the whole screen; portrait uses the full screen width and a height from
        // AppUtils.getVideoHeight for the room type. The overlays share the video view's params
        // object, and danmu only runs while in landscape.
        ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoParams.height = DensityUtil.getScreenHeight(display);
            videoParams.width = DensityUtil.getScreenWidth(display);
        } else {
            videoParams.height = AppUtils.getVideoHeight(startWaitThread().getRoomType());
            videoParams.width = DensityUtil.getScreenWidth(display);
        }
        videoView.setLayoutParams(videoParams);

        playerStateView.setLayoutParams(new RelativeLayout.LayoutParams(videoParams.width,
                videoParams.height));
        playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(videoParams.width, videoParams.height));

        audioBgContainer.setLayoutParams(new RelativeLayout.LayoutParams(videoParams.width, videoParams.height));

        if (danMuView != null) {
            danMuView.setLayoutParams(videoParams);
        }
        if (giftView != null) {
            giftView.setLayoutParams(videoParams);
        }
        if (audioBKView != null) {
            audioBKView.setLayoutParams(videoParams);
        }

        if (landscape) {
            openDanMuIfEnabled();
        } else {
            pauseDanMu();
        }

    }

    private void startBackgroundTask() {
        // Each call starts a new thread; PlayStartTask receives this fragment.
        new Thread(new PlayStartTask(this)).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
        Logger.d("MultiMediaFragment", "onStop");
    }

    private void stopPlayback() {
        // The order matters. The retry is cancelled first so no reload starts during teardown,
        // then stats are flushed under the old session ID before a new one is made, and only then
        // are the views released. The wake lock is released only in video mode, because in audio
        // mode acquireWakeLock has already released it.
        if (fromUserCard) {
            fromUserCard = false;
        }

        if (!stopped) {
            Logger.d("MultiMediaFragment", "doOnStop");
            countdown.b(retryRunnable);
            StatsReporter.getInstance().stop();
            flushStats();
            refreshSessionId();

            releasePlayer();
            releaseAudioBackground();
            releaseGiftView();
            releaseDanMuView();

            if (roomHelper != null) {
                roomHelper.reset();
            }

            if (videoMode) {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }

            networkSwitching = false;
            stopped = true;
        }

    }

    @Override
    public void onPause() {
        // The ad is faded only in landscape, but the ad web view is paused in both orientations.
        super.onPause();
        if (landscape) {
            adHelper.fadeAd(false);
        }
        adHelper.pauseWebView();
        Logger.d("MultiMediaFragment", "onPause");
    }

    private void layoutViews() {
        // measureLayout goes first because it sets videoLayoutParams, which the overlays and
        // roomHelper.setSize then read.
        measureLayout();
        layoutAudioBackground();
        if (danMuView != null) {
            danMuView.setLayoutParams(new LinearLayout.LayoutParams(videoLayoutParams.width,
                    videoLayoutParams.height));
        }
        if (giftView != null) {
            giftView.setLayoutParams(new LinearLayout.LayoutParams(videoLayoutParams.width,
                    videoLayoutParams.height));
        }
        if (roomHelper != null) {
            roomHelper.setSize(videoLayoutParams.width, videoLayoutParams.height);
            roomHelper.bindViews(roomInfo, rootLayout, audioBKView, playerStateView);
        }
    }

    private void layoutAudioBackground() {
        // The container is always resized, but the AudioBKView is created only when missing;
        // releaseAudioBackground drops it so the next start builds a new one.
        audioBgContainer.setLayoutParams(new RelativeLayout.LayoutParams(videoLayoutParams.width,
                videoLayoutParams.height));
        if (audioBKView == null) {
            audioBKView = new AudioBKView(getLiveRoomActivity());
            playerStateView.setAudioBackground(audioBKView);
            audioBgContainer.addView(audioBKView, videoLayoutParams);
        }
    }

    private void measureLayout() {
        // videoLayoutParams is the player container's own params object, changed in place. It
        // becomes the base size for pinch and double-tap scaling. In portrait the height comes
        // from the room type in roomInfo, so roomInfo must be set by now.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        videoLayoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();

        int screenH = DensityUtil.getScreenHeight(display);
        int screenW = DensityUtil.getScreenWidth(display);

        Logger.d("MultiMediaFragment", "screenH = " + screenH + ",screenW =" + screenW);

        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoLayoutParams.height = screenH;
            videoLayoutParams.width = screenW;
            playerContainer.setLayoutParams(videoLayoutParams);
        } else {
            videoLayoutParams.height = AppUtils.getVideoHeight(roomInfo.room.type);
            videoLayoutParams.width = screenW;
            playerContainer.setLayoutParams(videoLayoutParams);
        }

        playerStateView.setLayoutParams(new RelativeLayout.LayoutParams(videoLayoutParams.width,
                videoLayoutParams.height));

        // The player view is inflated once and only rebuilt after releasePlayer has set it to
        // null. This fragment is its touch listener and receives its player callbacks through
        // attach. Both helpers are given the view on every layout pass.
        if (videoView == null) {
            videoView = (UVideoView) inflater.inflate(R.layout.view_player, null);
            videoView.attach(countdown, this);
            videoView.setOnTouchListener(this);
            videoView.setPlayStateView(playerStateView);
            playerContainer.addView(videoView, new RelativeLayout.LayoutParams(videoLayoutParams.width,
                    videoLayoutParams.height));
        }

        adHelper.setVideoView(videoView);
        playbackHelper.setVideoView(videoView);

    }

    private boolean initGiftView(final Runnable runnable) {
        // Returns true when the container already existed, so the caller must run its runnable
        // itself. Returns false when setting up now, and then the runnable runs from the
        // surface-created callback. When the CPU level is 0 or below, no Gift2DView is created and
        // the runnable is never run.
        boolean init = true;
        if (giftContainer == null) {
            ViewStub giftViewStub = (ViewStub) rootView.findViewById(R.id.viewstub_giftcontainer);
            if (giftViewStub != null) {
                giftViewStub.inflate();
            }
            giftContainer = (LinearLayout) rootView.findViewById(R.id.gift_container);
            if (LibAppApplication.getInstance().getCpuLevel() > 0) {
                if (giftView != null) {
                    giftView.release();
                }
                giftView = null;
                giftView = new Gift2DView(getActivity());
                giftView.setOnSurfaceViewCreated(new Gift2DView.SurfaceViewCreatedCallback() {
                    @Override
                    public void onSurfaceViewCreated() {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
                android.view.ViewGroup.LayoutParams vlps = videoView.getLayoutParams();
                giftView.setLayoutParams(vlps);

                giftContainer.addView(giftView);

            }
            GiftWorldManager.getInstance().start();
            init = false;
        }
        return init;
    }

    private boolean initDanMuView() {
        // The CPU level also sets the danmu capacity to 10 times the level plus 20; level 2 allows
        // 40 entries. The new view is shared with the BigGiftEffectManager and opened at once if
        // landscape and the setting allow it.
        boolean init = true;
        if (danMuContainer == null) {
            ViewStub danMuViewStub = (ViewStub) rootView.findViewById(R.id.viewstub_danmucontainer);
            if (danMuViewStub != null) {
                danMuViewStub.inflate();
            }
            danMuContainer = (LinearLayout) rootView.findViewById(R.id.danmu_container);

            if (LibAppApplication.getInstance().getCpuLevel() > 0) {
                if (danMuView != null) {
                    danMuView.release();
                }
                danMuView = null;
                danMuView = new DanMuSurfaceView(getActivity());
                DanMuSurfaceDataInfo.maxChatCount = 10 * LibAppApplication.getInstance().getCpuLevel() + 20;

                android.view.ViewGroup.LayoutParams vlps = videoView.getLayoutParams();
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(vlps.width,
                        vlps.height);
                danMuView.setLayoutParams(lparams);
                danMuContainer.addView(danMuView);
                getBigGiftEffectManager().setDanMuSurfaceView(danMuView);
                openDanMuIfEnabled();
            }
            init = false;
        }
        return init;
    }

    private void pauseDanMu() {
        // Closes the barrage only if it is open; the view and its queued entries are kept.
        if (null != danMuView) {
            if (danMuView.getIMBarrageIsOpen()) {
                danMuView.closeBarrage();
            }
        }
    }

    private BigGiftEffectManager getBigGiftEffectManager() {
        return startWaitThread().getBigGiftEffectManager();
    }

    private void openDanMuIfEnabled() {
        // Does nothing in portrait. In landscape it follows the saved DanmuSettings, so opening
        // and closing both go through here.
        if (landscape && null != danMuView) {
            boolean danMuIsOpened = DanmuSettings.getInstance().isOpen();
            if (danMuIsOpened) {
                danMuView.openBarrage();
            } else {
                danMuView.closeBarrage();
            }
        }
    }

    private void toggleDanMu() {
        // Flips the current state whatever the orientation or saved setting.
        if (null != danMuView) {
            if (danMuView.getIMBarrageIsOpen()) {
                danMuView.closeBarrage();
            } else {
                danMuView.openBarrage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the ad again and resumes its web view in both orientations, undoing onPause.
        adHelper.fadeAd(true);
        adHelper.resumeWebView();

        Logger.d("MultiMediaFragment", "onResume");
    }

    @Override
    public void onDestroyView() {
        // Clearing the static currentRoomId makes the next prepareData treat any room as new.
        // avUrls becomes null here, and playAV and parseStreams both allow for that. adHelper is
        // also set to null after release.
        releasePlayer();
        releaseGiftView();
        releaseAudioBackground();

        currentRoomId = "";
        display = null;
        if (avUrls != null) {
            avUrls.clear();
            avUrls = null;
        }

        audioUrl = null;
        refreshSessionId();

        if (null != networkDialog && networkDialog.isShowing()) {
            networkDialog.dismissDialog();
            networkDialog = null;
        }

        flushStats();
        adHelper.release();
        adHelper = null;

        GiftWorldManager.getInstance().stop();
        super.onDestroyView();
        Logger.d("MultiMediaFragment", "onDestroyView");
    }

    private void releasePlayer() {
        // videoView is set to null so that measureLayout inflates a new player view on the next
        // start.
        if (videoView != null) {
            videoView.hideVideo();
            videoView.stop();
            videoView = null;
        }
        if (playerContainer != null) {
            playerContainer.removeAllViews();
        }
    }

    private void releaseGiftView() {
        if (giftView != null) {
            giftView.release();
            giftView = null;
        }
        if (giftContainer != null) {
            giftContainer.removeAllViews();
            giftContainer = null;
        }
    }

    private void releaseDanMuView() {
        if (danMuView != null) {
            danMuView.release();
            danMuView = null;
        }
        if (danMuContainer != null) {
            danMuContainer.removeAllViews();
            danMuContainer = null;
        }
    }

    private void releaseAudioBackground() {
        // Only the reference is dropped; layoutAudioBackground creates a replacement on the next
        // layout pass.
        if (audioBgContainer != null) {
            audioBgContainer.removeAllViews();
        }
        if (audioBKView != null) {
            audioBKView = null;
        }
    }

    @Override
    public void onDestroy() {
        // PlaybackHelper is released and the helper's static state is reset with an empty value
        // after the fragment is destroyed.
        EventBus.getDefault().d(this);
        super.onDestroy();

        if (playbackHelper != null) {
            playbackHelper.release();
            playbackHelper = null;
        }

        PlaybackHelper.reset(getActivity(), "");

        Logger.d("MultiMediaFragment", "onDestroy");
    }

    @Override
    public void onPlayerStarted() {
        Logger.d("OnPlayerListener", "onPlayerStarted");
        // A successful start resets errorCount and sends the play and loading reports. playCount
        // is 0 in this report and goes back to 1 afterwards.
        loadingBar.setVisibility(View.INVISIBLE);
        playStartTime = System.currentTimeMillis();
        errorCount = 0;
        playCount = 0;
        reportPlayStats();
        reportLoadingStats();

    }

    @Override
    public void onPlayerError(int framework_err, int impl_err) {
        // When offline, only a message is shown and no retry is scheduled; the network-change
        // handlers restart playback later. When online, the URLs are cleared, a reload is handed
        // to countdown for 3 s later, and the 61st consecutive error triggers a play report.
        Logger.d("OnPlayerListener", "onPlayerError");
        MobclickAgent.onEvent(getActivity(), "play_error");
        videoView.hideVideo();
        ConnectivityType type = getNetworkType();
        if (type == ConnectivityType.OFFLINE) {
            String message = getResources().getString(
                    R.string.str_player_notice_video_error);
            videoView.showPlayerState(message);
            Logger.d("OnPlayerListener",
                    "onPlayerError no network");
        } else {
            String message = getResources().getString(
                    R.string.str_player_notice);
            videoView.showPlayerState(message);
            avUrls.clear();
            countdown.a(retryRunnable, 3000L);
            errorCount++;
            if (errorCount > maxErrorCount) {
                reportPlayStats();
                errorCount = 0;
            }
        }
    }

    @Override
    public void onPlayerCompletion() {
        // A 15 s timeout message is scheduled either way; when online, a new fetch is also handed
        // to countdown 1 s later.
        Logger.d("OnPlayerListener", "onPlayerCompletion");
        MobclickAgent.onEvent(getActivity(), "play_complete");
        String error = getResources().getString(
                R.string.str_player_notice_video_error);
        videoView.showPlayerState(error);
        videoView.hideVideo();
        countdown.a(timeoutRunnable, 15000L);
        ConnectivityType type = getNetworkType();
        if (type == ConnectivityType.OFFLINE) {
            Logger.d("OnPlayerListener",
                    "onPlayerCompletion no network");
        } else {
            avUrls.clear();
            countdown.a(retryRunnable, 1000L);
        }
    }

    /**
     * Replaces the message on the player with the generic notice if loading or a restart has not
     * finished after 15 seconds.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                String message = getResources().getString(
                        R.string.str_player_notice);
                videoView.showPlayerState(message);
            }
        }
    };

    @Override
    public void onPlayerLoadingBegin() {
        // The player is paused while it buffers. loadingCount counts buffering stalls and is sent
        // and reset by reportLoadingStats on the next start.
        Logger.d("OnPlayerListener", "onPlayerLoadingBegin");
        MobclickAgent.onEvent(getActivity(), "playing_loading");
        if (null != videoView) {
            videoView.pause();
            countdown.a(timeoutRunnable, 15000L);
        }
        loadingBar.setVisibility(View.VISIBLE);
        loadingCount++;
    }

    @Override
    public void onPlayerLoadingEnd() {
        Logger.d("OnPlayerListener", "onPlayerLoadingEnd");
        MobclickAgent.onEvent(getActivity(), "playing_loading_completion");
        // Playback resumes and the 15 s timeout handed over at loading start is passed to
        // countdown.b.
        if (null != videoView) {
            videoView.start();
            countdown.b(timeoutRunnable);
        }
        loadingBar.setVisibility(View.INVISIBLE);
    }

    final void reportPlayStats() {
        // Duration is playStartTime minus baseTime, clamped at 0; playStartTime 5000 with baseTime
        // 7000 gives -2000, which becomes 0. The report goes out only when a stream ID exists and
        // canReport allows it, and only then are the per-report fields reset.
        long playDuration = playStartTime - baseTime;
        if (playDuration <= 0) {
            playDuration = 0;
        }

        BeanUserInfo ui = LibAppApplication.getInstance().getUserInfo();
        if (streamIds.size() > 0 && canReport()) {
            StatsReporter.getInstance().reportPlay(sessionId, currentRoomId, ui.getId(), streamId, streamIds.get(0),
                    playDuration, errorCount, definitionCode, streamType, playCount, playUrl,
                    statusCode, videoMode ? 0 : 1);

            definitionCode = 1;
            streamType = 1;
            playCount = 1;
            playStartTime = 0;
            baseTime = 0;
        }
    }

    final void reportLoadingStats() {
        BeanUserInfo ui = LibAppApplication.getInstance().getUserInfo();
        // loadingCount is reset even when nothing was sent, so counts from a period with reporting
        // off are lost.
        if (streamIds.size() > 0 && canReport()) {
            StatsReporter.getInstance().reportLoading(sessionId, currentRoomId, ui.getId(), streamIds.get(0),
                    0L, loadingCount, statusCode);
        }
        loadingCount = 0;
    }

    private boolean canReport() {
        // Any exception from the room state check counts as reporting disabled.
        boolean canReport = false;
        try {
            canReport = startWaitThread().isReportEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canReport;
    }

    private ConnectivityType getNetworkType() {
        return startWaitThread().getConnectivityType();
    }

    final void reloadPlayer() {
        // Each reload starts a new thread with a RoomInfoTask for this fragment.
        new Thread(new RoomInfoTask(this)).start();
    }

    private void parseStreams(int defaultDefinition, JSONObject data) {
        // The default definition goes to the front of both lists. Definitions [1, 2, 3] with URLs
        // A, B, C and default 2 give avUrls [B, A, C]. avUrls is cleared only when the list is
        // non-empty, but streamIds is only added to. A missing "psUrlList" throws JSONException
        // and sets avUrls to null, so playAV schedules a retry.
        try {
            audioUrl = data.optString("a");
            JSONArray array = data.getJSONArray("psUrlList");
            streamId = data.optString("streamId");
            if (array.length() > 0) {
                if (avUrls != null) {
                    avUrls.clear();
                } else {
                    avUrls = new ArrayList<>();
                }
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                int code = json.optInt("definition");
                if (code == defaultDefinition) {
                    avUrls.add(0, json.optString("av"));
                    streamIds.add(0, json.optString("streamId"));
                } else {
                    avUrls.add(json.optString("av"));
                    streamIds.add(json.optString("streamId"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            avUrls = null;
        }
    }

    /**
     * Built lazily in playAV and dismissed and dropped on Wi-Fi connect and in onDestroyView.
     */
    ParticleHelperAlertDialogBase networkDialog = null;
    /**
     * True after a deliberate switch (Wi-Fi connected or an audio/video toggle). On mobile, playAV
     * then skips the audio preference and dialog and plays in the current videoMode.
     */
    boolean networkSwitching = false;

    private void playAV() {
        // With no video URLs, a fetch is retried 3 s later. Otherwise roomHelper is reset and the
        // loading bar shown. On mobile without a pending switch, the user's audio-on-mobile
        // preference or a dialog picks the mode; in every other case the current videoMode picks
        // between avUrls.get(0) and audioUrl.
        Logger.d("MultiMediaFragment", "touch playAV");
        if (null != videoView) {
            if (avUrls == null || avUrls.size() == 0) {
                countdown.a(retryRunnable, 3000L);
            } else {
                if (null == networkDialog) {
                    networkDialog = new ParticleHelperAlertDialogBase(getActivity());
                }

                roomHelper.reset();
                loadingBar.setVisibility(View.VISIBLE);

                ConnectivityType type = getNetworkType();
                if (type == ConnectivityType.MOBILE && !networkSwitching) { // mobile
                    // When the audio-on-mobile preference is set, audio plays straight away with
                    // no dialog, and tapping the video view switches back to video.
                    boolean notify = SessionManager.getInstance().isAudioModeOnMobile();
                    if (notify) {
                        videoMode = false;
                        acquireWakeLock();
                        videoView.setVideoVisible(videoMode);
                        requestLiveApi(audioUrl);
                        videoView.setOpenVideoClickListener(openVideoClickListener);
                    } else {
                        if (null == networkDialog) {
                            networkDialog = new ParticleHelperAlertDialogBase(getActivity());
                        }
                        if (!networkDialog.isShowing()) {
                            networkDialog.show();

                            networkDialog.setContentView(R.layout.network_dialog);

                            loadingBar.setVisibility(View.INVISIBLE);

                            Window window = networkDialog.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();

                            // The dialog is half the screen width in landscape and the screen
                            // width minus 24 dp in portrait. It cannot be closed by touching
                            // outside, so one of the two buttons must be chosen.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                lp.width = DensityUtil.getScreenWidth(display) / 2;
                            } else {
                                lp.width = DensityUtil.getScreenWidth(display) - DensityUtil.dip2px(24.0F);
                            }
                            window.setAttributes(lp);

                            networkDialog.setCanceledOnTouchOutside(false);

                            TextView tv_title = (TextView) networkDialog
                                    .findViewById(R.id.network_dialog_title);
                            tv_title.getPaint().setFakeBoldText(true);
                            TextView tv_msg = (TextView) networkDialog
                                    .findViewById(R.id.network_dialog_message);
                            TextView btn_Cancel = (TextView) networkDialog
                                    .findViewById(R.id.network_dialog_btn_cancel);
                            TextView btn_OK = (TextView) networkDialog
                                    .findViewById(R.id.network_dialog_btn_confirm);
                            tv_title.setText("您正在使用移动网络，是否使用“声音模式”？最多可节省95%的流量");
                            tv_msg.setText("在右上角菜单或来疯设置中可以随时开关本功能");
                            btn_Cancel.setText("看视频");
                            btn_OK.setText("听声音");

                            btn_Cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    networkDialog.dismiss();
                                    videoMode = true;
                                    acquireWakeLock();
                                    videoView.setVideoVisible(videoMode);
                                    requestLiveApi(avUrls.get(0));
                                    videoView.setOpenVideoClickListener(null);
                                }
                            });
                            btn_OK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    networkDialog.dismiss();
                                    videoMode = false;
                                    acquireWakeLock();
                                    videoView.setVideoVisible(videoMode);
                                    requestLiveApi(audioUrl);
                                    videoView.setOpenVideoClickListener(openVideoClickListener);
                                }
                            });
                        }
                    }
                } else {
                    // Wi-Fi, other network types, or a pending switch. The wake lock is updated
                    // for the current mode and the video click listener is installed only for
                    // audio mode.
                    acquireWakeLock();
                    videoView.setVideoVisible(videoMode);
                    if (videoMode) {
                        requestLiveApi(avUrls.get(0));
                        videoView.setOpenVideoClickListener(null);
                    } else {
                        requestLiveApi(audioUrl);
                        videoView.setOpenVideoClickListener(openVideoClickListener);
                    }
                }
            }
        }
    }

    final void flushStats() {
        // Sends any pending error report before the stop report. The stop report needs a stream ID
        // and canReport to allow it.
        if (errorCount > 0) {
            reportPlayStats();
            errorCount = 0;
        }

        if (streamIds.size() > 0 && canReport()) {
            StatsReporter.getInstance().reportStop(sessionId, currentRoomId, streamIds.get(0),
                    statusCode);
        }

    }

    final void refreshSessionId() {
        // Combines "lr-", the device ID and the current time in milliseconds, so each call
        // produces a new session. Stop, stream-end, mode switches and view teardown all call it to
        // begin a new session.
        sessionId = "lr-"
                + DeviceUtils.getDeviceId(LibAppApplication.getAppContext())
                + "-" + System.currentTimeMillis();
    }

    private void parsePlayResponse(HttpResult result) {
        // streamType becomes 0 for a live-API response. The body is parsed twice so a bad "s"
        // field still lets the URL through. A non-empty "u" is played with a buffering threshold
        // of 5 in video mode and 1 in audio; a missing URL or a parse failure only sends a play
        // report.
        streamType = 0;
        try {
            JSONObject dataJsonObj = new JSONObject(result.data);
            statusCode = dataJsonObj.optInt("s");
        } catch (Exception e) {
            reportPlayStats();
            e.printStackTrace();
        }
        try {
            JSONObject dataJsonObj = new JSONObject(result.data);
            String url = dataJsonObj.optString("u");
            if (!TextUtils.isEmpty(url)) {
                playUrl = url;
                videoView.play(url);
                int threshold = videoMode ? 5 : 1;
                videoView.setThreshold(threshold);
            } else {
                reportPlayStats();
            }
        } catch (Exception e) {
            reportPlayStats();
            e.printStackTrace();
        }
    }

    private void requestLiveApi(String url) {
        // Every live-API request carries is_live_api=true, and its result goes to liveApiCallback.
        Map<String, String> params = new HashMap<>();
        params.put("is_live_api", "true");
        LFHttpClient.getInstance().request(getActivity(), url, params, liveApiCallback);
    }

    final void acquireWakeLock() {
        // In video mode the lock is created once and re-acquired if no longer held. In audio mode
        // it is released but the object is kept, so a switch back to video re-acquires the same
        // lock.
        if (videoMode) {
            if (wakeLock == null) {
                wakeLock = powerManager
                        .newWakeLock(
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                        | PowerManager.ON_AFTER_RELEASE,
                                "MultiMediaFragment");
                wakeLock.acquire();
            } else if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Success and failure both go to handleRoomResponse, which checks result.state itself.
     */
    HttpCallback<String> stringCallback = new HttpCallback<String>() {

        @Override
        public void onCompleted(HttpResult result) {
            handleRoomResponse(result);
        }

        @Override
        public void onException(HttpResult result) {
            handleRoomResponse(result);
        }
    };

    private HttpCallback liveApiCallback = new HttpCallback() {
        @Override
        public void onCompleted(HttpResult result) {
            parsePlayResponse(result);
        }

        @Override
        public void onException(HttpResult result) {
            // A failed live-API call hands a full room reload to countdown, to run 3 s later.
            countdown.a(retryRunnable, 3000L);
        }
    };

    private void handleRoomResponse(HttpResult result) {
        // Responses that arrive after the player view has been released are ignored. A body that
        // is not valid JSON becomes an empty object, whose roomStatus "" falls into the not-live
        // branch. Only roomStatus "1" counts as live.
        if (videoView != null) {
            if (result.state.equals("SUCCESS")) {
                JSONObject json;
                try {
                    json = new JSONObject(result.response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = new JSONObject();
                }
                int defaultDefinition = json.optInt("defaultDefinition");
                String roomStatus = json.optString("roomStatus");
                if (roomStatus.equals("1")) {
                    JSONObject data = json.optJSONObject("data");
                    parseStreams(defaultDefinition, data);

                    playAV();
                    // The LiveStatusEvent(true) is created only while the fragment is visible, but
                    // firstLoad is cleared either way, so a hidden first load is never announced.
                    if (firstLoad) {
                        if (isVisible()) {
                            EventBus.getDefault().e(new LiveStatusEvent(true));
                        }
                        firstLoad = false;
                    }
                } else {
                    String message = getResources().getString(
                            R.string.str_player_notice_no_video);
                    videoView.showPlayerState(message);
                    loadingBar.setVisibility(View.GONE);
                    if (avUrls.size() > 0) {
                        avUrls.clear();
                    }
                    audioUrl = null;
                    roomHelper.showAnchor(roomInfo.anchor.id);

                    if (firstLoad) {
                        EventBus.getDefault().e(new LiveStatusEvent(false));
                        firstLoad = false;
                    }
                }
            } else {
                // A failed room request marks definitionCode as 1000 for the next play report,
                // shows the no-video notice and shows the anchor in place of the stream.
                definitionCode = 1000;
                String message = getResources().getString(
                        R.string.str_player_notice_no_video);
                videoView.showPlayerState(message);

                loadingBar.setVisibility(View.GONE);
                if (avUrls.size() > 0) {
                    avUrls.clear();
                }
                audioUrl = null;
                roomHelper.showAnchor(roomInfo.anchor.id);
            }
        }
    }

    /**
     * Tap-detection state for onTouch: where the finger went down, whether any move happened, and
     * whether it is still within the touch slop.
     */
    private float downX = 0, downY = 0;
    private boolean pressing = false;
    private boolean moved = false;

    float videoScale = 1f;
    private ScaleGestureDetector scaleDetector;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A tap is a press that stays within touchSlop on both axes. With a slop of 24, a press at
        // (100,100) moved to (110,105) still counts as a click, while a move to (140,100) clears
        // pressing and no click fires. A ChatTouchUpEvent is built on every ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                pressing = true;
                downX = event.getX();
                downY = event.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                moved = true;
                float curX = event.getX();
                float curY = event.getY();
                float offsetX = Math.abs(curX - downX);
                float offsetY = Math.abs(curY - downY);
                if (offsetX > touchSlop || offsetY > touchSlop) {
                    pressing = false;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (moved) {
                    if (pressing) {
                        onVideoClicked();
                        pressing = false;
                    }
                    moved = false;
                } else {
                    float curX = event.getX();
                    float curY = event.getY();
                    float offsetX = Math.abs(curX - downX);
                    float offsetY = Math.abs(curY - downY);
                    boolean noSignificantMove = offsetX <= touchSlop && offsetY <= touchSlop;
                    if (noSignificantMove) {
                        onVideoClicked();
                    }
                }

                EventBus.getDefault().e(new ChatTouchUpEvent());
            }
            break;
        }
        Rect rect = new Rect();
        if (videoView != null) {
            videoView.getGlobalVisibleRect(rect);
            // Gestures are passed to the detectors only inside the video's visible area extended
            // 200 px downward, so pinches a little below the video still scale it.
            rect.bottom = rect.bottom + 200;
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
            }
        }

        // Returning true keeps the video view receiving the later events of the gesture; returning
        // the detector's result could drop them.
        return true; /*
                     * 不加的话默认 videoView不消费此事件，后续收不到后续的event 记住不能 return
                     * gestureDectector.onTouchEvent(event);因为
                     * gestureDectoer可能会消耗掉此次事件
                     */
    }

    private void onVideoClicked() {
        // Only builds a VideoClickEvent for the event bus; the fragment does nothing else here.
        Logger.d("LiveRoomAdHelper", "clickVideoView");
        EventBus.getDefault().e(new VideoClickEvent());
    }

    final int requestedOrientation() {
        // Reads the requested orientation of the hosting live-room activity.
        return getLiveRoomActivity().getRequestedOrientation();
    }

    /**
     * 音视频模式切换控制
     */
    View.OnClickListener openVideoClickListener = new View.OnClickListener() {

        // Installed on the video view only in audio mode, so tapping the audio background switches
        // back to video.
        @Override
        public void onClick(View view) {
            setAVMode(true);
        }
    };

    private void setAVMode(boolean avMode) {
        // networkSwitching is set so that, on mobile, the following playAV keeps the chosen mode
        // and skips the dialog. Stats for the old mode are flushed under the old session before a
        // new session ID is made and the room is fetched again.
        videoMode = avMode;
        Logger.d("MultiMediaFragment", "doAVSwitch mAVSwitch = " + videoMode);

        if (videoMode) {
            MobclickAgent.onEvent(getActivity(), "live_enter_video_mode");
            EventBus.getDefault().e(new AVModeEvent(true));
        } else {
            MobclickAgent.onEvent(getActivity(), "live_enter_audio_mode");
            EventBus.getDefault().e(new AVModeEvent(false));
        }

        networkSwitching = true;

        flushStats();
        refreshSessionId();

        reloadPlayer();
    }

    // 聊天弹幕
    public void onEventMainThread(ChatMessageEvent event) {
        // Chat is shown as danmu only when enabled and the room is active. The view is created on
        // first use, and selfSend compares the "i" field with the room user's ID. On devices with
        // CPU level 0 or below no view exists, so nothing is shown.
        String jsonChat = event.args;
        ChatMessage cm = new ChatMessage(jsonChat);
        if (danMuEnabled) {
            initDanMuView();

            if (startWaitThread().isActive()) {
                if (null != danMuView) {
                    String fromId = cm.getValue("i");
                    boolean selfSend = fromId
                            .equals(roomInfo.user.id);

                    danMuView.addDanmu(jsonChat, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.CHAT, selfSend);
                }
            }
        }

    }

    public void onEventMainThread(HornMessageEvent hme) {
        // Horn messages use the TRUMPET style and are never marked as sent by this user.
        Logger.i("MultiMediaFragment", "<<<<<<<<<HornMessageEvent--event args = " + hme.args);
        String jsonht = hme.args;
        if (danMuEnabled) {
            initDanMuView();

            if (startWaitThread().isActive()) {
                if (null != danMuView) {
                    danMuView.addDanmu(jsonht, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.TRUMPET, false);
                }
            }
        }
    }

    public void onEventMainThread(DanMuSwitchEvent event) {//是否显示弹幕
        // Only stores the flag; later chat, horn, gift and body events check it.
        danMuEnabled = event.enabled;
        if (danMuEnabled) {
        }
    }

    public void onEventMainThread(GiftEvent msgGiftEvent) {
        // An "r" value of 100 or more is shown as AWARD, lower as GIFT; 150 gives AWARD and 99
        // gives GIFT. The value must parse as an integer.
        String jsonGift = msgGiftEvent.args;
        GiftMessage cg = new GiftMessage(
                jsonGift);
        if (danMuEnabled) {
            initDanMuView();

            if (startWaitThread().isActive()) {
                if (null != danMuView) {
                    String fromId = cg.getValue("i");
                    boolean selfSend = fromId.equals(String
                                    .valueOf(roomInfo.user.id)
                    );
                    int diamond = Integer.parseInt(cg.getValue("r"));
                    if (diamond >= 100)//奖励
                    {
                        danMuView.addDanmu(jsonGift, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.AWARD, selfSend);
                    } else {

                        danMuView.addDanmu(jsonGift, DanMuSurfaceDataInfo.ENUM_SHOWTYPE.GIFT, selfSend);
                    }
                }
            }
        }
    }

    public void onEvent(NetworkChangeEvent netEvent) {
        // Only Wi-Fi and mobile trigger a restart; other types, including offline, are ignored
        // here.
        ConnectivityType cType = netEvent.getType();

        if ((cType == ConnectivityType.WIFI)
                || (cType == ConnectivityType.MOBILE)) {
            if (netEvent.getType() == ConnectivityType.WIFI) {
                Logger.i("MultiMediaFragment",
                        "Connectiviey change>>>>>NOW is Wifi<<<<");
                onWifiConnected();

            } else {
                Logger.i("MultiMediaFragment",
                        "Connectiviey change>>>>>NOW is Mobile<<<<");
                onMobileConnected();
            }
        }
    }

    private void onWifiConnected() {
        // networkSwitching is set so playAV plays the current mode straight away; the retry count
        // is reset, and any open mobile-network dialog is closed and dropped.
        networkSwitching = true;
        retryCount = 0;
        reloadPlayer();
        if (null != networkDialog && networkDialog.isShowing()) {
            networkDialog.dismissDialog();
            networkDialog = null;
        }
    }

    private void onMobileConnected() {
        // The video is hidden and networkSwitching cleared so that playAV applies the
        // audio-on-mobile preference or shows the dialog before playing on mobile data.
        if (videoView != null) {
            videoView.hideVideo();
            videoView.showPlayerState("");
        }
        networkSwitching = false;
        retryCount = 0;
        reloadPlayer();
    }

    public void onEventMainThread(FlashInfoEvent msgFlashInfoEvent) {
        // When live, the room is fetched again. Otherwise the stream end is reported, a new
        // session begins, the no-video notice and anchor are shown, and the URLs are cleared. A
        // FlashInfoStateEvent with the live flag is built in both cases.
        Logger.i("MultiMediaFragment",
                "<<<<<<<<<FlashInfoEvent--event args = "
                        + msgFlashInfoEvent.args);
        String jsonFI = msgFlashInfoEvent.args;
        FlashInfoMessage fi = new FlashInfoMessage(
                jsonFI);
        startWaitThread().setLive(fi.isLive());
        if (fi.isLive()) {
            retryCount = 0;
            reloadPlayer();
        } else {
            reportStreamEnd();
            refreshSessionId();

            videoView.hideVideo();
            String message = getResources().getString(
                    R.string.str_player_notice_no_video);
            videoView.showPlayerState(message);

            loadingBar.setVisibility(View.GONE);
            avUrls.clear();
            audioUrl = null;
            roomHelper.showAnchor(roomInfo.anchor.id);
        }

        EventBus.getDefault().e(new FlashInfoStateEvent(fi.isLive()));
    }

    private void reportStreamEnd() {
        // Works like flushStats, but the stop report here is sent without asking canReport.
        if (errorCount > 0) {
            reportPlayStats();
            errorCount = 0;
        }

        if (streamIds.size() > 0) {
            StatsReporter.getInstance().reportStop(sessionId, currentRoomId, streamIds.get(0),
                    statusCode);
        }
    }

    public void onEventMainThread(BodyEvent bodyCastEvent) {
        // The "q" value of the body is added to the anchor's star count before any display
        // decision, so the count updates even when effects are off.
        int star = 0;
        String body = bodyCastEvent.args;
        if (StringUtils.isNotEmpty(body)) {
            try {
                JSONObject jo = new JSONObject(body);
                JSONObject jb = jo.optJSONObject("body");
                if (jb != null) {
                    star = jb.optInt("q");
                    if (roomInfo != null) {
                        roomInfo.anchor.star = roomInfo.anchor.star + star;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final BodyCastMessage bodyCast = new BodyCastMessage(body);
        // Effects need an active room, gift effects enabled and danmu enabled. The self-gift test
        // passes either when only own gifts are wanted and this user sent it, or when all gifts
        // are wanted.
        if (startWaitThread().isActive() && SessionManager.getInstance().isGiftEffectEnabled()) {
            if (danMuEnabled) {
                String fromId = bodyCast.getValue("i");
                final boolean selfSend = fromId.equals(String
                                .valueOf(UserInfo.getInstance().getUserInfo().getId())
                );

                if ((startWaitThread().isSelfGiftOnly() && selfSend)
                        || !startWaitThread().isSelfGiftOnly()) {

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            if (danMuView != null) {
                                danMuView.addDanmu(bodyCast.getValue("ne"), DanMuSurfaceDataInfo.ENUM_SHOWTYPE.PRESENT, selfSend);
                            }
                            startWaitThread().getBigGiftEffectManager().addGift2ConsumeQueue(bodyCast);
                        }
                    };
                    // A true result means the gift view already exists, so the effect runs now;
                    // otherwise it runs once the new surface has been created.
                    if (initGiftView(r) && r != null) {// 已经被初始化
                        r.run();
                    }
                }
            }
        }
    }

    public void onEventMainThread(ReloadEvent event) {
        // Reload requests go through the same path as choosing a recommended room.
        String roomId = event.roomId;
        enterRoom(roomId);
    }

    long lastCheckTime, lastStartTime, lastStopTime;

    public void onEventMainThread(SocketConnectedEvent event) {
        Logger.d("MultiMediaFragment", "touch SocketIMConnectedEvent");
        // Requires playbackHelper, which initHelpers creates and onDestroy sets to null.
        playbackHelper.onSocketConnected();
    }

    public void onEventMainThread(DanMuToggleEvent event) {
        toggleDanMu();
    }

    public void onEventMainThread(PhoneCallEvent phoneCallEvent) {
        // Playback stops for an incoming call and restarts after it. stopPlayback does its
        // teardown only once, even if several call events arrive.
        Logger.d("MultiMediaFragment", "touch PhoneCallEvent isCallingComing = "
                + phoneCallEvent.isCallComing);
        if (phoneCallEvent.isCallComing) {
            stopPlayback();
        } else {
            startPlayback();
        }

    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back is consumed only to close a showing ad popup; every other key goes to the parent
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adHelper.isPopupShowing()) {
                adHelper.dismissPopup();
                return true;
            }
        }

        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Builds a GiftEffectSwitchEvent for the half-full toolbar item set on; setHalfFullOff builds
     * the same with isOn false.
     */
    final void setHalfFullOn() {
        GiftEffectSwitchEvent event = new GiftEffectSwitchEvent();
        event.itemType = ToolBarSwitchCell.ItemType.HALF_FULL_SWITCH;
        event.isOn = true;
        EventBus.getDefault().e(event);
    }

    final void setHalfFullOff() {
        GiftEffectSwitchEvent event = new GiftEffectSwitchEvent();
        event.itemType = ToolBarSwitchCell.ItemType.HALF_FULL_SWITCH;
        event.isOn = false;
        EventBus.getDefault().e(event);
    }

    @Override
    public void enterRoom(final String roomId) {
        // With no network, only a toast is shown. In full screen, the half-full mode is turned off
        // first and the launch is handed to countdown 800 ms later; otherwise the room is launched
        // at once.
        EventBus.getDefault().e(new ChatTouchUpEvent());

        if (NetWorkUtil.isNetworkConnected(context)) {
            MobclickAgent.onEvent(context,
                    "live_house_enter_room_from_recommend");

            if (AppUtils.isFullScreen()) {
                setHalfFullOff();
                countdown.a(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().e(new RoomEnterEvent());
                        RoomLauncher.launch(getActivity(), roomId);
                    }
                }, 800L);
            } else {
                EventBus.getDefault().e(new RoomEnterEvent());
                RoomLauncher.launch(getActivity(), roomId);
            }
        } else {
            AppUtils.showToast(context.getResources().getString(
                    R.string.notice_network_error));
        }
    }
}
