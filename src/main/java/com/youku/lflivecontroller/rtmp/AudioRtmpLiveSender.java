/*
 * Carries frames to an RTMP server. sendFrame hands each frame to AudioRtmpPacker by type, and the
 * packer's packets come back through mOnPacketListener straight into RtmpSender.onData. start and
 * stop switch both parts on and off. setYKPublishEngineListener turns RtmpSender connection
 * callbacks into YKPublishEngineListener events, and the param methods keep no state.
 */
package com.youku.lflivecontroller.rtmp;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.packer.OnPacketListener;
import com.garbeto.lfrtmpengine.uploader.RtmpSender;
import com.garbeto.rtc.push.LiveSender;
import com.garbeto.rtc.push.YKPublishEngineListener;

import java.util.Map;

/**
 * 直播
 * 通过Sender发送
 * 请注意这里的输入数据是模式是 只有数据 至于是什么类以及数据的意义就交给调用方来处理
 */

public class AudioRtmpLiveSender implements LiveSender {
    private static transient IpChange $ipChange;

    /**
     * Declared before mRtmpSender, but it reads that field only when a packet arrives, and the
     * constructor assigns the field before creating the packer.
     */
    private OnPacketListener mOnPacketListener = new OnPacketListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onPacket(byte[] data, int packetType, long timeStamp) {
            if (AndroidInstantRuntime.support($ipChange, "375")) {
                $ipChange.ipc$dispatch("375", new Object[]{this, data, packetType, timeStamp});
                return;
            }
            mRtmpSender.onData(data, packetType, timeStamp);
        }
    };

    private RtmpSender mRtmpSender;

    private AudioRtmpPacker mRtmpPacker;

    /**
     * The params map is not read; the RTMP sender is created first so the packet listener has a
     * target.
     */
    public AudioRtmpLiveSender(String url, Map<String, Object> params) {
        mRtmpSender = new RtmpSender(url);
        mRtmpPacker = new AudioRtmpPacker();
        mRtmpPacker.setPacketListener(mOnPacketListener);
    }


    @Override
    public int start() {
        if (AndroidInstantRuntime.support($ipChange, "324")) {
            return (int) $ipChange.ipc$dispatch("324", new Object[]{this});
        }
        // Connects, then starts the packer and then the upload sender, in that order; the result
        // is 1 whatever connect does.
        mRtmpSender.connect();
        mRtmpPacker.start();
        mRtmpSender.start();
        return 1;
    }

    @Override
    public int stop() {
        if (AndroidInstantRuntime.support($ipChange, "325")) {
            return (int) $ipChange.ipc$dispatch("325", new Object[]{this});
        }
        // Stops the upload side before the packer and returns 0.
        mRtmpSender.stop();
        mRtmpPacker.stop();
        return 0;
    }

    /**
     * Type 1 goes to the packer's video path and 0 to its audio path; any other type is dropped.
     * The length argument is not read, so the whole array is passed, and the result is 0 in every
     * case.
     */
    @Override
    public int sendFrame(byte[] data, int length, int frameType, long timeStamp) {
        if (AndroidInstantRuntime.support($ipChange, "326")) {
            return (int) $ipChange.ipc$dispatch("326", new Object[]{this, data, length, frameType, timeStamp});
        }
        //区分视音频 使用不同的packet即可
        if (1 == frameType) {
            mRtmpPacker.onVideoData(data, timeStamp);
        } else if (0 == frameType) {
            mRtmpPacker.onAudioData(data, timeStamp);
        }
        return 0;
    }

    @Override
    public void setYKPublishEngineListener(YKPublishEngineListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "331")) {
            $ipChange.ipc$dispatch("331", new Object[]{this, listener});
            return;
        }
        // Each call installs a new adapter on mRtmpSender. The captured listener is invoked
        // directly on every event, so it must not be null.
        mRtmpSender.setSenderListener(new RtmpSender.OnSenderListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConnecting() {
                if (AndroidInstantRuntime.support($ipChange, "336")) {
                    $ipChange.ipc$dispatch("336", new Object[]{this});
                    return;
                }
                listener.onLiveEvent(YKPublishEngineListener.CODE_RTMP_ON_CONNECTING, "", null);
            }

            @Override
            public void onConnected() {
                if (AndroidInstantRuntime.support($ipChange, "339")) {
                    $ipChange.ipc$dispatch("339", new Object[]{this});
                    return;
                }
                listener.onLiveEvent(YKPublishEngineListener.CODE_RTMP_ON_LIVING, "", null);
            }

            @Override
            public void onSendMediaDataError(int code) {
                if (AndroidInstantRuntime.support($ipChange, "341")) {
                    $ipChange.ipc$dispatch("341", new Object[]{this, code});
                    return;
                }
                // Error codes pass through unchanged; AudioRtmpLiveController reports only 203 to
                // 206 and 34000 to 34005 as errors.
                listener.onLiveEvent(code, "", null);
            }
        });
    }

    /**
     * The key is ignored: getParam and queryParam answer null, hasParam answers false, and
     * setParam returns 0.
     */
    @Override
    public Object getParam(String key) {
        if (AndroidInstantRuntime.support($ipChange, "328")) {
            return $ipChange.ipc$dispatch("328", new Object[]{this, key});
        }
        return null;
    }

    @Override
    public boolean hasParam(String key) {
        if (AndroidInstantRuntime.support($ipChange, "329")) {
            return (boolean) $ipChange.ipc$dispatch("329", new Object[]{this, key});
        }
        return false;
    }

    @Override
    public Object queryParam(String key) {
        if (AndroidInstantRuntime.support($ipChange, "330")) {
            return $ipChange.ipc$dispatch("330", new Object[]{this, key});
        }
        return null;
    }

    @Override
    public int setParam(Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange, "327")) {
            return (int) $ipChange.ipc$dispatch("327", new Object[]{this, params});
        }
        return 0;
    }
}
