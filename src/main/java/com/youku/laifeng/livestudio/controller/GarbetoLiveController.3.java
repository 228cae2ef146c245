package com.youku.laifeng.livestudio.controller;

import android.support.v4.util.ArrayMap;
import com.garbeto.lfrtmpengine.utils.DeviceUtils;
import com.garbeto.rtc.push.YKPublishEngine;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livebase.base.BaseCommentModel;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LFLiveListener;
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

/**
 * Publishing controller: wraps the publish engine, adapts encoder fps and bitrate to send speed,
 * and posts telemetry events.
 */
public class GarbetoLiveController extends BaseCommentModel{
    private YKPublishEngine mPublishEngine;

    private StreamInfo mStreamInfo;
    private LFLiveListener mLiveListener;

    private String mUtdid = "";


    private int mBandwidthBps = 0;
    private int mVideoRealBps = 0;
    private int mVideoRealFps = 0;
    private boolean mIsWifi = false;
    private boolean mEnableMirror = true;
    private boolean mIsLandScape = false;
    private boolean mEnableAdaptive = true;
    private int mVideoProfile = 30;
    private int mAudioProfile = 0;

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
    private float mCpuUsage = 0;
    private float mMemUsage = 0;
    private float mMemSize = 0;
    private long mJoinChannelStartTs = 0;

    private int mCurrentSendSpeed = 0;
    private long mSendListTime = 0;
    private int mCurrentSendlist = 0;
    private ArrayList<SendStats> mSamples = null;
    private int mTargetFPS = 0;
    private boolean mIsNetTerrible = false;
    private Timer RTMPTimerDoSample = null;

    private int mVideoMaxFps = 0;
    private int mVideoMaxKbps = 0;
    private int mRtmpEncodeMinKbps = 800;
    private int mRtmpEncodeMinFps = 10;
    static int kSamplingSize = 3;
    static int kMaxTimeLength = 30 * 1000;
    static int kMinTimeLength = 3 * 1000;


    /**
     * One Timer at most. Nothing is sampled when adaptive mode is off. The first sample comes
     * after 1 s and then one every 1 s.
     */
    private void startTimerDoSampler() {
        if (!mEnableAdaptive) {
            return;
        }

        if (RTMPTimerDoSample != null) {
            return;
        }
        RTMPTimerDoSample = new Timer();
        RTMPTimerDoSample.schedule(new SampleTimerTask(), 1000, 1000);
    }

    private void stopTimerDoSampler() {
        if (null == RTMPTimerDoSample) {
            return;
        }
        // A cancelled Timer cannot be scheduled again, so it is cleared and the next start creates
        // a new one.
        RTMPTimerDoSample.cancel();
        RTMPTimerDoSample = null;
    }

