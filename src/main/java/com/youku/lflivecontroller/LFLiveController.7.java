package com.youku.lflivecontroller;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import com.alivc.rtc.AliRtcEngine;
import com.garbeto.lfrtmpengine.utils.OSUtils;
import com.garbeto.rtc.common.LiveRtpLog;
import com.garbeto.rtc.common.ReportModule;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveAdvancedParams;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.laifeng.livebase.controller.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.lflivecontroller.rtmp.LFRtmpProcessor;
import com.youku.lflivecontroller.rtp.LFRtpProcessor;
import com.youku.lflivecontroller.utils.LFLiveConstants;
import com.youku.ykmediafilterengine.utils.YKMFECameraInfo;

import java.util.ArrayList;
import java.util.Map;
import org.json.JSONObject;

/**
 * Controller that drives a live push over RTP, RTMP or ARTP depending on mStreamType. mLiveState
 * gates stop, pause and resume, while mState tracks RTP progress.
 */
public class LFLiveController extends BaseCommentModel {
    private static final String VERSION = "2.0.0.0";
    private enum RTPLiveState {
        INIT,
        PREPARED,
        CONNECTING,
        RECONNECTING,
        LIVING
    }

    private enum LiveControllerState {
        INIT,
        START,
        PUASE
    }

    private String LOG_TAG = "LFLiveController";

    private StreamInfo mStreamInfo;
    private LFRtpLiveAdvancedParams mUploadParams;

    private StreamInfo.STREAM_TYPE mStreamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
    private boolean isPaused;
    private RTPLiveState mState;
    private AliRtcEngine mRtcEngine;
    private LiveControllerState mLiveState;

    private Handler mHandler = null;
    private Handler mAPMHandler = null;

    private boolean mDisableAPM = false;
    private boolean mIsBackground = false;
    private boolean mIsInteractive = false;
    private int mInteractiveTimes = 0;
    private long mLiveDuration = 0;
    private long mStartLiveAnchor = 0;

    private int mLivingMode = LFLiveEngineAdapter.LIVEMODE;

    private YKPublishEngine mPublishEngine;
    private LFRtmpProcessor mRtmpProcessor;

    private boolean mRTPScheduleComplete = false;
    private int mRTPScheduleResult = -1;

    private boolean mUploading = false;

    private Handler mWorkHandler = null;

    private long mJoinChannelStartTs = 0;

    private LFRtpProcessor mRtpProcessor;

    private ArrayList<RTMPSampleItem> mSamples = null;

    private boolean mIsNetTerrible = false;

    private long mRTMPReconnectTimeoutMs = 30000;

