package com.youku.lflivecontroller;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.garbeto.lfrtmpengine.utils.SystemUtils;
import com.garbeto.rtc.push.YKPublishEngine;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.youku.laifeng.livebase.model.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LFLiveNetListener;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;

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

@Deprecated
public class LFLiveStudioController extends BaseCommentModel {
    /**
     * Thresholds are in milliseconds of buffered, unsent data; kSamplingSize is the length of the
     * sliding window of send-speed samples.
     */
    static int kMaxTimeLength = 30000;
    static int kMinTimeLength = 3000;
    static int kSamplingSize = 3;
    private boolean mEnableMirror = true;
    private boolean mEnableAdaptive = true;
    private boolean mIsLandScape = false;
    private boolean mIsWifi = false;
    private int mVideoProfile = 30;
    private int mAudioProfile = 0;
    private StreamInfo mStreamInfo;
    private int mLapiVersion = 2;
    private int mBandwidthBps = 0;
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;
    private int mVideoEncoderTargetBps = 0;
    private int mVideoEncoderTargetFps = 0;
    private int mSendlistInputCount = 0;
    private int mSendlistOutputCount = 0;
    private int mSendlistLeftCount = 0;
    private int mAudioSenderInputBps = 0;
    private int mAudioSenderOutputBps = 0;
    private int mVideoSenderInputBps = 0;
    private int mVideoSenderOutputBps = 0;
    private YKPublishEngine mPublishEngine;
    private long mSendListTime = 0L;
    private int mCurrentSendlist = 0;
    private int mCurrentSendSpeed = 0;
    private LFRtpLiveEventListener mRtpEventListener;
    private int mLogLevel;
    private boolean mIsEnableLocalVideo = true;
    private int mNetworkBadCount = 0;
    private float mCpuUsage = 0.0F;
    private float mMemUsage = 0.0F;
    private float mMemSize = 0.0F;
    private long mJoinChannelStartTs = 0L;
    private String mUtdid = "";
    private LFLiveNetListener mLiveListener;
    private int mVideoMaxFps = 0;
    private int mVideoMaxKbps = 0;
    private int mRtmpEncodeMinKbps = 800;
    private int mRtmpEncodeMinFps = 10;
    public class RTMPSampleItem {
        int sendSpeed;
        int encodeSpeed;
        int sendListSize;
        int sendSpeedStatus;  // 1 - OK, 0 - BAD
    }
    /**
     * Starts null; it must be assigned before the sampling timer first fires, or doSample throws
     * on add and the timer thread dies.
     */
    private ArrayList<RTMPSampleItem> mSamples = null;
    private int mTargetFPS = 0;
    
    private boolean mIsNetTerrible = false;
    private Timer RTMPTimerDoSample = null;

