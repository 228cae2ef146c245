/*
 * Implements the RTMP push backend by pairing a packer with a sender. sendFrame hands raw audio or
 * video to the packer, and the packer's packet callback pushes each packet into the sender for
 * transmission. getParam reads statistics on demand by mapping fixed key strings onto sender
 * getters, while hasParam and queryParam only consult a static table of those same keys.
 * Connection events from the sender are translated into YKPublishEngineListener codes.
 */
package com.garbeto.rtc.push.rtmp;

import android.support.v4.util.ArrayMap;

import com.garbeto.lfrtmpengine.packer.OnPacketListener;
import com.garbeto.lfrtmpengine.packer.rtmp.BaseCommentModel;
import com.garbeto.lfrtmpengine.uploader.RtmpSender;
import com.garbeto.rtc.push.LiveSender;
import com.garbeto.rtc.push.YKPublishEngineListener;

import java.util.Map;

public class LiveRtmpSender implements LiveSender {

    private RtmpSender mRtmpSender;
    /**
     * Static, so all instances share one table. Each constructor re-puts the same keys with empty
     * values, which leaves the table unchanged after the first instance.
     */
    private static final Map<String, String> keyMap = new ArrayMap<>();
    private BaseCommentModel mRtmpPacker;

    /**
     * Bridges packer output to the sender. It reads mRtmpSender at call time, and the constructor
     * assigns that field before wiring this listener into the packer.
     */
    private OnPacketListener mOnPacketListener = new OnPacketListener() {
        @Override
        public void onPacket(byte[] buffer, int type, long ts) {
            mRtmpSender.onData(buffer, type, ts);
        }
    };

    public LiveRtmpSender(String url, Map<String, Object> params) {
        mRtmpSender = new RtmpSender(url);
        mRtmpPacker = new BaseCommentModel();
        mRtmpPacker.setPacketListener(mOnPacketListener);

        initkeyMap();
    }

    private void initkeyMap() {
        keyMap.put(RtmpConfig.KEY_RTMP_AUDIO_SENT_PACK, "");
        keyMap.put(RtmpConfig.KEY_RTMP_VIDEO_SENT_PACK, "");
        keyMap.put(RtmpConfig.KEY_RTMP_AUDIO_INPUT_BPS, "");
        keyMap.put(RtmpConfig.KEY_RTMP_AUDIO_INTERVAL_MS, "");
        keyMap.put(RtmpConfig.KEY_RTMP_AUDIO_SENDER_OUT_BPS, "");
        keyMap.put(RtmpConfig.KEY_RTMP_CURRENT_POSITION_MS, "");
        keyMap.put(RtmpConfig.KEY_RTMP_NETWORK_BAD_COUNT, "");
        keyMap.put(RtmpConfig.KEY_RTMP_SENDLIST_INPUT_COUNT, "");
        keyMap.put(RtmpConfig.KEY_RTMP_SENDLIST_INTERVAL_MS, "");
        keyMap.put(RtmpConfig.KEY_RTMP_SENDLIST_LEFT_COUNT, "");
        keyMap.put(RtmpConfig.KEY_RTMP_SENDLIST_OUTPUT_COUNT, "");
        keyMap.put(RtmpConfig.KEY_RTMP_VIDEO_INTERVAL_MS, "");
        keyMap.put(RtmpConfig.KEY_RTMP_VIDEO_SENDER_OUTPUT_BPS, "");
        keyMap.put(RtmpConfig.KEY_RTMP_VIDEO_SENDER_INPUT_BPS, "");
        keyMap.put(RtmpConfig.KEY_RTMP_VIDEO_SENT_PACK, "");
    }

    @Override
    public int start() {
        // Connect is issued before the packer and sender are started. The method reports 1
        // regardless of outcome, whereas stop reports 0.
        mRtmpSender.connect();
        mRtmpPacker.start();
        mRtmpSender.start();
        return 1;
    }

    @Override
    public int stop() {
        mRtmpSender.stop();
        mRtmpPacker.stop();
        return 0;
    }

    @Override
    public int sendFrame(byte[] data, int offset,int type, long timestamp) {
        // Type 1 is video and type 0 is audio. Any other type is dropped silently, and the return
        // is 0 in every case.
        if (type == 1) {
            mRtmpPacker.onVideoData(data, timestamp);
        } else if (type == 0) {
            mRtmpPacker.onAudioData(data, timestamp);
        }
        return 0;
    }

