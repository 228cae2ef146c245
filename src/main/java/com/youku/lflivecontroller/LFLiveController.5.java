package com.youku.lflivecontroller;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.laifeng.livebase.listener.LiveListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Push controller: keeps stream and push settings, retunes encoder fps and bitrate once per second
 * from sender buffer stats, and posts telemetry events. The adaptive fields are changed on the
 * sampling Timer's thread.
 */
public class LFLiveController extends BaseCommentModel {
    private String mUtdid = "";  // 用户唯一标识
    private LiveListener mLiveListener;
    private StreamInfo mStreamInfo;
    private YKPublishEngine mPublishEngine;
    private LFRtpLiveEventListener mRtpEventListener;
    private int mBandwidthBps = 0;      // 目前码率
    private int mVideoRealBps = 0;      // 当前视频码率
    private int mVideoRealFps = 0;      // 当前视频Fps
    private int mLapiVersion = 2;       // 标识 lapi 2.0
    private boolean mIsEnableLocalVideo = true;
    private int mLogLevel;
    private boolean mIsWifi = false;

    // push 配置
    private boolean mEnableMirror = true;
    private boolean mIsLandScape = false;
    private boolean mEnableAdaptive = true;
    private int mVideoProfile = 30;
    private int mAudioProfile = 0;

    // push 状态跟踪
    private int mVideoEncoderTargetBps = 0;
    private int mVideoEncoderTargetFps = 0;
    private int mVideoSenderInputBps = 0;
    private int mVideoSenderOutputBps = 0;
    private int mAudioSenderInputBps = 0;
    private int mAudioSenderOutputBps = 0;

    private int mSendlistInputCount = 0;
    private int mSendlistOutputCount = 0;
    private int mSendlistLeftCount = 0;
    private int mNetworkBadCount = 0;
    private float mCpuUsage = 0.0f;
    private float mMemUsage = 0.0f;
    private float mMemSize = 0.0f;
    private long mJoinChannelStartTs = 0;

    // adaptive bitrate control/ quality control
    public class RTMPSampleItem {
        int sendSpeed;
        int sendListSize;
        int sendSpeedStatus;
        int encodeSpeed;
    };

    private int mCurrentSendSpeed = 0;
    private long mSendListTime = 0;
    private int mCurrentSendlist = 0;

    private ArrayList<RTMPSampleItem> mSamples = null;

    private int mVideoMaxFps = 0;
    private int mVideoMaxKbps = 0;
    private int mTargetFPS = 0;
    private boolean mIsNetTerrible = false;

    /**
     * Window size: doSample keeps at most this many samples, which is 3 s at one sample per
     * second. doQualityControl also uses it as the number of good samples needed.
     */
    static int kSamplingSize = 3; // in seconds
    /**
     * Buffered send time in ms above which the controller lowers fps instead of raising it.
     */
    static int kMinTimeLength = 3000;
    /**
     * Buffered send time in ms above which doSample asks the engine to drop expired frames.
     */
    static int kMaxTimeLength = 30000;
    private Timer RTMPTimerDoSample = null;

    private int mRtmpEncodeMinKbps = 800;
    private int mRtmpEncodeMinFps = 10;

    public class TimerTaskDoSample extends TimerTask {
        private TimerTaskDoSample() {}

        @Override
        public void run() {
            Log.w(LOG_TAG, "TimerTaskDoSample running\n");
            doSample();
        }
    }

    // RTP 相关设置
    public void setRTPLogLevel(int log_level) {
        this.mLogLevel = log_level;
    }

    public void setRTPEventListener(LFRtpLiveEventListener listener) {
        this.mRtpEventListener = listener;
    }

    public void setRTPLocalVideo(boolean isEnableLocalVideo) {
        this.mIsEnableLocalVideo = isEnableLocalVideo;
    }

    public void setRTPLapiVersion(int lapi_version) {
        this.mLapiVersion = lapi_version;
    }