    private void reportRtmpConnectSuccess(long timeCost) {
        try {
            JSONObject publicParams = new JSONObject();
            // Without stream info, the identifying fields are sent as empty strings instead of
            // being omitted.
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", SystemUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpConnectSuccess");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");
    
            publicParams.put("timeCost", timeCost);
    
            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setRTPLogLevel(int level){
        mLogLevel = level;
    }

    public void setRTPEventListener(LFRtpLiveEventListener listener){
        mRtpEventListener = listener;
    }

    public void setRTPLocalVideo(boolean isEnable){
        mIsEnableLocalVideo = isEnable;
    }

    public void setRTPLapiVersion(int lapiVer){
        mLapiVersion = lapiVer;
    }
    
    private void startTimerDoSampler() {
        // Sampling, and with it adaptive fps/bitrate control, runs only when adaptive mode is on.
        if (mEnableAdaptive == false) {
            return ;
        }
        
        // Calling start twice keeps the existing timer instead of scheduling a second sampler.
        if (RTMPTimerDoSample != null) {
            return ;
        }
        
        RTMPTimerDoSample = new Timer();
        
        // The task runs on the Timer's own background thread, 1 s after start and every 1 s after
        // that.
        TimerTaskDoSample task = new TimerTaskDoSample();

        // run in every 1s
        RTMPTimerDoSample.schedule(task, 1000, 1000);
    }
    
    public class TimerTaskDoSample extends TimerTask {

        /**
         * Instances are created only by the enclosing controller.
         */
        private TimerTaskDoSample() {}

        @Override
        public void run() {
            android.util.Log.w(LOG_TAG, "TimerTaskDoSample running\n");
            doSample();
        }
    }

    private void stopTimerDoSampler() {
        if (RTMPTimerDoSample == null) {
            return;
        }

        // A cancelled Timer cannot schedule new tasks. Clearing the field lets a later start
        // create a fresh one.
        RTMPTimerDoSample.cancel();
        RTMPTimerDoSample = null;
    }
    
    private void doQualityControl() {
        // More than 3 s of data waiting to be sent: step the fps down. Otherwise try to step it
        // up.
        if (mSendListTime > kMinTimeLength) {
            // try to decrease the fps
            int status = 0;
            for (int i = 0; i < mSamples.size(); i++) {
                status += mSamples.get(i).sendSpeedStatus;
            }

            // Steps down unless every sample in the window is OK. While the window holds fewer
            // than kSamplingSize samples this is always true.
            if (status < kSamplingSize) {
                mTargetFPS--;
            }

            // Only the lower bound is applied here; the upper bound is applied only in the
            // increase branch.
            if (mTargetFPS < mRtmpEncodeMinFps) {
                mTargetFPS = mRtmpEncodeMinFps;
            }
        } else {
            // try to increase the encode fps
            int status = 0;
            for (int i = 0; i < mSamples.size(); i++) {
                status += mSamples.get(i).sendSpeedStatus;
            }

            // Needs at least 2 OK samples out of 3. This can add a second step on top of the
            // empty-buffer check below.
            if (status >= kSamplingSize - 1) {
                mTargetFPS++;
            }

            // An empty send buffer with nothing queued is a second, independent reason to step up.
            if (mCurrentSendlist <= 0 && mSendListTime < 1) {
                mTargetFPS++;
            }

            if (mTargetFPS > mVideoMaxFps) {
                mTargetFPS = mVideoMaxFps;
            }
        }

        // Scales the kbps cap by how far the target fps is below the fps cap, in bps. Example: max
        // 30 fps, max 1200 kbps, target 15 gives 15/30.001*1200*1000 ≈ 599,980, then raised to the
        // 800,000 floor below. The 0.001 keeps the division finite when mVideoMaxFps is 0.
        int targetBps = (int)(float)((float)(mTargetFPS / (mVideoMaxFps + 0.001)) * mVideoMaxKbps * 1000.0);
        int targetFPS = mTargetFPS;

        // The local copy is clamped again because mTargetFPS is not lower-bounded on the increase
        // path.
        if (mTargetFPS < mRtmpEncodeMinFps) {
            targetFPS = mRtmpEncodeMinFps;
        }

        if (targetBps < mRtmpEncodeMinKbps * 1000) {
            targetBps = mRtmpEncodeMinKbps * 1000;
        }

        setVideoEncodeFps(targetFPS);
        // setVideoBps takes kbps, while the fields below keep bps.
        setVideoBps(targetBps/1000);

        mVideoEncoderTargetBps = targetBps;
        mVideoEncoderTargetFps = targetFPS;
        mVideoRealBps = mVideoEncoderTargetBps;
        mVideoRealFps = mVideoEncoderTargetFps;
        mBandwidthBps = mVideoEncoderTargetBps;
        // The network counts as terrible once the target is 3 or more fps below the cap.
        if(mTargetFPS <= mVideoMaxFps - 3){
            mIsNetTerrible = true;
        }else{
            mIsNetTerrible = false;
        }
        if(mLiveListener != null) {
            if(targetBps <= 0){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_INVALID);
            }else if(targetBps > 0 && targetBps <= 600000){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_BAD);
            }else if(targetBps > 600000 && targetBps <= 1000000){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GENERAL);
            }else if(targetBps > 1000000){
                mLiveListener.onNetStatus(LFLiveNetStatus.LFLIVE_NET_GOOD);
            }

        }
    }

    private void doSample(){
        if (mPublishEngine == null) {
            return ;
        }

        // fetch encoder's DEF & FPS
        int encodeSpeed = getVideoEncodeOutputBps();
        getVideoEncodeOutputFps();

        // fetch Sendlist & speed
        int sendSpeed = (int)mPublishEngine.getParam("videoOutputBps");

        mCurrentSendSpeed = sendSpeed;

        // The buffer interval and left count drive both the fps decision and the frame-drop check,
        // so they are refreshed on every tick.
        mSendListTime = (long)mPublishEngine.getParam("bufferIntervalMs");
        mCurrentSendlist = (int)mPublishEngine.getParam("bufferLeftCount");

        RTMPSampleItem sampleItem = new RTMPSampleItem();
        sampleItem.sendSpeed = sendSpeed;
        sampleItem.sendListSize = mCurrentSendlist;
        sampleItem.sendSpeedStatus = 1;

        // A sample is OK (1) only when encoder output is at most 80% of the measured send speed.
        // Example: a send speed of 1,000,000 with the encoder at 850,000 is BAD (0).
        int encodeUseSpeedPer = (int)(encodeSpeed > sendSpeed * 0.8F ? 0 : 1);
        sampleItem.sendSpeedStatus = encodeUseSpeedPer;
        mSamples.add(sampleItem);

        // Drop the oldest sample so the window keeps only the newest kSamplingSize entries.
        if (kSamplingSize < mSamples.size()) {
            mSamples.remove(0);
        }

        doQualityControl();

        // Checked after quality control has run. Over 30 s of backlog asks the engine to discard
        // expired frames.
        if (mSendListTime > kMaxTimeLength) {
            Map<String, Object> params = new android.support.v4.util.ArrayMap<>();
            params.put("deleteExpiredFrames", "");
            mPublishEngine.setParam(params);
        }
    }

    private void reportEvent(final JSONObject params){
        // Each event is sent on its own new thread, so callers never block on the network. Any
        // failure is only printed; nothing is retried.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is built for every event.
                    OkHttpClient httpClient = new OkHttpClient();
                    String url = "https://events.example/v1/log/sdk/event/collect";

                    JSONArray EventCollect = new JSONArray();
                    EventCollect.put(params);

                    JSONObject reportParam = new JSONObject();
                    reportParam.put("EventCollect", EventCollect);

                    MediaType json = MediaType.Dh("application/json; charset=utf-8");
                    RequestBody body = RequestBody.create(json, reportParam.toString());

                    Request request = new Request.Builder()
                            .Dj(url)
                            .a(body)
                            .build();
                    Response response = httpClient.newCall(request).execute();
                    if (response.bGG()) {
                        String ret = response.body().string();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
    private void reportRtmpReconnectSuccess(long spentms) {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", SystemUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpReconnectSuccess");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("timeCost", spentms);

            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    private void reportRtmpReconnect(String msg, int error, int tryCount) {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", SystemUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpReconnect");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("reconnectReason", msg);
            publicParams.put("reconnectError", error);
            publicParams.put("reconnectCount", tryCount);

            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reportSenderError(String reason, String from, String process) {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", SystemUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpError");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("errorReason", reason);
            publicParams.put("errorFrom", from);
            publicParams.put("errorProcess", process);
            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reportJoinChannel() {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", SystemUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryAPPJoinChannel");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("videoProfile", mVideoProfile);
            publicParams.put("audioProfile", mAudioProfile);
            publicParams.put("isLandscape", mIsLandScape);
            publicParams.put("isMirror", mEnableMirror);

            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reportLeaveChannel() {
        try {
            JSONObject publicParams = new JSONObject();
            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("osVersion", SystemUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryAPPLeaveChannel");
            publicParams.put("rtmp_sdk_version", "2.0.0.0");

            publicParams.put("apiStack", getAPIStack());

            // Measured from mJoinChannelStartTs. If that was never set, this is the full epoch
            // time in ms.
            publicParams.put("uploadTime", System.currentTimeMillis() - mJoinChannelStartTs);

            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reportCount() {
        try {
            JSONObject publicParams = new JSONObject();
            JSONObject senderParams = new JSONObject();
            JSONObject performancerParams = new JSONObject();

            publicParams.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            publicParams.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            publicParams.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            
            publicParams.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            publicParams.put("utdid", mUtdid);
            publicParams.put("osVersion", SystemUtils.getOsVersionName());
            publicParams.put("event", "ReportCategoryUploadRtmpCounter");
            publicParams.put("rtmp_use_alix_encoder", mRtmpUseAlixEncoder? 1 : 0);
            publicParams.put("rtmp_sdk_version", "2.0.0.0");
            publicParams.put("apiStack", getAPIStack());

            // A ratio outside [0, 1] is reported as -1. NaN also fails both comparisons and
            // becomes -1.
            if (mCpuUsage >= 0.0F && mCpuUsage <= 1.0F) {
                publicParams.put("cpuRatio", mCpuUsage);
            }
            else {
                publicParams.put("cpuRatio", -1.0F);
            }

            reportCaptureState(publicParams);
            reportEncoderState(publicParams);

            senderParams.put("videoInputBps", mVideoSenderInputBps);
            senderParams.put("videoOutputBps", mVideoSenderOutputBps);
            senderParams.put("audioInputBps", mAudioSenderInputBps);
            senderParams.put("audioOutputBps", mAudioSenderOutputBps);
            senderParams.put("bufferInputCount", mSendlistInputCount);
            senderParams.put("bufferOutputCount", mSendlistOutputCount);
            senderParams.put("bufferLeftCount", mSendlistLeftCount);
            senderParams.put("bufferToSendMs", mSendListTime);
            senderParams.put("networkBadCount", mNetworkBadCount);
            // Every connection that is not wifi is reported as "4G".
            senderParams.put("networkType", mIsWifi? "wifi":"4G");

            if (mCpuUsage >= 0.0F && mCpuUsage <= 1.0F) {
                performancerParams.put("cpuUsageRatio", mCpuUsage);
            }
            else {
                performancerParams.put("cpuUsageRatio", -1.0F);
            }

            if (mMemUsage >= 0.0F && mMemUsage <= 1.0F) {
                performancerParams.put("memUsageRatio", mMemUsage);
            }
            else {
                performancerParams.put("memUsageRatio", -1.0F);
            }

            // A negative memory size is reported as -1.
            if (mMemSize >= 0.0F) {
                performancerParams.put("memUsageSize", mMemSize);
            }
            else {
                performancerParams.put("memUsageSize", -1.0F);
            }

            publicParams.put("sender", senderParams);
            publicParams.put("performancer", performancerParams);
            reportEvent(publicParams);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