    /**
     * Adjusts mTargetFPS by one step per tick from the last kSamplingSize samples. Over 3000 ms of
     * backlog steps down, otherwise steps up, then derives encoder fps, bitrate and net status
     * from it.
     */
    private void doQualityControl() {
        // Backlog path: any bad sample among the last 3 costs one frame, and mTargetFPS never
        // drops below mRtmpEncodeMinFps here.
        if (mSendListTime > kMinTimeLength) {
            int count = 0;
            for (int i = 0; i < mSamples.size(); ++i) {
                SendStats s = mSamples.get(i);
                count += s.sendSpeedStatus;
            }
            if (count < kSamplingSize) {
                --mTargetFPS;
            }
            if (mTargetFPS < mRtmpEncodeMinFps) {
                mTargetFPS = mRtmpEncodeMinFps;
            }
        } else {
            int count = 0;
            for (int i = 0; i < mSamples.size(); ++i) {
                SendStats s = mSamples.get(i);
                count += s.sendSpeedStatus;
            }
            // With kSamplingSize 3, two good samples out of three are enough to step up.
            if (count >= kSamplingSize - 1) {
                ++mTargetFPS;
            }
            // An empty send buffer with under 1 ms queued earns a second step, so recovery can
            // gain two frames per tick.
            if (mCurrentSendlist <= 0 && mSendListTime < 1) {
                ++mTargetFPS;
            }
            //控制帧率
            if (mTargetFPS > mVideoMaxFps) {
                mTargetFPS = mVideoMaxFps;
            }
        }
        // The 0.001 keeps this finite when mVideoMaxFps is 0, and keeps the ratio just under 1.
        // With 20 of 30 fps and mVideoMaxKbps 1500, targetBps is about 999,966, which is reported
        // as GENERAL, not GOOD.
        float preFps = (float) ((float)mTargetFPS / ((float)mVideoMaxFps + 0.001));
        int targetBps = (int)(float)(preFps * (float)mVideoMaxKbps * 1000.0);
        int targetFps = mTargetFPS;
        // mTargetFPS is not floored on the non-backlog path, so the floor is applied to the copy
        // sent to the encoder.
        if (targetFps < mRtmpEncodeMinFps) {
            targetFps = mRtmpEncodeMinFps;
        }
        if (targetBps < mRtmpEncodeMinKbps * 1000) {
            // With mRtmpEncodeMinKbps at its initial 800, targetBps is at least 800,000 past this
            // point.
            targetBps = mRtmpEncodeMinKbps * 1000;
        }
        //编码帧率
        setVideoEncodeFps(targetFps);
        //编码码率
        setVideoBps(targetBps/1000);

        mVideoEncoderTargetBps = targetBps;//bps
        mVideoEncoderTargetFps = targetFps;//fps

        mVideoRealBps = targetBps;
        mVideoRealFps = targetFps;

        mBandwidthBps = targetBps;

        // Net is flagged terrible once the target is 3 or more frames below the maximum, e.g. 27
        // or less of 30.
        if (mTargetFPS <= (mVideoMaxFps - 3)) {
            mIsNetTerrible = true;
        } else {
            mIsNetTerrible = false;
        }

        if(mLiveListener!=null){
            // Bands in bps: up to 600,000 bad, up to 1,000,000 general, above that good.
            if(targetBps<=0){
                mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_INVALID);
            }else if(targetBps>0&&targetBps<=600*1000){
                mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_BAD);
            }else if(targetBps>600*1000&&targetBps<=1000*1000){
                mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_GENERAL);
            }else if(targetBps>1000*1000){
                mLiveListener.onNetStatusChanged(LFLiveNetStatus.LFLIVE_NET_GOOD);
            }
        }
    }

    public class SampleTimerTask extends TimerTask {
        private SampleTimerTask() {}

        @Override
        public void run() {
            //当timer.cancel被调用时，已开始执行的任务还是会继续执行，后续的任务不再执行
            LogUtil.w("GarbetoLiveController", "TimerTaskDoSample running\n");
            doSample();
        }
    }

    /**
     * Runs on the Timer thread once per second. mSamples starts null and must be created before
     * the first tick.
     */
    private void doSample() {
        if (null == mPublishEngine) {
            return;
        }
        int bytesToSend = getVideoEncodeOutputBps();
        getVideoEncodeOutputFps();
        int sendSpeed = (int) mPublishEngine.getParam("videoOutputBps");
        mCurrentSendSpeed = sendSpeed;
        mSendListTime = (long) mPublishEngine.getParam("bufferIntervalMs");
        mCurrentSendlist = (int) mPublishEngine.getParam("bufferLeftCount");

        SendStats s = new SendStats();
        s.sendSpeed = sendSpeed;
        s.sendSpeedStatus = 1;      //为1代表网速正常,0代表网速差
        s.sendListSize = mCurrentSendlist;
        // A sample is bad when encoder output exceeds 80% of the send speed. Output 1,000,000
        // against a send speed of 1,200,000 is bad, because the limit is 960,000.
        if (bytesToSend > sendSpeed * 0.8f) {
            s.sendSpeedStatus = 0;
        }

        mSamples.add(s);
        // Keeps only the newest kSamplingSize samples as a sliding window.
        if (kSamplingSize < mSamples.size()) {
            mSamples.remove(0);
        }
        doQualityControl();
        // Over 30,000 ms of backlog asks the engine to drop expired frames. This happens after
        // quality control, which has already read this backlog.
        if (mSendListTime > kMaxTimeLength) {
            Map<String, Object> params = new ArrayMap<String, Object>();
            params.put("deleteExpiredFrames", "");
            mPublishEngine.setParam(params);
        }
    }

    /**
     * Each event is posted on its own thread with its own client and wrapped in a one-element
     * "EventCollect" array. Failures are only printed, and nothing is retried.
     */
    private void reportEvent(final JSONObject params)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    JSONArray jsarray = new JSONArray();
                    jsarray.put(params);
                    JSONObject newparams = new JSONObject();
                    newparams.put("EventCollect", jsarray);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), newparams.toString());
                    String url = "https://stats.example/v1/log/sdk/event/collect";
                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();

                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        response.body().string();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void reportRtmpReconnectSuccess(long timeCost) {
        try {
            JSONObject params = new JSONObject();
            // Without stream info the identity fields are sent as empty strings.
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", DeviceUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpReconnectSuccess");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("timeCost", timeCost);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void reportRtmpConnectSuccess(long timeCost) {
        try {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", DeviceUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpConnectSuccess");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("timeCost", timeCost);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportRtmpReconnect(String reason, int errorno, int count) {
        try {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", DeviceUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpReconnect");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("reconnectReason", reason);
            params.put("reconnectError", errorno);
            params.put("reconnectCount", count);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportSenderError(String reason, String from, String process)
    {
        try {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", DeviceUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpError");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("errorReason", reason);
            params.put("errorFrom", from);
            params.put("errorProcess", process);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportJoinChannel() {
        try {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", DeviceUtils.getOsVersionName());
            params.put("event", "ReportCategoryAPPJoinChannel");
            params.put("rtmp_sdk_version", "2.0.0.0");

            params.put("videoProfile", mVideoProfile);
            params.put("audioProfile", mAudioProfile);
            params.put("isLandscape", mIsLandScape);
            params.put("isMirror", mEnableMirror);

            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportLeaveChannel()
    {
        try
        {
            JSONObject params = new JSONObject();
            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("osVersion", DeviceUtils.getOsVersionName());
            params.put("event", "ReportCategoryAPPLeaveChannel");
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("apiStack", getAPIStack());
            // If mJoinChannelStartTs is still 0, this is the full current epoch time in ms.
            params.put("uploadTime", System.currentTimeMillis() - mJoinChannelStartTs);

            reportEvent(params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportCount()
    {
        try {
            JSONObject params = new JSONObject();
            JSONObject sender = new JSONObject();
            JSONObject performancer = new JSONObject();

            params.put("alias", mStreamInfo != null ? mStreamInfo.getAlias() : "");
            params.put("appId", mStreamInfo != null ? mStreamInfo.getAppId() : "");
            params.put("roomId", mStreamInfo != null ? mStreamInfo.getRoomId() : "");
            params.put("deviceIdString", mStreamInfo != null ? Long.toString(mStreamInfo.getUserId()) : "");
            params.put("utdid", mUtdid);
            params.put("osVersion", DeviceUtils.getOsVersionName());
            params.put("event", "ReportCategoryUploadRtmpCounter");
            params.put("rtmp_use_alix_encoder", mRtmpUseAlixEncoder ? 1 : 0);
            params.put("rtmp_sdk_version", "2.0.0.0");
            params.put("apiStack", getAPIStack());
            // CPU readings outside 0..1 are sent as -1 so the collector can tell them from real
            // ratios.
            if (mCpuUsage >= 0.0f && mCpuUsage <= 1.0f) {
                params.put("cpuRatio", mCpuUsage);
            } else {
                params.put("cpuRatio", -1.0f);
            }

            reportCaptureState(params);
            reportEncoderState(params);

            sender.put("videoInputBps", mVideoSenderInputBps);
            sender.put("videoOutputBps", mVideoSenderOutputBps);
            sender.put("audioInputBps", mAudioSenderInputBps);
            sender.put("audioOutputBps", mAudioSenderOutputBps);
            sender.put("bufferInputCount", mSendlistInputCount);
            sender.put("bufferOutputCount", mSendlistOutputCount);
            sender.put("bufferLeftCount", mSendlistLeftCount);
            sender.put("bufferToSendMs", mSendListTime);
            sender.put("networkBadCount", mNetworkBadCount);
            sender.put("networkType", mIsWifi?"wifi":"4G");
            if (mCpuUsage >= 0.0f && mCpuUsage <= 1.0f) {
                performancer.put("cpuUsageRatio", mCpuUsage);
            } else {
                performancer.put("cpuUsageRatio", -1.0f);
            }
            if (mMemUsage >= 0.0f && mMemUsage <= 1.0f) {
                performancer.put("memUsageRatio", mMemUsage);
            } else {
                performancer.put("memUsageRatio", -1.0f);
            }
            // Memory size has no upper bound. Only negative values are replaced by -1.
            if (mMemSize >= 0.0f) {
                performancer.put("memUsageSize", mMemSize);
            } else {
                performancer.put("memUsageSize", -1.0f);
            }
            params.put("sender", sender);
            params.put("performancer", performancer);
            reportEvent(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One per-second send sample. sendSpeedStatus is summed directly in doQualityControl, so it
     * must stay 0 or 1.
     */
    public class SendStats {
        int sendSpeed;
        int sendSpeedStatus;
        int sendListSize;
    }

    private void reStartLiveInternal() {
        // Stop must come before start so the old session is torn down before the new one begins.
        stopLiveInternal();
        startLiveInternal();
    }

    /**
     * Returns 0 when there is no engine.
     */
    public int getNetworkBadCount() {

        int bad_count = 0;
        if(mPublishEngine != null){
            bad_count = (int) mPublishEngine.getParam("network bad count");
        }
        return bad_count;
    }

    public int getVideoSenderInputBps() {
        int videoSenderInputBps = 0;
        if(mPublishEngine != null){
            videoSenderInputBps = (int) mPublishEngine.getParam("videoInputBps");
        }
        return videoSenderInputBps;
    }

    public int getVideoSenderOutBps() {
        int videoSenderOutBps = 0;
        if(mPublishEngine != null){
            videoSenderOutBps = (int) mPublishEngine.getParam("videoOutputBps");
        }
        return videoSenderOutBps;
    }


}
