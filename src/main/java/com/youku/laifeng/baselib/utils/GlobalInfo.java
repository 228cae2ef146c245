/*
 * Holds server-pushed feature switches and playback and RTP tuning values as one process-wide
 * instance, and keeps it in step with a remote config endpoint. pullGlobalInfo first restores the
 * last saved JSON from preferences, then fetches the endpoint asynchronously. On a SUCCESS reply
 * it saves the data JSON, swaps the singleton through updateData and posts the live-gift switch on
 * the EventBus. Network failures retry on a delayed handler, counted in a static field shared by
 * all pulls. updateData also stamps the pull time that pullGlobalInfoInterval reads to throttle
 * fetches.
 */
package com.youku.laifeng.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.preference.PreferenceUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalInfo implements Serializable {
    private static final String LAST_PULL_TIME = "last_pull_time";
    private static final String GLOBAL_INFO = "GLOBALINFO";
    ;
    /**
     * Current shared instance; volatile so the double-checked read in getInstance sees a fully
     * built object. updateData replaces it wholesale, so a reference held across a pull keeps the
     * old values.
     */
    private static volatile GlobalInfo info;

    /**
     * Count of consecutive failed fetches, shared by every pull chain; reset to 0 after any
     * completed response or once the retry limit is passed.
     */
    private static int retryTimes;
    private static final int MAX_RETRY_TIMES = 6;

    /**
     * Runs the delayed retry pulls; created at class load.
     */
    private static WeakHandler m_weakHandler = new WeakHandler();

    /**
     * 直播间红包开关
     */
    public String liveRedpack = "false";
    /**
     * 直播间礼物开关
     */
    public String liveGift = "true";
    ;
    /**
     * 直播间话题
     */
    public String liveTopic;
    /**
     * 用户分享话题
     */
    public String userShareTopic;
    /**
     * 直播间关注的CP帐号
     */
    public String weiboCps;
    /**
     * 弹框
     */
    public String sharePraiseWin;
    public String shareRedPackets;
    public long albumMaxSelectTime;
    public long videoMaxClipTime;
    /**
     * transcode水印强弱配置比(水印/特效
     */
    public String ratio;
    /**
     * 非微博CP
     */
    public String otherCps;
    /**
     * 直播综艺开关
     */
    public boolean switchVariety = false;
    /**
     * 直播综艺点击地址
     */
    public String varietyUrl;

    /**
     * 直播 展示默认标题开关
     */
    public String liveTitle;
    public String weixinCps;
    /**
     * 带"杯" 系列字符的直播话题
     */
    public String liveTopicWithTheme;

    /**
     * 带"杯" 系列字符的个人分享话题
     */
    public String userShareTopicWithTheme;
    /**
     * 主播开关 - true 开启 false 关闭
     */
    public boolean switchPhoneLive = true;

    public String transcodeAndroid = "true";  //android 是否启用transcode 直播

    /**
     * flv下行强弱信号区分带宽
     */
    public int kbps4G;
    public int kbps4Wifi;
    public int terribleKbps;
    /**
     * flv 判断离开
     */
    public int judgeTimeInterval;

    /**
     * 若主播离线，三次（默认）检测间隔 （毫秒）
     */
    public int checkTimeInterval;


    /**
     * 观众离开后，丢P帧的阈值
     */
    public int dropPFrameThreshold;

    /**
     * 观众离开后，丢弃I帧的阈值
     */
    public int dropIFrameThreshold;

    /**
     * 用于控制2个请求环信用户token的时间间隔
     */
    public int maxDelay;


    /**
     * rtp 相关的配置， 各个参数的解释参考FYRTPConfigItem
     */
    public RtpParams rtpParams = new RtpParams();

    /**
     * 支持视频缓存，默认为true
     */
    public boolean videoCache = true;

    private GlobalInfo() {

    }

    /**
     * Builds a default instance only when none exists; after updateData has run it returns the
     * deserialized server object instead. The lock is GlobalInfo.class, the same monitor the
     * static synchronized updateData uses.
     */
    public static GlobalInfo getInstance() {
        if (info == null) {
            synchronized (GlobalInfo.class) {
                if (info == null) {
                    info = new GlobalInfo();
                }
            }
        }
        return info;
    }

    /**
     * Pulls only when at least intervalTime ms have passed since the stored pull time: with an
     * interval of 3600000, a pull 7200000 ms ago leads to a fetch, one 1800000 ms ago returns.
     * With no stored time the default is now, so the gap is about 0 and nothing is pulled for any
     * positive interval.
     */
    public static void pullGlobalInfoInterval(Context context, long intervalTime) {
        long lastTime = PreferenceUtil.getLong(context, LAST_PULL_TIME, System.currentTimeMillis());
        if (System.currentTimeMillis() - lastTime < intervalTime) {
            return;
        }
        pullGlobalInfo(context);
    }

    /**
     * 拉接口后，更新数据并持久化
     */
    public static void pullGlobalInfo(final Context c) {
        final Context context = c;
        // Applies the cached JSON first, so values from the last good response are live before the
        // network answers; an empty string means nothing was saved yet.
        String local = PreferenceUtil.getString(context, GLOBAL_INFO, "");
        if (!TextUtils.isEmpty(local)) {
            GlobalInfo temp = FastJsonTools.deserialize(local, GlobalInfo.class);
            // This also rewrites the pull timestamp, even though no fetch has completed.
            updateData(context, temp);
        }

        // Async GET to the global config URL; the listener captures context for saving and for
        // retries.
        LFHttpClientSpec.getInstance().getAsync(null, UrlConfig.getInstance()
                .global, null, new LFHttpClientSpec.RequestListener<String>() {

            @Override
            public void onCompleted(LFHttpClientSpec.OkHttpResponse<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.responseBody);
                    // Expected shape is an object whose response member holds code and data; a
                    // missing key throws JSONException and lands in the catch.
                    obj = (JSONObject) obj.get("response");

                    if (obj.getString("code").equals("SUCCESS")) {
                        String jsonStr = obj.getJSONObject("data").toString();
                        GlobalInfo temp = FastJsonTools.deserialize(jsonStr, GlobalInfo.class);
                        // The raw data JSON is saved before the deserialized result is
                        // null-checked, so the next pullGlobalInfo starts from this copy.
                        PreferenceUtil.putString(context, GLOBAL_INFO, jsonStr);
                        if (temp != null) {
                            updateData(context, temp);
                            if (temp != null) {
                                // parseBoolean yields true only for "true" ignoring case, so a
                                // null or any other liveGift text posts false.
                                EventBus.getDefault().post(new ViewerLiveEvents.resumeliveGiftEvent(Boolean.parseBoolean(temp.liveGift)));
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Any completed response, successful or not, clears the failure count.
                    retryTimes = 0;
                }
            }

            @Override
            public void onException(LFHttpClientSpec.OkHttpResponse<String> response) {
                // Post-increment compares the old value: counts 0 through 6 schedule a retry 1500
                // ms later. A run of failures therefore gives seven retries, and the eighth
                // failure resets the count to 0 and stops.
                if (retryTimes++ <= MAX_RETRY_TIMES) {
                    m_weakHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Restarts the whole pull, which also reapplies the cached JSON before
                            // fetching again.
                            GlobalInfo.pullGlobalInfo(context);
                        }
                    }, 1500);
                } else {
                    retryTimes = 0;
                }
            }
        });

    }

    /**
     * Makes temp the shared instance and records now as the last pull time. A null temp leaves
     * info null, so the next getInstance builds a default instance.
     */
    public static synchronized void updateData(Context conext, GlobalInfo temp) {
        if (GlobalInfo.info != null) {
            GlobalInfo.info = null;
        }
        GlobalInfo.info = temp;

        PreferenceUtil.putLong(conext, LAST_PULL_TIME, System.currentTimeMillis());
    }

    /**
     * RTP transport and decoding tuning, found in the server data under rtpParams. The
     * initializers are the values of a freshly built instance, such as the one getInstance
     * creates.
     */
    public static class RtpParams {

        public int max_nacklst_size = 250;                                    /*android最大的丢包数，WebRTC是100*/
        public int max_packet_age = 450;                                 /*android最长重传包时长限制，WebRTC是100*/

        public int fec_rtp_count = 4;                                              /*每隔多少个包，插入一个FEC包，WebRTC是8*/
        public int fec_interleave_package_val = 2;                        /*插入的FEC包是交织的包*/
        public int video_stutterring_threshold_ms = 200;                          /*android上卡顿判断阈值，WebRTC是250ms*/
        public int audio_stutterring_threshold_ms = 100;                          /*android上卡顿判断阈值，WebRTC是250ms*/
        public int upload_connect_timeout_ms = 10000;                          /*上行嵌套字连接超时时长*/
        public int upload_reconnect_timeout_ms = 30000;                       /*上行重连超时时长*/
        public boolean upload_enginesdk_dropvideo = false;                     /*上行是否支持丢视频帧，WebRTC是true*/
        public int download_connect_timeout_ms = 10000;                          /*下行嵌套字连接超时时长*/
        public int download_extra_delay_ms = 500;                           /*下行额外的帧解码延时*/
        public int keyframe_redundancy = 1;                                /*下行关键主帧出现时，是否多次主动回去关键帧。*/
        public boolean webrtc_nack_mode = true;                                    /*下行JB是否是webrtc全采用*/
        public int upload_kbps_max = 1300;                                      /* 上行码率最大值*/
        public int upload_kbps_min = 400;                                    /* 上行码率最小值*/
        public int upload_fps_max = 18;                                        /* 上行FPS最大值*/
        public int upload_fps_min = 3;


        /**
         * Separate set for the interactive_ path. Most values match the plain fields, but decode
         * delay (200 vs 500 ms), keyframe redundancy (0 vs 1), bitrate range (300 to 1000 vs 400
         * to 1300 kbps) and minimum fps (2 vs 3) are lower.
         */
        public int interactive_max_nacklst_size = 250;                                    /*android最大的丢包数，WebRTC是100*/
        public int interactive_max_packet_age = 450;                                 /*android最长重传包时长限制，WebRTC是100*/

        public int interactive_fec_rtp_count = 4;                                              /*每隔多少个包，插入一个FEC包，WebRTC是8*/
        public int interactive_fec_interleave_package_val = 2;                        /*插入的FEC包是交织的包*/
        public int interactive_video_stutterring_threshold_ms = 200;                          /*android上卡顿判断阈值，WebRTC是250ms*/
        public int interactive_audio_stutterring_threshold_ms = 100;                          /*android上卡顿判断阈值，WebRTC是250ms*/
        public int interactive_upload_connect_timeout_ms = 10000;                          /*上行嵌套字连接超时时长*/
        public int interactive_upload_reconnect_timeout_ms = 30000;                       /*上行重连超时时长*/
        public boolean interactive_upload_enginesdk_dropvideo = false;                     /*上行是否支持丢视频帧，WebRTC是true*/
        public int interactive_download_connect_timeout_ms = 10000;                          /*下行嵌套字连接超时时长*/
        public int interactive_download_extra_delay_ms = 200;                           /*下行额外的帧解码延时*/
        public int interactive_keyframe_redundancy = 0;                                /*下行关键主帧出现时，是否多次主动回去关键帧。*/
        public boolean interactive_webrtc_nack_mode = true;                                    /*下行JB是否是webrtc全采用*/


        public int interactive_upload_kbps_max = 1000;                                      /* 上行码率最大值*/
        public int interactive_upload_kbps_min = 300;                                    /* 上行码率最小值*/
        public int interactive_upload_fps_max = 18;                                        /* 上行FPS最大值*/
        public int interactive_upload_fps_min = 2;                                          /* 上行FPS最小值*/


        public boolean flv_android_hardware_decode = false;                                /*flv android是否开启硬解*/
        public boolean flv_ios_hardware_decode = true;                                    /*flv iOS是否开启硬解*/
        public boolean rtp_android_hardware_decode = false;                                /*rtp android是否开启硬解*/
        public boolean rtp_ios_hardware_decode = true;                                    /*rtp iOS是否开启硬解*/
        public String rtp_android_hw_decoder_blacklist = "";                   //android rtp视频硬解判断黑名单
        public boolean rtp_android_opengl_render = true;                        //是否采用openglRender
        public boolean rtp_android_audiotrack_blocking_write = false;            //android audioTrack这里是否使用阻塞式写
        public boolean rtp_android_original_av_sync = true;                        //android是否采用原始的音视频同步逻辑
        public boolean use_square_url = true;                                //是否使用如意


        public boolean rtp_use_fdk_aac = false;                                //是否使用fdk Aac解码，默认使用ffmpeg的
        public boolean rtp_android_use_https = false;                        //android是否使用https

        public boolean android_download_is_rsfec_enable = true;
        public boolean android_upload_is_rsfec_enable = true;

        /**
         * RS-FEC group sizes: origin 16 with redundancy 4 for video, and 8 with 2 for audio, so
         * both keep one redundancy count per four origin counts.
         */
        public int android_video_rsfec_origin_count = 16;
        public int android_video_rsfec_redundancy_count = 4;

        public int android_audio_rsfec_origin_count = 8;
        public int android_audio_rsfec_redundancy_count = 2;


        public boolean android_is_send_net_byte_order = false; //是否发送网络序的包


        public int download_video_render_filter_factor_android = 20;    //Android公平渲染超时
        public int download_video_first_frame_delay = 150;                //Android第一帧fake延迟的帧数
        public int download_video_buffer_empty_threshold_ms = 500;    //视频buffer空的阈值
        public boolean android_is_enable_default_min_buffer_size = true;    //是否使用系统默认minBufferSize
    }
}
