/*
 * Wraps a single AliRtcEngine in a process-wide singleton. The static getInstance methods build
 * the wrapper once the native libraries are loaded, and the constructor registers the anonymous
 * callback objects below with the engine. Those objects turn SDK callbacks into the nested enums
 * and stats classes, pass them to rtcEventListener, connectionListener or audioDataObserver, and
 * feed quality reports to RtcReporter. joinChannel rebuilds baseParams, the key set every report
 * starts from. A successful join starts a repeating heartbeat, and a successful publish in mode 1
 * starts a 10-second timestamp broadcast; peers turn those timestamps into the delays the
 * heartbeat averages. leaveChannel stops both loops, sends end-of-session reports and resets
 * session state, while destroy tears the engine down and clears the singleton.
 */
package com.youku.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.youku.ntpsync.NtpSyncUtils;
import com.youku.rtc.listener.YoukuRtcAudioObserver;
import com.youku.rtc.listener.YoukuRtcConnectionListener;
import com.youku.rtc.listener.YoukuRtcEventListener;
import com.youku.rtc.model.BasicInfo;
import com.youku.rtc.model.ParticipantInfo;
import com.youku.rtc.model.ParticipantStatus;
import com.youku.rtc.model.StatusInfo;
import com.youku.rtc.model.SubscriberInfo;
import com.youku.rtc.monitor.report.RtcReporter;
import com.youku.rtc.utils.ConfigUtils;
import com.youku.rtc.utils.ErrorCodeUtils;
import com.youku.rtc.utils.LogUtils;
import com.youku.rtc.utils.RandomUtils;
import com.youku.rtc.utils.SoLoadUtils;
import com.youku.rtc.utils.YoukuRTCAudioType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliStatusInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;
import org.webrtc.sdk.SophonSurfaceView;

public class YoukuRTCEngine {
    private static final String TAG = "YoukuRTCEngine";

    /**
     * Process-wide singleton, set by the first getInstance call that finds the native libraries
     * loaded and cleared only by destroy.
     */
    private static YoukuRTCEngine instance;
    /**
     * Static engine shared by the singleton; the constructor creates it only when it is null, and
     * destroy destroys it and sets it back to null.
     */
    private static AliRtcEngine aliRtcEngine;
    /**
     * Context from the first call that created the wrapper, later used to build remote
     * SurfaceViews and by uploadLog; later getInstance calls with another context do not replace
     * it.
     */
    private static Context mContext;

    /**
     * App-facing listener that receives the translated form of nearly every SDK callback; it may
     * be null, so every forward checks it first.
     */
    private YoukuRtcEventListener rtcEventListener;

    /**
     * Second listener for connection-level events; it gets SDK types unchanged and only for the
     * callbacks that mention it.
     */
    private YoukuRtcConnectionListener connectionListener;

    /**
     * Receiver for raw audio frames, fed only after registerAudioObserver, which also replaces it.
     */
    private YoukuRtcAudioObserver audioDataObserver;

    /**
     * Non-null only between setExternalVideoSource and unsetExternalVideoSource;
     * pushExternalVideoFrame refuses frames while it is null.
     */
    private AliRtcEngine.VideoRawDataInterface videoRawDataInterface;
    /**
     * SDK audio observer type last passed to registerAudioObserver, kept so
     * unregisterAudioObserver and destroy can undo that registration; null when nothing is
     * registered.
     */
    private AliRtcEngine.AliAudioType audioType;

    /**
     * Sink for all quality reports; each call gets a string map built on baseParams plus a numeric
     * metrics map, often empty.
     */
    private RtcReporter reporter = new RtcReporter();

    /**
     * Per-join identifiers copied into baseParams by joinChannel and reset to empty strings at the
     * end of leaveChannel.
     */
    private String localSessionId = "";
    private String mSessionId = "";
    private String mChannelId = "";
    private String userId = "";

    /**
     * Last reportable code seen this session; a successful join also writes 0 here. leaveChannel
     * sends its success record only while this is still 0.
     */
    private int errorCode = 0;
    /**
     * Count of non-zero results that are not in errorCodes. The heartbeat sends it and then resets
     * it to 0, so each heartbeat carries only the count since the previous one.
     */
    private int nonFatalErrorCount = 0;
    /**
     * Holds the frozen_times of the most recent remote video stats callback; it is overwritten,
     * not summed.
     */
    private int impairmentCount = 0;
    /**
     * Codes treated as reportable errors, loaded once per wrapper; every check allows for it being
     * null.
     */
    private List<Integer> errorCodes = ErrorCodeUtils.getReportErrorCodes();

    /**
     * Default heartbeat period in seconds.
     */
    private final int INTERVAL = 30;
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs the
     * wrapper; that thread must have a Looper, and heartbeat runs execute on it.
     */
    public Handler heartbeatHandler = new Handler();
    /**
     * Bound the same way as heartbeatHandler; runs the timestamp broadcast loop.
     */
    public Handler actorHandler = new Handler();

    /**
     * Non-null while the heartbeat loop is scheduled; the null check in onJoinChannelResult keeps
     * a second successful join result from starting a second loop.
     */
    private Runnable heartbeatTask;
    /**
     * Non-null while the timestamp broadcast is scheduled; checked the same way so repeated
     * successful publishes never stack loops.
     */
    private Runnable actorTask;
    /**
     * Configured seconds turned into milliseconds. For example, a configured 20 gives 20000 and
     * the default gives 30000; the constructor replaces anything under 5000.
     */
    private long heartbeatInterval = ConfigUtils.getInt("heartbeat_interval",
            INTERVAL) * 1000;

    /**
     * -1 until the SDK reports a join result, and 0 means joined. leaveChannel gates its reports
     * on 0 and then resets this, and onBye also sets it back to -1.
     */
    private int joinResult = -1;
    /**
     * Milliseconds added to the local clock to get the shared timestamp. Both the broadcasting
     * sender and the receiver add it, so their readings share one time base.
     */
    private long ntpOffset = 0;
    /**
     * Latest one-way delay per remote user id, written by onMediaExtensionMsgReceived and drained
     * by each heartbeat; both sides synchronize on the map itself.
     */
    private Map<String, Long> delayMap = new HashMap<>();

    /**
     * Local uplink and downlink quality, updated only by quality callbacks with an empty user id
     * and added to error reports as the enum's number.
     */
    public AliRtcNetworkQuality upNetworkQuality = AliRtcNetworkQuality.Network_Unknow;
    public AliRtcNetworkQuality downNetworkQuality = AliRtcNetworkQuality.Network_Unknow;
    /**
     * Either 0 or 1, changed through setMicLinkType; 1 makes a successful publish start the
     * timestamp broadcast.
     */
    public int micLinkType = 0;

    /**
     * Keys every report starts from, rebuilt by joinChannel. leaveChannel does not clear it, so
     * reports sent later still carry the last session's keys.
     */
    private Map<String, String> baseParams = new HashMap<>();
    /**
     * Time in ms when each remote user came online. An entry is removed when that user's first
     * large camera frame arrives, or in audio-only mode its first audio packet; entries left at
     * leaveChannel are reported as users still loading. Cleared at each join.
     */
    private Map<String, Long> remoteJoinTimes = new HashMap<>();

    /**
     * Runs after all field initializers, so the callback objects that initListeners registers
     * already exist. An existing static engine is reused and extras are ignored in that case;
     * empty extras select the one-argument SDK factory.
     */
    private YoukuRTCEngine(Context context, String extras){
        if (aliRtcEngine == null) {
            if (TextUtils.isEmpty(extras)) {
                aliRtcEngine = AliRtcEngine.getInstance(context);
            } else {
                aliRtcEngine = AliRtcEngine.getInstance(context, extras);
            }
        }

        initListeners();
        // For example, a configured 3 gives 3000 ms, below the 5000 ms floor, so the period
        // becomes 30000 ms; a configured 10 stays at 10000 ms.
        if (heartbeatInterval < 5_000L) {
            heartbeatInterval = 30_000L;
        }
        Log.d(TAG, "mHeartbeatInterval: " + heartbeatInterval);
        // Read only here, so the offset stays fixed for the lifetime of this wrapper.
        ntpOffset = NtpSyncUtils.getOffset();
        Log.d(TAG, "mNtptimeOffset: " + ntpOffset);
    }

    /**
     * Returns null instead of a wrapper while the native libraries are not loaded, so callers must
     * null-check and try again. It is synchronized on the class so concurrent first calls build
     * only one wrapper; after that the context argument is ignored.
     */
    public static synchronized YoukuRTCEngine getInstance(Context context) {
        Log.d(TAG, "getInstance");
        if (!SoLoadUtils.isSoLoaded(context)) {
            LogUtils.logi(TAG, "getInstance, remote so has not been loaded, please try again later");
            return null;
        }

        if (instance == null) {
            mContext = context;
            instance = new YoukuRTCEngine(context, "");
        }

        return instance;
    }

    /**
     * Works like getInstance but passes extras to the SDK factory. The extras take effect only
     * when this call creates the wrapper and no static engine exists yet.
     */
    public static synchronized YoukuRTCEngine getInstanceWithExtras(Context context, String extras) {
        Log.d(TAG, "getInstance, extras: " + extras);
        if (!SoLoadUtils.isSoLoaded(context)) {
            LogUtils.logi(TAG, "getInstance, remote so has not been loaded, please try again later");
            return null;
        }

        if (instance == null) {
            mContext = context;
            instance = new YoukuRTCEngine(context, extras);
        }

        return instance;
    }

    /**
     * Null before the first wrapper is built and after destroy.
     */
    public static AliRtcEngine getAliRtcEngine() {
        return aliRtcEngine;
    }

    /**
     * Returns the singleton without creating it; null before the first successful getInstance and
     * after destroy.
     */
    public static YoukuRTCEngine getCurrentInstance() {
        return instance;
    }

