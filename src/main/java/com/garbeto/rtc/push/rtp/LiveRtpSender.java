/*
 * Wraps an LFLiveEngineAdapter behind the LiveSender interface so a caller can push an RTP live
 * stream using string-keyed maps. The constructor builds the engine's launch parameters from a map
 * and initializes the adapter. start, sendFrame and stop then drive the stream, and stop also
 * uninitializes the adapter. setParam and getParam translate RtpConfig keys into typed adapter
 * setters and getters, while hasParam and queryParam answer from a static key registry filled
 * during construction. setYKPublishEngineListener turns the engine's callbacks into numbered
 * onLiveEvent calls.
 */
package com.garbeto.rtc.push.rtp;


import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.garbeto.rtc.push.LiveSender;
import com.garbeto.rtc.push.YKPublishEngineListener;
import com.garbeto.rtc.uploader.LFLiveEngineAdapter;
import com.garbeto.rtc.uploader.LFRtpLiveEventListener;
import com.garbeto.rtpmediasdk.uploader.LFRtpLiveParam;

import java.util.Map;

import static com.garbeto.rtc.push.rtp.RtpConfig.*;

public class LiveRtpSender implements LiveSender {

    /**
     * Single adapter owned by this sender. It is created and initialized in the constructor and
     * uninitialized by stop, after which nothing in this class initializes it again.
     */
    private LFLiveEngineAdapter lfLiveEngineAdapter;

    /**
     * Each map value is cast to an exact boxed type, so an Integer under KEY_VIDEO_BPS works but a
     * Long throws ClassCastException, and a missing key passes null for the cast fields.
     * KEY_DEVICE_ID is the exception: String.valueOf accepts any type, turning 12345 into "12345"
     * and a missing entry into the text "null".
     */
    public LiveRtpSender(String url, Map<String,Object> param) {
        lfLiveEngineAdapter = new LFLiveEngineAdapter();
        LFRtpLiveParam lfRtpLiveParam = new LFRtpLiveParam((Context) param.get(KEY_CONTEXT),(String) param.get(RtpConfig.KEY_APPID),
                (String) param.get(RtpConfig.KEY_TOKEN),(String) param.get(RtpConfig.KEY_ALIAS),(String) param.get(RtpConfig.KEY_LAPI_URL),
                String.valueOf(param.get(RtpConfig.KEY_DEVICE_ID)), (Integer) param.get(RtpConfig.KEY_VIDEO_BPS),(Integer)  param.get(RtpConfig.KEY_LOG_LEVEL),
                (String) param.get(KEY_EXTRA_PARAM), (Integer) param.get(KEY_LAPI_VERSION));
        // The adapter is initialized once per instance, here, before any start call can reach it.
        lfLiveEngineAdapter.init(lfRtpLiveParam);

        // The registry is static, so every construction rewrites the same keys with empty values,
        // and hasParam answers false for every key until the first LiveRtpSender has been built.
        initKeyMap();

    }