    /**
     * Does nothing when adaptive control is off or a timer already exists, so repeated calls never
     * stack timers. The first sample comes after 1 s, then every 1 s, on the Timer's own thread.
     */
    private void startTimerDoSampler() {
        if(!mEnableAdaptive)
            return;
        if(RTMPTimerDoSample != null)
            return;
        RTMPTimerDoSample = new Timer();
        RTMPTimerDoSample.schedule(
                new TimerTaskDoSample(),
                1000, 1000
        );
    }

    private void stopTimerDoSampler() {
        if(RTMPTimerDoSample == null)
            return;
        RTMPTimerDoSample.cancel();
        // A cancelled java.util.Timer cannot be scheduled again, so clearing the field lets the
        // next start create a new one.
        RTMPTimerDoSample = null;
    }

    /**
     * One feedback step. Congested (more than 3000 ms buffered): lose 1 fps unless all 3 samples
     * are good, never going below mRtmpEncodeMinFps. Otherwise: gain 1 fps when at least 2 samples
     * are good and 1 more when the buffer is empty, capped at mVideoMaxFps. So fps moves by at
     * most +2 or -1 per second.
     */
    private void doQualityControl() {
        if (mSendListTime > kMinTimeLength) { // sendlist成长趋势
            // 3s 内发送速率成长趋势
            int num_curr_good = 0;
            for (int i = 0; i < mSamples.size(); i++) {
                num_curr_good += mSamples.get(i).sendSpeedStatus;
            }

            if (num_curr_good < kSamplingSize)  {
                mTargetFPS--;   //解决不了网络拥塞,则降帧应对
            }

            mTargetFPS = mTargetFPS < mRtmpEncodeMinFps ? mRtmpEncodeMinFps : mTargetFPS;
        } else {
            int num_curr_good = 0;
            for (int i = 0; i < mSamples.size(); i++) {
                num_curr_good += mSamples.get(i).sendSpeedStatus;
            }

            if (num_curr_good >= kSamplingSize - 1 ) { //增长Fps并发送时能维持在80%以上认为网络转好
                mTargetFPS ++;
            }

            //高速网络下，则继续提升帧率
            if (mCurrentSendlist <= 0 && mSendListTime < 1) {
                mTargetFPS++;
            }

            mTargetFPS = mTargetFPS > mVideoMaxFps ? mVideoMaxFps : mTargetFPS;
        }


        //Bitrate线性插值
        float proportion = (float) ((float)mTargetFPS / ((float)mVideoMaxFps + 0.001));
        int FinalBitrateBps = (int)(float)(proportion * mVideoMaxKbps * 1000.0);
        int FinalFps = mTargetFPS;

        //防止过于小的值
        FinalFps = FinalFps < mRtmpEncodeMinFps ? mRtmpEncodeMinFps : FinalFps;
        FinalBitrateBps = FinalBitrateBps < mRtmpEncodeMinKbps*1000 ? mRtmpEncodeMinKbps*1000 : FinalBitrateBps;

        //更新到编码器
        setVideoEncodeFps(FinalFps);
        // setVideoBps is given kbps; the fields below keep bps.
        setVideoBps(FinalBitrateBps/1000);
        mVideoEncoderTargetBps = FinalBitrateBps;
        mVideoEncoderTargetFps = FinalFps;

        mVideoRealBps = FinalBitrateBps;
        mVideoRealFps = FinalFps;
        mBandwidthBps = FinalBitrateBps;    //bitrate = bandwidth

        // Counts as terrible once fps is 3 or more below the maximum, e.g. 27 of 30.
        if(mTargetFPS <= mVideoMaxFps - 3) {
            mIsNetTerrible = true;
        } else  {
            mIsNetTerrible = false;
        }

        // 状态通知
        if (null != mLiveListener ) {
            if (FinalBitrateBps <= 0) {
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
            } else if (FinalBitrateBps > 0 && FinalBitrateBps <= 600000) {
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
            } else if (FinalBitrateBps > 600000 && FinalBitrateBps <= 1000000) {
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
            } else if (FinalBitrateBps > 1000000) {
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
            }
        }
    }