    /**
     * Hooks this wrapper's callback objects into the engine; called once, from the constructor.
     * rawAudioObserver is not registered here but in registerAudioObserver.
     */
    private void initListeners() {
        if (aliRtcEngine == null) {
            Log.e(TAG, "initListeners, mAliRtcEngine is null");
            return;
        }

        aliRtcEngine.setRtcEngineEventListener(mEventListener);
        aliRtcEngine.setRtcEngineNotify(engineNotify);
        aliRtcEngine.registerVideoSampleObserver(videoObserver);
        // Turns each SDK volume entry into the wrapper's AudioVolume. The list is built only when
        // a listener is set, and totalVolume is passed through unchanged.
        AliRtcEngine.AliRtcAudioVolumeObserver volumeObserver = new AliRtcEngine.AliRtcAudioVolumeObserver() {
            @Override
            public void onAudioVolume(List<AliRtcEngine.AliRtcAudioVolume> list, int totalVolume) {
                if (rtcEventListener != null) {
                    List<AudioVolume> volumes = new ArrayList<>();
                    for (AliRtcEngine.AliRtcAudioVolume aliVolume : list) {
                        AudioVolume volume = new AudioVolume();
                        volume.mUserId = aliVolume.mUserId;
                        volume.mVolume = aliVolume.mVolume;
                        volumes.add(volume);
                    }
                    rtcEventListener.onAudioVolume(volumes, totalVolume);
                }
            }
        };
        aliRtcEngine.registerAudioVolumeObserver(volumeObserver);
    }