    /**
     * Class-wide registry of parameter names where only the keys matter and every value is the
     * empty string. Constants holding equal text, such as KEY_AUDIO_FRAME_SIZE and
     * KEY_SENDER_AUDIO_FRAME_COUNT, collapse into one entry.
     */
    private static final Map<String,String> keyMap = new ArrayMap<>();
    /**
     * Registering a key here makes hasParam report it but gives it no setParam or getParam branch;
     * those are dispatched separately below.
     */
    private void initKeyMap() {
        keyMap.put(KEY_EXTRA_PARAM,"");
        keyMap.put(KEY_LAPI_VERSION,"");
        keyMap.put(KEY_CONTEXT,"");
        keyMap.put(KEY_DEVICE_ID,"");
        keyMap.put(KEY_APPID,"");
        keyMap.put(KEY_LOG_LEVEL,"");
        keyMap.put(KEY_VIDEO_BPS,"");
        keyMap.put(KEY_ALIAS,"");
        keyMap.put(KEY_LAPI_URL,"");
        keyMap.put(KEY_TOKEN,"");
        keyMap.put(KEY_SEND_KBPS,"");
        keyMap.put(KEY_UPLOAD_UDP_PORT,"");
        keyMap.put(KEY_UPLOAD_IP,"");
        keyMap.put(KEY_SDK_VERSION,"");
        keyMap.put(KEY_SEND_REPORT,"");
        keyMap.put(KEY_UPLOAD_SDP_URL,"");
        keyMap.put(KEY_TIME_OUT_PARAMS,"");
        keyMap.put(KEY_UPLOAD_RECONNECT_TIMEOUT,"");
        keyMap.put(KEY_UPLOAD_START_TIMEOUT,"");
        keyMap.put(KEY_LIVING_MODE,"");
        keyMap.put(KEY_ENABLE_INTERACTIVE,"");
        keyMap.put(KEY_KEY_FRAME_REDUNDANCY,"");
        keyMap.put(KEY_ENABLE_DROP_VIDEO,"");
        keyMap.put(KEY_NACK_PARAMS,"");
        keyMap.put(KEY_NACK_MAX_PACKAGE_AGE,"");
        keyMap.put(KEY_NACK_MAX_LIST_SIZE,"");
        keyMap.put(KEY_FEC_INERLEAVE_PACKAGE_VALUE,"");
        keyMap.put(KEY_MAX_KBPS,"");
        keyMap.put(KEY_FEC_RTP_COUNT,"");
        keyMap.put(KEY_FEC_RTP_PARAMS,"");
        keyMap.put(KEY_MAX_INTERACTIVE_KBPS,"");
        keyMap.put(KEY_ENABLE_SEI,"");
        keyMap.put(KEY_STREAM_ID,"");
        keyMap.put(KEY_UPLOAD_TCP_PORT,"");
        keyMap.put(KEY_UPLOAD_HTTP_PORT,"");
        keyMap.put(KEY_ENGINE_OS_VERSION,"");
        keyMap.put(KEY_HTTP_PROXY,"");
        keyMap.put(KEY_HTTP_PROXY_PORT,"");
        keyMap.put(KEY_MTU_SIZE,"");
        keyMap.put(KEY_VIDEO_ENCODE_BITRATE,"");
        keyMap.put(KEY_VIDEO_ENCODED_FPS,"");
        keyMap.put(KEY_AUDIO_FRAME_SIZE,"");
        keyMap.put(KEY_AUDIO_SAMPLE_RATE,"");
        keyMap.put(KEY_AUIDO_PARAMS,"");
        keyMap.put(KEY_VIDEO_HEIGHT,"");
        keyMap.put(KEY_VIDEO_WIDTH,"");
        keyMap.put(KEY_VIDEO_PARAMS,"");
        keyMap.put(KEY_SENDER_AUDIO_FRAME_COUNT,"");
        keyMap.put(KEY_AUDIO_ONLY,"");
        keyMap.put(KEY_SENDER_AUDIO_FREQUENCY,"");
        keyMap.put(KEY_CURRENT_POSITION_MS,"");
        keyMap.put(KEY_ENABLE_LOCAL_VIDEO,"");
        keyMap.put(KEY_ENABLE_TCP_SEND,"");
        keyMap.put(KEY_FEC_ENABLE,"");
        keyMap.put(KEY_HTTP_PROXY_IP,"");
        keyMap.put(KEY_INTERACTIVE_FEC_ENABLE,"");
        keyMap.put(KEY_INTERACTIVE_FEC_INERLEAVE_PACKAGE_VALUE,"");
        keyMap.put(KEY_INTERACTIVE_FEC_RTP_COUNT,"");
        keyMap.put(KEY_INTERACTIVE_NACK_MAX_LIST_SIZE,"");
        keyMap.put(KEY_INTERACTIVE_NACK_MAX_PACKAGE_AGE,"");
        keyMap.put(KEY_INTERACTIVE_RSFEC_AUDIO_ORIGIN_COUNT,"");
        keyMap.put(KEY_INTERACTIVE_RSFEC_AUDIO_REDUNDANCY_COUNT,"");
        keyMap.put(KEY_INTERACTIVE_RSFEC_VIDEO_ORIGIN_COUNT,"");
        keyMap.put(KEY_INTERACTIVE_RSFEC_VIDEO_REDUNDANCY_COUNT,"");
        keyMap.put(KEY_INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT,"");
        keyMap.put(KEY_INTERACTIVE_UPLOAD_START_TIMEOUT,"");
        keyMap.put(KEY_LOG_TO_CONSOLE,"");
        keyMap.put(KEY_RSFEC_AUDIO_ORIGIN_COUNT,"");
        keyMap.put(KEY_RSFEC_AUDIO_REDUNDANCY_COUNT,"");
        keyMap.put(KEY_RSFEC_PARAMS,"");
        keyMap.put(KEY_RSFEC_VIDEO_ORIGIN_COUNT,"");
        keyMap.put(KEY_RSFEC_VIDEO_REDUNDANCY_COUNT,"");
        keyMap.put(KEY_SEND_BYTE_NET_ORDER,"");
        keyMap.put(KEY_SEND_RTP_TOTAL_BYTES,"");
        keyMap.put(KEY_WANT_SEND_RTP_TOTAL_BYTES,"");
        keyMap.put(KEY_SET_INTERACTIVE_RSFEC,"");
        keyMap.put(KEY_SET_RSFEC,"");
        keyMap.put(KEY_UPLOAD_KBPS_PARAMS,"");
        keyMap.put(KEY_VIDEO_ENCODED_DELAY,"");



    }

