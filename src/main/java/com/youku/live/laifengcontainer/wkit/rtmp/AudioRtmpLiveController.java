/*
 * Pushes an audio-only live stream. A caller sets the stream URL, calls startLive to build the
 * sender and encoder, feeds raw audio bytes through sendFrame, and calls stopLive to tear
 * everything down. Raw bytes go to the encoder with a timestamp measured from the start of the
 * push. Encoded output arrives in mYKMFEAudioEncodeListener, which copies it and hands it to
 * AudioRtmpLiveSender as audio. Connection and error events come back through
 * mYKPublishEngineListener, which logs them, reports alarms and tracks errors, and each public
 * method first forwards to the static $ipChange hook when it is set.
 */
package com.youku.live.laifengcontainer.wkit.rtmp;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garbeto.rtc.push.YKPublishEngineListener;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.laifengcontainer.wkit.tracker.AudioPushSecurityTracker;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.listener.YKMFEAudioEncodeListener;
import com.youku.ykmediasdk.audio.YKMAudioEncoder;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音直播
 */
public class AudioRtmpLiveController {

    /**
     * Checked at the top of every method here; when it is null the local body runs, otherwise the
     * call and its arguments go to ipc$dispatch and the body is skipped.
     */
    public transient static volatile IpChange $ipChange;

    private static final String TAG = "AudioLiveController";
    /**
     * Starts empty, but stopLive sets it to null, so startLive does nothing after a stop until
     * setRtmpUrl is called again.
     */
    private String mRtmpUrl = "";
    private AudioRtmpLiveSender mLiveRtmpSender;
    /**
     * Gates sendFrame: it becomes true only at the end of startLive and false at the start of
     * stopLive.
     */
    private boolean isSending = false;
    private YKMAudioEncoder mYKMAudioEncoder;
    /**
     * Wall-clock time of the last startLive in microseconds, subtracted from each frame's time so
     * timestamps count from the start of the push.
     */
    private long mPresentationTimeUs;

