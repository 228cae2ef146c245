/*
 * Wraps a native RTP live-stream player so an Android app can play a stream, render it and report
 * playback metrics. Static Initialize sets up process-wide native state once. init then registers
 * a receiver for network and headset changes, creates the RtpPlayer, takes a screen wake lock and
 * pushes proxy and OS settings. Tuning values from setPlaybackJsonParams or setPlaybackParams are
 * kept in fields and reach the player only inside startPlay or advancedInit, so they must be set
 * first. Native notifications return through one callback that feeds the listener, files reports,
 * converts snapshots and drives a one-minute status timer; stopPlay destroys the player, so init
 * is needed again before replaying.
 */
package com.garbeto.rtc.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;

import com.garbeto.rtc.LFRtcEngineImpl;
import com.garbeto.rtc.common.CommonUtils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.common.ReporterUtils;
import com.badoo.mobile.util.WeakHandler;
import com.youku.ntpsync.NtpSyncUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.lfwebrtc.EglBase;
import org.lfwebrtc.GlRectDrawer;
import org.lfwebrtc.SurfaceEglRenderer;
import org.lfwebrtc.SurfaceViewRenderer;
import org.lfwebrtc.VideoRenderer;
import org.lfwebrtc.voiceengine.WebRtcAudioTrack;

public class LFPlayerEngineAdapter {
    private static final String TAG = "LFPlayerEngineAdapter";
    public static final int ENTER_BACKGROUND = 1;
    public static final int ENTER_FOREGROUND = 2;
    public static final int SCREEN_LOCKED = 3;
    public static final int SCREEN_UNLOCKED = 4;

    private LFRtpPlayerParam mPlayerParam;
    private LFRtpPlayerEventListener mPlayerListener;
    private EventBroadcast mEventBroadcast;
    /**
     * -1 means no connectivity event has been seen yet, so the first event only records the state
     * and is not treated as a change.
     */
    private int mPrevNetworkStatus = -1;
    private boolean mIsHeadsetOn = false;
    private boolean mInteractive = false;
    /**
     * Tuning defaults used until setPlaybackJsonParams or setPlaybackParams replace them; several
     * match the interactive set in RtpParams, such as the 200 ms extra delay, but not all of them
     * do.
     */
    private int mDownload_connect_timeout_ms = 10000;
    private int mDownload_extra_delay_ms = 200;
    private int mVideo_stutterring_threshold_ms = 200;
    private int mAudio_stutterring_threshold_ms = 100;
    private int mMax_nacklst_size = 250;
    private int mMax_packet_age = 450;
    private int mFec_rtp_count = 4;
    private int mFec_interleave_package_val = 2;
    private boolean mWebrtc_nack_mode = false;
    private boolean mUseHwDecode = false;
    private boolean mUseHwRender = false;
    private boolean mUseFdkAac = false;
    private boolean mAudioTrackBlockWrite = false;
    private boolean mUseOriginalAvSync = true;
    private boolean mRsfecEnable = true;
    private int mRenderFilterFactor = 20;
    private int mFirstFrameDelay = 150;
    private int mVideoBufferEmptyThresholdMs = 500;
    /**
     * Coarse network class sent to the player: states 0 and 1 are copied, and every other state
     * becomes 2.
     */
    private int mNetworkType = 0;
    private boolean mIsUseHttps = false;
    /**
     * Filled lazily by genPlaySessionId and never cleared, so every report from this adapter
     * shares one id across start and stop cycles.
     */
    private String mPlaySessionId = "";
    private long mStartTimeMs = 0;
    /**
     * Stays -1 until a first-frame notification arrives; stopPlay reports the value as is, so -1
     * tells the report that no frame was shown.
     */
    private long mFirstVideoFrameTimsMs = -1; // first frame time
    /**
     * Counts stutter notifications since the last status report; the status timer sends it and
     * then resets it.
     */
    private int mShutterCount = 0;
    /**
     * Bound to the main looper, so the status timer runs on the UI thread whichever thread
     * delivers the native callback.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Status report period in milliseconds: 60 * 1000 is one minute.
     */
    private int ROTATION_TIME = 60 * 1000;

    // RtpPlayer instance
    private RtpPlayer mCurrentPlayer;
    /**
     * Guards getWakeLock and releaseWakeLock, so repeated init calls take the lock once and uninit
     * releases it once.
     */
    private boolean mGotWakeLock = false;
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Static, so every adapter shares it: native setup happens once per process, and UnInitialize
     * tears it down for all adapters.
     */
    private static volatile boolean mIsInitialized = false;
    private SurfaceEglRenderer mEglRenderer = null;
    private VideoRenderer mVideoRenderer = null;
    /**
     * Set by setRenderSurface; it switches first-frame checks and the 1008 gate over to the EGL
     * renderer made there.
     */
    private boolean mUseSurfaceRender = false;
    private SurfaceViewRenderer mSurfaceViewRenderer = null;
    /**
     * Null until setLayoutAspectRatio is called; it is kept so that a renderer created later still
     * gets the ratio.
     */
    private Float mLayoutRatio = null;

    static {
        // Runs when the class is first loaded, so the native libraries are present before any
        // static RtpPlayer call below.
        LFRtcEngineImpl.loadLibrariesOnce();
    }

    /**
     * Static and global: it switches audio-track PCM callbacks for every player in the process,
     * not just this adapter's.
     */
    public static void setAudioTrackOutputPcmEnable(boolean isEnableOutput) {
        RtpPlayer.setAudioTrackCallbackPcmEnable(isEnableOutput);
    }

    public static void Initialize(Context context) {
        // Locking on the class makes the flag check and the native init one step, so two threads
        // cannot both call RtpPlayer.init.
        synchronized (LFPlayerEngineAdapter.class) {
            if (mIsInitialized == false) {
                RtpPlayer.init(context);
                mIsInitialized = true;
            }
        }
    }