    @Override
    public int start() {
       // Maps the adapter's boolean onto the interface's int result: 1 when startLive reports
       // true, 0 otherwise.
       if(lfLiveEngineAdapter.startLive()){
           return 1;
       }
        return 0;
    }

    @Override
    public int stop() {
        // stopLive runs before uninit, so the live session is ended while the engine is still
        // initialized. The result is 0 whatever the adapter does.
        lfLiveEngineAdapter.stopLive();
        lfLiveEngineAdapter.uninit();
        return 0;
    }

    @Override
    public int sendFrame(byte[] data, int offset, int length, long timestamp) {
        // Hands the slice data[offset, offset+length) and its timestamp straight to the adapter,
        // with no copy or bounds check in this method, and returns 0 regardless.
        lfLiveEngineAdapter.onFrame(data,offset,length,timestamp);
        return 0;
    }

    /**
     * Each recognised key triggers one adapter setter, unrecognised keys are skipped, and the
     * result is always 0. Some setters take two or four values: the branch fires on one leading
     * key and reads its partners from the same map, so partners must arrive in the same call. For
     * example {fecRtpCount=4, fecInterleavePackageVal=2} calls setFecParams(4, 2), while
     * fecInterleavePackageVal alone matches no branch and changes nothing.
     */
    @Override
    public int setParam(Map<String, Object> param) {

        // Entry order follows the caller's map, but each branch reads its partner values directly
        // from param, so the order does not change which values reach the adapter.
        for(Map.Entry<String, Object> entry:param.entrySet()) {
            if(entry.getKey().equals(KEY_ENABLE_SEI)){
                lfLiveEngineAdapter.setEnableSei((Boolean) entry.getValue());
            }else if(entry.getKey().equals(KEY_ENGINE_OS_VERSION)){
                // Called on the adapter class rather than the instance, as setHttpProxy is below.
                LFLiveEngineAdapter.setEngineOsVersion((String) entry.getValue());
            }else if(entry.getKey().equals(KEY_FEC_RTP_COUNT)){
                lfLiveEngineAdapter.setFecParams((Integer) param.get(KEY_FEC_RTP_COUNT),(Integer) param.get(KEY_FEC_INERLEAVE_PACKAGE_VALUE));
            }else if(entry.getKey().equals(KEY_HTTP_PROXY_IP)){
                // The leading key is KEY_HTTP_PROXY_IP, not KEY_HTTP_PROXY. The port must be a
                // Short: an Integer 8080 throws ClassCastException, while (short) 8080 goes
                // through.
                LFLiveEngineAdapter.setHttpProxy((String) param.get(KEY_HTTP_PROXY_IP),(Short) param.get(KEY_HTTP_PROXY_PORT));
            }else if(entry.getKey().equals(KEY_KEY_FRAME_REDUNDANCY)){
                lfLiveEngineAdapter.setKeyframeRedundancy((Integer) entry.getValue());
            }else if(entry.getKey().equals(KEY_LIVING_MODE)){
                lfLiveEngineAdapter.setLivingMode((Integer) entry.getValue());
            }else if(entry.getKey().equals(KEY_MAX_KBPS)){
                // The interactive ceiling KEY_MAX_INTERACTIVE_KBPS is read alongside the main one
                // and passed as null when it is absent from the map.
                lfLiveEngineAdapter.setExpectedUploadMaxKbps((Integer) param.get(KEY_MAX_KBPS),(Integer) param.get(KEY_MAX_INTERACTIVE_KBPS));
            }else if(entry.getKey().equals(KEY_MTU_SIZE)){
                lfLiveEngineAdapter.setMtusize((Integer) entry.getValue());
            }else if(entry.getKey().equals(KEY_NACK_MAX_LIST_SIZE)){
                lfLiveEngineAdapter.setNackParams((Integer) param.get(KEY_NACK_MAX_LIST_SIZE),(Integer) param.get(KEY_NACK_MAX_PACKAGE_AGE));
            }else if(entry.getKey().equals(KEY_RSFEC_VIDEO_ORIGIN_COUNT)){
                // KEY_RSFEC_VIDEO_ORIGIN_COUNT triggers all four counts; the video redundancy and
                // both audio counts come from the same map.
                lfLiveEngineAdapter.setRsfecParam((Integer) param.get(KEY_RSFEC_VIDEO_ORIGIN_COUNT),(Integer) param.get(KEY_RSFEC_VIDEO_REDUNDANCY_COUNT),
                        (Integer) param.get(KEY_RSFEC_AUDIO_ORIGIN_COUNT),(Integer) param.get(KEY_RSFEC_AUDIO_REDUNDANCY_COUNT));
            }else if(entry.getKey().equals(KEY_SEND_BYTE_NET_ORDER)){
                lfLiveEngineAdapter.setIsSendNetByteOrder((Boolean) entry.getValue());
            }else if(entry.getKey().equals(KEY_SENDER_AUDIO_FREQUENCY)){
                // Because KEY_AUDIO_SAMPLE_RATE and KEY_AUDIO_FRAME_SIZE hold the same text as
                // these two keys, entries under either pair of names select this branch.
                lfLiveEngineAdapter.setAudioParam((Integer) param.get(KEY_SENDER_AUDIO_FREQUENCY),(Integer) param.get(KEY_SENDER_AUDIO_FRAME_COUNT));
            }else if(entry.getKey().equals(KEY_TOKEN)){
                lfLiveEngineAdapter.setToken((String) entry.getValue());
            }else if(entry.getKey().equals(KEY_SET_RSFEC)){
                lfLiveEngineAdapter.setRsfec((Boolean) entry.getValue());
            }else if(entry.getKey().equals(KEY_UPLOAD_START_TIMEOUT)){
                // The start timeout is the leading key, and the reconnect timeout travels with it
                // as its partner.
                lfLiveEngineAdapter.setTimeOut((Integer) param.get(KEY_UPLOAD_START_TIMEOUT),(Integer) param.get(KEY_UPLOAD_RECONNECT_TIMEOUT));
            }else if(entry.getKey().equals(KEY_VIDEO_WIDTH)){
                // Width is the leading key; a height entry on its own matches nothing.
                lfLiveEngineAdapter.setVideoParam((Integer) param.get(KEY_VIDEO_WIDTH),(Integer) param.get(KEY_VIDEO_HEIGHT));
            }else if(entry.getKey().equals(KEY_ENABLE_DROP_VIDEO)){
                lfLiveEngineAdapter.enableDropVideo((Integer) entry.getValue());
            }else if(entry.getKey().equals(KEY_ENABLE_INTERACTIVE)){
                lfLiveEngineAdapter.enableInteractive((Integer) entry.getValue());
            }else if (entry.getKey().equals(KEY_ENABLE_LOCAL_VIDEO)){

            }
        }

        return 0;
    }

