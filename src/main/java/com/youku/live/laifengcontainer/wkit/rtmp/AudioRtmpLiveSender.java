/*
 * Pushes media over RTMP behind the LiveSender interface. Frames passed to sendFrame go by type
 * into AudioRtmpPacker, whose packets come back through mOnPacketListener and go to
 * RtmpSender.onData for upload. start connects, then starts the packer and the uploader, and stop
 * stops the uploader before the packer. RtmpSender callbacks become numeric onLiveEvent calls on a
 * YKPublishEngineListener. The parameter methods keep no state and return fixed defaults, and each
 * method forwards to $ipChange when it is set.
 */
package com.youku.live.laifengcontainer.wkit.rtmp;

import android.support.v4.util.ArrayMap;

import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.packer.OnPacketListener;
import com.garbeto.lfrtmpengine.uploader.RtmpSender;
import com.garbeto.rtc.push.LiveSender;
import com.garbeto.rtc.push.YKPublishEngineListener;

import java.util.Map;

/**
 * 直播流推流器 用于将音视频数据打包后通过rtmp进行推流
 */
public class AudioRtmpLiveSender implements LiveSender {

    public transient static volatile IpChange $ipChange;

    private RtmpSender mRtmpSender;
    private AudioRtmpPacker mRtmpPacker;

    private final static Map<String, String> keyMap = new ArrayMap<String, String>();

    /**
     * Only the URL is used; param is ignored. The packet listener is wired here so packer output
     * reaches mRtmpSender from the first packet.
     */
    public AudioRtmpLiveSender(String url, Map<String, Object> param) {
        mRtmpSender = new RtmpSender(url);
        mRtmpPacker = new AudioRtmpPacker();
        mRtmpPacker.setPacketListener(mOnPacketListener);
    }

    @Override
    public int start() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("start.()I", new Object[]{this})).intValue();
        }
        // Connects first, then starts the packer and the uploader; returns 1 whatever happens.
        mRtmpSender.connect();
        mRtmpPacker.start();
        mRtmpSender.start();
        return 1;
    }

    @Override
    public int stop() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("stop.()I", new Object[]{this})).intValue();
        }
        // Stops the uploader before the packer and returns 0.
        mRtmpSender.stop();
        mRtmpPacker.stop();
        return 0;
    }

    @Override
    public int sendFrame(byte[] data, int length, int type, long timeStamp) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("sendFrame.([BIIJ)I",
                    new Object[]{this, data, length, type, timeStamp})).intValue();
        }
        // type 1 is video, type 0 is audio
        if (type == 1) {
            // Not reached from AudioRtmpLiveController, which always passes type 0.
            mRtmpPacker.onVideoData(data, timeStamp);
        } else if (type == 0) {
            mRtmpPacker.onAudioData(data, timeStamp);
        }
        // Returns 0 for every type; frames whose type is neither 0 nor 1 are silently dropped.
        return 0;
    }

    /**
     * Ignores the map and reports 0; getParam and queryParam always return null and hasParam
     * always returns false.
     */
    @Override
    public int setParam(Map<String, Object> param) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange)
            return ((Number) change.ipc$dispatch("setParam.(Ljava/util/Map;)I", new Object[]{this, param})).intValue();
        return 0;
    }

    @Override
    public Object getParam(String key) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange)
            return change.ipc$dispatch("getParam.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, key});
        return null;
    }

    @Override
    public boolean hasParam(String key) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange)
            return ((Boolean) change.ipc$dispatch("hasParam.(Ljava/lang/String;)Z", new Object[]{this, key})).booleanValue();
        return false;
    }

    @Override
    public Object queryParam(String key) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange)
            return change.ipc$dispatch("queryParam.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, key});
        return null;
    }

    /**
     * Wraps the given listener in an uploader callback that maps onConnecting to event 1,
     * onConnected to event 2, and a send error to its own code, each with an empty message and a
     * null map; a null listener fails only when a callback fires.
     */
    @Override
    public void setYKPublishEngineListener(final YKPublishEngineListener listener){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setYKPublishEngineListener.(Lcom/garbeto/rtc/push/YKPublishEngineListener;)V",
                    new Object[]{this, listener});
        } else
            mRtmpSender.setSenderListener(new RtmpSender.OnSenderListener() {
                public transient static volatile IpChange $ipChange;

                @Override
                public void onConnecting() {
                    IpChange innerChange = $ipChange;
                    if (innerChange != null && innerChange instanceof IpChange) {
                        innerChange.ipc$dispatch("onConnecting.()V", new Object[]{this});
                    } else
                        listener.onLiveEvent(1,"",null);
                }

                @Override
                public void onConnected() {
                    IpChange innerChange = $ipChange;
                    if (innerChange != null && innerChange instanceof IpChange) {
                        innerChange.ipc$dispatch("onConnected.()V", new Object[]{this});
                    } else
                        listener.onLiveEvent(2,"",null);
                }

                @Override
                public void onSendMediaDataError(int errorCode) {
                    IpChange innerChange = $ipChange;
                    if (innerChange != null && innerChange instanceof IpChange) {
                        innerChange.ipc$dispatch("onSendMediaDataError.(I)V", new Object[]{this, errorCode});
                    } else
                        listener.onLiveEvent(errorCode,"",null);
                }
            });
    }

    private OnPacketListener mOnPacketListener = new OnPacketListener() {
        public transient static volatile IpChange $ipChange;

        // Passes each packed buffer, its type and its timestamp unchanged to the uploader.
        @Override
        public void onPacket(byte[] bytes, int type, long timeStamp) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onPacket.([BIJ)V", new Object[]{this, bytes, type, timeStamp});
            } else
                mRtmpSender.onData(bytes, type, timeStamp);
        }
    };
}
