/*
 * Drives a live-stream player. It gets a stream URL either directly or by picking one from a JSON
 * stream list for the wanted definition, opens it on the player core, and sizes the view for
 * portrait, landscape or a custom frame. Progress runs through the State enum: init makes it
 * PREPARED and play makes it CONNECTING. Mic-info and stream-list messages from the message bus
 * can switch streams or make it wait, and player-core callbacks move it between PLAYING, LOADING
 * and REOPENING. Errors schedule a reopen on a weak handler, with a delay that grows with the
 * retry count. innerStop and stop return to PREPARED, and release moves to INIT only from
 * PREPARED.
 */
package com.youku.laifeng.sdk.playerwidget.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;

import com.badoo.mobile.util.WeakHandler;
import com.ta.utdid2.device.d;
import com.youku.laifeng.sdk.SdkEnvironment;
import com.youku.laifeng.sdk.baselib.support.env.EnvConfig;
import com.youku.laifeng.sdk.baselib.support.model.LivingStatisticsModel;
import com.youku.laifeng.sdk.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.sdk.baselib.support.msg.DataSet;
import com.youku.laifeng.sdk.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.sdk.baselib.support.msg.MessageSender;
import com.youku.laifeng.sdk.baselib.support.msg.Receiver;
import com.youku.laifeng.sdk.baseutil.utils.FastJsonTools;
import com.youku.laifeng.sdk.baseutil.utils.Logger;
import com.youku.laifeng.sdk.baseutil.utils.ScreenUtils;
import com.youku.laifeng.sdk.baseutil.utils.token.TokenHelper;
import com.youku.laifeng.sdk.diffservice.IPlayerCore;
import com.youku.laifeng.sdk.diffservice.IPlayerCoreListener;
import com.youku.laifeng.sdk.playerwidget.constant.Orientation;
import com.youku.laifeng.sdk.playerwidget.helper.DnsParseHelper;
import com.youku.laifeng.sdk.playerwidget.helper.PlayerTransHelper;
import com.youku.laifeng.sdk.playerwidget.helper.StreamRequestHelper;
import com.youku.laifeng.sdk.playerwidget.model.KaData;
import com.youku.laifeng.sdk.playerwidget.model.NetInfo;
import com.youku.laifeng.sdk.playerwidget.model.StreamList;
import com.youku.laifeng.sdk.playerwidget.model.StuckTime;
import com.youku.laifeng.sdk.playerwidget.model.VideoData;
import com.youku.laifeng.sdk.playerwidget.monitor.VideoPlayerMonitor;
import com.youku.laifeng.sdk.playerwidget.report.StreamReporter;
import com.youku.laifeng.sdk.playerwidget.utils.PlayerUtils;
import com.youku.laifeng.sdk.playerwidget.view.PlayerView;
import com.youku.laifeng.sdk.playerwidget.view.SurfaceChangeListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerController implements MessageReceiver, IPlayerCoreListener, DnsParseHelper.OnDnsParseListener, SurfaceChangeListener {

    private static final String TAG = "Video-Controller";
    private Context mContext;

    /**
     * Retry delays in milliseconds, picked by getDelayTime: 300 up to the 10th attempt, 5000 up to
     * the 100th, and 10000 after that.
     */
    private final static int REQUEST_INTERVAL_LV1 = 300;
    private final static int REQUEST_INTERVAL_LV2 = 5000;
    private final static int REQUEST_INTERVAL_LV3 = 10000;
    private final static int RETRY_COUNT_LV1 = 10;
    private final static int RETRY_COUNT_LV2 = 100;

    /**
     * A loading period is kept for the CV report only if it lasts longer than this many
     * milliseconds; exactly 1000 is dropped.
     */
    private final static int REPORT_MIN_STUCK = 1000;
    private final static int STREAM_VALID_TIME = 1000 * 60 * 4;

    private PlayerTransHelper mPlayerTransHelper;
    private IPlayerCore mPlayerCore;
    private PlayerView mPlayerView;

    /**
     * Runs the delayed reopen, the CV report and the bitrate sample; innerStop removes all three
     * of these callbacks.
     */
    private WeakHandler mHandler = new WeakHandler();

    private String mRoomId;

    private MicInfo mMicInfo;

    /**
     * Set anew by generateNewStreamSessionID each time a successful MPR is reported; MPR-fail, MPE
     * and CV reports reuse the latest value, which is null before the first successful start.
     */
    private String mReportSessionID;//lr-token-time

    /**
     * Current stream URL, set by the fast-stream setters or by a stream-list reply. It is cleared
     * on waiting and on stop, and read again by resume and the reopen runnable.
     */
    private String mStreamUrl;

    /**
     * Zero means no screen id yet; onPlayerStart then defers the MPR and CV reports until
     * setScreenId supplies one.
     */
    private int mScreenId;

    /**
     * Failure counters for mic info, stream list and player reopen; the last two decide which
     * report innerStop sends, and innerStop zeroes all three.
     */
    private int mGetMicInfoCount;
    private int mGetStreamUrlCount;
    private int mPlayerRetryCount;
    /**
     * Loading periods since the last CV report; reportCV sends this count and zeroes it.
     */
    private int mLoadingTimes;
    /**
     * Stamped in startPlayer; the MPR success report sends the time from here to the first frame.
     */
    private long mPlayerStartTime;

    private State mState;
    /**
     * While any of the first three is set, play refuses to start and sets the matching NeedReplay
     * flag below.
     */
    private boolean mIsBackground;
    private boolean mIsCalling;
    private boolean mIsNoNetwork;
    private boolean mIsPlaying;

    /**
     * stop clears the background and phone flags but leaves the network flag as it is.
     */
    private boolean mBackNeedReplay;
    private boolean mPhoneNeedReplay;
    private boolean mNetworkNeedReplay;

    private boolean mOpenPlayLog;

    private StateListener mStateListener;

    /**
     * Acquired by screenOn when play starts and released by screenOff in stop.
     */
    private PowerManager.WakeLock mWakeLock;

    private long mPlayerEndTime;

    /**
     * The open loading period started by onPlayerLoading; onPlayerEndLoading moves it into
     * mStuckData, which reportCV serializes and empties.
     */
    private StuckTime mCurrentStuckTime;
    private List<StuckTime> mStuckData = new ArrayList<>();
    private long mGetStreamListStartTime;
    private long mGetStreamListEndTime;
    private long mGetMicInfoStartTime;
    private long mGetMicInfoEndTime;
    /**
     * Set when the first frame arrives while mScreenId is still 0; setScreenId then sends the
     * deferred MPR and CV reports once.
     */
    private boolean mNeedReportMprAndCv = false;

    /**
     * Showtime changes how setPlayerViewMaxSize uses customWidth and customHeight: it takes only
     * their aspect ratio, not their absolute size.
     */
    private boolean isShowtime = false;
    private boolean isUseCustomSize = false;
    private int customWidth, customHeight;

    /**
     * Used only when the environment is online and mNeedDnsParse is set; its success callback
     * starts the player.
     */
    private DnsParseHelper mDnsParseHelper;
    private boolean mNeedDnsParse;
    /**
     * Starts muted; doVideoPlay applies this again after every player-core init.
     */
    private boolean mIsMute = true;

    private VideoPlayerMonitor mMonitor;

    /**
     * Typical path: INIT, then PREPARED after init, CONNECTING after play, then PLAYING, LOADING
     * or REOPENING; WAITING is used when the stream is not live, innerStop goes back to PREPARED
     * and release goes to INIT.
     */
    public enum State {
        INIT, //未初始化或已释放
        PREPARED,//已初始化
        CONNECTING,//首次开始拉流
        PLAYING,//正在播放
        LOADING,//卡顿Loading
        REOPENING,//播放器onError后重连
        WAITING;//流未就绪，等待
    }

    /**
     * Reopens the stored URL directly; it neither changes mState nor checks the background, call
     * or network flags.
     */
    public void resume() {
        if (TextUtils.isEmpty(mStreamUrl)) {
            Logger.d(TAG, "doVideoPlay fail.");
            return;
        }
        doVideoPlay(mStreamUrl);
    }

    /**
     * Releases only the player core; mState, the counters and any pending reopen callback stay as
     * they are, so a scheduled reopen can still start playback again.
     */
    public void pause() {
        mPlayerCore.release();
    }

    /**
     * Must be called before any method that uses mPlayerCore; the controller registers itself for
     * the core's callbacks.
     */
    public void setPlayerCore(IPlayerCore playerCore) {
        mPlayerCore = playerCore;
        mPlayerCore.setListener(this);
    }

    /**
     * Must be called before setPlayerOrientation, which uses the trans helper created here; a
     * later init(Context) replaces the context taken from the view.
     */
    public void setPlayerView(PlayerView playerView) {
        mPlayerView = playerView;
        mPlayerView.setSurfaceListener(this);

        mContext = mPlayerView.getContext();
        mMonitor = new VideoPlayerMonitor(VideoPlayerMonitor.Type.LIVE);
        mMonitor.setFrameRate(PlayerUtils.getScreenSize(mContext));

        mPlayerTransHelper = new PlayerTransHelper(mPlayerView);
    }

    /**
     * The orientation must reach the helper before setPlayerViewMaxSize, which reads it back to
     * pick the size branch.
     */
    public void setPlayerOrientation(Orientation orientation) {
        mPlayerTransHelper.setOrientation(orientation);

        setPlayerViewMaxSize();

        mPlayerView.setPlayerOrientation(orientation);
    }

    public void setPlayerOrientation(Orientation orientation, boolean isShowtime) {
        // The flag is set before the size is computed, so the showtime branch applies right away.
        this.isShowtime = isShowtime;
        mPlayerTransHelper.setOrientation(orientation);

        setPlayerViewMaxSize();
        mPlayerView.setPlayerOrientation(orientation);
    }

    public void setIsShowtime(boolean isShowtime) {
        this.isShowtime = isShowtime;
    }

    public void setShowtimeFrameSize(int w, int h) {
        customWidth = w;
        customHeight = h;
    }

    /**
     * Passing false changes nothing, so once custom size is enabled it stays enabled with the last
     * size.
     */
    public void setUseCustomSize(boolean isUseCustomSize, int w, int h) {
        if (isUseCustomSize) {
            this.isUseCustomSize = isUseCustomSize;
            customWidth = w;
            customHeight = h;
        }
    }

    /**
     * The branch order is showtime, then custom size, then screen-based sizing; in showtime,
     * customWidth must be nonzero because it is a divisor.
     */
    private void setPlayerViewMaxSize() {
        int width = ScreenUtils.getScreenWidth(mContext);
        int height = PlayerUtils.getFullActivityHeight(mContext);

        if (isShowtime) {
            Logger.i(TAG, "devxST setPlayerViewMaxSize screen: " + width + ", " + height);
            Logger.i(TAG, "devxST setPlayerViewMaxSize weex: " + customWidth + ", " + customHeight);

            int w = mPlayerView.getSurfaceViewWidth();
            // Keeps the custom aspect at the surface width: a surface 1080 wide with a 750x1000
            // frame gives 1000*1080/750 = 1440.
            int h = customHeight * w / customWidth;

            if (mPlayerTransHelper.getOrientation() == Orientation.LANDSCAPE) {
                mPlayerTransHelper.setMaxSize(w, h);
                Logger.i(TAG, "devxST setPlayerViewMaxSize frame1: " + w + ", " + h);
            } else {
                // Portrait keeps a 9:16 frame at that height, so 1440 high gives 810 wide.
                mPlayerTransHelper.setMaxSize(h * 9 / 16, h);
                Logger.i(TAG, "devxST setPlayerViewMaxSize frame0: " + h * 9 / 16 + ", " + h);
            }
        } else {
            if (isUseCustomSize) {
                mPlayerTransHelper.setMaxSize(customWidth, customHeight);
                return;
            }

            if (mPlayerTransHelper.getOrientation() == Orientation.PORTRAIT) {
                mPlayerTransHelper.setMaxSize(width, height);
            } else {
                // Landscape uses a 16:9 frame of the screen width: 1080 gives 1080*9/16 = 607
                // after integer division.
                mPlayerTransHelper.setMaxSize(width, width * 9 / 16);
            }
        }
    }

    public void setFastStreamUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mStreamUrl = url;
        }
    }

    /**
     * A null list is ignored, but if no flv entry can be picked, or definition is 0, the stored
     * URL is overwritten with null.
     */
    public void setFastStream(String urls, int definition) {
        if (urls != null) {
            mStreamUrl = getStreamUrl(urls, definition);
        }
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    /**
     * Sends the reports deferred by onPlayerStart, but only once playback has begun.
     */
    public void setScreenId(int screenId) {
        mScreenId = screenId;
        if (mState != State.PREPARED && mState != State.INIT) {
            if (mNeedReportMprAndCv) {
                mNeedReportMprAndCv = false;
                reportStreamMPRSuccess();
                reportCV();
            }
        }
    }

    public void setLandscapeScale(float scale) {
        if (mPlayerTransHelper != null) {
            mPlayerTransHelper.setLandscapeScale(scale);
        }
    }

    /**
     * Takes effect on the next doVideoPlay, and only when the environment is online.
     */
    public void setNeedDnsParse(boolean needDnsParse) {
        mNeedDnsParse = needDnsParse;
    }

    public void setOpenPlayerLog(boolean on) {
        mOpenPlayLog = on;
    }

    public void init() {
        init(SdkEnvironment.getApplicationContext());
    }

    @SuppressLint("InvalidWakeLockTag")
    public void init(Context context) {
        mContext = context;
        // Registering with MessageSender is what lets the @Receiver methods below get mic-info and
        // stream-list messages; PREPARED is the state play requires.
        mWakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        mDnsParseHelper = new DnsParseHelper();
        mDnsParseHelper.setListener(this);
        MessageSender.getInstance().addReceiver(this);

        mState = State.PREPARED;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public MicInfo getMicInfo() {
        return mMicInfo;
    }

    public void play() {
        // Posts the event synchronously before any check, so refused calls are logged as well.
        reportELK(mStreamUrl, "play");
        Logger.i(TAG, "devxP play");

        if (mIsBackground) {
            Logger.d(TAG, "App is in background, so do not play this time");
            mBackNeedReplay = true;
            return;
        }

        if (mIsCalling) {
            Logger.d(TAG, "In calling, so do not play this time");
            mPhoneNeedReplay = true;
            return;
        }

        if (mIsNoNetwork) {
            Logger.d(TAG, "No network, so do not play this time");
            mNetworkNeedReplay = true;
            return;
        }

        // play only starts from PREPARED; once connecting or playing, further calls do nothing
        // until innerStop or stop.
        if (mState != State.PREPARED) {
            Logger.d(TAG, "Player isn't in prepared state, so do not play this time");
            return;
        }

        if (TextUtils.isEmpty(mStreamUrl) && TextUtils.isEmpty(mRoomId)) {
            Logger.d(TAG, "Can not play, because no stream url and the room id.");
            return;
        }

        screenOn();

        if (mStateListener != null) {
            mStateListener.onConnecting();
        }

        mIsPlaying = true;
        mState = State.CONNECTING;

        // Without a URL, only the room id is known: nothing is opened here, and playback then
        // depends on the mic-info and stream-list handlers.
        if (!TextUtils.isEmpty(mStreamUrl)) {
            Logger.d(TAG, "Fast play.");
            doVideoPlay(mStreamUrl);
        } else {
            Logger.d(TAG, "Slow play.");
        }
        // The matching end time is stamped in getMicInfoSuccess.
        mGetMicInfoStartTime = System.currentTimeMillis();
    }

    /**
     * A null model or one without ms leaves everything unchanged. If ms.st is 1, the stream list
     * is requested; any other value stops the player and waits.
     */
    @Receiver(type = 64)
    public void getMicInfoSuccess(DataSet data) {
        reportELK(mStreamUrl, "getMicInfoSuccess");
        Logger.i(TAG, "devxP getMicInfoSuccess");

        mGetMicInfoEndTime = System.currentTimeMillis();
        mMicInfo = data.get(MicInfo.class, "model");
        if (mMicInfo == null || mMicInfo.ms == null) return;

        if (mMicInfo.ms.st == 1) {
            mGetStreamListStartTime = System.currentTimeMillis();
            mMonitor.handlePlayState(VideoPlayerMonitor.PlayState.REQUEST_START);
            // An Activity is passed only when the context is one; otherwise null is passed.
            Activity a = mContext instanceof Activity ? (Activity) mContext : null;
            StreamRequestHelper.requestStreamList(a, mMicInfo);
        } else {
            Logger.d(TAG, "The stream have not prepared, so waiting.");
            // innerStop clears mIsPlaying and sets PREPARED, so both are set again afterwards to
            // mark the waiting state.
            innerStop();
            mStreamUrl = null;
            mIsPlaying = true;
            mState = State.WAITING;
            if (mStateListener != null) {
                mStateListener.onWaiting();
            }
        }
    }

    @Receiver(type = 65)
    public void getMicInfoFail(DataSet data) {
        reportELK(mStreamUrl, "getMicInfoFail");
        Logger.i(TAG, "devxP getMicInfoFail");

        // Only innerStop resets this count, so it keeps growing across repeated failures.
        mGetMicInfoCount++;
        Logger.d(TAG, "Fail to get mic info " + mGetMicInfoCount + " times");

        if (mStateListener != null) {
            mStateListener.onGetMicInfoFail(mGetMicInfoCount);
        }

        getDelayTime(mGetMicInfoCount);
    }

    /**
     * mMicInfo must already be set, because its definition picks the stream. If no stream fits,
     * the same data is handled as a stream-list failure.
     */
    @Receiver(type = 67)
    public void getStreamListSuccess(DataSet data) {
        reportELK(mStreamUrl, "getStreamListSuccess");
        Logger.i(TAG, "devxP getStreamListSuccess");

        mGetStreamListEndTime = System.currentTimeMillis();
        StreamList list = data.get(StreamList.class, "model");
        String api = data.getString("extra");
        String newStream = getStreamUrl(list.url_list, mMicInfo.me.d);
        if (newStream == null) {
            Logger.d(TAG, "Have no Suitable stream");
            getStreamListFail(data);
        } else {
            // Success resets the failure count, so innerStop will not report a stream-list error.
            mGetStreamUrlCount = 0;
            // Only the part before '?' is compared: "h/x.flv?t=1" then "h/x.flv?t=2" keeps the
            // current playback, while a different path reopens the player.
            boolean needReload = needReloadStream(mStreamUrl, newStream);
            if (needReload) {
                Logger.d(TAG, "load the new stream");
                mState = State.CONNECTING;
                doVideoPlay(newStream);
            } else {
                Logger.d(TAG, "same stream");
                mMonitor.resetRequestTime();
            }

            mMonitor.handlePlayState(VideoPlayerMonitor.PlayState.REQUEST_STOP);

            // Stored even when no reload happens, so a later reopen uses the new query string.
            mStreamUrl = newStream;
            LivingStatisticsModel m = new LivingStatisticsModel();
            m.setApi(api);
            m.setStart(mGetStreamListStartTime);
            m.setEnd(mGetStreamListEndTime);
            // The count was zeroed just above, so times is 0 here; it can never exceed 3.
            m.setTimes(mGetStreamUrlCount > 3 ? 3 : mGetStreamUrlCount);
            m.setCode(0);
        }
    }

    @Receiver(type = 68)
    public void getStreamListFail(DataSet data) {
        reportELK(mStreamUrl, "getStreamListFail");
        Logger.i(TAG, "devxP getStreamListFail");

        mGetStreamUrlCount++;
        Logger.d(TAG, "Fail to get videos list " + mGetStreamUrlCount + " times");

        if (mStateListener != null) {
            mStateListener.onGetStreamListFail(mGetStreamUrlCount);
        }

        getDelayTime(mGetStreamUrlCount);

        // The stats model with code 1 is built only at exactly the third failure, not on later
        // ones.
        if (mGetStreamUrlCount == 3) {
            String api = data.getString("extra");
            LivingStatisticsModel m = new LivingStatisticsModel();
            long end = System.currentTimeMillis();
            m.setApi(api);
            m.setStart(mGetStreamListStartTime);
            m.setEnd(end);
            m.setTimes(3);
            m.setCode(1);
        }
    }

    /**
     * Returns null for an empty list, a definition of 0, unparsable JSON, or no "av"/"flv" entry.
     * An exact definition match wins, and if several match, the last one is kept. Example: entries
     * of definition 1 flv, 2 flv and 3 hls with definition 3 give the URL of definition 2, the
     * last flv entry.
     */
    private String getStreamUrl(String streamList, int definition) {
        Logger.i(TAG, "devxP getStreamUrl");

        if (TextUtils.isEmpty(streamList) || definition == 0) {
            return null;
        }

        // replaceAll takes a regex, so '$' is escaped to mean a literal dollar sign.
        streamList = streamList.replaceAll("\\$", "&");
        List<VideoData> videos = FastJsonTools.deserializeList(streamList, VideoData.class);
        VideoData match = null;
        List<VideoData> rest = new ArrayList<>();

        if (videos != null) {
            for (VideoData video : videos) {
                if ("av".equals(video.av) && "flv".equals(video.format)) {
                    if (video.definition == definition) {
                        match = video;
                    } else {
                        rest.add(video);
                    }
                }
            }
        }

        // no exact definition match: fall back to the last flv stream
        if (match == null && rest.size() > 0) {
            match = rest.get(rest.size() - 1);
        }

        return match == null ? null : match.url;
    }

    /**
     * Worked values: 10 gives 300, 11 gives 5000, 100 gives 5000, 101 gives 10000.
     */
    private int getDelayTime(int requestCount) {
        if (requestCount <= RETRY_COUNT_LV1) {
            return REQUEST_INTERVAL_LV1;
        } else if (requestCount > RETRY_COUNT_LV1 && requestCount <= RETRY_COUNT_LV2) {
            return REQUEST_INTERVAL_LV2;
        } else {
            return REQUEST_INTERVAL_LV3;
        }
    }

    /**
     * Both URLs need a query string, or a reload is forced. "a?" splits into one part only, so an
     * empty query also forces a reload.
     */
    private boolean needReloadStream(String oldStream, String newStream) {
        Logger.i(TAG, "devxP needReloadStream");

        if (TextUtils.isEmpty(oldStream) || TextUtils.isEmpty(newStream)) {
            return true;
        }

        if (!oldStream.contains("?") || !newStream.contains("?")) {
            return true;
        }

        String[] old = oldStream.split("\\?");
        String[] url = newStream.split("\\?");
        if (old.length >= 2 && url.length >= 2 && old[0].equals(url[0])) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty URL returns before the core is touched. Otherwise the core is reset, released and
     * initialized fresh, then mute and logging are applied again.
     */
    private void doVideoPlay(String url) {
        Logger.i(TAG, "devxP doVideoPlay");

        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG, "Stream url is Empty");
            return;
        }

        mPlayerCore.reset();
        mPlayerCore.release();

        mPlayerCore.init(false, false);
        mute(mIsMute);

        mPlayerCore.openLog(mOpenPlayLog);

        // The DNS path is asynchronous: any earlier parse is cancelled, and the player starts in
        // onDnsParseSuccess with the resolved URL instead of the converted one.
        if (EnvConfig.getInstance().isOnline() && mNeedDnsParse) {
            mDnsParseHelper.cancel();
            mDnsParseHelper.parse(url);
        } else {
            url = EnvConfig.getInstance().convertUrl(url);
            startPlayer(url);
        }
    }

    /**
     * The resolved ip and port are set before startPlayer; a cancelled parse leaves the player
     * unstarted.
     */
    @Override
    public void onDnsParseSuccess(NetInfo netInfo) {
        mPlayerCore.setIpAndPort(netInfo.ip, netInfo.port);
        startPlayer(netInfo.url);
    }

    @Override
    public void onDnsParseCancelled() {

    }

    /**
     * If the view has no surface yet, OnSurfaceCreated hands one to the core later.
     */
    private void startPlayer(String url) {
        Logger.i(TAG, "devxP startPlayer");

        mPlayerStartTime = System.currentTimeMillis();
        Surface surface = mPlayerView.getSurface();
        if (surface != null) {
            mPlayerCore.setSurface(surface);
        }
        mPlayerCore.setUrl(url);
        mPlayerCore.prepare();
        mMonitor.handlePlayState(VideoPlayerMonitor.PlayState.PLAY_PLAY);
    }


    @Override
    public void onPlayerStart() {
        Logger.d(TAG, "onPlayerStart at " + System.currentTimeMillis());

        int videoWidth = mPlayerCore.getVideoWidth();
        int videoHeight = mPlayerCore.getVideoHeight();

        // The real video size feeds the layout, so the view is resized only once frames arrive.
        mPlayerTransHelper.setVideoSize(videoWidth, videoHeight);
        mPlayerTransHelper.updateLayout();

        mState = State.PLAYING;
        mLoadingTimes = 0;
        if (mStateListener != null) {
            mStateListener.onPlaying();
        }

        // without a screen id the reports are deferred until setScreenId
        if (mScreenId == 0) {
            mNeedReportMprAndCv = true;
        } else {
            reportStreamMPRSuccess();
            reportCV();
        }

        mPlayerRetryCount = 0;

        mPlayerEndTime = System.currentTimeMillis();
        mGetStreamListEndTime = 0;

        mCurrentStuckTime = null;

        mMonitor.setVideoSize(videoWidth, videoHeight);

        mMonitor.setBitrates(mPlayerCore.getFramesPerSecond(), mPlayerCore.getBitRate(), mPlayerCore.getAvgKeyFrameSize());
        // A one-shot sample 100 ms later; the runnable does not post itself again.
        mHandler.postDelayed(mPlayerDataRunnable, 100);
        mMonitor.handlePlayState(VideoPlayerMonitor.PlayState.PLAY_START);
    }

    @Override
    public void onPlayerLoading() {
        Logger.i(TAG, "devxP onPlayerLoading");

        // Only a transition from PLAYING counts, so repeated loading callbacks during one stall
        // are counted once.
        if (mState != State.PLAYING) {
            return;
        }
        mState = State.LOADING;
        if (mStateListener != null) {
            mStateListener.onReconnecting();
        }
        mLoadingTimes++;

        mCurrentStuckTime = new StuckTime();
        // Stored as a decimal string and parsed back in onPlayerEndLoading.
        mCurrentStuckTime.start_time = "" + System.currentTimeMillis();

        mMonitor.handlePlayState(VideoPlayerMonitor.PlayState.LOADING_START);
    }

    @Override
    public void onPlayerEndLoading() {
        Logger.i(TAG, "devxP onPlayerEndLoading");

        if (mState != State.LOADING) {
            return;
        }
        mState = State.PLAYING;
        mPlayerRetryCount = 0;
        if (mStateListener != null) {
            mStateListener.onPlaying();
        }

        // Example: a start of 10000 and an end of 11500 give 1500 ms, which is kept; a stall of
        // exactly 1000 ms is dropped.
        if (mCurrentStuckTime != null && !TextUtils.isEmpty(mCurrentStuckTime.start_time)) {
            long start = Long.parseLong(mCurrentStuckTime.start_time);
            long end = System.currentTimeMillis();
            if (end - start > REPORT_MIN_STUCK) {
                mCurrentStuckTime.end_time = "" + end;
                mStuckData.add(mCurrentStuckTime);
            }
            mCurrentStuckTime = null;
        }

        mMonitor.handlePlayState(VideoPlayerMonitor.PlayState.LOADING_STOP);
    }

    @Override
    public void onPlayerError(int waitingTime) {
        handlePlayerError();
    }

    @Override
    public void onPlayerComplete() {
        handlePlayerError();
    }

    /**
     * MPE is reported and the periodic CV report stopped only when leaving PLAYING. A second error
     * while REOPENING or LOADING only raises the retry count and schedules the reopen anew.
     */
    private void handlePlayerError() {
        Logger.i(TAG, "devxP handlePlayerError");

        // The count sets the delay: the 1st to 10th errors wait 300 ms, the 11th waits 5000 ms.
        mPlayerRetryCount++;

        if (mState == State.PLAYING) {
            if (mStateListener != null) {
                mStateListener.onReconnecting();
            }
            reportStreamMPE();
            mHandler.removeCallbacks(reportCvRunnable);
        }
        mState = State.REOPENING;
        // Removing before posting keeps at most one reopen pending.
        mHandler.removeCallbacks(mReopenRunnable);
        mHandler.postDelayed(mReopenRunnable, getDelayTime(mPlayerRetryCount));

        if (mStateListener != null) {
            mStateListener.onReopenStreamFail(mPlayerRetryCount);
        }
    }

    @Override
    public void OnSurfaceCreated(Surface surface) {
        // Covers the case where startPlayer ran before the surface existed.
        mPlayerCore.setSurface(surface);
    }

    @Override
    public void OnSurfaceDestroyed() {

    }

    public boolean screenShotPng(String filePath) {
        return mPlayerCore.snapShot(filePath);
    }

    public int getVideoWidth() {
        return mPlayerCore.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayerCore.getVideoHeight();
    }

    public State getState() {
        return mState;
    }

    /**
     * Returns early in INIT and PREPARED, and only changes state in WAITING. Otherwise it picks a
     * report: no failures sends MPE with PLAY_STOP; stream-list failures send MPR fail with
     * REQUEST_ERROR; player retries alone send MPR fail with PLAY_ERROR.
     */
    private void innerStop() {
        Logger.d(TAG, "devxP innerStop");

        // Cleared before the early returns, so it is false after every call.
        mIsPlaying = false;
        if (mState == State.INIT || mState == State.PREPARED) {
            Logger.d(TAG, "Player isn't in playing, so needn't stop");
            return;
        }
        if (mState == State.WAITING) {
            mState = State.PREPARED;
            Logger.d(TAG, "Player in waiting, so just change the state");
            return;
        }

        // The counters are read here, before they are zeroed below.
        if (mGetStreamUrlCount == 0 && mPlayerRetryCount == 0) {
            reportStreamMPE();
            mMonitor.handlePlayState(VideoPlayerMonitor.PlayState.PLAY_STOP);
        } else {
            reportStreamMPRFail();

            if (mGetStreamUrlCount > 0) {
                mMonitor.handlePlayState(VideoPlayerMonitor.PlayState.REQUEST_ERROR);
            } else {
                mMonitor.handlePlayState(VideoPlayerMonitor.PlayState.PLAY_ERROR);
            }
        }
        mCurrentStuckTime = null;
        mStuckData.clear();
        mGetMicInfoCount = 0;
        mGetStreamUrlCount = 0;
        mPlayerRetryCount = 0;
        mLoadingTimes = 0;
        mState = State.PREPARED;
        // Pending stream requests, handler callbacks and DNS parsing are all cancelled so that
        // none of them restarts the player after the stop.
        StreamRequestHelper.cancelAll();

        mHandler.removeCallbacks(reportCvRunnable);
        mHandler.removeCallbacks(mPlayerDataRunnable);
        mHandler.removeCallbacks(mReopenRunnable);
        mDnsParseHelper.cancel();
        mPlayerCore.reset();
        mPlayerCore.release();

        if (mStateListener != null) {
            // innerStop is the only caller here, and it always passes 1.
            mStateListener.onStopped(1);
        }
    }

    /**
     * Adds to innerStop: it releases the wake lock, clears the view, and forgets the mic info,
     * URL, screen id and the background and phone replay flags.
     */
    public void stop() {
        Logger.d(TAG, "devxP stop");

        innerStop();

        screenOff();
        clearScreen();

        mMicInfo = null;
        mStreamUrl = null;
        mBackNeedReplay = false;
        mPhoneNeedReplay = false;
        mScreenId = 0;
    }

    private void screenOn() {
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    private void screenOff() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    private void clearScreen() {
        if (mPlayerView != null) {
            mPlayerView.clearScreen();
        }
    }

    /**
     * Works only from PREPARED, so a playing controller must be stopped first. It shuts down the
     * shared reporter and unregisters from the message bus, and play refuses until init runs
     * again.
     */
    public void release() {
        Logger.d(TAG, "devxP release");

        if (mState != State.PREPARED) {
            Logger.d(TAG, "Player isn't in prepared, so needn't release");
            return;
        }

        mPlayerView.releaseSurface();
        mPlayerCore.release();

        StreamReporter.getInstance().shutdown();

        MessageSender.getInstance().removeReceiver(this);
        mState = State.INIT;
    }

    public boolean isPlaying() {
        // Asks the core directly rather than reading mIsPlaying.
        return mPlayerCore.isPlaying();
    }

    public void showBackground() {
        mPlayerView.showLoadingView();
    }

    public void hideBackground() {
        mPlayerView.hideLoadingView();
    }

    private void generateNewStreamSessionID() {
        // Session id format: "lr-" + token + "-" + current millis.
        mReportSessionID = "lr-" + TokenHelper.getToken(mContext) + '-' + System.currentTimeMillis();
    }

    private void reportStreamMPRSuccess() {
        generateNewStreamSessionID();

        // Example: startPlayer at 5000 and first frame at 6200 give 1200 ms.
        long time = System.currentTimeMillis() - mPlayerStartTime;
        StreamReporter.getInstance().reportMPR(mContext, mReportSessionID, mRoomId, time, mPlayerRetryCount, 0, 0, 0, mStreamUrl, mScreenId);
    }

    /**
     * Style 1 with args 1 carries the stream-list failure count; style 1 with args 0 carries the
     * player retry count; style 0 means neither. Example: 2 list failures and 5 retries give args
     * 1 and coup 2.
     */
    private void reportStreamMPRFail() {
        int args = 0;
        int coup = 0;
        int style = 1;
        if (mGetStreamUrlCount != 0) {
            args = 1;
            coup = mGetStreamUrlCount;
        } else if (mPlayerRetryCount != 0) {
            args = 0;
            coup = mPlayerRetryCount;
        } else {
            style = 0;
        }
        StreamReporter.getInstance().reportMPR(mContext, mReportSessionID, mRoomId, 0, coup, args, 0, style, mStreamUrl, mScreenId);
    }

    private void reportStreamMPE() {
        // Nothing is sent when no stream URL is known.
        if (!TextUtils.isEmpty(mStreamUrl)) {
            StreamReporter.getInstance().reportMPE(mReportSessionID, mRoomId, mStreamUrl, mScreenId);
        }
    }

    private final Runnable mPlayerDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                // Drops any other pending copy before sampling the frame rate, bitrate and
                // key-frame size.
                mHandler.removeCallbacks(mPlayerDataRunnable);
                mMonitor.setBitrates(mPlayerCore.getFramesPerSecond(), mPlayerCore.getBitRate(), mPlayerCore.getAvgKeyFrameSize());
            }
        }
    };

    private final Runnable mReopenRunnable = new Runnable() {
        @Override
        public void run() {
            // doVideoPlay returns quietly if the URL was cleared in the meantime.
            doVideoPlay(mStreamUrl);
        }
    };

    private Runnable reportCvRunnable = new Runnable() {
        @Override
        public void run() {
            reportCV();
        }
    };

    /**
     * Removes any pending copy first so reports do not double up, then serializes and empties the
     * stuck list, sends it with the loading count, and schedules itself 60 s later. The cycle
     * stops when handlePlayerError leaves PLAYING and in innerStop.
     */
    private void reportCV() {
        mHandler.removeCallbacks(reportCvRunnable);

        KaData data = new KaData();
        data.data = mStuckData;
        String result = FastJsonTools.serialize(data);
        mStuckData.clear();

        StreamReporter.getInstance().reportCV(mContext, mReportSessionID, mRoomId, mLoadingTimes, mStreamUrl, mScreenId, result);
        mLoadingTimes = 0;

        mHandler.postDelayed(reportCvRunnable, 60000);
    }

    public void mute(boolean mute) {
        // The value is stored even without a core or view, and doVideoPlay applies it later.
        mIsMute = mute;
        if (mPlayerCore != null && mPlayerView != null) {
            mPlayerCore.mute(mIsMute);
            mPlayerView.mute(mIsMute);
        }
    }

    public void onRotationChange(int orientation) {

    }

    public void onStuttering(int stuttering) {

    }

    public void onPlayListBack(String playListBack) {

    }

    /**
     * Builds {"EventCollect":[{alias, deviceid, event, from}]} and posts it with a new client on
     * each call. The post blocks the calling thread, and any failure is printed and dropped.
     */
    public void reportELK(String url, String from) {
        OkHttpClient client = new OkHttpClient();

        JSONObject jsonTemp = new JSONObject();
        JSONObject jsonTemp1 = new JSONObject();
        try {
            jsonTemp1.put("alias", url);
            jsonTemp1.put("deviceid", d.cK(mContext).getValue());
            jsonTemp1.put("event", "ReportCategoryYoukuAndroidShowtimeEvent");
            jsonTemp1.put("from", from);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonTemp1);

            jsonTemp.put("EventCollect", jsonArray);

            String jsonString = jsonTemp.toString();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            String postUrl = "https://events.example/v1/log/sdk/event/collect";
            RequestBody body = RequestBody.create(JSON, jsonString);

            Request request = new Request.Builder()
                    .url(postUrl)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                // The response body is logged only for a successful status.
                Logger.i(TAG, "res" + response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the controller's transitions; the retry callbacks carry the current failure count.
     */
    public interface StateListener {
        void onWaiting();//等待拉流

        void onConnecting();//开始拉流

        void onPlaying();//开始播放

        void onReconnecting();//播放器重连

        void onStopped(int reason);//停止直播

        void onReopenStreamFail(int retry);//重连失败

        void onGetMicInfoFail(int retry);//获取mic信息失败

        void onGetStreamListFail(int retry);//拉流失败
    }
}