    /**
     * Returns null for any key without a branch, including keys that hasParam accepts, such as
     * KEY_TOKEN. The two grouped keys return a freshly built map.
     */
    @Override
    public Object getParam(String key) {
        if(key.equals(KEY_ENABLE_SEI)){
            return lfLiveEngineAdapter.isEnableSei();
        }else if(key.equals(KEY_FEC_RTP_PARAMS)){
            // Holds the FEC count and interleave value under the same two keys that setParam reads
            // for setFecParams.
            Map param = new ArrayMap();
            param.put(KEY_FEC_RTP_COUNT,lfLiveEngineAdapter.getfecrtpccount());
            param.put(KEY_FEC_INERLEAVE_PACKAGE_VALUE,lfLiveEngineAdapter.getfecinterleavepackageval());
            return param;
        }else if(key.equals(KEY_NACK_PARAMS)){
            // Holds the NACK list size and packet age under the same keys that setParam reads for
            // setNackParams.
            Map param = new ArrayMap();
            param.put(KEY_NACK_MAX_LIST_SIZE,lfLiveEngineAdapter.getmaxnacklstssize());
            param.put(KEY_NACK_MAX_PACKAGE_AGE,lfLiveEngineAdapter.getmaxpacketage());
            return param;
        }else if(key.equals(KEY_SDK_VERSION)){
            return lfLiveEngineAdapter.getSdkVersion();
        }else if(key.equals(KEY_SEND_KBPS)){
            return lfLiveEngineAdapter.getSendKbps();
        }else if(key.equals(KEY_SEND_REPORT)){
            return lfLiveEngineAdapter.getSendReport();
        }else if(key.equals(KEY_SEND_RTP_TOTAL_BYTES)){
            return lfLiveEngineAdapter.getSendRTPTotalBytes();
        }else if(key.equals(KEY_STREAM_ID)){
            return lfLiveEngineAdapter.getstreamid();
        }else if(key.equals(KEY_UPLOAD_HTTP_PORT)){
            return lfLiveEngineAdapter.getuploadhttpport();
        }else if(key.equals(KEY_UPLOAD_IP)){
            return lfLiveEngineAdapter.getuploadip();
        }else if(key.equals(KEY_UPLOAD_SDP_URL)){
            return lfLiveEngineAdapter.getUploadSDPUrl();
        }else if(key.equals(KEY_UPLOAD_TCP_PORT)){
            return lfLiveEngineAdapter.getuploadtcpport();
        }else if(key.equals(KEY_UPLOAD_UDP_PORT)){
            return lfLiveEngineAdapter.getuploadudpport();
        }else if(key.equals(KEY_VIDEO_ENCODE_BITRATE)){
            return lfLiveEngineAdapter.getVideoEncodedBitrate();
        }else if(key.equals(KEY_VIDEO_ENCODED_DELAY)){
            return lfLiveEngineAdapter.getVideoEncodeDelay();
        }else if(key.equals(KEY_VIDEO_ENCODED_FPS)){
            return lfLiveEngineAdapter.getVideoEncodedFps();
        }else if(key.equals(KEY_WANT_SEND_RTP_TOTAL_BYTES)){
            return lfLiveEngineAdapter.getWantSendRTPTotalBytes();
        }else if(key.equals(KEY_CURRENT_POSITION_MS)){
            return lfLiveEngineAdapter.getCurrentPositionMs();
        }
        return null;
    }