    /**
     * Each callback below locks this listener object (its own this), not the wrapper; the
     * heartbeat locks the same object when it reads and resets nonFatalErrorCount.
     */
    private AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {
        @Override
        public void onJoinChannelResult(int result) {
            LogUtils.logi(TAG, "onJoinChannel result: " + result);

            synchronized (this) {
                joinResult = result;
                if (rtcEventListener != null) {
                    rtcEventListener.onJoinChannelResult(result);
                }

                // A non-zero code outside errorCodes only bumps the counter. Everything else,
                // success included, goes to reportJoinResult with errorCode set to the result: 0
                // records success, and a listed code records that code.
                if (result != 0 && (errorCodes == null || !errorCodes.contains(result))) {
                    synchronized (this) {
                        nonFatalErrorCount++;
                    }
                    Log.d(TAG, "onPublishResult nonFatalError: " + result);
                } else {
                    errorCode = result;
                    Map<String, String> argsMap = new HashMap<>();
                    argsMap.clear();
                    argsMap.putAll(baseParams);
                    argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    argsMap.put("errorCode", String.valueOf(errorCode));
                    argsMap.put("errorStage", "onJoinChannelResult");

                    Map<String, Double> metricsMap = new HashMap<>();
                    metricsMap.clear();
                    reporter.reportJoinResult(argsMap, metricsMap);
                }

                // The heartbeat starts only on success and only when no loop is running.
                // leaveChannel and destroy set heartbeatTask to null, so the next successful join
                // starts a fresh loop.
                if (result == 0 && heartbeatTask == null) {
                    LogUtils.logi(TAG, "begin upload rtc heartbeat infos");
                    // Each run reports averaged peer delays, the participant count and the
                    // non-fatal error count, then schedules itself again after heartbeatInterval.
                    heartbeatTask = new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> argsMap = new HashMap<>();
                            argsMap.clear();
                            argsMap.putAll(baseParams);
                            argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                            long totalDelay = 0L;
                            long avgDelay = 0L;
                            int size = 0;
                            String argsDelay = "";

                            // Locks delayMap so onMediaExtensionMsgReceived cannot change it while
                            // it is summed and cleared.
                            synchronized (delayMap) {
                            if (delayMap != null && delayMap.size() > 0) {
                                size = delayMap.size();
                                StringBuilder sb = new StringBuilder();
                                if (size > 0) {
                                    for (Map.Entry<String, Long> entry : delayMap.entrySet()) {
                                        try {
                                            long delay = entry.getValue();
                                            // Only positive delays add to the total, but the
                                            // divisor counts every entry. For example, {a:120,
                                            // b:-5, c:60} gives total 180 and size 3, and
                                            // argsDelay lists all three as key:value; pairs in
                                            // HashMap order.
                                            if (delay > 0) {
                                                totalDelay += delay;
                                            }

                                            sb.append(entry.getKey()).append(":").append(delay).append(";");
                                        } catch (NumberFormatException e) {
                                            Log.e(TAG, "e: " + e);
                                        }
                                    }

                                    // Long division truncates: the example above gives 60, and a
                                    // total of 181 over 3 would also give 60.
                                    avgDelay = totalDelay / size;
                                    argsDelay = sb.toString();
                                    Log.d(TAG, "avgDelay: " + avgDelay + ", argsDelay: " + argsDelay);
                                }
                            }
                            // Clearing after every run means a heartbeat covers only delays
                            // received since the previous one; with none, avgDelay is 0 and
                            // argsDelay is empty.
                            delayMap.clear();
                            }
                            argsMap.put("avgDelay", String.valueOf(avgDelay));
                            argsMap.put("argsDelay", argsDelay);

                            Map<String, Double> metricsMap = new HashMap<>();
                            metricsMap.clear();

                            // rtcCount adds one for the local user, so 3 online remote users give
                            // 4; the metric is left out when the engine is gone and the array is
                            // null.
                            String[] onlineRemoteUsers = getOnlineRemoteUsers();
                            if (onlineRemoteUsers != null && onlineRemoteUsers.length >= 0) {
                                metricsMap.put("rtcCount", (double) onlineRemoteUsers.length + 1);
                            }
                            // Same monitor the event callbacks hold when they increment, so the
                            // read and reset cannot lose an increment made by those callbacks.
                            synchronized (mEventListener) {
                                metricsMap.put("nonFatalErrorCount", (double) nonFatalErrorCount);
                                nonFatalErrorCount = 0;
                            }
                            reporter.reportHeartbeat(argsMap, metricsMap);

                            // Posting this same Runnable again keeps
                            // removeCallbacks(heartbeatTask) able to stop the loop.
                            heartbeatHandler.postDelayed(this, heartbeatInterval);
                        }
                    };

                    // The first run happens as soon as the handler's thread reaches it, not after
                    // one interval.
                    heartbeatHandler.post(heartbeatTask);
                }
            }
        }

        @Override
        public void onLeaveChannelResult(int result) {
            if (result == 0) {
                Log.d(TAG, "onLeaveChannel succeed");
            } else {
                LogUtils.logi(TAG, "onLeaveChannel failed: " + result);
            }

            // Only forwarded; session cleanup happens in leaveChannel itself, not here.
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onLeaveChannelResult(result);
                }
            }
        }

        // Three outcomes. A code in errorCodes is reported as an error along with the local
        // network quality, any other non-zero code only bumps the counter, and success may start
        // the timestamp broadcast.
        @Override
        public void onPublishResult(int result, String s) {
            LogUtils.logi(TAG, "onPublishResult result: " + result + ", publishId: " + s);

            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onPublishResult(result, s);
                }

                if (result != 0 && (errorCodes != null && errorCodes.contains(result))) {
                    errorCode = result;
                    Map<String, String> argsMap = new HashMap<>();
                    argsMap.clear();
                    argsMap.putAll(baseParams);
                    argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    argsMap.put("errorCode", String.valueOf(errorCode));
                    argsMap.put("errorStage", "onPublishResult");
                    argsMap.put("upNetworkQuality", String.valueOf(upNetworkQuality.transport));
                    argsMap.put("downNetworkQuality", String.valueOf(downNetworkQuality.transport));

                    Map<String, Double> metricsMap = new HashMap<>();
                    metricsMap.clear();
                    reporter.reportError(argsMap, metricsMap);
                } else if (result != 0) {
                    synchronized (this) {
                        nonFatalErrorCount++;
                    }
                    Log.d(TAG, "onPublishResult nonFatalError: " + result);
                } else {
                    // Starts only in mode 1 and only when no broadcast is running. Once started,
                    // the loop stops only when leaveChannel or destroy removes it; setting the
                    // mode back to 0 does not stop it.
                    if (micLinkType == 1 && actorTask == null) {
                        actorTask = new Runnable() {
                            @Override
                            public void run() {
                                // Sends the shared-clock time (local time plus ntpOffset) as 8
                                // bytes in ByteBuffer's default big-endian order. Receivers
                                // subtract it from their own shared-clock time to get the delay.
                                long now = System.currentTimeMillis();
                                long nowTs = now + ntpOffset;

                                ByteBuffer buffer = ByteBuffer.wrap(new byte[8]);
                                buffer.putLong(nowTs);
                                buffer.flip();
                                // array() returns the whole 8-byte backing array whatever the
                                // buffer position is; the repeat count passed to the SDK is 1.
                                sendMediaExtensionMsg(buffer.array(), 1);

                                Log.d(TAG, "TYPE_ACTOR, sendMediaExtensionMsg: " + nowTs);
                                // Repeats every 10 s on actorHandler until removed.
                                actorHandler.postDelayed(this, 10_000);
                            }
                        };

                        actorHandler.post(actorTask);
                    }
                }
            }
        }

        // Splits errors the same way as onPublishResult, but does nothing extra on success.
        @Override
        public void onUnpublishResult(int result) {
            Log.d(TAG, "onUnpublishResult result: " + result);

            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onUnpublishResult(result);
                }

                if (result != 0 && (errorCodes != null && errorCodes.contains(result))) {
                    errorCode = result;
                    Map<String, String> argsMap = new HashMap<>();
                    argsMap.clear();
                    argsMap.putAll(baseParams);
                    argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    argsMap.put("errorCode", String.valueOf(errorCode));
                    argsMap.put("errorStage", "onUnpublishResult");
                    argsMap.put("upNetworkQuality", String.valueOf(upNetworkQuality.transport));
                    argsMap.put("downNetworkQuality", String.valueOf(downNetworkQuality.transport));

                    Map<String, Double> metricsMap = new HashMap<>();
                    metricsMap.clear();
                    reporter.reportError(argsMap, metricsMap);
                } else if (result != 0) {
                    synchronized (this) {
                        nonFatalErrorCount++;
                    }
                    Log.d(TAG, "onPublishResult nonFatalError: " + result);
                }
            }
        }

        @Override
        public void onSubscribeResult(String s, int result, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack) {
            LogUtils.logi(TAG, "onSubscribeResult result: " + result + ", userid: " + s);

            if (result == 0) {
                updateRemoteDisplay(s, aliRtcAudioTrack, aliRtcVideoTrack);
            }

            synchronized (this) {
                if (rtcEventListener != null) {
                    AliRtcVideoTrack videoTrack = AliRtcVideoTrack.getAliRtcVideoTrack(aliRtcVideoTrack.getValue());
                    AliRtcAudioTrack audioTrack = AliRtcAudioTrack.getAliRtcAudioTrack(aliRtcAudioTrack.getValue());
                    rtcEventListener.onSubscribeResult(s, result, videoTrack, audioTrack);
                }

                if (result != 0 && (errorCodes != null && errorCodes.contains(result))) {
                    errorCode = result;
                    Map<String, String> argsMap = new HashMap<>();
                    argsMap.clear();
                    argsMap.putAll(baseParams);
                    argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    argsMap.put("errorCode", String.valueOf(errorCode));
                    argsMap.put("errorStage", "onSubscribeResult");
                    argsMap.put("upNetworkQuality", String.valueOf(upNetworkQuality.transport));
                    argsMap.put("downNetworkQuality", String.valueOf(downNetworkQuality.transport));

                    Map<String, Double> metricsMap = new HashMap<>();
                    metricsMap.clear();
                    reporter.reportError(argsMap, metricsMap);
                } else if (result != 0) {
                    synchronized (this) {
                        nonFatalErrorCount++;
                    }
                    Log.d(TAG, "onPublishResult nonFatalError: " + result);
                }
            }
        }

        @Override
        public void onUnsubscribeResult(int result, String s) {
            Log.d(TAG, "onUnsubscribeResult result: " + result + ", userid: " + s);

            if (result == 0) {
                updateRemoteDisplay(s, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo,
                        AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
            }

            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onUnsubscribeResult(result, s);
                }

                if (result != 0 && (errorCodes != null && errorCodes.contains(result))) {
                    errorCode = result;
                    Map<String, String> argsMap = new HashMap<>();
                    argsMap.clear();
                    argsMap.putAll(baseParams);
                    argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    argsMap.put("errorCode", String.valueOf(errorCode));
                    argsMap.put("errorStage", "onUnsubscribeResult");
                    argsMap.put("upNetworkQuality", String.valueOf(upNetworkQuality.transport));
                    argsMap.put("downNetworkQuality", String.valueOf(downNetworkQuality.transport));

                    Map<String, Double> metricsMap = new HashMap<>();
                    metricsMap.clear();
                    reporter.reportError(argsMap, metricsMap);
                } else if (result != 0) {
                    synchronized (this) {
                        nonFatalErrorCount++;
                    }
                    Log.d(TAG, "onPublishResult nonFatalError: " + result);
                }
            }
        }

        @Override
        public void onNetworkQualityChanged(String userId, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality, AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality1) {
            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onNetworkQualityChanged(userId, aliRtcNetworkQuality, aliRtcNetworkQuality1);
                }

                if (rtcEventListener != null) {
                    AliRtcNetworkQuality upQuality = AliRtcNetworkQuality.getAliRtcNetworkQuality(aliRtcNetworkQuality.getValue());
                    AliRtcNetworkQuality downQuality = AliRtcNetworkQuality.getAliRtcNetworkQuality(aliRtcNetworkQuality1.getValue());
                    rtcEventListener.onNetworkQualityChanged(userId, upQuality, downQuality);
                }

                // An empty user id marks the local link, and only then is the stored quality
                // updated for later error reports.
                if (TextUtils.isEmpty(userId)) {
                    upNetworkQuality = AliRtcNetworkQuality.getAliRtcNetworkQuality(aliRtcNetworkQuality.getValue());
                    downNetworkQuality = AliRtcNetworkQuality.getAliRtcNetworkQuality(aliRtcNetworkQuality1.getValue());
                }
            }
        }

        @Override
        public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality aliRtcNetworkQuality) {
            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onNetworkQualityProbeTest(aliRtcNetworkQuality);
                }

                if (rtcEventListener != null) {
                    AliRtcNetworkQuality networkQuality = AliRtcNetworkQuality.getAliRtcNetworkQuality(aliRtcNetworkQuality.getValue());
                    rtcEventListener.onNetworkQualityProbeTest(networkQuality);
                }
            }
        }

        @Override
        public void onOccurWarning(int i) {
            Log.d(TAG, "onOccurWarning: " + i);

            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onOccurWarning(i);
                }

                if (rtcEventListener != null) {
                    rtcEventListener.onOccurWarning(i);
                }
            }
        }

        @Override
        public void onOccurError(int i) {
            LogUtils.logi(TAG, "onOccurError: " + i);

            // Seven codes go to connectionListener. The next check withholds the first four of
            // them from rtcEventListener, so the last three reach both listeners and every other
            // code reaches only rtcEventListener.
            if (((i == 17040392) || (i == 17040393) || (i == 17040390) || (i == 17040388)
                    || (i == 17105409) || (i == 17105410) || (i == 16908812))) {
                synchronized (this) {
                    if (connectionListener != null) {
                        connectionListener.onOccurError(i);
                    }
                }
            }

            if (!((i == 17040392) || (i == 17040393) || (i == 17040390) || (i == 17040388))) {
                synchronized (this) {
                    if (rtcEventListener != null) {
                        rtcEventListener.onOccurError(i);
                    }
                }
            }

            // There is no zero check here, unlike the result callbacks: any code outside
            // errorCodes, 0 included, counts as non-fatal.
            if (errorCodes != null && errorCodes.contains(i)) {
                errorCode = i;
                Map<String, String> argsMap = new HashMap<>();
                argsMap.clear();
                argsMap.putAll(baseParams);
                argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                argsMap.put("errorCode", String.valueOf(errorCode));
                argsMap.put("errorStage", "onOccurError");
                argsMap.put("upNetworkQuality", String.valueOf(upNetworkQuality.transport));
                argsMap.put("downNetworkQuality", String.valueOf(downNetworkQuality.transport));

                Map<String, Double> metricsMap = new HashMap<>();
                metricsMap.clear();
                reporter.reportError(argsMap, metricsMap);
            } else {
                synchronized (this) {
                    nonFatalErrorCount++;
                }
                Log.d(TAG, "onPublishResult nonFatalError: " + i);
            }
        }

        // This callback and the connection callbacks after it, up to onConnectionRecovery, are
        // only forwarded to both listeners and change no wrapper state.
        @Override
        public void onPerformanceLow() {
            Log.d(TAG, "onPerformanceLow");

            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onPerformanceLow();
                }

                if (rtcEventListener != null) {
                    rtcEventListener.onPerformanceLow();
                }
            }
        }

        @Override
        public void onPermormanceRecovery() {
            Log.d(TAG, "onPermormanceRecovery");

            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onPermormanceRecovery();
                }

                if (rtcEventListener != null) {
                    rtcEventListener.onPermormanceRecovery();
                }
            }
        }

        @Override
        public void onConnectionLost() {
            LogUtils.logi(TAG, "onConnectionLost");

            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onConnectionLost();
                }

                if (rtcEventListener != null) {
                    rtcEventListener.onConnectionLost();
                }
            }
        }

        @Override
        public void onTryToReconnect() {
            LogUtils.logi(TAG, "onTryToReconnect");

            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onTryToReconnect();
                }

                if (rtcEventListener != null) {
                    rtcEventListener.onTryToReconnect();
                }
            }
        }

        @Override
        public void onConnectionRecovery() {
            LogUtils.logi(TAG, "onConnectionRecovery");

            synchronized (this) {
                if (connectionListener != null) {
                    connectionListener.onConnectionRecovery();
                }

                if (rtcEventListener != null) {
                    rtcEventListener.onConnectionRecovery();
                }
            }
        }

        @Override
        public void onUpdateRoleNotify(AliRtcEngine.AliRTCSDK_Client_Role aliRTCSDK_Client_Role, AliRtcEngine.AliRTCSDK_Client_Role aliRTCSDK_Client_Role1) {
            Log.d(TAG, "onUpdateRoleNotify");

            synchronized (this) {
                if (rtcEventListener != null) {
                    AliRTCSDK_Client_Role oldRole = AliRTCSDK_Client_Role.fromNativeIndex(aliRTCSDK_Client_Role.getValue());
                    AliRTCSDK_Client_Role newRole = AliRTCSDK_Client_Role.fromNativeIndex(aliRTCSDK_Client_Role1.getValue());
                    rtcEventListener.onUpdateRoleNotify(oldRole, newRole);
                }
            }
        }
    };

    /**
     * Local samples are ignored; for remote samples only the source type and frame size reach the
     * listener, never pixel data.
     */
    private AliRtcEngine.AliVideoObserver videoObserver = new AliRtcEngine.AliVideoObserver() {
        @Override
        public void onLocalVideoSample(AliRtcEngine.AliVideoSourceType aliVideoSourceType, AliRtcEngine.AliVideoSample aliVideoSample) {

        }

        @Override
        public void onRemoteVideoSample(String s, AliRtcEngine.AliVideoSourceType aliVideoSourceType, AliRtcEngine.AliVideoSample aliVideoSample) {
            if(rtcEventListener != null){
                AliVideoSourceType videoSourceType = null;
                // Any source type other than the three mapped here leaves videoSourceType null.
                if(aliVideoSourceType.equals(AliRtcEngine.AliVideoSourceType.AliRTCSdk_Videosource_ScreenShare_Type)){
                    videoSourceType = AliVideoSourceType.AliRTCSdk_Videosource_ScreenShare_Type;
                }else if(aliVideoSourceType.equals(AliRtcEngine.AliVideoSourceType.AliRTCSdk_Videosource_Camera_Large_Type)){
                    videoSourceType = AliVideoSourceType.AliRTCSdk_Videosource_Camera_Large_Type;
                }else if(aliVideoSourceType.equals(AliRtcEngine.AliVideoSourceType.AliRTCSdk_Videosource_Camera_Small_Type)){
                    videoSourceType = AliVideoSourceType.AliRTCSdk_Videosource_Camera_Small_Type;
                }
                VideoSize videoSize = new VideoSize();
                videoSize.height = aliVideoSample.height;
                videoSize.width = aliVideoSample.width;
                rtcEventListener.onRemoteVideoSample(s, videoSourceType, videoSize);
            }
        }
    };

    /**
     * Passes each frame callback's arguments to audioDataObserver untouched; it is registered with
     * the engine only by registerAudioObserver.
     */
    private final AliRtcEngine.AliAudioObserver rawAudioObserver = new AliRtcEngine.AliAudioObserver() {

        @Override
        public void onCaptureRawData(long l, int i, int i1, int i2, int i3, int i4) {
            if (audioDataObserver != null) {
                audioDataObserver.onCaptureRawData(l, i, i1, i2, i3, i4);
            }
        }

        @Override
        public void onCaptureData(long l, int i, int i1, int i2, int i3, int i4) {
            if (audioDataObserver != null) {
                audioDataObserver.onCaptureData(l, i, i1, i2, i3, i4);
            }
        }

        @Override
        public void onRenderData(long l, int i, int i1, int i2, int i3, int i4) {
            if (audioDataObserver != null) {
                audioDataObserver.onRenderData(l, i, i1, i2, i3, i4);
            }
        }
    };

    /**
     * These callbacks lock this notify object, a different monitor from the one mEventListener's
     * callbacks hold.
     */
    private AliRtcEngineNotify engineNotify = new AliRtcEngineNotify() {
        @Override
        public void onMediaExtensionMsgReceived(String uid, byte[] byteData) {
            Log.d(TAG, "onMediaExtensionMsgReceived, uid: " + uid + ", message: " + byteData);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onMediaExtensionMsgReceived(uid, byteData);
                }

                // Every extension message is forwarded, but only an 8-byte payload is read as a
                // timestamp from a broadcasting peer.
                if (byteData == null || byteData.length != 8) {
                    return;
                }

                // Copies into a fresh buffer in the default big-endian order, so getLong reads the
                // bytes in the order the sender wrote them.
                ByteBuffer bb = ByteBuffer.allocate(8);
                bb.put(byteData, 0, byteData.length);
                bb.flip();

                long value = bb.getLong();
                // For example, if the sender wrote 1000500 and local time plus offset is 1000620,
                // the delay is 120 ms; a timestamp later than the local shared clock gives a
                // negative delay, which the heartbeat leaves out of the total.
                long delay = (System.currentTimeMillis() + ntpOffset - value);

                synchronized (delayMap) {
                    // Keeps only the latest delay per user until the next heartbeat drains the
                    // map.
                    delayMap.put(uid, delay);
                }
            }
        }

        // Only logged; nothing is forwarded to the listeners.
        @Override
        public void onMessage(String tid, String contentType, String content) {
            Log.d(TAG, "onMessage, tid: " + tid + "， contentType: " + contentType + ", content: " + content);
            synchronized (this) {

            }
        }

        // Only logged, like onMessage.
        @Override
        public void onUplinkChannelMessage(int result, String contentType, String content) {
            Log.d(TAG, "onUplinkChannelMessage, result: " + result + "， contentType: " + contentType + ", content: " + content);
            synchronized (this) {

            }
        }

        @Override
        public void onRemoteUserUnPublish(AliRtcEngine engine, String uid) {
            LogUtils.logi(TAG, "onRemoteUserUnPublish userid: " + uid);
            updateRemoteDisplay(uid, AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackNo,
                    AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);

            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onRemoteUserUnPublish(getCurrentInstance(), uid);
                }
            }
        }

        @Override
        public void onRemoteUserOnLineNotify(String uid) {
            LogUtils.logi(TAG, "onRemoteUserOnLineNotify userid: " + uid);

            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onRemoteUserOnLineNotify(uid);
                }
            }
            remoteJoinTimes.put(uid, System.currentTimeMillis());
        }

        @Override
        public void onRemoteUserOffLineNotify(String uid) {
            LogUtils.logi(TAG, "onRemoteUserOffLineNotify userid: " + uid);

            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onRemoteUserOffLineNotify(uid);
                }
            }
        }

        @Override
        public void onRemoteTrackAvailableNotify(String s, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
            LogUtils.logi(TAG, "onRemoteTrackAvailableNotify userid: " + s);
            updateRemoteDisplay(s, aliRtcAudioTrack, aliRtcVideoTrack);

            synchronized (this) {
                if (rtcEventListener != null) {
                    AliRtcAudioTrack audioTrack = AliRtcAudioTrack.getAliRtcAudioTrack(aliRtcAudioTrack.getValue());
                    AliRtcVideoTrack videoTrack = AliRtcVideoTrack.getAliRtcVideoTrack(aliRtcVideoTrack.getValue());
                    rtcEventListener.onRemoteTrackAvailableNotify(s, audioTrack, videoTrack);
                }
            }
        }

        @Override
        public void onSubscribeChangedNotify(String s, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
            LogUtils.logi(TAG, "onSubscribeChangedNotify userid: " + s);

            synchronized (this) {
                if (rtcEventListener != null) {
                    AliRtcAudioTrack audioTrack =
                            AliRtcAudioTrack.getAliRtcAudioTrack(aliRtcAudioTrack.getValue());
                    AliRtcVideoTrack videoTrack =
                            AliRtcVideoTrack.getAliRtcVideoTrack(aliRtcVideoTrack.getValue());
                    rtcEventListener.onSubscribeChangedNotify(s, audioTrack, videoTrack);
                }
            }
        }

        @Override
        public void onParticipantSubscribeNotify(AliSubscriberInfo[] aliSubscriberInfos, int count) {
            LogUtils.logi(TAG, "onParticipantSubscribeNotify subscribe user count: " + count);

            synchronized (this) {
                if (rtcEventListener != null) {
                    SubscriberInfo[] subscriberInfos = new SubscriberInfo[aliSubscriberInfos.length];
                    int index = 0;
                    for (AliSubscriberInfo s : aliSubscriberInfos) {
                        subscriberInfos[index] = new SubscriberInfo();
                        subscriberInfos[index].session = s.session;
                        subscriberInfos[index].stream_type = s.stream_type;
                        subscriberInfos[index].user_id = s.user_id;
                        index++;
                    }
                    rtcEventListener.onParticipantSubscribeNotify(subscriberInfos, count);
                }
            }
        }

        @Override
        public void onFirstRemoteVideoFrameDrawn(String uid, AliRtcEngine.AliRtcVideoTrack track) {
            LogUtils.logi(TAG, "onFirstRemoteVideoFrameDrawn userid: " + uid);
            synchronized (this) {
                if (rtcEventListener != null) {
                    AliRtcVideoTrack videoTrack =
                            AliRtcVideoTrack.getAliRtcVideoTrack(track.getValue());
                    rtcEventListener.onFirstRemoteVideoFrameDrawn(uid, videoTrack);
                }
            }
        }

        @Override
        public void onFirstLocalVideoFrameDrawn() {
            LogUtils.logi(TAG, "onFirstLocalVideoFrameDrawn");
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onFirstLocalVideoFrameDrawn();
                }
            }
        }

        @Override
        public void onFirstFramereceived(String userId, String stream_label, String track_label, int timeCost) {
            LogUtils.logi(TAG, "onFirstFramereceived, userId: " + userId + ", stream_label: " + stream_label + ", track_label: " + track_label + ", timeCost: " + timeCost);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onFirstFramereceived(userId, stream_label, track_label, timeCost);
                }

                // Only the large camera track counts as a first frame for reporting. The user
                // leaves remoteJoinTimes, so leaveChannel no longer counts them as still loading.
                if (!TextUtils.isEmpty(track_label) && track_label.equals("sophon_video_camera_large")) {
                    Log.d(TAG, "onFirstFramereceived, sophon_video_camera_large timeCost: " + timeCost);
                    if (remoteJoinTimes != null && remoteJoinTimes.containsKey(userId)) {
                        remoteJoinTimes.remove(userId);
                    }

                    Map<String, String> argsMap = new HashMap<>();
                    argsMap.clear();
                    argsMap.putAll(baseParams);
                    argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    argsMap.put("remoteUserId", userId);

                    Map<String, Double> metricsMap = new HashMap<>();
                    metricsMap.clear();
                    metricsMap.put("timeCost", (double) timeCost);
                    reporter.reportFirstFrame(argsMap, metricsMap);
                }
            }
        }

        @Override
        public void onFirstPacketSent(String userId, String stream_label, String track_label, int timeCost) {
            LogUtils.logi(TAG, "onFirstPacketSent, userId: " + userId + ", stream_label: " + stream_label + ", track_label: " + track_label + ", timeCost: " + timeCost);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onFirstPacketSent(userId, stream_label, track_label, timeCost);
                }
            }
        }

        @Override
        public void onFirstPacketReceived(String userId, String stream_label, String track_label, int timeCost) {
            LogUtils.logi(TAG, "onFirstPacketReceived, userId: " + userId + ", streamLabel: " + stream_label + ", trackLabel: " + track_label + ", timeCost: " + timeCost);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onFirstPacketReceived(userId, stream_label, track_label, timeCost);
                }
            }

            // In audio-only mode there is no camera frame, so the first audio packet does the same
            // job: it clears the join entry and sends a first-frame report with its time cost.
            if (isAudioOnly()) {
                if (!TextUtils.isEmpty(track_label) && track_label.equals("sophon_audio")) {
                    Log.d(TAG, "onFirstFramereceived, sophon_audio timeCost: " + timeCost);
                    if (remoteJoinTimes != null && remoteJoinTimes.containsKey(userId)) {
                        remoteJoinTimes.remove(userId);
                    }

                    Map<String, String> argsMap = new HashMap<>();
                    argsMap.clear();
                    argsMap.putAll(baseParams);
                    argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    argsMap.put("remoteUserId", userId);

                    Map<String, Double> metricsMap = new HashMap<>();
                    metricsMap.clear();
                    metricsMap.put("timeCost", (double) timeCost);
                    reporter.reportFirstFrame(argsMap, metricsMap);
                }
            }
        }

        @Override
        public void onParticipantUnsubscribeNotify(AliParticipantInfo[] aliParticipantInfos, int count) {
            LogUtils.logi(TAG, "onParticipantUnsubscribeNotify, aliParticipantInfos length: " + aliParticipantInfos.length + ", count: " + count);
            synchronized (this) {
                if (rtcEventListener != null) {
                    ParticipantInfo[] participantInfos = new ParticipantInfo[aliParticipantInfos.length];
                    int index = 0;
                    for (AliParticipantInfo s : aliParticipantInfos) {
                        participantInfos[index] = new ParticipantInfo();
                        participantInfos[index].session = s.session;
                        participantInfos[index].user_id = s.user_id;
                        participantInfos[index].user_name = s.user_name;
                        index++;
                    }
                    rtcEventListener.onParticipantUnsubscribeNotify(participantInfos, count);
                }
            }
        }

        @Override
        public void onBye(int reason) {
            LogUtils.logi(TAG, "onBye: " + reason);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onBye(reason);
                }

                // Resetting to -1 makes a later leaveChannel skip every report gated on a
                // successful join.
                joinResult = -1;
            }
        }

        @Override
        public void onParticipantStatusNotify(AliStatusInfo[] aliStatusInfos, int count) {
            Log.d(TAG, "onParticipantStatusNotify, aliStatusInfos.length: " + aliStatusInfos.length + ", count: " + count);
            synchronized (this) {
                if (rtcEventListener != null) {
                    StatusInfo[] statusInfos = new StatusInfo[aliStatusInfos.length];
                    int index = 0;
                    for (AliStatusInfo s : aliStatusInfos) {
                        statusInfos[index] = new StatusInfo();
                        statusInfos[index].status = new ParticipantStatus();
                        statusInfos[index].status.audio_disabled = s.status.audio_disabled;
                        statusInfos[index].status.background_mode = s.status.background_mode;
                        statusInfos[index].status.cam_open = s.status.cam_open;
                        statusInfos[index].status.mic_interrupted = s.status.mic_interrupted;
                        statusInfos[index].status.mic_open = s.status.mic_open;
                        statusInfos[index].status.video_disabled = s.status.video_disabled;
                        statusInfos[index].user_id = s.user_id;
                        index++;
                    }
                    rtcEventListener.onParticipantStatusNotify(statusInfos, count);
                }
            }
        }

        @Override
        public void onAliRtcStats(AliRtcEngine.AliRtcStats aliRtcStats) {
            Log.d(TAG, "onAliRtcStats: " + aliRtcStats.toString());
            synchronized (this) {
                if (rtcEventListener != null) {
                    RtcStats stats = new RtcStats();
                    stats.cpu_usage = aliRtcStats.cpu_usage;
                    stats.rcvd_bytes = aliRtcStats.rcvd_bytes;
                    stats.rcvd_kbitrate = aliRtcStats.rcvd_kbitrate;
                    stats.sent_bytes = aliRtcStats.sent_bytes;
                    stats.sent_kbitrate = aliRtcStats.sent_kbitrate;
                    stats.system_cpu_usage = aliRtcStats.system_cpu_usage;
                    rtcEventListener.onAliRtcStats(stats);
                }
            }
        }

        @Override
        public void onUserAudioMuted(String uid, boolean muted) {
            LogUtils.logi(TAG, "onUserAudioMuted: " + uid + ", muted: " + muted);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onUserAudioMuted(uid, muted);
                }
            }
        }

        @Override
        public void onUserVideoMuted(String uid, boolean muted) {
            LogUtils.logi(TAG, "onUserVideoMuted: " + uid + ", muted: " + muted);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onUserVideoMuted(uid, muted);
                }
            }
        }

        @Override
        public void onUserAudioInterruptedBegin(String uid) {
            LogUtils.logi(TAG, "onUserAudioInterruptedBegin: " + uid);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onUserAudioInterruptedBegin(uid);
                }
            }
        }

        @Override
        public void onUserAudioInterruptedEnded(String uid) {
            LogUtils.logi(TAG, "onUserAudioInterruptedEnded: " + uid);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onUserAudioInterruptedEnded(uid);
                }
            }
        }

        @Override
        public void onUserWillResignActive(String uid) {
            LogUtils.logi(TAG, "onUserWillResignActive: " + uid);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onUserWillResignActive(uid);
                }
            }
        }

        @Override
        public void onUserWillBecomeActive(String uid) {
            LogUtils.logi(TAG, "onUserWillBecomeActive: " + uid);
            synchronized (this) {
                if (rtcEventListener != null) {
                    rtcEventListener.onUserWillBecomeActive(uid);
                }
            }
        }

        @Override
        public void onMediaRecordEvent(int i, String s) {
            Log.d(TAG, "onMediaRecordEvent: " + i);
        }

        @Override
        public void onRtcLocalVideoStats(AliRtcEngine.RTCLocalVideoStats rtcLocalVideoStats) {
            synchronized (this) {
                if (rtcEventListener != null) {
                    LocalVideoStats videoStats = new LocalVideoStats();
                    videoStats.encode_fps = rtcLocalVideoStats.encode_fps;
                    videoStats.local_call_id = rtcLocalVideoStats.user_id;
                    videoStats.sent_bitrate = rtcLocalVideoStats.sent_bitrate;
                    videoStats.sent_fps = rtcLocalVideoStats.sent_fps;
                    videoStats.track_label = rtcLocalVideoStats.track_label;
                    rtcEventListener.onRtcLocalVideoStats(videoStats);
                }
            }
        }

        @Override
        public void onRtcRemoteVideoStats(AliRtcEngine.RTCRemoteVideoStats rtcRemoteVideoStats) {
            synchronized (this) {
                if (rtcEventListener != null) {
                    RemoteVideoStats videoStats = new RemoteVideoStats();
                    videoStats.decode_fps = rtcRemoteVideoStats.decode_fps;
                    videoStats.render_fps = rtcRemoteVideoStats.render_fps;
                    videoStats.frozen_times = rtcRemoteVideoStats.frozen_times;
                    videoStats.width = rtcRemoteVideoStats.width;
                    videoStats.height = rtcRemoteVideoStats.height;
                    videoStats.remote_call_id = rtcRemoteVideoStats.user_id;
                    videoStats.track_label = rtcRemoteVideoStats.track_label;
                    videoStats.user_id = rtcRemoteVideoStats.user_id;

                    rtcEventListener.onRtcRemoteVideoStats(videoStats);
                }

                // Overwritten by every remote stats callback, whichever user it is for. For
                // example, u1 reporting 3 and then u2 reporting 0 leaves 0 for leaveChannel.
                impairmentCount = rtcRemoteVideoStats.frozen_times;
                if (impairmentCount > 0) {
                    Log.d(TAG, "onAliRtcRemoteVideoStats, frozen_times: " + impairmentCount);
                }
            }
        }
    };

    /**
     * Values other than 0 and 1 are ignored. The value must be 1 before publish succeeds for the
     * broadcast to start.
     */
    public void setMicLinkType(int type) {
        Log.d(TAG, "setMicLinkType: " + type);
        if (type == 0 || type == 1) {
            micLinkType = type;
        }
    }

    /**
     * Resets per-session tracking, builds auth info from basicInfo, rebuilds baseParams, sends a
     * join report and then asks the engine to join; the outcome arrives later in
     * onJoinChannelResult.
     */
    public void joinChannel(BasicInfo basicInfo, String displayName) {
        Log.d(TAG, "joinChannel: " + displayName);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "joinChannel mAliRtcEngine is null");
            return;
        }

        if (remoteJoinTimes != null) {
            remoteJoinTimes.clear();
        }

        AliRtcAuthInfo authInfo = new AliRtcAuthInfo();

        boolean autoSubscribe = true;
        // The value under autoSubscribe is cast to boolean, so it must be a Boolean; absent or
        // null extras keep the default of true.
        if (basicInfo.extras != null && basicInfo.extras.containsKey("autoSubscribe")) {
            autoSubscribe = (boolean) basicInfo.extras.get("autoSubscribe");
        }
        Log.d(TAG, "autoSubscribe: " + autoSubscribe);
        // Automatic publishing is always off, so the app calls publish() itself; auto-subscribe
        // follows extras.
        aliRtcEngine.setAutoPublishSubscribe(false, autoSubscribe);
        authInfo.setAppid(basicInfo.getAppid());
        authInfo.setNonce(basicInfo.getNonce());
        authInfo.setTimestamp(basicInfo.getTimestamp());

        userId = basicInfo.getUserId();
        // A fresh 16-character id for every join lets reports from one join be grouped together.
        localSessionId = RandomUtils.randomString(16);
        authInfo.setUserId(userId);

        authInfo.setGslb(basicInfo.getGslb());
        authInfo.setToken(basicInfo.getToken());

        mChannelId = basicInfo.getConferenceId();
        mSessionId = basicInfo.getSessionId();
        authInfo.setConferenceId(mChannelId);
        baseParams.clear();
        baseParams.put("userId", userId);
        baseParams.put("localSessionId", localSessionId);
        baseParams.put("liveId", mChannelId);
        baseParams.put("sessionId", mSessionId);
        // Read at join time, so audio-only mode must be set before joining for rtcType to reflect
        // it (2 for audio-only, 1 otherwise).
        int rtcType = isAudioOnly() ? 2 : 1;
        baseParams.put("rtcType", String.valueOf(rtcType));
        baseParams.put("mediaType", "1");
        baseParams.put("sdkVer", "dev_20200615");

        Map<String, String> argsMap = new HashMap<>();
        argsMap.putAll(baseParams);
        argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, Double> metricsMap = new HashMap<>();
        metricsMap.clear();
        // Sent before the engine call, so a join report exists even if no result ever arrives.
        reporter.reportJoin(argsMap, metricsMap);

        aliRtcEngine.joinChannel(authInfo, displayName);
    }

    /**
     * Stops both loops, sends up to three end-of-session reports depending on joinResult, and
     * resets session fields. baseParams and remoteJoinTimes are left for the next join to reset.
     */
    public void leaveChannel() {
        Log.d(TAG, "leaveChannel");
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "leaveChannel, mAliRtcEngine is null");
            return;
        }

        aliRtcEngine.leaveChannel();

        // The loops stop right after the leave request, without waiting for onLeaveChannelResult.
        if (heartbeatTask != null) {
            heartbeatHandler.removeCallbacks(heartbeatTask);
            heartbeatTask = null;
        }

        if (actorTask != null) {
            actorHandler.removeCallbacks(actorTask);
            actorTask = null;
        }

        Map<String, String> argsMap = new HashMap<>();
        argsMap.clear();
        argsMap.putAll(baseParams);
        argsMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        Map<String, Double> metricsMap = new HashMap<>();
        metricsMap.clear();
        // A success record goes through reportError with code 0 only when the join succeeded and
        // no reportable error was seen.
        if (joinResult == 0 && errorCode == 0) {
            argsMap.put("errorCode", "0");
            argsMap.put("errorMsg", "success");
            reporter.reportError(argsMap, metricsMap);
        }

        // Users still in remoteJoinTimes came online but never delivered a first frame or audio
        // packet; the longest wait among them is reported.
        if (joinResult == 0 && remoteJoinTimes != null && remoteJoinTimes.size() > 0) {
            Long maxJoinTime = 0L;
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Long> entry : remoteJoinTimes.entrySet()) {
                String userId = entry.getKey();
                long beginTime = entry.getValue();
                // For example, u1 online 3000 ms ago and u2 online 1200 ms ago give maxJoinTime
                // 3000 and remoteUserId u1_u2, in HashMap iteration order.
                long timeCost = System.currentTimeMillis() - beginTime;
                if (maxJoinTime < timeCost) {
                    maxJoinTime = timeCost;
                }
                sb.append(userId).append("_");
            }

            // The map is non-empty here, so the builder always ends with an underscore at this
            // point.
            try {
                //去掉最后一个字符"_"
                sb.deleteCharAt(sb.length() - 1);
            } catch (StringIndexOutOfBoundsException e) {
                Log.e(TAG, "e: " + e.toString());
            } catch (Throwable throwable) {
                Log.e(TAG, "e: " + throwable.toString());
            }

            Map<String, String> argsMap1 = new HashMap<>();
            argsMap1.clear();
            argsMap1.putAll(baseParams);
            argsMap1.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            String remoteUserIds = sb.toString();
            LogUtils.logi(TAG, "loadingTimeBeforeQuit remoteUserId: " + remoteUserIds);
            argsMap1.put("remoteUserId", remoteUserIds);

            // This local variable shadows the errorCode field, so the field is left unchanged.
            int errorCode = 20200324;
            argsMap1.put("errorCode", String.valueOf(errorCode));
            argsMap1.put("errorStage", "leaveChannel");
            argsMap1.put("errorMsg", "loadingTimeBeforeQuit");

            Map<String, Double> metricsMap1 = new HashMap<>();
            metricsMap1.clear();
            metricsMap1.put("loadingTimeBeforeQuit", (double) maxJoinTime);
            LogUtils.logi(TAG, "loadingTimeBeforeQuit cost: " + maxJoinTime);
            reporter.reportError(argsMap1, metricsMap1);
        }

        // Video sessions also get a report of the last frozen_times value.
        if (joinResult == 0 && !isAudioOnly()) {
            Map<String, String> argsMap2 = new HashMap<>();
            argsMap2.clear();
            argsMap2.putAll(baseParams);
            argsMap2.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

            Map<String, Double> metricsMap2 = new HashMap<>();
            metricsMap2.clear();
            metricsMap2.put("impairmentCount", (double) impairmentCount);
            LogUtils.logi(TAG, "mTotalImpairmentCount: " + impairmentCount);
            reporter.reportImpairment(argsMap2, metricsMap2);
        }

        // Reset only after the reports, so the reports still carry this session's values.
        localSessionId = "";
        mSessionId = "";
        mChannelId = "";
        userId = "";
        errorCode = 0;
        nonFatalErrorCount = 0;
        impairmentCount = 0;
        joinResult = -1;
    }

    /**
     * Returns -1 when there is no engine, otherwise the SDK's result.
     */
    public int setAudioOnlyMode(boolean audioOnly) {
        Log.d(TAG, "setAudioOnlyMode: " + audioOnly);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "setAudioOnlyMode, mAliRtcEngine is null");
            return -1;
        } else {
            return aliRtcEngine.setAudioOnlyMode(audioOnly);
        }
    }

    /**
     * Returns false when there is no engine.
     */
    public boolean isAudioOnly() {
        boolean ret = false;
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "isAudioOnly, mAliRtcEngine is null");
        } else {
            ret = aliRtcEngine.isAudioOnly();
            Log.d(TAG, "isAudioOnly: " + ret);
        }
        return ret;
    }

    /**
     * Returns null when there is no engine; the heartbeat then leaves rtcCount out.
     */
    public String[] getOnlineRemoteUsers() {
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "muteRemoteAudioPlaying mAliRtcEngine is null");
            return null;
        } else {
            return aliRtcEngine.getOnlineRemoteUsers();
        }
    }

    /**
     * Returns -1 when there is no engine, otherwise the SDK's result.
     */
    public int startAudioPlayer() {
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "startAudioPlayer, mAliRtcEngine is null");
            return -1;
        } else {
            return aliRtcEngine.startAudioPlayer();
        }
    }

    public int stopAudioPlayer() {
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "stopAudioPlayer, mAliRtcEngine is null");
            return -1;
        } else {
            return aliRtcEngine.stopAudioPlayer();
        }
    }

    public void configAudioPublish(boolean on) {
        Log.d(TAG, "configAudioPublish: " + on);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "configAudioPublish, mAliRtcEngine is null");
        } else {
            aliRtcEngine.configLocalAudioPublish(on);
        }
    }

    public void configVideoPublish(boolean on) {
        Log.d(TAG, "configVideoPublish: " + on);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "configVideoPublish, mAliRtcEngine is null");
        } else {
            aliRtcEngine.configLocalCameraPublish(on);
        }
    }

    public void configScreenPublish(boolean on) {
        Log.d(TAG, "configScreenPublish: " + on);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "configScreenPublish, mAliRtcEngine is null");
        } else {
            aliRtcEngine.configLocalScreenPublish(on);
        }
    }

    /**
     * Applies only to the camera track.
     */
    public void configLocalSimulcastPublish(boolean on) {
        Log.d(TAG, "configLocalSimulcastPublish: " + on);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "configLocalSimulcastPublish, mAliRtcEngine is null");
        } else {
            aliRtcEngine.configLocalSimulcast(on, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
    }

    /**
     * Returns -2 rather than the -1 used elsewhere when there is no engine.
     */
    public int muteLocalMic(boolean mute) {
        Log.d(TAG, "muteLocalMic: " + mute);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "muteLocalMic, mAliRtcEngine is null");
            return -2;
        } else {
            return aliRtcEngine.muteLocalMic(mute);
        }
    }

    public void publish() {
        Log.d(TAG, "publish");
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "publish, mAliRtcEngine is null");
        } else {
            aliRtcEngine.publish();
        }
    }

    /**
     * Subscribes to audio only: camera and screen tracks are disabled before the subscribe call,
     * so this call never requests remote video.
     */
    public synchronized void subscribe(String uid) {
        Log.d(TAG, "subscribe: " + uid);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "subscribe, mAliRtcEngine is null");
        } else {
            aliRtcEngine.configRemoteCameraTrack(uid, false, false);
            aliRtcEngine.configRemoteScreenTrack(uid, false);
            aliRtcEngine.configRemoteAudio(uid, true);
            aliRtcEngine.subscribe(uid);
        }
    }

    public synchronized void unsubscribe(String uid) {
        Log.d(TAG, "unsubscribe: " + uid);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "unsubscribe, mAliRtcEngine is null");
        } else {
            aliRtcEngine.configRemoteCameraTrack(uid, false, false);
            aliRtcEngine.configRemoteScreenTrack(uid, false);
            aliRtcEngine.configRemoteAudio(uid, false);
            // re-subscribing with every track disabled drops the remote user's streams
            aliRtcEngine.subscribe(uid);
        }
    }

    /**
     * Passing null stops every forward to the app listener, since each forward checks for null.
     */
    public synchronized void setRtcEventListener(YoukuRtcEventListener listener) {
        Log.d(TAG, "setOnYoukuRtcEventListener");
        this.rtcEventListener = listener;
    }

    public synchronized void setConnectionListener(YoukuRtcConnectionListener listener) {
        this.connectionListener = listener;
    }

    /**
     * Undoes only the type recorded by the most recent registerAudioObserver, and does nothing
     * when none is recorded.
     */
    public void unregisterAudioObserver() {
        if (audioType != null && aliRtcEngine != null) {
            aliRtcEngine.unRegisterAudioObserver(audioType);
            audioType = null;
        }
    }

    /**
     * Only one audioDataObserver is kept, so each call replaces the receiver for every registered
     * type, while audioType records only this call's type. A type that matches none of the four
     * branches leaves audioType as it was.
     */
    public void registerAudioObserver(
            YoukuRTCAudioType youkuRTCAudioType, YoukuRtcAudioObserver audioDataObserver) {
        if (aliRtcEngine == null || audioDataObserver == null || youkuRTCAudioType == null) {
            return;
        }

        this.audioDataObserver = audioDataObserver;
        if (YoukuRTCAudioType.PUB_OBSERVER == youkuRTCAudioType) {
            audioType = AliRtcEngine.AliAudioType.PUB_OBSERVER;
        } else if (YoukuRTCAudioType.SUB_OBSERVER == youkuRTCAudioType) {
            audioType = AliRtcEngine.AliAudioType.SUB_OBSERVER;
        } else if (YoukuRTCAudioType.RAW_DATA_OBSERVER == youkuRTCAudioType) {
            audioType = AliRtcEngine.AliAudioType.RAW_DATA_OBSERVER;
        } else if (YoukuRTCAudioType.VOLUME_DATA_OBSERVER == youkuRTCAudioType) {
            audioType = AliRtcEngine.AliAudioType.VOLUME_DATA_OBSERVER;
        }

        aliRtcEngine.registerAudioObserver(audioType, rawAudioObserver);
    }

    /**
     * Idempotent: a second call keeps the existing interface and does not register again.
     */
    public void setExternalVideoSource() {
        Log.d(TAG, "setExternalVideoSource");
        if (videoRawDataInterface == null) {
            if (aliRtcEngine == null) {
                LogUtils.logi(TAG, "setExternalVideoSource mAliRtcEngine is null");
            } else {
                videoRawDataInterface = aliRtcEngine.registerVideoRawDataInterface(
                        AliRtcEngine.AliRawDataStreamType.AliRTCSdk_Streame_Type_Capture,
                        AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
            }
        }
    }

    public void unsetExternalVideoSource() {
        Log.d(TAG, "unsetExternalVideoSource");
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "unsetExternalVideoSource mAliRtcEngine is null");
        } else {
            if (videoRawDataInterface != null) {
                aliRtcEngine.unRegisterVideoRawDataInterface(AliRtcEngine.AliRawDataStreamType.AliRTCSdk_Streame_Type_Capture);
                videoRawDataInterface = null;
            }
        }
    }

    /**
     * Returns -1 until setExternalVideoSource has succeeded, otherwise the result of the delivery.
     */
    public int pushExternalVideoFrame(AliRtcEngine.AliRawDataFrame frame, long time) {
        if (videoRawDataInterface == null) {
            LogUtils.logi(TAG, "pushExternalVideoFrame, mVideoRawDataInterface is null");
            return -1;
        } else {
            return videoRawDataInterface.deliverFrame(frame, time);
        }
    }

    /**
     * Applies only to the camera track.
     */
    public void swapVideoWidthAndHeight(boolean swap) {
        Log.d(TAG, "swapVideoWidthAndHeight: " + swap);
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "swapVideoWidthAndHeight mAliRtcEngine is null");
        } else {
            aliRtcEngine.setVideoSwapWidthAndHeight(swap,
                    AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
    }

    /**
     * Applies only to the camera track.
     */
    public void setVideoProfile(AliRtcEngine.AliRtcVideoProfile profile) {
        Log.d(TAG, "setVideoProfile");
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "setVideoProfile mAliRtcEngine is null");
        } else {
            aliRtcEngine.setVideoProfile(profile,
                    AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
    }

    /**
     * Stops both loops, unregisters the observers, destroys the engine and clears both statics, so
     * the next getInstance builds a new engine and wrapper. It neither leaves the channel nor
     * sends session reports.
     */
    public synchronized void destroy() {
        Log.d(TAG, "destroy");

        if (heartbeatTask != null) {
            heartbeatHandler.removeCallbacks(heartbeatTask);
            heartbeatTask = null;
        }

        if (actorTask != null) {
            actorHandler.removeCallbacks(actorTask);
            actorTask = null;
        }

        if (aliRtcEngine != null) {
            aliRtcEngine.unRegisterVideoSampleObserver();
            aliRtcEngine.unRegisterAudioVolumeObserver();
            if (audioType != null) {
                aliRtcEngine.unRegisterAudioObserver(audioType);
                audioType = null;
            }
            aliRtcEngine.destroy();
            aliRtcEngine = null;
        }

        instance = null;
    }

    public int setChannelProfile(AliRTCSDK_Channel_Profile profile) {
        Log.d(TAG, "setChannelProfile");
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "setChannelProfile, mAliRtcEngine is null");
            return -1;
        } else {
            AliRtcEngine.AliRTCSDK_Channel_Profile channelProfile =
                    AliRtcEngine.AliRTCSDK_Channel_Profile.AliRTCSDK_Communication;
            // The wrapper value is compared with the SDK's interactive-live ordinal; a match
            // selects interactive live, and every other value selects communication.
            if (profile.getValue() == AliRtcEngine.AliRTCSDK_Channel_Profile.AliRTCSDK_Interactive_live.ordinal()) {
                channelProfile = AliRtcEngine.AliRTCSDK_Channel_Profile.AliRTCSDK_Interactive_live;
            }
            return aliRtcEngine.setChannelProfile(channelProfile);
        }
    }

    public int setClientRole(AliRTCSDK_Client_Role role) {
        Log.d(TAG, "setClientRole");
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "setClientRole, mAliRtcEngine is null");
            return -1;
        } else {
            AliRtcEngine.AliRTCSDK_Client_Role clientRole =
                    AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_Interactive;
            // Maps AliRTCSDK_live (value 1, ordinal 1) to the SDK's live role; every other role
            // becomes interactive.
            if (role.getValue() == AliRTCSDK_Client_Role.AliRTCSDK_live.ordinal()) {
                clientRole = AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_live;
            }
            return aliRtcEngine.setClientRole(clientRole);
        }
    }

    /**
     * Converts the role through fromNativeIndex, so an SDK value outside the wrapper enum gives
     * null; it also returns null when there is no engine.
     */
    public AliRTCSDK_Client_Role getCurrentClientRole() {
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "getCurrentClientRole, mAliRtcEngine is null");
            return null;
        } else {
            AliRTCSDK_Client_Role role =
                    AliRTCSDK_Client_Role.fromNativeIndex(aliRtcEngine.getCurrentClientRole().getValue());
            Log.d(TAG, "getCurrentClientRole: " + role);
            return role;
        }
    }

    /**
     * Static, so it works before any instance exists. The wrapper value is compared with SDK enum
     * ordinals, and a value matching none leaves AliRtcLogLevelNone.
     */
    public static void setLogLevel(AliRtcLogLevel level) {
        AliRtcEngine.AliRtcLogLevel logLevel =
                AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelNone;
        if (level.getValue() == AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelNone.ordinal()) {
            logLevel = AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelNone;
        } else if (level.getValue() == AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelFatal.ordinal()) {
            logLevel = AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelFatal;
        } else if (level.getValue() == AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelError.ordinal()) {
            logLevel = AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelError;
        } else if (level.getValue() == AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelWarn.ordinal()) {
            logLevel = AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelWarn;
        } else if (level.getValue() == AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelInfo.ordinal()) {
            logLevel = AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelInfo;
        } else if (level.getValue() == AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelVerbose.ordinal()) {
            logLevel = AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelVerbose;
        } else if (level.getValue() == AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelDebug.ordinal()) {
            logLevel = AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelDebug;
        } else if (level.getValue() == AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelDump.ordinal()) {
            logLevel = AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelDump;
        }
        Log.i(TAG, "setLogLevel: " + level);
        AliRtcEngine.setLogLevel(logLevel);
    }

    /**
     * Checks the native libraries using the context stored by the first getInstance before calling
     * the static SDK upload.
     */
    public static void uploadLog() {
        if (!SoLoadUtils.isSoLoaded(mContext)) {
            Log.e(TAG, "uploadLog, so has not downloaded to local");
            return;
        }

        Log.d(TAG, "uploadLog");
        AliRtcEngine.uploadLog();
    }

    /**
     * message is logged before the engine check, so it must be non-null; the log shows the array's
     * identity, not its bytes.
     */
    public int sendMediaExtensionMsg(byte[] message, int repeatCount) {
        Log.d(TAG, "sendMediaExtensionMsg: " + message.toString());
        if (aliRtcEngine == null) {
            LogUtils.logi(TAG, "sendMediaExtensionMsg, mAliRtcEngine is null");
            return -1;
        } else {
            return aliRtcEngine.sendMediaExtensionMsg(message, repeatCount);
        }
    }


    /**
     * Values run from 0 for Dump to 7 for None; setLogLevel matches them against SDK ordinals, not
     * against these names.
     */
    public enum AliRtcLogLevel{
        AliRtcLogLevelDump(0),

        AliRtcLogLevelDebug(1),

        AliRtcLogLevelVerbose(2),

        AliRtcLogLevelInfo(3),

        AliRtcLogLevelWarn(4),

        AliRtcLogLevelError(5),

        AliRtcLogLevelFatal(6),

        AliRtcLogLevelNone(7);

        private int value;

        AliRtcLogLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * fromNativeIndex indexes values() by position, which equals mRole because the constants are
     * declared in value order; an out-of-range index is caught and gives null.
     */
    public enum AliRTCSDK_Client_Role{
        AliRTCSDK_Interactive(0),
        AliRTCSDK_live(1);

        public int mRole;
        AliRTCSDK_Client_Role(int i) {
            mRole = i;
        }

        public int getValue() {
            return mRole;
        }

        public static AliRTCSDK_Client_Role fromNativeIndex(int nativeIndex) {
            try {
                return values()[nativeIndex];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * fromNativeIndex works the same way as for the client role: position equals val, and an
     * out-of-range index gives null.
     */
    public enum AliRTCSDK_Channel_Profile{
        AliRTCSDK_Communication(0),

        AliRTCSDK_Interactive_live(1);

        public int val;

        AliRTCSDK_Channel_Profile(int i) {
            val = i;
        }

        public int getValue() {
            return val;
        }

        public static AliRTCSDK_Channel_Profile fromNativeIndex(int nativeIndex) {
            try {
                return values()[nativeIndex];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * getAliRtcNetworkQuality scans the constants by value and returns Network_Unknow for any
     * number with no match.
     */
    public enum AliRtcNetworkQuality {
        Network_Excellent(0),
        Network_Good(1),
        Network_Poor(2),
        Network_Bad(3),
        Network_VeryBad(4),
        Network_Disconnected(5),
        Network_Unknow(6);

        private int transport;

        AliRtcNetworkQuality(int transport) {
            this.transport = transport;
        }

        public int getValue() {
            return this.transport;
        }

        public static AliRtcNetworkQuality getAliRtcNetworkQuality(int transport){
            for(AliRtcNetworkQuality e : AliRtcNetworkQuality.values()){
                if(e.getValue() == transport){
                    return e;
                }
            }
            return AliRtcNetworkQuality.Network_Unknow;
        }
    }

    /**
     * Plain copy of the SDK session stats handed to rtcEventListener; filled field by field in
     * onAliRtcStats.
     */
    public static class RtcStats {
        public long sent_kbitrate;
        public long rcvd_kbitrate;
        public long sent_bytes;
        public long rcvd_bytes;
        public float cpu_usage;
        public float system_cpu_usage;
        @Override
        public String toString() {
            return "AliRtcStats{" +
                    "sent_kbitrate=" + sent_kbitrate +
                    ", rcvd_kbitrate=" + rcvd_kbitrate +
                    ", sent_bytes=" + sent_bytes +
                    ", rcvd_bytes=" + rcvd_bytes +
                    ", cpu_usage=" + cpu_usage +
                    '}';
        }
    }


    public static class LocalVideoStats {
        /**
         * 通话id
         */
        public String local_call_id;
        public String track_label;
        public int sent_bitrate;
        public int sent_fps;
        public int encode_fps;
        @Override
        public String toString() {
            return "AliRTCLocalVideoStats{" +
                    "local_call_id=" + local_call_id +
                    ", track_label=" + track_label +
                    ", sent_bitrate=" + sent_bitrate +
                    ", sent_fps=" + sent_fps +
                    ", encode_fps=" + encode_fps +
                    '}';
        }
    }

    public static class RemoteVideoStats {
        /**
         * 用户id
         */
        public String user_id;
        /**
         * 通话id
         */
        public String remote_call_id;
        public String track_label;
        /**
         * 视频宽度
         */
        public int width;
        /**
         * 视频高度
         */
        public int height;
        public int decode_fps;
        public int render_fps;
        public int frozen_times;
        @Override
        public String toString() {
            return "AliRTCRemoteVideoStats{" +
                    "user_id=" + user_id +
                    ", remote_call_id=" + remote_call_id +
                    ", track_label=" + track_label +
                    ", width=" + width +
                    ", height=" + height +
                    ", decode_fps=" + decode_fps +
                    ", render_fps=" + render_fps +
                    ", frozen_times=" + frozen_times +
                    '}';
        }
    }

    /**
     * Sample dimensions only; a new instance is built for every remote sample.
     */
    public static class VideoSize{
        public int width = 0;
        public int height = 0;
    }

    public enum AliVideoSourceType{
        AliRTCSdk_Videosource_Camera_Large_Type,
        AliRTCSdk_Videosource_Camera_Small_Type,
        AliRTCSdk_Videosource_ScreenShare_Type
    }

    /**
     * Inner non-static class, so every instance is tied to the wrapper that creates it in the
     * volume observer.
     */
    public class AudioVolume {
        public String mUserId;
        public int mVolume;
    }

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo(0),
        AliRtcAudioTrackMic(1);
        private int audioTrack;

        AliRtcAudioTrack(int audioTrack) {
            this.audioTrack = audioTrack;
        }

        public int getValue() {
            return this.audioTrack;
        }
        /**
         * Scans the constants by value; any number with no match falls back to AliRtcAudioTrackNo.
         */
        public static AliRtcAudioTrack getAliRtcAudioTrack(int value){
            for(AliRtcAudioTrack e :AliRtcAudioTrack.values()){
                if(e.getValue() == value){
                    return e;
                }
            }
            return AliRtcAudioTrack.AliRtcAudioTrackNo;
        }
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo(0),
        AliRtcVideoTrackCamera(1),
        AliRtcVideoTrackScreen(2),
        AliRtcVideoTrackBoth(3),
        AliRtcVideoTrackNoCamera(4),
        AliRtcVideoTrackNoScreen(5);

        private int videoTrack;

        AliRtcVideoTrack(int videoTrack) {
            this.videoTrack = videoTrack;
        }

        public int getValue() {
            return this.videoTrack;
        }

        /**
         * Scans the constants by value; any number with no match falls back to AliRtcVideoTrackNo.
         */
        public static AliRtcVideoTrack getAliRtcVideoTrack(int value){
            for(AliRtcVideoTrack e: AliRtcVideoTrack.values()){
                if(e.getValue() == value){
                    return e;
                }
            }
            return AliRtcVideoTrack.AliRtcVideoTrackNo;
        }
    }

    /**
     * Returns the given canvas when it already has a view. Otherwise it builds a new canvas around
     * a SurfaceView placed on top and as a media overlay, in clip mode, using the stored context;
     * it must run on the main thread.
     */
    private AliRtcEngine.AliVideoCanvas createCanvasIfNull(AliRtcEngine.AliVideoCanvas canvas) {
        Log.d(TAG, "createCanvasIfNull");
        if (canvas == null || canvas.view == null) {
            canvas = new AliRtcEngine.AliVideoCanvas();
            SophonSurfaceView surfaceView = new SophonSurfaceView(mContext);
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
            canvas.view = surfaceView;
            canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
        }
        return canvas;
    }

    /**
     * Posts the view refresh to the main thread. There it looks up the remote user, attaches a
     * canvas for each track in vt, and tells the listener about the camera and screen views.
     */
    private void updateRemoteDisplay(final String uid, AliRtcEngine.AliRtcAudioTrack at, AliRtcEngine.AliRtcVideoTrack vt) {
        Log.d(TAG, "updateRemoteDisplay, userid: " + uid);
        // A new main-looper Handler for each call; the engine is checked again inside the Runnable
        // because destroy may run before it executes.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (getAliRtcEngine() == null) {
                    LogUtils.logi(TAG, "updateRemoteDisplay, mAliRtcEngine is null");
                    return;
                }

                AliRtcRemoteUserInfo remoteUserInfo = getAliRtcEngine().getUserInfo(uid);
                if (remoteUserInfo == null) {
                    LogUtils.logi(TAG, "updateRemoteDisplay, remoteUserInfo = null, uid = " + uid);
                } else {
                    AliRtcEngine.AliVideoCanvas cameraCanvas = remoteUserInfo.getCameraCanvas();
                    AliRtcEngine.AliVideoCanvas screenCanvas = remoteUserInfo.getScreenCanvas();

                    AliRtcEngine.AliVideoCanvas cameraViewCanvas;
                    AliRtcEngine.AliVideoCanvas screenViewCanvas;

                    // No video clears both views, Camera or Screen sets one view and clears the
                    // other, and Both sets both; each canvas attached here is created only when
                    // the user has none with a view.
                    if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {
                        Log.d(TAG, "vt == AliRtcVideoTrackNo");
                        cameraViewCanvas = null;
                        screenViewCanvas = null;
                    } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                        Log.d(TAG, "vt == AliRtcVideoTrackCamera");
                        cameraViewCanvas = createCanvasIfNull(cameraCanvas);
                        getAliRtcEngine().setRemoteViewConfig(cameraViewCanvas, uid,
                                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        screenViewCanvas = null;
                    } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                        Log.d(TAG, "vt == AliRtcVideoTrackScreen");
                        screenViewCanvas = createCanvasIfNull(screenCanvas);
                        getAliRtcEngine().setRemoteViewConfig(screenViewCanvas, uid,
                                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                        cameraViewCanvas = null;
                    } else if (vt == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                        Log.d(TAG, "vt == AliRtcVideoTrackBoth");
                        cameraViewCanvas = createCanvasIfNull(cameraCanvas);
                        getAliRtcEngine().setRemoteViewConfig(cameraViewCanvas, uid,
                                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        screenViewCanvas = createCanvasIfNull(screenCanvas);
                        getAliRtcEngine().setRemoteViewConfig(screenViewCanvas, uid,
                                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                    } else {
                        // Any other track value returns without any listener callback.
                        LogUtils.logi(TAG, "no view update, uid: " + uid);
                        return;
                    }

                    LogUtils.logi(TAG, "onRemoteViewUpdate, uid: " + uid);

                    // There are always two callbacks, one for camera and one for screen, each with
                    // a view or null plus a track marker. For example, Camera gives (view, Camera)
                    // and then (null, NoScreen).
                    if (rtcEventListener != null) {
                        if (cameraViewCanvas != null) {
                            rtcEventListener.onRemoteViewUpdate(uid, cameraViewCanvas.view, AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        } else {
                            rtcEventListener.onRemoteViewUpdate(uid, (SurfaceView) null, AliRtcVideoTrack.AliRtcVideoTrackNoCamera);
                        }
                        if (screenViewCanvas != null) {
                            rtcEventListener.onRemoteViewUpdate(uid, screenViewCanvas.view, AliRtcVideoTrack.AliRtcVideoTrackScreen);
                        } else {
                            rtcEventListener.onRemoteViewUpdate(uid, (SurfaceView) null, AliRtcVideoTrack.AliRtcVideoTrackNoScreen);
                        }
                    } else {
                        LogUtils.logi(TAG, "Please set YoukuRtcEventListener first / cameraCanvas is null");
                    }
                }
            }
        });
    }
}