    @Override
    public synchronized void stopLive() {
        Log.i(LOG_TAG, "stopLive start");
        if (mLiveState == LiveControllerState.INIT) {
            LiveRtpLog.w("stop live already!!!");
            return;
        }
        // The state is set to INIT before any transport-specific teardown. A second stopLive call
        // then returns at the top, even if a branch below returns early.
        mLiveState = LiveControllerState.INIT;

        // Elapsed time in whole seconds, rounded down by integer division. For example, 125400 ms
        // since mStartLiveAnchor gives 125.
        mLiveDuration = (System.currentTimeMillis() - mStartLiveAnchor)/1000;
        if (!mDisableAPM) {
            reportMONITOR4();
        }
        // Pending APM callbacks are cleared whether or not APM reporting is disabled.
        mAPMHandler.removeCallbacksAndMessages(null);
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("stopLiveRTP");
            // PREPARED means the RTP push was already stopped, so the engine is not touched twice.
            if (mState == RTPLiveState.PREPARED) {
                LiveRtpLog.d("have stop before, so needn't stop this time.");
                return;
            }
            LiveRtpLog.d("stop living");
            // Set before the engine stops so that a repeated call hits the PREPARED check above.
            mState = RTPLiveState.PREPARED;
            if (mPublishEngine != null) {
                mPublishEngine.stop();
            }
            mHandler.removeCallbacks(liveStatusTimerRunnable);
            mHandler.removeCallbacks(null);
            ReportModule.StopReport();
            super.stop();
            clearThreadPool();
            mUploadParams = null;
            mPublishEngine = null;
            mRtpProcessor = null;
            appendAPIStack("stopLiveRTP1");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("stopLiveRTMP");
            mIsNetTerrible = false;
            stopTimerDoSampler();

            Log.w(LOG_TAG, "Stop Living begin");
            // A false flag means RTMP never started or was already stopped. The sampler timer and
            // the net flag have still been reset above.
            if (mUploading == false) {
                return;
            }
            mHandler.removeCallbacksAndMessages(null);
            mUploading = false;
            mRtmpProcessor.stop();

            stop();
            mRtmpProcessor = null;
            mPublishEngine = null;
            Log.w(LOG_TAG, "Stop Living end");

            // The leave-channel report and removal of the periodic report run on the work thread.
            // They are queued behind any report already posted there.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportLeaveChannel();
                    if (mReportRunnable != null && mReportRunnable != null) {
                        mWorkHandler.removeCallbacks(mReportRunnable);
                    }
                }
            });
            appendAPIStack("stopLiveRTMP1");
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO ||
                mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            appendAPIStack("stopLiveARTP");
            if (mRtcEngine == null) {
                Log.e(LOG_TAG, "stopLive mRtcEngine is null");
                return;
            }
            // Only video streams detach the plugin listener and third-party push. Audio is
            // unpublished for both ARTP types.
            if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO) {
                setPluginListener(null);
                stopWithThirdPartyPushStream();
                mRtcEngine.publishLocalVideoStream(false);
            }
            mRtcEngine.publishLocalAudioStream(false);
            mRtcEngine.setExternalVideoSource(false, false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
        }
    }

    @Override
    public synchronized void pauseLive() {
        // Pause is accepted only from START. The controller becomes PUASE even if the RTP state
        // below is not connecting or living.
        if (mLiveState != LiveControllerState.START) {
            LiveRtpLog.w("not start live!!!");
            return;
        }
        mLiveState = LiveControllerState.PUASE;
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("pauseLiveRTP");
            if (mState == RTPLiveState.CONNECTING || mState == RTPLiveState.LIVING) {
                LiveRtpLog.d("Pause Live");
                super.pause();
                isPaused = true;
                // stops the stream if it stays paused for three minutes
                mHandler.postDelayed(backgroundStopSopCast, 180000);
            }
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("pauseLiveRTMP");
        }
    }

    @Override
    public synchronized void resumeLive() {
        if (mLiveState != LiveControllerState.PUASE) {
            LiveRtpLog.w("not pause live!!!");
            return;
        }
        mLiveState = LiveControllerState.START;
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("resumeLiveRTP");
            if (mState == RTPLiveState.CONNECTING || mState == RTPLiveState.LIVING) {
                LiveRtpLog.d("Resume Live");
                super.resume();
                isPaused = false;
                // Cancels the three-minute stop scheduled by pauseLive.
                mHandler.removeCallbacks(backgroundStopSopCast);
            }
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("resumeLiveRTMP");
        }
    }

    @Override
    public synchronized void releaseLive() {
        // The APM queue is emptied first, so its looper quits without running stale tasks.
        // quitSafely on API 18+ lets messages already due finish, while quit drops everything
        // pending.
        mAPMHandler.removeCallbacksAndMessages(null);
        mAPMHandler.post(new Runnable() {
            @Override
            @TargetApi(18)
            public void run() {
                if (Build.VERSION.SDK_INT >= 18) {
                    mAPMHandler.getLooper().quitSafely();
                } else {
                    mAPMHandler.getLooper().quit();
                }
            }
        });

        // Pending messages on mHandler are not cleared, so on API 18+ those already due still run
        // before the looper quits.
        mHandler.post(new Runnable() {
            @Override
            @TargetApi(18)
            public void run() {
                if (Build.VERSION.SDK_INT >= 18) {
                    mHandler.getLooper().quitSafely();
                } else {
                    mHandler.getLooper().quit();
                }
            }
        });

        // The work handler may be null, so it is only quit when present.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                @TargetApi(18)
                public void run() {
                    if (Build.VERSION.SDK_INT >= 18) {
                        mWorkHandler.getLooper().quitSafely();
                    } else {
                        mWorkHandler.getLooper().quit();
                    }
                }
            });
        }

        // The quit messages above run on their own threads and may finish after the release below.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            appendAPIStack("releaseLiveRTP");
            mState = RTPLiveState.INIT;
            super.release();
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("releaseLiveRTMP");
            stop();
            super.release();
        } else if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO ||
                mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            appendAPIStack("releaseLiveARTP");
            stop();
            super.release();
            mRtcEngine = null;
        }
    }

    @Override
    public void setInteractiveMode(boolean isInteractive) {
        // The mode is always stored. Engine parameters are pushed only for RTP when a publish
        // engine already exists.
        if (isInteractive) {
            mLivingMode = LFLiveEngineAdapter.INTERACTIVEMODE;
        } else {
            mLivingMode = LFLiveEngineAdapter.LIVEMODE;
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP) {
            if (mPublishEngine != null) {
                int fecRtpCount;
                int fecInterleavePackageVal;
                int maxNackListSize;
                int maxPacketAge;
                int enableDropVideo;
                int keyframeRedundancy;
                int mode;
                if (mLivingMode == LFLiveEngineAdapter.LIVEMODE) {
                    fecRtpCount = LiveRtpConstant.UPLOAD_FEC_RTP_COUNT;
                    fecInterleavePackageVal = LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL;
                    maxNackListSize = LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE;
                    maxPacketAge = LiveRtpConstant.UPLOAD_MAX_PACKET_AGE;
                    enableDropVideo = (LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO?1:0);
                    keyframeRedundancy = LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY;
                    // The "enable interactive" value is 0 for live mode and 1 for interactive
                    // mode. liveMode carries the adapter constant itself.
                    mode = 0;
                } else {
                    fecRtpCount = LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT;
                    fecInterleavePackageVal = LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL;
                    maxNackListSize = LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE;
                    maxPacketAge = LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE;
                    enableDropVideo = (LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO?1:0);
                    keyframeRedundancy = LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY;
                    mode = 1;
                }
                Map<String, Object> paramsMap = new ArrayMap<String, Object>();
                paramsMap.put("fecRtpCount", fecRtpCount);
                paramsMap.put("fecInterleavePackageVal", fecInterleavePackageVal);
                paramsMap.put("maxNackListSize", maxNackListSize);
                paramsMap.put("maxPacketAge", maxPacketAge);
                paramsMap.put("enable drop video", enableDropVideo);
                paramsMap.put("videoKeyframeRedundancy", keyframeRedundancy);
                paramsMap.put("enable interactive", mode);
                paramsMap.put("liveMode", mLivingMode);
                mPublishEngine.setParam(paramsMap);
            }
        }
    }

    @Override
    public void setExtraParameters(Map<String, String> extraParameters) {
        // Each recognised key is handled independently. Boolean.parseBoolean yields true only for
        // "true" in any case, and anything else counts as false.
        if (extraParameters == null) {
            return;
        }
        try {
            String value;
            value = extraParameters.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_INTERACTIVE.getKey());
            if (value != null) {
                boolean isInteract = Boolean.parseBoolean(value);
                // The interactive key both applies engine parameters and updates the interactive
                // counter.
                setInteractiveMode(isInteract);
                notifyInteractiveMode(isInteract);
            }
            value = extraParameters.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_BACKGROUND.getKey());
            if (value != null) {
                boolean isBackGround = Boolean.parseBoolean(value);
                notifyBackground(isBackGround);
            }
            value = extraParameters.get(LFLiveConstants.LFLIVE_EXTRA_KEY.LFLIVE_KEY_DISABLE_VPM.getKey());
            if (value != null) {
                boolean disable = Boolean.parseBoolean(value);
                disableLiveStatistics(disable);
            }
        } catch (Exception e) {
            // An exception skips any keys not yet handled.
            e.printStackTrace();
        }
    }

    @Override
    public void reportExtraLog(Map<String, String> extraLogMessage) {
        if (extraLogMessage == null) {
            return;
        }
        try {
            JSONObject jo = new JSONObject();

            // Fixed fields are written first. A caller entry with the same key overwrites them in
            // the loop below.
            jo.put("appId",mStreamInfo != null?mStreamInfo.getAppId():"");
            jo.put("deviceIdString", mStreamInfo != null?Long.toString(mStreamInfo.getUserId()):"");
            jo.put("osVersion", OSUtils.getOsVersionName());
            jo.put("event", "ReportCategorySDKUploadRTPThirdReporter");

            // If no join has been recorded, mJoinChannelStartTs is 0 and this is the full current
            // epoch time in ms.
            long uploadTime = System.currentTimeMillis() - mJoinChannelStartTs;
            jo.put("uploadTime", uploadTime);

            jo.put("apiStack", getAPIStack());

            jo.put("rtp_schedule_complete",mRTPScheduleComplete);
            jo.put("rtp_schedule_result",mRTPScheduleResult);

            for (Map.Entry<String, String> entry : extraLogMessage.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null key or value are skipped.
                if ((key != null) && (value != null)) {
                    jo.put(key, value);
                }
            }
            reportEvent(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRTPReconnectTimeoutMs(int reconnectTimeoutMs) {
        if (mPublishEngine != null) {
            Map<String, Object> map = new ArrayMap<>();
            // The connect timeout is fixed at 10000 ms. The call does nothing if no publish engine
            // exists yet.
            map.put("uploadConnectTimeoutMs", 10000);
            map.put("uploadReconnectTimeoutMs", reconnectTimeoutMs);
            mPublishEngine.setParam(map);
        }
    }

    @Override
    public void setRTMPReconnectTimeoutMs(int reconnectTimeoutMs) {
        mRTMPReconnectTimeoutMs = reconnectTimeoutMs;
    }

    @Override
    public void disableLiveStatistics(boolean disable) {
        mDisableAPM = disable;
    }

    @Override
    public void notifyBackground(boolean isBackground) {
        mIsBackground = isBackground;
    }

    @Override
    public void notifyInteractiveMode(boolean isInteractive) {
        mIsInteractive = isInteractive;
        if (isInteractive) {
            // Every call with true increments the counter, including repeats. A false call never
            // decrements it.
            mInteractiveTimes++;
        }
    }

    public String getCameraName() {
        String cameraName = "";
        YKMFECameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo != null) {
            // A cameraFacing of 1 is reported as front, and any other value as back. With no
            // camera info the result is an empty string.
            cameraName = (cameraInfo.cameraFacing == 1) ? "Front camera" : "Back camera";
        }
        return cameraName;
    }


    @Override
    public void mute(boolean muted) {
        // ARTP streams mute the mic through the RTC engine, while RTP and RTMP streams go through
        // the base class. Other stream types are left unchanged.
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_VIDEO ||
                mStreamType == StreamInfo.STREAM_TYPE.STREAM_ARTP_AUDIO) {
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalMic(muted, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);
            }
        }
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTP ||
                mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            super.mute(muted);
        }
    }

    private synchronized void startLiveInternal() {
        if (mStreamType == StreamInfo.STREAM_TYPE.STREAM_RTMP) {
            appendAPIStack("startLiveRTMPInternal");
            // A repeated start is ignored while uploading.
            if (mUploading == true) {
                return;
            }
            // A new sample list is created on every start.
            mSamples = new ArrayList<RTMPSampleItem>();
            mIsNetTerrible = false;
            mUploading = true;
            String host = mStreamInfo.getApiHost();
            // An existing engine is reused. The API host is read only when creating a new one.
            if (mPublishEngine == null) {
                mPublishEngine = new YKPublishEngine(host, mYKPublishEngineListener, null);
            }
            // The processor and capture listener are registered only on first creation. Afterwards
            // the existing processor is just rebound to the current engine.
            if (mRtmpProcessor == null) {
                mRtmpProcessor = new LFRtmpProcessor(mPublishEngine);
                setProcessor(mRtmpProcessor);
                setCaptureListener(mCaptureListener);
            } else {
                mRtmpProcessor.resetPublishEngine(mPublishEngine);
            }
            mPublishEngine.start();
            Log.w(LOG_TAG, "start Living Internal end");
            try {
                reportJoinChannel();
                // The join timestamp is taken after reportJoinChannel, and the report runnable
                // first runs 10 × 1000 = 10000 ms later. A reporting exception is only logged and
                // does not undo the started upload.
                mJoinChannelStartTs = System.currentTimeMillis();
                mWorkHandler.postDelayed(mReportRunnable, 10 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appendAPIStack("startLiveRTMP1Internal");
        }
    }
}