    @Override
    public boolean hasParam(String param) {
        // Membership test against the static registry only, not against what getParam or setParam
        // can handle.
        return keyMap.containsKey(param);
    }

    @Override
    public Map<String, String> queryParam(String param) {
        // Returns the whole shared registry for any argument, with every key mapped to an empty
        // string. No copy is made, so a caller's changes reach the static map.
        return keyMap;
    }

    /**
     * Builds a new bridge on each call and hands it to the adapter. The listener is captured by
     * the anonymous class, so a null listener fails with NullPointerException only when the first
     * event arrives.
     */
    @Override
    public void setYKPublishEngineListener(final YKPublishEngineListener listener) {
        // event codes 10000..10006: connecting, living, reconnecting, reliving, error, video estimate, upload schedule complete
        LFRtpLiveEventListener lfRtpLiveEventListener = new LFRtpLiveEventListener() {
            @Override
            public void onConnecting(int code, String message) {
                // The adapter's own code is dropped in favour of the fixed one. Only onInfo
                // forwards the adapter's code as it is.
                listener.onLiveEvent(10000, message, null);
            }

            @Override
            public void onLiving(int code, String message) {
                listener.onLiveEvent(10001, message, null);
            }

            @Override
            public void onReconnecting(int code, String message) {
                listener.onLiveEvent(10002, message, null);
            }

            @Override
            public void onReliving(int code, String message) {
                listener.onLiveEvent(10003, message, null);
            }

            @Override
            public void onError(int code, String message) {
                listener.onLiveEvent(10004, message, null);
            }

            @Override
            public void onVideoEstimate(int effectBitrate, float packetLostRate, int rttMs) {
                // Packs the three metrics under space-separated keys. For example, bitrate 800,
                // loss 0.02 and rtt 45 arrive as {"effect bitrate"=800, "packet lost rate"=0.02,
                // "rtt ms"=45}, with the loss rate boxed as a Float and the message fixed to
                // "video estimate".
                ArrayMap<String, Object> param = new ArrayMap<String, Object>();
                param.put("effect bitrate", effectBitrate);
                param.put("packet lost rate", packetLostRate);
                param.put("rtt ms", rttMs);
                listener.onLiveEvent(10005,"video estimate", param);
            }

            @Override
            public void onUploadScheduleComplete(int code, String message) {
                listener.onLiveEvent(10006, message, null);
            }

            @Override
            public void onInfo(int code, String message) {
                // Info codes pass through unchanged, so an info code equal to one of 10000 to
                // 10006 cannot be told apart from those events.
                listener.onLiveEvent(code, message, null);
            }

        };
        lfLiveEngineAdapter.setLiveEventListener(lfRtpLiveEventListener);
    }

}
