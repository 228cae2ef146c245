/*
 * Wraps a native RtpPlayer for Android apps. init stores the caller's LFRtpPlayerParam and
 * registers a receiver for connectivity and headset broadcasts. It also rewrites the scheduler URL
 * and uid, creates the native player, and passes the system proxy and OS version to it. Playback
 * tuning is kept in adapter fields set by setPlaybackParams or setPlaybackJsonParams, and it
 * reaches the player only when startPlay or advancedInit runs, so those setters must be called
 * first. Native events arrive through one callback that forwards them to the listener, stamps the
 * first-frame time and sends reports; after the first picture, a main-looper handler posts a
 * status report every minute until stopPlay. Getters return a fallback (false, -1, 0 or an empty
 * string) when there is no player.
 */
package com.garbeto.rtpmediasdk.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.garbeto.rtc.common.CommonUtils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.common.ReporterUtils;
import com.badoo.mobile.util.WeakHandler;

import java.util.UUID;

/**
 * Holds at most one RtpPlayer at a time. The public methods, the broadcast receiver, the native
 * callback and the status timer all read and write the fields below.
 */
public class LFPlayerEngineAdapter {
    public static final int ENTER_BACKGROUND = 1;
    public static final int ENTER_FOREGROUND = 2;
    public static final int SCREEN_LOCKED = 3;
    public static final int SCREEN_UNLOCKED = 4;

    private static final String TAG = "LFPlayerEngineAdapter";

    /**
     * -1 means no connectivity broadcast has been seen yet, so the first broadcast only sets a
     * baseline and never counts as a network change.
     */
    private int mPrevNetworkStatus = -1;
    /**
     * Updated only by headset-plug broadcasts; the speakerphone is turned on whenever this is
     * false.
     */
    private boolean mIsHeadsetOn = false;

    /**
     * volatile, and also read and written under the class lock in loadLibrariesOnce, so each
     * library set is loaded at most once per process after a successful call.
     */
    private static volatile boolean mIsLibLoaded = false;

    private EventBroadcast mEventBroadcast;

    private RtpPlayer mCurrentPlayer;
    private LFRtpPlayerParam mPlayerParam;
    private LFRtpPlayerEventListener mPlayerListener;

    /**
     * Selects the interactive_ group in setPlaybackJsonParams, and the audio mode:
     * MODE_IN_COMMUNICATION when true, MODE_NORMAL when false.
     */
    private boolean mInteractive = false;
    /**
     * These tuning defaults stay in effect until setPlaybackParams or setPlaybackJsonParams
     * replaces them. They are copied into the player by startPlay or advancedInit, not when set.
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
    /**
     * 0, 1 or 2, as mapped from the connectivity broadcast; sent to the player after each start
     * and on every connectivity change.
     */
    private int mNetworkType = 0;
    private Surface mSurface;
    private boolean mIsUseHttps = false;

    /**
     * Created lazily by genPlaySessionId and never cleared, so every report from this adapter
     * instance carries the same id, even across several plays.
     */
    private String mPlaySessionId = "";
    /**
     * Both reset on each start; mFirstVideoFrameTimsMs stays -1 until message 1002 (first picture)
     * arrives, and is reported as -1 if none arrives.
     */
    private long mStartTimeMs = 0;
    private long mFirstVideoFrameTimsMs = -1;
    /**
     * Counts message 1006 (video stuttering) since the last status report; the timer reports it,
     * then resets it to 0.
     */
    private int mShutterCount = 0;

    /**
     * Bound to the main looper, so playStatusTimerRunnable runs on the main thread.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * 60 * 1000 = 60000 ms, so status reports go out once a minute.
     */
    private int ROTATION_TIME = 60 * 1000;