    @Override
    public int setParam(Map<String, Object> params) {
        // Only key presence drives the actions: deleteExpiredFrames triggers a purge whatever its
        // value. The audio sample rate key makes the method also read the sample size and stereo
        // keys. A map missing either of those throws NullPointerException on unboxing, and a wrong
        // value type throws ClassCastException. A null map throws at keySet.
        for (String key : params.keySet()) {
            if (RtmpConfig.KEY_DELETE_EXPIRED_FRAMES.equals(key)) {
                mRtmpSender.deleteAllExpiredFrame();
            } else if (RtmpConfig.KEY_AUDIO_SAMPLE_RATE.equals(key)) {
                int sampleRate = (Integer) params.get(RtmpConfig.KEY_AUDIO_SAMPLE_RATE);
                int sampleSize = (Integer) params.get(RtmpConfig.KEY_AUDIO_SAMPLE_SIZE);
                boolean isStereo = (Boolean) params.get(RtmpConfig.KEY_AUDIO_IS_STEREO);
                mRtmpPacker.initAudioParams(sampleRate, sampleSize, isStereo);
            }
        }
        return 0;
    }

    @Override
    public Object getParam(String key) {
        // Matching is exact, and a null key throws NullPointerException. An unknown key returns
        // null, and known keys return the sender's getter result, boxed.
        if (key.equals(RtmpConfig.KEY_RTMP_AUDIO_INPUT_BPS)) {
            return mRtmpSender.getmAudioInputBps();
        } else if (key.equals(RtmpConfig.KEY_RTMP_AUDIO_INTERVAL_MS)) {
            return mRtmpSender.getAudioIntervalMs();
        } else if (key.equals(RtmpConfig.KEY_RTMP_AUDIO_SENDER_OUT_BPS)) {
            return mRtmpSender.getAudioSenderOutBps();
        } else if (key.equals(RtmpConfig.KEY_RTMP_AUDIO_SENT_PACK)) {
            return mRtmpSender.getSentAudioPack();
        } else if (key.equals(RtmpConfig.KEY_RTMP_CURRENT_POSITION_MS)) {
            return mRtmpSender.getCurrentPositionMs();
        } else if (key.equals(RtmpConfig.KEY_RTMP_NETWORK_BAD_COUNT)) {
            return mRtmpSender.getmNetworkBadCnt();
        } else if (key.equals(RtmpConfig.KEY_RTMP_SENDLIST_INPUT_COUNT)) {
            return mRtmpSender.getmSendlistInputCount();
        } else if (key.equals(RtmpConfig.KEY_RTMP_SENDLIST_LEFT_COUNT)) {
            return mRtmpSender.getmSendlistLeftCount();
        } else if (key.equals(RtmpConfig.KEY_RTMP_SENDLIST_INTERVAL_MS)) {
            return mRtmpSender.getSendlistIntervalMs();
        } else if (key.equals(RtmpConfig.KEY_RTMP_SENDLIST_OUTPUT_COUNT)) {
            return mRtmpSender.getmSendlistOutputCount();
        } else if (key.equals(RtmpConfig.KEY_RTMP_VIDEO_INTERVAL_MS)) {
            return mRtmpSender.getVideoIntervalMs();
        } else if (key.equals(RtmpConfig.KEY_RTMP_VIDEO_SENDER_INPUT_BPS)) {
            return mRtmpSender.getVideoSenderInputBps();
        } else if (key.equals(RtmpConfig.KEY_RTMP_VIDEO_SENDER_OUTPUT_BPS)) {
            return mRtmpSender.getVideoSenderOutBps();
        } else if (key.equals(RtmpConfig.KEY_RTMP_VIDEO_SENT_PACK)) {
            return mRtmpSender.getSentVideoPack();
        }
        return null;
    }

    @Override
    public boolean hasParam(String key) {
        // True only for the fifteen statistic keys added in initkeyMap, although getParam is what
        // returns their values.
        return keyMap.containsKey(key);
    }

    @Override
    public Object queryParam(String key) {
        // Case-insensitive, so "ALL" also matches, and the copy keeps callers from changing the
        // shared static table. Any other known key yields its empty placeholder, and an unknown
        // key yields null.
        if (RtmpConfig.KEY_ALL.equalsIgnoreCase(key)) {
            Map<String, String> cpy = new ArrayMap<>();
            cpy.putAll(keyMap);
            return cpy;
        }
        return keyMap.get(key);
    }

    @Override
    public void setYKPublishEngineListener(final YKPublishEngineListener listener) {
        // Each call builds a fresh adapter around the given listener. A null listener causes
        // NullPointerException when the sender fires its first event.
        mRtmpSender.setSenderListener(new RtmpSender.OnSenderListener() {
            @Override
            public void onConnecting() {
                listener.onLiveEvent(YKPublishEngineListener.CODE_RTMP_ON_CONNECTING, "",null);
            }

            @Override
            public void onConnected() {
                listener.onLiveEvent(YKPublishEngineListener.CODE_RTMP_ON_LIVING, "", null);
            }

            @Override
            public void onSendMediaDataError(int isNetError) {
                // The sender's int is used as the event code itself, not mapped to a CODE_
                // constant.
                listener.onLiveEvent(isNetError, "",null);
            }
        });
    }
}