    /**
     * Tears down native state for the whole process, not just this adapter, and does nothing when
     * nothing was initialized.
     */
    public static void UnInitialize() {
        synchronized (LFPlayerEngineAdapter.class) {
            if (mIsInitialized == true) {
                RtpPlayer.uninit();
                mIsInitialized = false;
            }
        }
    }

    /**
     * Handles the broadcasts registered in init. Connectivity changes update the player's network
     * type, and headset plugs switch audio between the speakerphone and the headset.
     */
    public class EventBroadcast extends BroadcastReceiver {
        /**
         * Private, so only the adapter's own init can create it.
         */
        private EventBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                int netstate = CommonUtils.getNetworkState(context);
                Log.d(TAG, "netstate : " + netstate);
                // A playing player hears about a network switch only on a real change that follows
                // an earlier event.
                if (mPrevNetworkStatus != -1 && mPrevNetworkStatus != netstate) {
                    if (mCurrentPlayer != null && mCurrentPlayer.isPlaying()) {
                        mCurrentPlayer.SetNetworkChanged();
                    }
                }
                mPrevNetworkStatus = netstate;
                // Example: a state of 3 maps to type 2. The type is pushed whenever a player
                // exists, playing or not, so a later start already knows it.
                if (netstate == 0) {
                    mNetworkType = 0;
                } else if (netstate == 1) {
                    mNetworkType = 1;
                } else {
                    mNetworkType = 2;
                }
                if (mCurrentPlayer != null)
                    mCurrentPlayer.SetNetworkType(mNetworkType);
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // getIntExtra falls back to 2 here, so a state value other than 0 or 1 leaves
                // mIsHeadsetOn unchanged.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 2) == 0) { // 拔出耳机为0
                        mIsHeadsetOn = false;
                    } else if (intent.getIntExtra("state", 2) == 1) { // 插入耳机为1
                        mIsHeadsetOn = true;
                    }
                    // Audio routing is changed only during playback: the mode follows the living
                    // mode, and the speakerphone is on exactly when no headset is plugged in.
                    if (mCurrentPlayer != null && mCurrentPlayer.isPlaying()) {
                        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                        if (mInteractive) {
                            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        } else {
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                        }
                        audioManager.setSpeakerphoneOn(!mIsHeadsetOn);
                    }
                }
            }
        }
    }

    /**
     * This getter and those below return false, -1, 0 or an empty string when no player exists,
     * that is before init or after stopPlay.
     */
    public boolean isPlaying() {
        if (mCurrentPlayer == null)
            return false;
        return mCurrentPlayer.isPlaying();
    }
    /**
     * The snapshot result comes back through the 1010 branch of the callback, which turns the
     * dumped frame into a JPEG.
     */
    public boolean snapShot(String path) {
        if (mCurrentPlayer == null)
            return false;
        return mCurrentPlayer.snapShot(path);
    }
    public int getVideoWidth() {
        if (mCurrentPlayer == null)
            return -1;
        return mCurrentPlayer.getVideoWidth();
    }
    public int getVideoHeight() {
        if (mCurrentPlayer == null)
            return -1;
        return mCurrentPlayer.getVideoHeight();
    }
    /**
     * The long value is handed to the player as its render window, and the view is kept so
     * isFirstFrameShown can ask its EGL renderer. Without a player the call does nothing.
     */
    public void setRenderWindow(SurfaceViewRenderer surface, long width) {
        if (mCurrentPlayer == null)
            return;
        Log.d(TAG, "setRenderWindow");
        mSurfaceViewRenderer = surface;
        mCurrentPlayer.setRenderWindow(width);

    }
    public void setRenderSurface(String name, Surface surface) {
        // With no player, or with a missing or invalid surface, the call does nothing and any
        // current renderer stays in place.
        if (mCurrentPlayer == null || surface == null || surface.isValid() == false)
            return;
        Log.d(TAG, "setRenderSurface");

        // Drops any earlier renderer first, so only one EGL renderer draws and the old surface is
        // freed before the new one is made.
        releaseRender();
        mEglRenderer = new SurfaceEglRenderer(name);
        mEglRenderer.init(null, null, EglBase.CONFIG_PLAIN, new GlRectDrawer());
        mEglRenderer.createSurface(surface);
        mVideoRenderer = new VideoRenderer(mEglRenderer);
        // The player receives the wrapper's native handle, so decoded frames are drawn into this
        // EGL surface.
        mCurrentPlayer.setRenderWindow(mVideoRenderer.getNativeVideoRenderer());
        mUseSurfaceRender = true;
        // Applies an aspect ratio that was set before this surface existed.
        if (mLayoutRatio != null)
            mEglRenderer.setLayoutAspectRatio(mLayoutRatio.floatValue());
    }
    /**
     * The ratio is stored even without a renderer, so setRenderSurface can apply it later.
     */
    public void setLayoutAspectRatio(float aspectRatio) {
        mLayoutRatio = aspectRatio;
        if (mEglRenderer != null)
            mEglRenderer.setLayoutAspectRatio(aspectRatio);
    }
    public float getFramesPerSecond() {
        if (mCurrentPlayer == null)
            return 0;
        return mCurrentPlayer.getFramesPerSecond();
    }
    public long getBitRate() {
        if (mCurrentPlayer == null)
            return 0;
        return mCurrentPlayer.getBitRate();
    }
    public long getAvgKeyFrameSize() {
        if (mCurrentPlayer == null)
            return 0;
        return mCurrentPlayer.getAvgKeyFrameSize();
    }

    /**
     * The surface path from setRenderSurface takes precedence. Otherwise the SurfaceViewRenderer
     * from setRenderWindow is asked, and with neither the answer is false.
     */
    public boolean isFirstFrameShown() {
        if (mUseSurfaceRender) {
            if (mEglRenderer == null)
                return false;
            return mEglRenderer.isFirstFrameShown();
        }
        if (mSurfaceViewRenderer != null) {
            return mSurfaceViewRenderer.getEglRender().isFirstFrameShown();
        }
        return false;
    }

    /**
     * Single entry point for native notifications. noteCode selects the branch, and wParam,
     * lParam_high_or_low and message carry data specific to that code. Most branches check the
     * listener and parameters they use, so most notices that arrive after uninit or stopPlay are
     * dropped.
     */
    private RtpPlayer.LFLiveCallback mRtpPlayerCallback = new RtpPlayer.LFLiveCallback() {
        @Override
        public void CallBackMessageFromNative(int noteCode, String message, int wParam, int lParam_high_or_low) {
            // Codes 100 to 500 inclusive are errors passed to onPlayerError. Codes 103 and 104 are
            // also reported as scheduling failures, and 103 alone also signals an expired stream.
            if (noteCode >= 100 && noteCode <= 500) {
                if (mPlayerListener != null && mPlayerParam != null) {
                    mPlayerListener.onPlayerError(mPlayerParam.alias, noteCode, message);
                }
                if (mCurrentPlayer != null && mPlayerParam != null && (noteCode == 103 || noteCode == 104)) {
                    ReportModule.PlayScheduleFail(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK", mPlayerParam.uid, genPlaySessionId(), Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias, message);
                }
                if (mCurrentPlayer != null && mPlayerParam != null && mPlayerListener != null && noteCode == 103) {
                    Log.e("devtrace", "mPlayerListener.onPlayerStreamExpired(mPlayerParam.alias,content)");
                    mPlayerListener.onPlayerStreamExpired(mPlayerParam.alias, message);
                }
            } else if (noteCode == 1000) {
                if (mPlayerListener != null && mPlayerParam != null) {
                    // Both integer parameters are passed through to the listener unchanged.
                    mPlayerListener.onPlayerDecodeVideoSize(mPlayerParam.alias, wParam, lParam_high_or_low);
                }
            } else if (noteCode == 1002) {
                // First-video-frame notice: the listener is told, the first-frame time is stamped
                // and reported, and the status timer starts.
                Log.d(TAG, "Notify RTC_PLAYER_FIRST_VIDEO_FRAME");
                if (mPlayerListener != null && mPlayerParam != null) {
                    mPlayerListener.onPlayerFirstPicture(mPlayerParam.alias, noteCode, message);
                }

                if (mCurrentPlayer != null && mPlayerParam != null) {
                    mFirstVideoFrameTimsMs = System.currentTimeMillis();
                    ReportModule.PlayStreamResult(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK",
                            mPlayerParam.uid, genPlaySessionId(), Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias,
                            mCurrentPlayer.GetDownloadStreamId(),
                            mCurrentPlayer.getPlaylist(), mStartTimeMs, mFirstVideoFrameTimsMs, -1);
                }
                // Removing before posting keeps only one timer pending, even if first-frame
                // notices repeat.
                mHandler.removeCallbacks(playStatusTimerRunnable);
                mHandler.postDelayed(playStatusTimerRunnable, ROTATION_TIME);
            } else if (noteCode == 1003
                    || noteCode == 1004
                    || noteCode == 1005) {
                // nothing to do for these notifications
            } else if (noteCode == 1007) {
                // Playlist notice: the listener gets the playlist text with an empty extra string,
                // and scheduling success is reported.
                if (mPlayerListener != null && mPlayerParam != null) {
                    mPlayerListener.onPlayerPlayList(mPlayerParam.alias, message, "");
                }
                if (mCurrentPlayer != null && mPlayerParam != null) {
                    ReportModule.PlayScheduleSuccess(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK", mPlayerParam.uid, genPlaySessionId(), Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias);
                }
            } else if (noteCode == 1006) {
                if (mPlayerListener != null && mPlayerParam != null) {
                    // wParam is handed to the listener as the stutter value. The counter goes up
                    // even when no listener is set, so status reports still see the stutter.
                    mPlayerListener.onPlayerStuttering(mPlayerParam.alias, wParam, "");
                }
                mShutterCount++;
            } else if (noteCode == 1008) {
                // With a surface renderer, a render notice that arrives before the EGL renderer
                // has shown a frame is dropped. This makes onPlayerFirstPicture fire only after
                // pixels are on screen.
                if (mUseSurfaceRender) {
                    if (isFirstFrameShown() == false)
                        return;
                }
                if (mCurrentPlayer != null)
                    mCurrentPlayer.setTimeCost();
                Log.d(TAG, "Notify RTC_PLAYER_RENDER_VIDEO_FRAME");
                if (mPlayerListener != null && mPlayerParam != null) {
                    mPlayerListener.onPlayerFirstPicture(mPlayerParam.alias, noteCode, message);
                }

                // This overwrites the stamp from 1002 when both notices arrive, so the report
                // carries the later time.
                if (mCurrentPlayer != null && mPlayerParam != null) {
                    mFirstVideoFrameTimsMs = System.currentTimeMillis();
                    ReportModule.PlayStreamResult(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK",
                            mPlayerParam.uid, genPlaySessionId(), Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias,
                            mCurrentPlayer.GetDownloadStreamId(),
                            mCurrentPlayer.getPlaylist(), mStartTimeMs, mFirstVideoFrameTimsMs, -1);
                }
                mHandler.removeCallbacks(playStatusTimerRunnable);
                mHandler.postDelayed(playStatusTimerRunnable, ROTATION_TIME);
            } else if (noteCode == 1010) {
                // snapshot: converts the dumped I420 file into a jpeg
                if (!message.contains(".jpg")) {
                    // Only snapshot paths that contain ".jpg" are converted; any other 1010
                    // message is ignored.
                    return;
                }
                // The JPEG path is the message cut before ".yuv". For example "/a/snap.jpg.yuv"
                // becomes "/a/snap.jpg", so the message needs both markers.
                String filePath = message.substring(0, message.indexOf(".yuv"));
                // wParam carries the width in its low 16 bits and the stride in its high 16 bits
                int bytesize = wParam;
                // Example: wParam 47186624 is 720 * 65536 + 704, which gives width 704 and stride
                // 720.
                int widthAndStride = 0xffff & bytesize;
                int stride = wParam >> 16;
                int width = widthAndStride;
                int height = lParam_high_or_low;
                try {
                    File file = new File(message);
                    FileInputStream fis = new FileInputStream(file);
                    // The whole dump is read into a buffer sized to the file length, in a single
                    // read call.
                    byte[] buffer = new byte[(int) file.length()];
                    fis.read(buffer, 0, (int) file.length());
                    fis.close();
                    // Every plane row is taken as stride bytes wide, matching I420Tonv21, which is
                    // called with the stride as its width.
                    int[] strides = new int[]{stride, stride, stride};
                    YuvImage image = new YuvImage(I420Tonv21(buffer, stride, height), ImageFormat.NV21, width, height, strides);
                    OutputStream outputFile = new FileOutputStream(filePath);
                    // Only the width-by-height area is encoded, so the stride padding is cropped
                    // away; the JPEG quality is 50 out of 100.
                    image.compressToJpeg(new Rect(0, 0, width, height), 50, outputFile);
                    outputFile.flush();
                    outputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (noteCode == 1011) {
                if (mPlayerListener != null) {
                    // The message is read as name=value, with the key-frame time in milliseconds
                    // after the first '='.
                    String[] strings = message.split("=");
                    long key_frame_time = Long.parseLong(strings[1]);
                    long cur_time = System.currentTimeMillis();
                    long ntp_time = NtpSyncUtils.getOffset() + cur_time;
                    // Delay is the NTP-corrected local time minus the key-frame time. Example: an
                    // offset of 30 ms, local time 1000000 ms and key frame 999900 ms give 130 ms.
                    long i_frame_dley = ntp_time- key_frame_time;
                    mCurrentPlayer.SetKeySeiDelay(i_frame_dley);
                    // The raw message is forwarded to the listener unchanged under the key
                    // "key_frame_seiinfo".
                    Map<String, Object> data = new HashMap<>();
                    data.put("key_frame_seiinfo", message);
                    mPlayerListener.onPlayerMsg(noteCode, data);
                }
            }
        }

        @Override
        public void CallBackAudioRawData(byte[] rawdata, int length) {
            if (mPlayerListener != null)
                mPlayerListener.onFarAecProcess(rawdata, length);
        }
    };

    public LFPlayerEngineAdapter() {
    }

    /**
     * Returns -1 for a null param. Otherwise it stores the param, creates a fresh player and
     * returns 0.
     */
    public int init(LFRtpPlayerParam param) {
        if (param == null)
            return -1;
        mPlayerParam = param;
        // Process-wide native setup runs only on the first call in the process.
        Initialize(mPlayerParam.context);

        // The receiver is registered once per adapter. A registration failure is swallowed, which
        // leaves network and headset tracking off.
        if (mEventBroadcast == null) {
            try {
                mEventBroadcast = new EventBroadcast();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                filter.addAction(Intent.ACTION_HEADSET_PLUG);
                mPlayerParam.context.registerReceiver(mEventBroadcast, filter);
            } catch (Exception e) {
            }
        }
        // Fills in a default scheduling URL when none is given; lapiVersion 2 swaps in a different
        // host with an https scheme.
        if (mPlayerParam.lapiUrl.isEmpty()) {
            mPlayerParam.lapiUrl = "player-schedule.example";
            if (mPlayerParam.lapiVersion == 2) {
                if (mIsUseHttps) {
                    mPlayerParam.lapiUrl = "https://" + "cloud-schedule.example";
                } else {
                    mPlayerParam.lapiUrl = "https://" + "cloud-schedule.example";
                }
            }
        }
        // An empty uid is replaced with a generated unique id, so reports carry a user id.
        if (mPlayerParam.uid.isEmpty()) {
            mPlayerParam.uid = CommonUtils.getUniqueUserId();
        }

        // The callback is attached before CreatePlayer, so notices raised during creation already
        // have a receiver.
        mCurrentPlayer = new RtpPlayer();
        mCurrentPlayer.setCallback(mRtpPlayerCallback);
        mCurrentPlayer.CreatePlayer();
        // The lock taken here is held until uninit, which keeps the screen on through playback.
        getWakeLock(param.context);

        // android.net.Proxy gives a null host or port -1 when no proxy is set; in that case an
        // empty host and port 0 are sent instead.
        String httpProxyHost = Proxy.getDefaultHost();
        short httpProxyPort = (short)Proxy.getDefaultPort();
        if (httpProxyHost != null && httpProxyPort != -1) {
            setHttpProxy(httpProxyHost, httpProxyPort);
        } else {
            setHttpProxy("", (short)0);
        }

        String sysVersion = CommonUtils.getOsVersion();
        // Like setHttpProxy, this is static, so it applies to the native player across the whole
        // process.
        setEngineOsVersion(sysVersion);

        return 0;
    }

    /**
     * Releases the wake lock and the receiver, but leaves destroying the player to stopPlay.
     * mPlayerParam is cleared only when a receiver was registered.
     */
    public int uninit() {
        releaseWakeLock();
        if (mPlayerParam != null && mEventBroadcast != null) {
            try {
                // An unregister failure is ignored, such as the IllegalArgumentException Android
                // throws for a receiver that is not registered.
                mPlayerParam.context.unregisterReceiver(mEventBroadcast);
            } catch (Exception e) {
            }
            mEventBroadcast = null;
            mPlayerParam = null;
        }
        return 0;
    }

    /**
     * Returns -1 when there is no param; otherwise it returns the native StartPlay result, where 0
     * means success. Needs a player created by init, which stopPlay clears.
     */
    public int startPlay() {
        if (mPlayerParam == null)
            return -1;
        // The start time feeds the first-frame reports, and the first-frame time is reset so a new
        // session does not reuse the last one.
        mStartTimeMs = System.currentTimeMillis();
        mFirstVideoFrameTimsMs = -1;
        // The stored tuning is pushed before starting, so this session uses the latest values.
        mCurrentPlayer.setPlaybackParams(mInteractive,
                mDownload_connect_timeout_ms, mDownload_extra_delay_ms,
                mVideo_stutterring_threshold_ms, mAudio_stutterring_threshold_ms,
                mMax_nacklst_size, mMax_packet_age, mFec_rtp_count, mFec_interleave_package_val,
                mWebrtc_nack_mode, mUseHwDecode, mUseHwRender, mUseFdkAac, mAudioTrackBlockWrite,
                mUseOriginalAvSync, mRsfecEnable, mRenderFilterFactor, mFirstFrameDelay, mVideoBufferEmptyThresholdMs);
        int ret = mCurrentPlayer.StartPlay(mPlayerParam.appId, mPlayerParam.alias, mPlayerParam.lapiUrl, mPlayerParam.token,
                mPlayerParam.uid, mPlayerParam.lapiVersion, mPlayerParam.extraParam, mPlayerParam.logLevel, mPlayerParam.mIsOnlyForegroundPlay);
        // Only on success is delayed download reporting switched on and the audio mode set to
        // match the living mode.
        if (ret == 0) {
            AdvancedSetDownloadReportPlayDelay(true);
            AudioManager audioManager = (AudioManager)mPlayerParam.context.getSystemService(Context.AUDIO_SERVICE);
            if (mInteractive) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
        // The network type is sent even when starting failed.
        mCurrentPlayer.SetNetworkType(mNetworkType);
        return ret;
    }

    /**
     * Hands the player window 0 first, so the player stops using the renderer before it is
     * disposed. The wrapper is freed next, then the EGL renderer and its surface.
     */
    private void releaseRender() {
        if (mCurrentPlayer != null) {
            Log.d(TAG, "releaseRender");
            mCurrentPlayer.setRenderWindow(0);
        }
        if (mVideoRenderer != null) {
            mVideoRenderer.dispose();
            mVideoRenderer = null;
        }

        if (mEglRenderer != null) {
            mEglRenderer.release();
            mEglRenderer.releaseSurface();
            mEglRenderer = null;
        }
    }

    /**
     * With no player it returns 0 at once. Otherwise it files a final report with the end time,
     * stops, frees rendering, destroys the player and clears it, and still returns 0.
     */
    public int stopPlay() {
        if (mCurrentPlayer == null)
            return 0;
        if (mCurrentPlayer != null && mPlayerParam != null) {
            ReportModule.PlayStreamResult(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK",
                    mPlayerParam.uid, genPlaySessionId(), Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias,
                    mCurrentPlayer.GetDownloadStreamId(),
                    mCurrentPlayer.getPlaylist(), mStartTimeMs, mFirstVideoFrameTimsMs,
                    System.currentTimeMillis());
        }
        // StopPlay comes first and DestroyPlayer last, because releaseRender still calls the
        // player to detach the window.
        mCurrentPlayer.StopPlay();
        releaseRender();
        mCurrentPlayer.DestroyPlayer();

        if (mPlayerParam != null) {
            // Audio routing is restored to match the living mode and the headset state.
            AudioManager audioManager = (AudioManager)mPlayerParam.context.getSystemService(Context.AUDIO_SERVICE);
            if (mInteractive) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            audioManager.setSpeakerphoneOn(!mIsHeadsetOn);
        }

        // Cancels the pending status report, so none fires after the player is gone.
        mHandler.removeCallbacks(playStatusTimerRunnable);
        mHandler.removeCallbacks(null);

        ReportModule.StopReport();
        // Once this is null, startPlay and advancedStartPlay need a new init or advancedInit
        // before they can play.
        mCurrentPlayer = null;
        return 0;
    }

    public void setPlayerEventListener(LFRtpPlayerEventListener listener) {
        mPlayerListener = listener;
    }

    /**
     * Static; the value goes to the native player for the whole process.
     */
    public static int setEngineOsVersion(String sysVersion) {
        RtpPlayer.setEngineOsVersion(sysVersion);
        return 0;
    }
    public static int setHttpProxy(String httpProxy, short httpProxyPort) {
        RtpPlayer.setHttpProxy(httpProxy, httpProxyPort);
        return 0;
    }
    /**
     * Starts with the endpoint given to setAdvancedPlayerParams, and pushes no tuning because
     * advancedInit already did. The audio mode is set before starting whatever the result. Returns
     * 0 when there is no player.
     */
    public int advancedStartPlay() {
        if (mCurrentPlayer != null) {
            mStartTimeMs = System.currentTimeMillis();
            mFirstVideoFrameTimsMs = -1;
            AdvancedSetDownloadReportPlayDelay(true);
            if (mPlayerParam != null) {
                AudioManager audioManager = (AudioManager)mPlayerParam.context.getSystemService(Context.AUDIO_SERVICE);
                if (mInteractive) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            }
            // The network type is sent right after starting, as in startPlay.
            int ret = mCurrentPlayer.AdvancedStartPlay();
            mCurrentPlayer.SetNetworkType(mNetworkType);
            return ret;
        }
        return 0;
    }
    public int advancedStopPlay() {
        // Uses the same teardown and report as stopPlay.
        return stopPlay();
    }
    public void setAdvancedPlayerParams(LFRtpPlayerAdvancedParam param) {
        if (mCurrentPlayer != null) {
            // Ignored until a player exists, so it must follow advancedInit.
            mCurrentPlayer.SetDownloadParams(param.ip, param.udpport, param.tcpport, param.httpport, param.streamid, param.token, param.playurl);
        }
    }
    public int advancedInit(LFRtpPlayerParam param) {
        // The init result is not checked. Tuning is pushed next, and the player is prepared
        // without starting; the method returns AdvancedInitPlayer's result, or 0 when there is no
        // player.
        init(param);
        if (mCurrentPlayer != null) {
            mCurrentPlayer.setPlaybackParams(mInteractive,
                    mDownload_connect_timeout_ms, mDownload_extra_delay_ms,
                    mVideo_stutterring_threshold_ms, mAudio_stutterring_threshold_ms,
                    mMax_nacklst_size, mMax_packet_age, mFec_rtp_count, mFec_interleave_package_val,
                    mWebrtc_nack_mode, mUseHwDecode, mUseHwRender, mUseFdkAac, mAudioTrackBlockWrite,
                    mUseOriginalAvSync, mRsfecEnable, mRenderFilterFactor, mFirstFrameDelay, mVideoBufferEmptyThresholdMs);

            return mCurrentPlayer.AdvancedInitPlayer(param.appId, param.alias, param.lapiUrl, param.token,
                    param.uid, param.lapiVersion, param.logLevel, param.enable_getPlaylist, param.mIsOnlyForegroundPlay);
        }
        return 0;
    }
    public int advancedUnit() {
        return uninit();
    }

    public int AdvancedSetDownloadReportPlayDelay(boolean bIsDelay) {
        // Returns 0 when there is no player; otherwise it returns the player's result.
        if (mCurrentPlayer != null)
            return mCurrentPlayer.AdvancedSetDownloadReportPlayDelay(bIsDelay);
        return 0;
    }
    public int setToken(String token) {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.setToken(token);
        return 0;
    }
    public void setMute(boolean mute) {
        if (mCurrentPlayer == null)
            return;
        // Mute is sent to the player as 1 and unmute as 0.
        if (mute) {
            mCurrentPlayer.SetAVMute(1);
        } else {
            mCurrentPlayer.SetAVMute(0);
        }
    }
    public int AdvancedSetDownloadReportIntervalMs(int nIntervalMs) {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.AdvancedSetDownloadReportIntervalMs(nIntervalMs);
        return 0;
    }
    public String getPlaylist() {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.getPlaylist();
        return "";
    }

    public String GetDownloadIp() {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.GetDownloadIp();
        return "";
    }
    public int GetDownloadUdpPort() {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.GetDownloadUdpPort();
        return 0;
    }
    public int GetDownloadTcpPort() {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.GetDownloadTcpPort();
        return 0;
    }
    public int GetDownloadHttpPort() {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.GetDownloadHttpPort();
        return 0;
    }
    public String GetDownloadStreamId() {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.GetDownloadStreamId();
        return "";
    }
    public String getToken() {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.getToken();
        return "";
    }

    public String getSdkVersion() {
        if (mCurrentPlayer != null)
            return mCurrentPlayer.GetSdkVersion();
        return "";
    }

    public int SendAppTimeCost(String guid, String msgId, String step, String subStep, String event, String operator,
                               String info, String sdkVersion, String seq, String mid, String productId, String clientPlatform, String appVersion, String clientTime) {
        return 0;
    }

    public int SendAppEvent(String op, String userId, String reserved, int level, String content) {
        // An empty userId falls back to the uid stored by init, when a param is present.
        if (userId.isEmpty()) {
            if (mPlayerParam != null)
                userId = mPlayerParam.uid;
        }

        if (mCurrentPlayer != null)
            return mCurrentPlayer.SendAppEvent(op, userId, reserved, level, content);
        return 0;
    }

    public int setLivingMode(boolean isinteractive) {
        // The value is only stored. It takes effect at the next startPlay or advancedInit and
        // picks the audio mode in later routing changes.
        mInteractive = isinteractive;
        return 0;
    }

    // json format
    public static class RtpParams {
        /**
         * Field names are the JSON keys read by setPlaybackJsonParams, and keys missing from the
         * JSON keep these defaults. Only the download, decode, render and audio keys are read in
         * this class; the upload_ keys are not.
         */
        public int max_nacklst_size = 250;
        public int max_packet_age = 450;
        public int fec_rtp_count = 4;
        public int fec_interleave_package_val = 2;
        public int video_stutterring_threshold_ms = 200;
        public int audio_stutterring_threshold_ms = 100;

        public int upload_connect_timeout_ms = 10000;
        public int upload_reconnect_timeout_ms = 30000;
        public boolean upload_enginesdk_dropvideo = false;
        public int download_connect_timeout_ms = 10000;
        /**
         * The non-interactive default delay is 500 ms, against 200 ms for
         * interactive_download_extra_delay_ms.
         */
        public int download_extra_delay_ms = 500;
        public int keyframe_redundancy = 1;
        public boolean webrtc_nack_mode = true;
        public int upload_kbps_max = 1300;
        public int upload_kbps_min = 400;
        public int upload_fps_max = 18;
        public int upload_fps_min = 3;

        public int interactive_max_nacklst_size = 250;
        public int interactive_max_packet_age = 450;
        public int interactive_fec_rtp_count = 4;
        public int interactive_fec_interleave_package_val = 2;
        public int interactive_video_stutterring_threshold_ms = 200;
        public int interactive_audio_stutterring_threshold_ms = 100;

        public int interactive_upload_connect_timeout_ms = 10000;
        public int interactive_upload_reconnect_timeout_ms = 30000;
        public boolean interactive_upload_enginesdk_dropvideo = false;
        public int interactive_download_connect_timeout_ms = 10000;
        public int interactive_download_extra_delay_ms = 200;
        public int interactive_keyframe_redundancy = 0;
        public boolean interactive_webrtc_nack_mode = true;
        public int interactive_upload_kbps_max = 1000;
        public int interactive_upload_kbps_min = 300;
        public int interactive_upload_fps_max = 18;
        public int interactive_upload_fps_min = 2;

        public boolean flv_android_hardware_decode = false;
        public boolean flv_ios_hardware_decode = true;
        public boolean rtp_android_hardware_decode = false;
        public boolean rtp_ios_hardware_decode = true;
        /**
         * Checked by substring against "MODEL-RELEASE" in setPlaybackJsonParams.
         */
        public String rtp_android_hw_decoder_blacklist = "";
        public boolean rtp_android_opengl_render = true;
        public boolean rtp_android_audiotrack_blocking_write = false;
        public boolean rtp_android_original_av_sync = true;
        public boolean use_square_url = true;
        public boolean rtp_use_fdk_aac = false;
        public boolean rtp_android_use_https = false;
        public boolean android_download_is_rsfec_enable = true;
        public boolean android_upload_is_rsfec_enable = true;
        public int android_video_rsfec_origin_count = 16;
        public int android_video_rsfec_redundancy_count = 4;
        public int android_audio_rsfec_origin_count = 8;
        public int android_audio_rsfec_redundancy_count = 2;
        public boolean android_is_send_net_byte_order = false;
        public int download_video_render_filter_factor_android = 20;
        public int download_video_first_frame_delay = 150;
        public int download_video_buffer_empty_threshold_ms = 500;
        public boolean android_is_enable_default_min_buffer_size = true;
    }
    /**
     * Parses the JSON and copies the interactive_ or the plain value set according to
     * interactiveMode, then the shared flags. Values are only stored and reach the player at the
     * next startPlay or advancedInit. Returns 0.
     */
    public int setPlaybackJsonParams(boolean interactiveMode, String info) {
        Log.d(TAG, info);
        RtpParams params = FastJsonTools.deserialize(info, RtpParams.class);
        mInteractive = interactiveMode;
        if (mInteractive) {
            mDownload_connect_timeout_ms = params.interactive_download_connect_timeout_ms;
            mDownload_extra_delay_ms = params.interactive_download_extra_delay_ms;
            mVideo_stutterring_threshold_ms = params.interactive_video_stutterring_threshold_ms;
            mAudio_stutterring_threshold_ms = params.interactive_audio_stutterring_threshold_ms;
            mMax_nacklst_size = params.interactive_max_nacklst_size;
            mMax_packet_age = params.interactive_max_packet_age;
            mFec_rtp_count = params.interactive_fec_rtp_count;
            mFec_interleave_package_val = params.interactive_fec_interleave_package_val;
            mWebrtc_nack_mode = params.interactive_webrtc_nack_mode;
        } else {
            mDownload_connect_timeout_ms = params.download_connect_timeout_ms;
            mDownload_extra_delay_ms = params.download_extra_delay_ms;
            mVideo_stutterring_threshold_ms = params.video_stutterring_threshold_ms;
            mAudio_stutterring_threshold_ms = params.audio_stutterring_threshold_ms;
            mMax_nacklst_size = params.max_nacklst_size;
            mMax_packet_age = params.max_packet_age;
            mFec_rtp_count = params.fec_rtp_count;
            mFec_interleave_package_val = params.fec_interleave_package_val;
            mWebrtc_nack_mode = params.webrtc_nack_mode;
        }

        mUseHwDecode = params.rtp_android_hardware_decode;
        String myDevcieName = android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE;
        // Example: MODEL "X1" and RELEASE "9" make "X1-9", and any blacklist containing that text,
        // even inside a longer entry, turns hardware decode off.
        if (params.rtp_android_hw_decoder_blacklist.contains(myDevcieName)) {
            mUseHwDecode = false;
        }

        int sysVersion = android.os.Build.VERSION.SDK_INT;
        // Below API 21, hardware decode is turned off whatever the JSON says.
        if (sysVersion < 21)
            mUseHwDecode = false;

        mUseHwRender = params.rtp_android_opengl_render;
        mUseFdkAac = params.rtp_use_fdk_aac;
        mAudioTrackBlockWrite = params.rtp_android_audiotrack_blocking_write;
        mUseOriginalAvSync = params.rtp_android_original_av_sync;
        mIsUseHttps = params.rtp_android_use_https;
        mRsfecEnable = params.android_download_is_rsfec_enable;
        mRenderFilterFactor = params.download_video_render_filter_factor_android;
        mFirstFrameDelay = params.download_video_first_frame_delay;
        mVideoBufferEmptyThresholdMs = params.download_video_buffer_empty_threshold_ms;

        // A static setting on the audio track class, so it affects every track that class creates
        // in the process.
        WebRtcAudioTrack.setDefaultBufferSizeEnable(params.android_is_enable_default_min_buffer_size);

        return 0;
    }

    /**
     * Stores each value as given, without the blacklist and API checks done by
     * setPlaybackJsonParams. Values apply at the next startPlay or advancedInit. Returns 0.
     */
    public int setPlaybackParams(boolean interactiveMode,
                                 int download_connect_timeout_ms, int download_extra_delay_ms,
                                 int video_stutterring_threshold_ms, int audio_stutterring_threshold_ms,
                                 int max_nacklst_size, int max_packet_age, int fec_rtp_count, int fec_interleave_package_val,
                                 boolean webrtc_nack_mode, boolean useHwDecode, boolean useHwRender,
                                 boolean useFdkAac, boolean audioTrackBlockWrite, boolean useOriginalAvSync,
                                 boolean rsfecEnable, int renderFilterFactor,
                                 int firstFrameDelay, int videoBufferEmptyThresholdMs) {
        Log.d(TAG, "setPlaybackParams : useHwDecode=" + useHwDecode + ", useHwRender=" + useHwRender
                + ", useFdkAac=" + useFdkAac + ", useOriginalAvSync=" + useOriginalAvSync);
        mInteractive = interactiveMode;
        mDownload_connect_timeout_ms = download_connect_timeout_ms;
        mDownload_extra_delay_ms = download_extra_delay_ms;
        mVideo_stutterring_threshold_ms = video_stutterring_threshold_ms;
        mAudio_stutterring_threshold_ms = audio_stutterring_threshold_ms;
        mMax_nacklst_size = max_nacklst_size;
        mMax_packet_age = max_packet_age;
        mFec_rtp_count = fec_rtp_count;
        mFec_interleave_package_val = fec_interleave_package_val;
        mWebrtc_nack_mode = webrtc_nack_mode;
        mUseHwDecode = useHwDecode;
        mUseHwRender = useHwRender;
        mUseFdkAac = useFdkAac;
        mAudioTrackBlockWrite = audioTrackBlockWrite;
        mUseOriginalAvSync = useOriginalAvSync;
        mRsfecEnable = rsfecEnable;
        mRenderFilterFactor = renderFilterFactor;
        mFirstFrameDelay = firstFrameDelay;
        mVideoBufferEmptyThresholdMs = videoBufferEmptyThresholdMs;
        return 0;
    }

    public static void reportPlayScheduleSuccess(Context context, String url, String appId, String alias) {
        // App-side reports use the app's version name, "AndroidApp" as the platform and a fresh
        // random id per call. appId must parse as an int or Integer.valueOf throws.
        ReportModule.PlayScheduleSuccess(context, ReporterUtils.getVersionName(context), "AndroidApp",
                url, UUID.randomUUID().toString(), Integer.valueOf(appId), alias);
    }
    public static void reportPlayScheduleFail(Context context, String url, String appId, String alias, String error) {
        // Same shape as reportPlayScheduleSuccess, with the error text appended.
        ReportModule.PlayScheduleFail(context, ReporterUtils.getVersionName(context), "AndroidApp",
                url, UUID.randomUUID().toString(), Integer.valueOf(appId), alias, error);
    }

    /**
     * Sends the stutter count gathered since the last run and reschedules itself each minute. Once
     * the player is gone or stopped it stops rescheduling, and the next first-frame notice
     * restarts it. Example: three stutters in a minute report 3, then counting restarts at 0.
     */
    private Runnable playStatusTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrentPlayer != null && mCurrentPlayer.isPlaying() && mPlayerParam != null) {
                ReportModule.PlayStatusTimer(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK",
                        mPlayerParam.uid, genPlaySessionId(), Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias,
                        mCurrentPlayer.GetDownloadStreamId(),
                        mCurrentPlayer.getPlaylist(), mShutterCount);
                mShutterCount = 0;
                mHandler.postDelayed(playStatusTimerRunnable, ROTATION_TIME);
            }
        }
    };

    //I420转nv21
    private static byte[] I420Tonv21(byte[] data, int width, int height) {
        // The output has the input's length: the Y plane is copied unchanged, then V and U bytes
        // are interleaved after it.
        byte[] ret = new byte[data.length];
        // total is the Y size; I420 then holds a U plane and a V plane of total / 4 bytes each,
        // while NV21 stores V,U pairs.
        int total = width * height;

        ByteBuffer bufferY = ByteBuffer.wrap(ret, 0, total);
        ByteBuffer bufferVU = ByteBuffer.wrap(ret, total, total / 2);

        bufferY.put(data, 0, total);
        // Example with width 4 and height 2: total is 8, U sits at 8 to 9 and V at 10 to 11, so
        // the VU area becomes data[10], data[8], data[11], data[9].
        for (int i=0; i<total/4; i+=1) {
            bufferVU.put(data[total + total / 4 + i]);
            bufferVU.put(data[total + i]);
        }

        return ret;
    }

    private String genPlaySessionId() {
        // One random UUID is created on first use and reused for the adapter's lifetime.
        if (!mPlaySessionId.isEmpty()) {
            return mPlaySessionId;
        }
        mPlaySessionId = UUID.randomUUID().toString();
        return mPlaySessionId;
    }

    private void getWakeLock(Context context) {
        Log.d(TAG, "getWakeLock");
        // The flag stops a second init from taking another lock while one is held.
        if (!mGotWakeLock) {
            mGotWakeLock = true;
            // Any lock left over from before is released and dropped before a new one is made.
            if (mWakeLock != null) {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
                mWakeLock = null;
            }

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT keeps the screen on, and ON_AFTER_RELEASE keeps it lit a little longer
            // after release. As the lock is not reference counted, one release frees it however
            // often acquire ran, and acquire has no timeout.
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
            mWakeLock.setReferenceCounted(false);
            mWakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        Log.d(TAG, "releaseWakeLock");
        // Acts only after getWakeLock; the isHeld check avoids releasing a lock that is not held.
        if (mGotWakeLock) {
            mGotWakeLock = false;
            if (mWakeLock != null) {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
                mWakeLock = null;
            }
        }
    }
}