    /**
     * Loads the three libraries in a fixed order under the class lock. The flag is set only after
     * all three load, so a failure leaves it false and a later call tries again from the first
     * library.
     */
    public static void loadLibrariesOnce() {
        synchronized (LFPlayerEngineAdapter.class) {
            try {
                if (!mIsLibLoaded) {
                    System.loadLibrary("ijkffmpeg");

                    System.loadLibrary("webrtcdemo-jni");
                    System.loadLibrary("engine_sdk_jni");

                    mIsLibLoaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from loading, such as a SecurityException, is turned into
                // UnsatisfiedLinkError, so callers handle a single failure type; the original is
                // only printed.
                throw new UnsatisfiedLinkError("could not find library");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                throw new UnsatisfiedLinkError("could not find library");
            }
        }
    }

    public boolean isPlaying() {
        if (mCurrentPlayer == null) {
            return false;
        }
        return mCurrentPlayer.isPlaying();
    }

    public boolean snapShot(String saveImgPath)  {
        if (mCurrentPlayer == null) {
            return false;
        }
        return mCurrentPlayer.snapShot(saveImgPath);
    }

    public int getVideoWidth() {
        if (mCurrentPlayer == null) {
            return -1;
        }
        return mCurrentPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        if (mCurrentPlayer == null) {
            return -1;
        }
        return mCurrentPlayer.getVideoHeight();
    }

    /**
     * The surface is stored and passed to the player only when a player exists; a surface given
     * before init is dropped and not applied later.
     */
    public void setSurface(Surface surface) {
        if (mCurrentPlayer != null) {
            mSurface = surface;
            mCurrentPlayer.SetWindow(mSurface);
        }
    }

    public float getFramesPerSecond() {
        if (mCurrentPlayer == null) {
            return 0.0f;
        }
        return mCurrentPlayer.getFramesPerSecond();
    }

    public long getBitRate() {
        if (mCurrentPlayer == null) {
            return 0;
        }
        return mCurrentPlayer.getBitRate();
    }

    public long getAvgKeyFrameSize() {
        if (mCurrentPlayer == null) {
            return 0;
        }
        return mCurrentPlayer.getAvgKeyFrameSize();
    }

    /**
     * Returns -1 only for a null param and 0 otherwise. Each call creates a new RtpPlayer, and
     * playerParam must have a non-null uid and context.
     */
    public int init(LFRtpPlayerParam playerParam) {
        if (playerParam == null)
            return -1;

        mPlayerParam = playerParam;

        // The receiver is created and registered at most once until the next uninit. Registration
        // errors are swallowed, and init still goes on.
        if (mEventBroadcast == null) {
            try {
                mEventBroadcast = new EventBroadcast();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(android.content.Intent.ACTION_HEADSET_PLUG);

                // Registered on the caller's context, which uninit later uses to unregister it.
                mPlayerParam.context.registerReceiver(mEventBroadcast, intentFilter);
            } catch (Exception e) {
            }
        }

        // Only an IP-literal lapiUrl is kept; any other value is replaced by a fixed host. For
        // lapiVersion 2, mIsUseHttps picks the https or http form, and it is set only by
        // setPlaybackJsonParams, so that call must come before init.
        if (CommonUtils.isIpAddr(mPlayerParam.lapiUrl) == false) {
            mPlayerParam.lapiUrl = "lapi.xiu.youku.com";
            if (mPlayerParam.lapiVersion == 2) {
                if (mIsUseHttps) {
                    mPlayerParam.lapiUrl = "https://lapi.lcloud.garbeto.com";
                } else {
                    mPlayerParam.lapiUrl = "http://lapi.lcloud.garbeto.com";
                }
            }
        }

        // An empty uid is derived from the pseudo ID: dashes are stripped, the second half is
        // kept, then all non-digits are removed. For example, "ab12cd34" keeps "cd34" and then
        // "34".
        if (mPlayerParam.uid.isEmpty()) {
            String deviceid = CommonUtils.getUniquePsuedoID().replaceAll("-", "");
            mPlayerParam.uid = deviceid.substring(deviceid.length() / 2);
            mPlayerParam.uid = mPlayerParam.uid.replaceAll("[^0-9]", "");
        }

        // The callback is attached before CreatePlayer and register, so it is in place before the
        // native player exists.
        RtpPlayer.init(mPlayerParam.context);
        mCurrentPlayer = new RtpPlayer();
        mCurrentPlayer.setCallback(mRtpPlayerCallback);
        mCurrentPlayer.CreatePlayer();
        mCurrentPlayer.register(mPlayerParam.context);

        String host = Proxy.getDefaultHost();
        // getDefaultPort returns -1 when no proxy is set. The cast to short wraps ports above
        // 32767, so 40000 becomes -25536, which still passes the check below.
        short port = (short) Proxy.getDefaultPort();
        if (host != null && port != -1) {
            setHttpProxy(host, port);
        } else {
            // An empty host with port 0 is passed when the system reports no proxy.
            setHttpProxy("", (short) 0);
        }

        String osInfo = CommonUtils.getOsVersion();
        setEngineOsVersion(osInfo);

        return 0;
    }

    /**
     * Does nothing when no player exists. Otherwise it destroys and unregisters the player, then
     * unregisters the receiver, swallowing the IllegalArgumentException Android throws for a
     * receiver that is not registered.
     */
    public int uninit() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.DestroyPlayer();
            mCurrentPlayer.unregister();
            mCurrentPlayer = null;

            if (mPlayerParam != null) {
                try {
                    mPlayerParam.context.unregisterReceiver(mEventBroadcast);
                } catch(Exception e) {
                }
                mEventBroadcast = null;

                mPlayerParam = null;
            }
        }
        return 0;
    }

    /**
     * Requires a successful init first, since it uses mCurrentPlayer and mPlayerParam without null
     * checks. The latest tuning values are pushed just before StartPlay, so any setPlaybackParams
     * call made before this point applies.
     */
    public int startPlay() {
        mStartTimeMs = System.currentTimeMillis();
        mFirstVideoFrameTimsMs = -1;

        mCurrentPlayer.setPlaybackParams(mInteractive, mDownload_connect_timeout_ms, mDownload_extra_delay_ms, mVideo_stutterring_threshold_ms,
                mAudio_stutterring_threshold_ms, mMax_nacklst_size, mMax_packet_age, mFec_rtp_count, mFec_interleave_package_val,
                mWebrtc_nack_mode, mUseHwDecode, mUseHwRender, mUseFdkAac, mAudioTrackBlockWrite, mUseOriginalAvSync);

        int ret = mCurrentPlayer.StartPlay(mPlayerParam.appId, mPlayerParam.alias, mPlayerParam.lapiUrl, mPlayerParam.token,
                mPlayerParam.uid, mPlayerParam.lapiVersion, mPlayerParam.extraParam, mPlayerParam.logLevel);

        // Play-delay reporting and the audio mode are set only when StartPlay returns 0; the
        // network type below is sent whatever the result.
        if (ret == 0) {
            AdvancedSetDownloadReportPlayDelay(true);

            AudioManager am = (AudioManager) mPlayerParam.context.getSystemService(Context.AUDIO_SERVICE);

            if (mInteractive) {
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                am.setMode(AudioManager.MODE_NORMAL);
            }
        }

        mCurrentPlayer.SetNetworkType(mNetworkType);

        return ret;
    }

    public int stopPlay() {
        if (mCurrentPlayer != null) {
            if(mCurrentPlayer != null) {
                // The report reads the stream id and playlist from the player before StopPlay
                // runs, and uses the current time as the end time. Integer.valueOf throws
                // NumberFormatException if appId is not a decimal int, and this holds for every
                // report in this class.
                ReportModule.PlayStreamResult(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK",
                        mPlayerParam.uid, genPlaySessionId(), Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias, mCurrentPlayer.GetDownloadStreamId(),
                        mCurrentPlayer.getPlaylist(), mStartTimeMs, mFirstVideoFrameTimsMs, System.currentTimeMillis());
            }
            // The player object is kept, not destroyed, so only uninit releases it.
            mCurrentPlayer.StopPlay();
            mCurrentPlayer.unregister();

            AudioManager am = (AudioManager) mPlayerParam.context.getSystemService(Context.AUDIO_SERVICE);
            if (mInteractive) {
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                am.setMode(AudioManager.MODE_NORMAL);
            }
            // Routes audio to the loudspeaker only when no headset is plugged in, matching what
            // the receiver does during play.
            am.setSpeakerphoneOn(!mIsHeadsetOn);

            // Stops the once-a-minute status report chain started by the first picture.
            mHandler.removeCallbacks(playStatusTimerRunnable);
            mHandler.removeCallbacks(null);

            ReportModule.StopReport();
        }

        return 0;
    }

    public void setPlayerEventListener(LFRtpPlayerEventListener listener) {
        mPlayerListener = listener;
    }

    /**
     * Static: forwards to RtpPlayer and always returns 0. init calls it with
     * CommonUtils.getOsVersion().
     */
    public static int setEngineOsVersion(String osVersion) {
        RtpPlayer.setEngineOsVersion(osVersion);
        return 0;
    }

    /**
     * Static: forwards to RtpPlayer and always returns 0. init calls it with the system proxy, or
     * with "" and 0 when there is none.
     */
    public static int setHttpProxy(String bindIp, short bindPort) {
        RtpPlayer.setHttpProxy(bindIp, bindPort);
        return 0;
    }

    /* 高级API，独立控制连接过程的API */

    public int advancedStartPlay() {
        int ret = 0;

        // Unlike startPlay, this does not push tuning values, because advancedInit already did. It
        // enables play-delay reporting and sets the audio mode before starting, whatever
        // AdvancedStartPlay returns. It returns 0 when there is no player.
        if (mCurrentPlayer != null) {
            mStartTimeMs = System.currentTimeMillis();
            mFirstVideoFrameTimsMs = -1;

            AdvancedSetDownloadReportPlayDelay(true);

            AudioManager am = (AudioManager) mPlayerParam.context.getSystemService(Context.AUDIO_SERVICE);

            if (mInteractive) {
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                am.setMode(AudioManager.MODE_NORMAL);
            }

            ret = mCurrentPlayer.AdvancedStartPlay();

            mCurrentPlayer.SetNetworkType(mNetworkType);
        }

        return ret;
    }

    /**
     * Same path as stopPlay, including the stream result report and the audio restore.
     */
    public int advancedStopPlay() {
        return stopPlay();
    }

    /**
     * Gives the player explicit server address, ports, stream id, token and URL. It is ignored
     * without a player, and the param must be non-null.
     */
    public void setAdvancedPlayerParams(LFRtpPlayerAdvancedParam playerAdvancedParam) {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.SetDownloadParams(playerAdvancedParam.ip, playerAdvancedParam.udpport, playerAdvancedParam.tcpport,
                    playerAdvancedParam.httpport, playerAdvancedParam.streamid, playerAdvancedParam.token, playerAdvancedParam.playurl);
        }
    }

    /**
     * init's return value is ignored. playerParam is the same object init stored, so the lapiUrl
     * and uid rewritten by init are what AdvancedInitPlayer receives. Tuning is pushed here rather
     * than at start, so setPlaybackParams must come before this call in the advanced flow.
     */
    public int advancedInit(LFRtpPlayerParam playerParam) {
        int ret = 0;

        init(playerParam);

        if (mCurrentPlayer != null) {
            mCurrentPlayer.setPlaybackParams(mInteractive, mDownload_connect_timeout_ms, mDownload_extra_delay_ms, mVideo_stutterring_threshold_ms,
                    mAudio_stutterring_threshold_ms, mMax_nacklst_size, mMax_packet_age, mFec_rtp_count, mFec_interleave_package_val,
                    mWebrtc_nack_mode, mUseHwDecode, mUseHwRender, mUseFdkAac, mAudioTrackBlockWrite, mUseOriginalAvSync);

            ret = mCurrentPlayer.AdvancedInitPlayer(playerParam.appId, playerParam.alias, playerParam.lapiUrl, playerParam.token,
                    playerParam.uid, playerParam.lapiVersion, playerParam.logLevel, playerParam.enable_getPlaylist);
        }

        return ret;
    }

    public int advancedUnit() {
        return uninit();
    }

    /**
     * startPlay and advancedStartPlay both pass true; returns 0 when there is no player.
     */
    public int AdvancedSetDownloadReportPlayDelay(boolean is_first_connect) {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.AdvancedSetDownloadReportPlayDelay(is_first_connect) : 0);
    }

    public int setToken(String token) {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.setToken(token) : 0);
    }

    public void setMute(boolean isMute) {
        if (mCurrentPlayer != null) {
            // The boolean is sent to the native player as 1 for mute and 0 for unmute.
            mCurrentPlayer.SetAVMute(isMute ? 1 : 0);
        }
    }

    public int AdvancedSetDownloadReportIntervalMs(int interval) {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.AdvancedSetDownloadReportIntervalMs(interval) : 0);
    }

    /**
     * Each of these pass-through getters returns "" or 0 instead of calling the player when none
     * exists.
     */
    public String getPlaylist() {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.getPlaylist() : "");
    }

    public String GetDownloadIp() {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.GetDownloadIp() : "");
    }

    public int GetDownloadUdpPort() {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.GetDownloadUdpPort() : 0);
    }

    public int GetDownloadTcpPort() {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.GetDownloadTcpPort() : 0);
    }

    public int GetDownloadHttpPort() {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.GetDownloadHttpPort() : 0);
    }

    public String GetDownloadStreamId() {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.GetDownloadStreamId() : "");
    }

    public String getToken() {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.getToken(): "");
    }

    public String getSdkVersion() {
        return ((mCurrentPlayer != null) ? mCurrentPlayer.GetSdkVersion(): "");
    }

    public int SendAppTimeCost(String alias, String deviceId, String appId, String timestamp_get_mic_info, String timestamp_get_mic_info_ok,
                               String timestamp_get_playlist, String timestamp_get_playlist_ok, String timestamp_prepare_to_play, String timestamp_first_frame,
                               String elapse_whole, String elapse_get_mic_info_ok, String elapse_get_playlist_ok, String elapse_prepare_to_play, String elapse_first_frame) {

        return 0;
    }

    /**
     * An empty deviceId is replaced by the uid from init. This reads mPlayerParam even when there
     * is no player, so init must have run.
     */
    public int SendAppEvent(String alias, String deviceId, String appId, int eventId, String timestamp_eventId_triggered) {

        if (deviceId.isEmpty())
            deviceId = mPlayerParam.uid;

        return ((mCurrentPlayer != null) ? mCurrentPlayer.SendAppEvent(alias, deviceId, appId, eventId, timestamp_eventId_triggered) : 0);
    }

    /**
     * Parses JSON into RtpParams. interactive chooses which group of nine transport fields is
     * copied: the interactive_ group or the plain group. Hardware decode is then taken from
     * rtp_android_hardware_decode and may be turned off below. Always returns 0.
     */
    public int setPlaybackJsonParams(boolean interactive, String rtpJsonParams) {
        Log.d(TAG, rtpJsonParams);
        RtpParams rtpParams = FastJsonTools.deserialize(rtpJsonParams, RtpParams.class);

        mInteractive = interactive;

        if (mInteractive) {
            mDownload_connect_timeout_ms = rtpParams.interactive_download_connect_timeout_ms;
            mDownload_extra_delay_ms = rtpParams.interactive_download_extra_delay_ms;
            mVideo_stutterring_threshold_ms = rtpParams.interactive_video_stutterring_threshold_ms;
            mAudio_stutterring_threshold_ms = rtpParams.interactive_audio_stutterring_threshold_ms;
            mMax_nacklst_size = rtpParams.interactive_max_nacklst_size;
            mMax_packet_age = rtpParams.interactive_max_packet_age;
            mFec_rtp_count = rtpParams.interactive_fec_rtp_count;
            mFec_interleave_package_val = rtpParams.interactive_fec_interleave_package_val;
            mWebrtc_nack_mode = rtpParams.interactive_webrtc_nack_mode;
        } else {
            mDownload_connect_timeout_ms = rtpParams.download_connect_timeout_ms;
            mDownload_extra_delay_ms = rtpParams.download_extra_delay_ms;
            mVideo_stutterring_threshold_ms = rtpParams.video_stutterring_threshold_ms;
            mAudio_stutterring_threshold_ms = rtpParams.audio_stutterring_threshold_ms;
            mMax_nacklst_size = rtpParams.max_nacklst_size;
            mMax_packet_age = rtpParams.max_packet_age;
            mFec_rtp_count = rtpParams.fec_rtp_count;
            mFec_interleave_package_val = rtpParams.fec_interleave_package_val;
            mWebrtc_nack_mode = rtpParams.webrtc_nack_mode;
        }

        mUseHwDecode = rtpParams.rtp_android_hardware_decode;

        // 特定机型检查
        String model = Build.MODEL + "-" + Build.VERSION.RELEASE;
        // Plain substring match of "MODEL-RELEASE" against the whole blacklist string. For
        // example, a device "X1-5.0" is disabled by a list "X1-5.0.2,Y2-6.0", because that string
        // contains "X1-5.0".
        if (rtpParams.rtp_android_hw_decoder_blacklist.contains(model)) {
            mUseHwDecode = false;
        }


        // Hardware decode is also forced off below API 21 (Lollipop), whatever the JSON says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mUseHwDecode = false;
        }

        mUseHwRender = rtpParams.rtp_android_opengl_render;
        mUseFdkAac = rtpParams.rtp_use_fdk_aac;
        mAudioTrackBlockWrite = rtpParams.rtp_android_audiotrack_blocking_write;
        mUseOriginalAvSync = rtpParams.rtp_android_original_av_sync;
        // Affects only the next init's scheduler URL, not a player already created.
        mIsUseHttps = rtpParams.rtp_android_use_https;

        return 0;
    }

    /**
     * Stores the values only; they reach the player at the next startPlay or advancedInit. Unlike
     * the JSON path, useHwDecode is taken as given, with no blacklist or API-level check.
     */
    public int setPlaybackParams(boolean interactive,
                                 int download_connect_timeout_ms,
                                 int download_extra_delay_ms,
                                 int video_stutterring_threshold_ms,
                                 int audio_stutterring_threshold_ms,
                                 int max_nacklst_size,
                                 int max_packet_age,
                                 int fec_rtp_count,
                                 int fec_interleave_package_val,
                                 boolean webrtc_nack_mode,
                                 boolean useHwDecode,
                                 boolean useHwRender,
                                 boolean useFdkAac,
                                 boolean audioTrackBlockWrite,
                                 boolean useOriginalAvSync) {
        Log.d(TAG, "setPlaybackParams : useHwDecode=" + useHwDecode + ", useHwRender=" + useHwRender + ", useFdkAac=" + useFdkAac + ", useOriginalAvSync=" + useOriginalAvSync);

        mInteractive = interactive;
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

        return 0;
    }


    /**
     * Static: each call makes a fresh random session id and reports as "AndroidApp" with the app's
     * version name, unlike instance reports, which reuse genPlaySessionId and report as
     * "AndroidSDK".
     */
    public static void reportPlayScheduleSuccess(Context context, String uid, String appId, String alias) {

        String version = ReporterUtils.getVersionName(context);
        String sessionId = UUID.randomUUID().toString();

        ReportModule.PlayScheduleSuccess(context, version, "AndroidApp", uid, sessionId, Integer.valueOf(appId), alias);
    }

    /**
     * Same as reportPlayScheduleSuccess, with an error string added; appId must parse as an int.
     */
    public static void reportPlayScheduleFail(Context context, String uid, String appId, String alias, String error) {
        String version = ReporterUtils.getVersionName(context);
        String sessionId = UUID.randomUUID().toString();

        ReportModule.PlayScheduleFail(context, version, "AndroidApp", uid, sessionId, Integer.valueOf(appId), alias, error);
    }

    /**
     * Returns the stored id, creating a random UUID only on the first call.
     */
    private String genPlaySessionId() {
        String sessionId;

        if (!mPlaySessionId.isEmpty()) {
            sessionId = mPlaySessionId;
        } else {
            mPlaySessionId = UUID.randomUUID().toString();
            sessionId = mPlaySessionId;
        }

        return sessionId;
    }

    /**
     * Registered by init for connectivity and headset-plug actions; it changes player state only
     * when a player exists.
     */
    private class EventBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Values map to the network type as 0 to 0, 1 to 1, and anything else to 2; for
                // example, a state of 3 gives type 2.
                int netstate = CommonUtils.getNetworkState(context);
                Log.d(TAG, "netstate : " + netstate);

                // The player is told of a change only when the state actually differs from a
                // previous broadcast and playback is running.
                if (mPrevNetworkStatus != -1 && mPrevNetworkStatus != netstate) {
                    if (mCurrentPlayer != null) {
                        if (mCurrentPlayer.isPlaying()) {
                            mCurrentPlayer.SetNetworkChanged();
                        }
                    }
                }

                mPrevNetworkStatus = netstate;

                if (netstate == 0) {
                    mNetworkType = 0;
                } else if (netstate == 1) {
                    mNetworkType = 1;
                } else {
                    mNetworkType = 2;
                }

                if (mCurrentPlayer != null) {
                    mCurrentPlayer.SetNetworkType(mNetworkType);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) &&
                                                intent.hasExtra("state")) {
                // Headset "state" is 0 when unplugged and 1 when plugged; any other value,
                // including the default 2, leaves mIsHeadsetOn unchanged.
                if (intent.getIntExtra("state", 2) == 0) {
                    mIsHeadsetOn = false;
                } else if (intent.getIntExtra("state", 2) == 1) {
                    mIsHeadsetOn = true;
                }

                // Audio mode and speaker routing are switched only during playback; otherwise
                // stopPlay applies the current headset state later.
                if (mCurrentPlayer != null) {
                    if (mCurrentPlayer.isPlaying()) {
                        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                        if (mInteractive) {
                            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        } else {
                            am.setMode(AudioManager.MODE_NORMAL);
                        }

                        am.setSpeakerphoneOn(!mIsHeadsetOn);
                    }
                }
            }
        }
    }

    /**
     * Dispatches native messages. IDs 100 to 500 inclusive are errors, and 103 and 104 are also
     * reported as schedule failures. 1000 carries the decoded width and height, 1001 and 1004 both
     * mean start loading, 1005 means end loading, 1007 carries the playlist and is reported as
     * schedule success, and 1006 is a stutter. All other ids are ignored.
     */
    private RtpPlayer.LFLiveCallback mRtpPlayerCallback = new RtpPlayer.LFLiveCallback() {
        @Override
        public void CallBackMessageFromNative(Object obj, int msgId, String msg, int param1_wParam, int param2_lParam) {
            if (msgId >= 100 && msgId <= 500) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerError(msgId, msg);
                }

                // Needs mPlayerParam set, since the report reads its context, uid, appId and
                // alias.
                if (mCurrentPlayer != null && (msgId == 103 || msgId == 104)) {
                    ReportModule.PlayScheduleFail(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK", mPlayerParam.uid, genPlaySessionId(),
                            Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias, msg);
                }

            } else if (msgId == 1000) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerDecodeVideoSize(param1_wParam, param2_lParam);
                }
            } else if (msgId == 1001) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerStartLoading(msgId, msg);
                }
            } else if (msgId == 1002) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerFirstPicture(msgId, msg);
                }

                if (mCurrentPlayer != null) {
                    // Stamps first-frame time and sends an interim stream result with an end time
                    // of -1; stopPlay later sends the final one with the real end time.
                    mFirstVideoFrameTimsMs = System.currentTimeMillis();

                    ReportModule.PlayStreamResult(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK",
                            mPlayerParam.uid, genPlaySessionId(), Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias,
                            mCurrentPlayer.GetDownloadStreamId(), mCurrentPlayer.getPlaylist(), mStartTimeMs, mFirstVideoFrameTimsMs, -1);
                }

                // The first status report comes one minute after the first picture; the runnable
                // then reschedules itself.
                mHandler.postDelayed(playStatusTimerRunnable, ROTATION_TIME);
            } else if (msgId == 1003) {

            } else if (msgId == 1004) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerStartLoading(msgId, msg);
                }
            } else if (msgId == 1005) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerEndLoading(msgId, msg);
                }
            } else if (msgId == 1007) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerPlayList(msg, "");
                }

                if (mCurrentPlayer != null) {
                    ReportModule.PlayScheduleSuccess(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK", mPlayerParam.uid, genPlaySessionId(),
                            Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias);
                }
            } else if (msgId == 1006) {   // Video Stuttering
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayerStuttering(param1_wParam, "");
                }

                // Reset only by the status timer, so stutters before the first picture are counted
                // in the first report.
                mShutterCount++;
            }
        }
    };

    /**
     * Reports the stutter count, then resets it and reschedules itself. Once the player is gone or
     * not playing, it returns without rescheduling, which ends the chain.
     */
    private Runnable playStatusTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrentPlayer != null && mCurrentPlayer.isPlaying()) {
                ReportModule.PlayStatusTimer(mPlayerParam.context, mCurrentPlayer.GetSdkVersion(), "AndroidSDK", mPlayerParam.uid, genPlaySessionId(),
                        Integer.valueOf(mPlayerParam.appId), mPlayerParam.alias, mCurrentPlayer.GetDownloadStreamId(), mCurrentPlayer.getPlaylist(), mShutterCount);

                mShutterCount = 0;
                mHandler.postDelayed(playStatusTimerRunnable, ROTATION_TIME);
            }
        }
    };

    /**
     * Target type for setPlaybackJsonParams. The adapter copies the download, stutter, NACK and
     * FEC fields of one group, plus the rtp_android_* flags and rtp_use_fdk_aac. Note that
     * download_extra_delay_ms defaults to 500 here, against the adapter's own default of 200.
     */
    public static class RtpParams {
        /**
         * 播放相关参数
         */

        public int max_nacklst_size = 250;                          // NACKLST_SIZE
        public int max_packet_age = 450;                           // MAX_PACKET_AGE

        public int fec_rtp_count = 4;                               // for DEFAULT_INTERLEAVE_PACKET_COUNT
        public int fec_interleave_package_val = 2;                  // for DEFAULT_INTERLEAVE_PACKET_VAL

        public int video_stutterring_threshold_ms = 200;            // for video
        public int audio_stutterring_threshold_ms = 100;            // for audio

        /**
         * 推流相关参数
         */

        public int upload_connect_timeout_ms = 10000;               // 视频连接等待超时时间，default : 10s
        public int upload_reconnect_timeout_ms = 30000;             // 视频发重连超时时间，default : 30s
        public boolean upload_enginesdk_dropvideo = false;          // 是否开启自动丢帧，default : false

        /**
         * 拉流相关参数
         */

        public int download_connect_timeout_ms = 10000;             // 视频连接等待超时时间，default : 10s
        public int download_extra_delay_ms = 500;                   // 下载端缓冲时间, default : 500ms

        public int keyframe_redundancy = 1;                         // 0 : 不开启，1 : 开启
        public boolean webrtc_nack_mode = true;                     // for WebRTC Jitter buffer

        public int upload_kbps_max = 1300;                          // 视频码率上限
        public int upload_kbps_min = 400;                           // 视频码率下限
        public int upload_fps_max = 18;                             // 视频帧率上限
        public int upload_fps_min = 3;                              // 视频帧率下限

        // 下面是互动部分的参数

        public int interactive_max_nacklst_size = 250;              // NACKLST_SIZE
        public int interactive_max_packet_age = 450;                // MAX_PACKET_AGE

        public int interactive_fec_rtp_count = 4;                   // for DEFAULT_INTERLEAVE_PACKET_COUNT
        public int interactive_fec_interleave_package_val = 2;      // for DEFAULT_INTERLEAVE_PACKET_VAL

        public int interactive_video_stutterring_threshold_ms = 200;    // for video
        public int interactive_audio_stutterring_threshold_ms = 100;    // for audio

        /**
         * 推流相关参数
         */

        public int interactive_upload_connect_timeout_ms = 10000;   // 视频连接等待超时时间，default : 10s
        public int interactive_upload_reconnect_timeout_ms = 30000; // 视频发重连超时时间，default : 30s
        public boolean interactive_upload_enginesdk_dropvideo = false;  // 是否开启自动丢帧，default : false

        /**
         * 拉流相关参数
         */

        public int interactive_download_connect_timeout_ms = 10000; // 视频连接等待超时时间，default : 10s
        public int interactive_download_extra_delay_ms = 200;       // 下载端缓冲时间, default : 200ms

        public int interactive_keyframe_redundancy = 0;             // 0 : 不开启，1 : 开启
        public boolean interactive_webrtc_nack_mode = true;         // for WebRTC Jitter buffer

        public int interactive_upload_kbps_max = 1000;              // 视频码率上限
        public int interactive_upload_kbps_min = 300;               // 视频码率下限
        public int interactive_upload_fps_max = 18;                 // 视频帧率上限
        public int interactive_upload_fps_min = 2;                  // 视频帧率下限

        public boolean flv_android_hardware_decode = false;         // 是否开启Android FLV硬件解码
        public boolean flv_ios_hardware_decode = true;               // 是否开启IOS FLV硬件解码

        public boolean rtp_android_hardware_decode = false;         // 是否开启Android RTP硬件解码
        public boolean rtp_ios_hardware_decode = true;               // 是否开启IOS RTP硬件解码

        /**
         * A single string, not a list; see the contains check in setPlaybackJsonParams.
         */
        public String rtp_android_hw_decoder_blacklist = "";        // 硬解黑名单，命中的机型禁用硬解

        public boolean rtp_android_opengl_render = true;            // Android RTP Opengl 渲染

        public boolean rtp_android_audiotrack_blocking_write = false;   // Android AudioTrack 写数据方式切换，true : blocking write, false : non-blocking write
        public boolean rtp_android_original_av_sync = true;         // Android AV同步方案切换，true : 原始同步方案

        public boolean use_square_url = true;                       // 是否开启方形占位链接

        public boolean rtp_use_fdk_aac = false;                     // 是否使用FDK AAC
        public boolean rtp_android_use_https = false;               // 是否使用HTTPS的方式请求调度服务
    }
}