    /**
     * Timer callback. It reads engine stats, records a sample, adapts fps and bitrate, then drops
     * stale frames if the buffer has grown too long. It does nothing until a publish engine is
     * set.
     */
    private void doSample() {
        if(mPublishEngine == null)
            return;
        //1.update encoder target bps and fps from encoder
        int EncoderTargetBps =  this.getVideoEncodeOutputBps();
        this.getVideoEncodeOutputFps();

        //2.update vieo frame send speed 视频帧进入缓存发送队列速度（压缩后速度)
        mCurrentSendSpeed = (Integer) mPublishEngine.getParam("videoOutputBps");
        mSendListTime     = (Long) mPublishEngine.getParam("bufferIntervalMs");
        mCurrentSendlist  = (Integer) mPublishEngine.getParam("bufferLeftCount");

        //3.Sampling
        RTMPSampleItem item = new RTMPSampleItem();
        item.sendSpeed = mCurrentSendSpeed;
        item.sendListSize = mCurrentSendlist;
        item.sendSpeedStatus = 1;
        // A sample is good only if send speed is at least 1.25x the encoder output. Encoder at
        // 1000000 bps with send at 1250000 gives 0.8*1250000 = 1000000, which is not greater, so
        // status 1. Send at 1200000 gives status 0.
        if (EncoderTargetBps > mCurrentSendSpeed * 0.8f) {
            item.sendSpeedStatus = 0;
        }
        mSamples.add(item);

        // Drop the oldest sample so the window never exceeds kSamplingSize.
        if (kSamplingSize < mSamples.size()) {
            mSamples.remove(0);
        }

        //4.Feedback control M:bitrate N:fps
        doQualityControl();

        //5.lost frame
        if (mSendListTime > kMaxTimeLength) {
            Map<String, Object> map1 = new ArrayMap<>();
            map1.put("deleteExpiredFrames", "");
            mPublishEngine.setParam(map1);
        }
    }