    public void setRtmpUrl(String rtmpUrl) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setRtmpUrl.(Ljava/lang/String;)V", new Object[]{this, rtmpUrl});
        } else {
            mRtmpUrl = rtmpUrl;
        }
    }

    public void startLive() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("startLive.()V", new Object[]{this});
        } else {
            // Only null is rejected; an empty URL still starts a sender.
            if (mRtmpUrl != null) {
                if (mLiveRtmpSender == null) {
                    // Reused across repeated starts while non-null; stopLive nulls it, so the next
                    // start builds a sender with the current URL.
                    mLiveRtmpSender = new AudioRtmpLiveSender(mRtmpUrl, null);
                }
                // The listener is attached before the sender is started.
                mLiveRtmpSender.setYKPublishEngineListener(mYKPublishEngineListener);
                if (mYKMAudioEncoder == null) {
                    YKMFEAudioConfiguration configuration = new YKMFEAudioConfiguration.Builder().build();
                    mYKMAudioEncoder = new YKMAudioEncoder(configuration);
                    mYKMAudioEncoder.setOnAudioEncodeListener(mYKMFEAudioEncodeListener);
                }
                // Milliseconds times 1000 gives microseconds with millisecond resolution, so every
                // timestamp is a multiple of 1000.
                mPresentationTimeUs = System.currentTimeMillis() * 1000;
                // The encoder is prepared and the sender started before isSending turns true, so
                // sendFrame ignores data until both are running.
                mYKMAudioEncoder.prepareEncoder();
                mLiveRtmpSender.start();
                isSending = true;
            }
        }
    }

    public void sendFrame(byte[] data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("sendFrame.([B)V", new Object[]{this, data});
        } else if (isSending && mLiveRtmpSender != null && mYKMAudioEncoder != null) {
            // Example: start at 1,000 ms stores 1,000,000; a frame at 1,250 ms gives 1,250,000
            // minus 1,000,000, so 250,000 µs.
            long nowTimeStamp = (new Date()).getTime() * 1000;
            long presentationTimeUs = nowTimeStamp - mPresentationTimeUs;
            // The whole array is offered; a null array fails here on data.length.
            mYKMAudioEncoder.offerEncoder(data, 0, data.length, presentationTimeUs);
        }
    }

    public void stopLive() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("stopLive.()V", new Object[]{this});
        } else {
            // These logs and the tracker event fire even if the push was never started.
            Logger.d("jqx-test", ":stopLive ");
            GarbetoInvoker.remoteLogger().logd(TAG, "pusher_stop");
            AudioPushSecurityTracker.trackCustom("pusher_stop", null);
            // Cleared first so sendFrame stops feeding the encoder before it is stopped.
            isSending = false;
            if (mLiveRtmpSender != null) {
                mLiveRtmpSender.stop();
            }
            if (mYKMAudioEncoder != null) {
                mYKMAudioEncoder.stop();
            }
            // Nulling both forces fresh instances on the next startLive.
            mLiveRtmpSender = null;
            mYKMAudioEncoder = null;
            mRtmpUrl = null;
        }
    }

    public boolean isSending() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange)
            return ((Boolean) change.ipc$dispatch("isSending.()Z", new Object[]{this})).booleanValue();
        return isSending;
    }

    private YKPublishEngineListener mYKPublishEngineListener = new YKPublishEngineListener() {
        public transient static volatile IpChange $ipChange;

        // Codes come from AudioRtmpLiveSender: 1 from onConnecting, 2 from onConnected, and any
        // other value is the raw error code from onSendMediaDataError; codes not listed here are
        // ignored.
        @Override
        public void onLiveEvent(int i, String s, Map<String, Object> map) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onLiveEvent.(ILjava/lang/String;Ljava/util/Map;)V",
                        new Object[]{this, i, s, map});
            } else
                switch (i) {
                    // connecting
                    case 1:
                        Logger.d("jqx-test", ": onConnecting");
                        break;
                    // connected
                    case 2:
                        GarbetoInvoker.remoteLogger().logd(TAG, "pusher_living");
                        // The success alarm is committed every time a connection is reported.
                        GarbetoInvoker.alarm().commitSuccess("audio_pusher");
                        break;
                    case 203:
                    case 204:
                    case 205:
                    case 206:
                    case 34000:
                    case 34001:
                    case 34002:
                    case 34003:
                    case 34004:
                    case 34005:
                        GarbetoInvoker.remoteLogger().logd(TAG, ": audio_pusher error code" + i + "msg" + s);
                        String msg = "推流失败";
                        String errorCode = "1006";
                        Map<String, String> errorMap = new HashMap<>();
                        // Keyed by the event code. commitFail runs before the "errorCode" entry is
                        // added, so only the tracker gets it: for code 204 with empty message the
                        // alarm sees {"204":""} and the tracker {"204":"", "errorCode":"1006"}.
                        errorMap.put(String.valueOf(i), s);
                        GarbetoInvoker.alarm().commitFail("audio_pusher", errorCode, msg, errorMap);
                        errorMap.put("errorCode", errorCode);
                        AudioPushSecurityTracker.trackCustom("pusher_error",errorMap);
                        break;
                }
        }
    };

    private YKMFEAudioEncodeListener mYKMFEAudioEncodeListener = new YKMFEAudioEncodeListener() {
        public transient static volatile IpChange $ipChange;

        // Called with each encoded buffer; output is dropped when no sender exists, e.g. after
        // stopLive.
        @Override
        public void onAudioEncode(ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onAudioEncode.(Ljava/nio/ByteBuffer;Landroid/media/MediaCodec$BufferInfo;)V",
                        new Object[]{this, byteBuffer, info});
            } else
                if (mLiveRtmpSender != null) {
                    // Copies exactly info.size bytes into a new array sized for this frame.
                    byte[] buffer = new byte[info.size];
                    // Position and limit narrow the buffer to this frame: offset 16 and size 200
                    // give position 16 and limit 216, so get copies 200 bytes; the buffer's own
                    // state is changed.
                    byteBuffer.position(info.offset);
                    byteBuffer.limit(info.offset + info.size);
                    try {
                        byteBuffer.get(buffer, 0, info.size);
                        // Type 0 sends the frame down the sender's audio path with the encoder's
                        // timestamp.
                        mLiveRtmpSender.sendFrame(buffer, buffer.length, 0, info.presentationTimeUs);
                    } catch (Exception e) {
                        // Any failure drops just this frame and the stream carries on.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
        }

        @Override
        public void onAudioFormatChange(MediaFormat mediaFormat) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onAudioFormatChange.(Landroid/media/MediaFormat;)V",
                        new Object[]{this, mediaFormat});
            } else
                Logger.d("jqx-test", "onAudioFormatChange: " + mediaFormat.toString());
        }
    };

}