    // Report Events
    private void reportEvent(final JSONObject params) {
        // Each event is posted on its own new thread with a new OkHttpClient, so callers never
        // block. Failures are only printed, and the event is not retried.
        new Thread(new Runnable() {
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    JSONArray array = new JSONArray();
                    array.put(params);
                    // The payload is {"EventCollect":[event]}, one event per request.
                    JSONObject obj = new JSONObject();
                    obj.put("EventCollect", array);
                    RequestBody body =
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

                    Request request = new Request.Builder()
                            .url("https://stats.example/v1/log/sdk/event/collect")
                            .post(body)
                            .build();

                    Response response = client.newCall(request).execute();
                    if( response.isSuccessful() ) {
                        // Reading the body consumes it and closes it.
                        response.body().string();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Every report method sends empty ids when mStreamInfo is null. JSON and network errors are
     * only printed.
     */
    private void reportRtmpReconnectSuccess(long timeCost) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", com.garbeto.lfrtmpengine.util.DeviceUtil.getOsVersionName());
            obj.put("event", "ReportCategoryUploadRtmpReconnectSuccess");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("timeCost", timeCost);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportRtmpConnectSuccess(long timeCost) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", com.garbeto.lfrtmpengine.util.DeviceUtil.getOsVersionName());
            obj.put("event", "ReportCategoryUploadRtmpConnectSuccess");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("timeCost", timeCost);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportRtmpReconnect(String reason, int error, int count) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", com.garbeto.lfrtmpengine.util.DeviceUtil.getOsVersionName());
            obj.put("event", "ReportCategoryUploadRtmpReconnect");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("reconnectReason", reason);
            obj.put("reconnectError", error);
            obj.put("reconnectCount", count);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportSenderError(String reason, String from, String process) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", com.garbeto.lfrtmpengine.util.DeviceUtil.getOsVersionName());
            obj.put("event", "ReportCategoryUploadRtmpError");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("errorReason", reason);
            obj.put("errorFrom", from);
            obj.put("errorProcess", process);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportJoinChannel() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", com.garbeto.lfrtmpengine.util.DeviceUtil.getOsVersionName());
            obj.put("event", "ReportCategoryAPPJoinChannel");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("videoProfile", mVideoProfile);
            obj.put("audioProfile", mAudioProfile);
            obj.put("isLandscape", mIsLandScape);
            obj.put("isMirror", mEnableMirror);
            reportEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportLeaveChannel() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            obj.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            obj.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            obj.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            obj.put("osVersion", com.garbeto.lfrtmpengine.util.DeviceUtil.getOsVersionName());
            obj.put("event", "ReportCategoryAPPLeaveChannel");
            obj.put("rtmp_sdk_version", "2.0.0.0");
            obj.put("apiStack", getAPIStack());
            // Time in milliseconds since mJoinChannelStartTs.
            obj.put("uploadTime", System.currentTimeMillis() - mJoinChannelStartTs);
            reportEvent(obj);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportCount() {
        try {
            JSONObject objEvent = new JSONObject();
            JSONObject objSender = new JSONObject();
            JSONObject objPerformancer = new JSONObject();
            objEvent.put("alias", (mStreamInfo != null) ? mStreamInfo.getAlias() : "");
            objEvent.put("appId", (mStreamInfo != null) ? mStreamInfo.getAppId() : "");
            objEvent.put("roomId", (mStreamInfo != null) ? mStreamInfo.getRoomId() : "");
            objEvent.put("deviceIdString", (mStreamInfo != null) ? Long.toString(mStreamInfo.getUserId()) : "");
            objEvent.put("utdid", mUtdid);
            objEvent.put("osVersion", com.garbeto.lfrtmpengine.util.DeviceUtil.getOsVersionName());
            objEvent.put("event", "ReportCategoryUploadRtmpCounter");
            objEvent.put("rtmp_use_alix_encoder", mRtmpUseAlixEncoder ? 1 : 0);
            objEvent.put("rtmp_sdk_version", "2.0.0.0");
            objEvent.put("apiStack", getAPIStack());
            // Ratios outside 0..1 are sent as -1.0 to mark them invalid. NaN fails both
            // comparisons, so it is also sent as -1.0.
            if (mCpuUsage >= 0.0f && mCpuUsage <= 1.0f) {
                objEvent.put("cpuRatio", mCpuUsage);
            } else {
                objEvent.put("cpuRatio", (double) -1.0);  // 给个非法值
            }
            reportCaptureState(objEvent);
            reportEncoderState(objEvent);

            objSender.put("videoInputBps", mVideoSenderInputBps);
            objSender.put("videoOutputBps", mVideoSenderOutputBps);
            objSender.put("audioInputBps", mAudioSenderInputBps);
            objSender.put("audioOutputBps", mAudioSenderOutputBps);
            objSender.put("bufferInputCount", mSendlistInputCount);
            objSender.put("bufferOutputCount", mSendlistOutputCount);
            objSender.put("bufferLeftCount", mSendlistLeftCount);
            objSender.put("bufferToSendMs", mSendListTime);
            objSender.put("networkBadCount", mNetworkBadCount);
            objSender.put("networkType", (mIsWifi  ? "wifi" : "4G"));
            if (mCpuUsage >= 0.0f && mCpuUsage <= 1.0f) {
                objPerformancer.put("cpuUsageRatio", mCpuUsage);
            } else {
                objPerformancer.put("cpuUsageRatio", (double) -1.0);  // 给个非法值
            }
            if (mMemUsage >= 0.0f && mMemUsage <= 1.0f) {
                objPerformancer.put("memUsageRatio", mMemUsage);
            } else {
                objPerformancer.put("memUsageRatio", (double) -1.0);  // 给个非法值
            }
            // A negative size is sent as -1.0 in the same way.
            if(mMemSize >= 0.0f) {
                objPerformancer.put("memUsageSize", mMemSize);
            } else {
                objPerformancer.put("memUsageSize", (double) -1.0);  // 给个非法值
            }
            objEvent.put("sender", objSender);
            objEvent.put("performancer", objPerformancer);
            reportEvent(objEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
