/*
 * Pushes captured audio to an RTMP address: set the URL and an optional PushLister, call
 * startLive, feed raw chunks to sendFrame, and end with stopLive. sendFrame only enqueues into a
 * bounded queue. AudioSenderThread drains that queue and passes chunks to YKMAudioEncoder with a
 * timestamp relative to the start. The encoder callback copies each encoded frame to
 * AudioRtmpLiveSender as audio. Connection events return through mYKPublishEngineListener, which
 * maps their codes onto PushLister. The isSending flag and the queue are shared between the
 * caller's thread and the sender thread.
 */
package com.youku.lflivecontroller.rtmp;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.push.YKPublishEngineListener;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.listener.YKMFEAudioEncodeListener;
import com.youku.ykmediasdk.audio.YKMAudioEncoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioRtmpLiveController {
    private static transient IpChange $ipChange;

    private AudioRtmpLiveSender mLiveRtmpSender;

    private AudioSenderThread mAudioSenderThread;

    private boolean isSending = false;

    private YKMAudioEncoder mYKMAudioEncoder;

    private static final String TAG = "AudioLiveController";

    /**
     * Empty until set. stopLive resets it to null, and startLive returns early on null, so
     * setRtmpUrl must run again before a restart; an empty string is not rejected.
     */
    private String mRtmpUrl = "";

    /**
     * Start time in microseconds, taken as wall-clock milliseconds times 1000.
     */
    private long mPresentationTimeUs;

    private static final int MAX_SIZE = 200;

    private final LinkedBlockingQueue<byte[]> mLinkedBlockingQueue = new LinkedBlockingQueue<>(MAX_SIZE);

    private byte[] mTempData1 = new byte[0];
    private byte[] mTempData2 = new byte[0];

    private byte[] mResultData = new byte[0];

    private PushLister mPushLister;

    /**
     * 设置推流地址
     *
     * @param rtmpUrl
     */
    public void setRtmpUrl(String rtmpUrl) {
        if (AndroidInstantRuntime.support($ipChange, "372")) {
            $ipChange.ipc$dispatch("372", new Object[]{this, rtmpUrl});
            return;
        }
        this.mRtmpUrl = rtmpUrl;
    }

    public void startLive() {
        if (AndroidInstantRuntime.support($ipChange, "380")) {
            $ipChange.ipc$dispatch("380", new Object[]{this});
            return;
        }
        if (mRtmpUrl == null) {
            return;
        }
        // A sender left by an earlier startLive with no stopLive in between is reused, still bound
        // to its original URL.
        if (mLiveRtmpSender == null) {
            mLiveRtmpSender = new AudioRtmpLiveSender(mRtmpUrl, null);
        }
        mLiveRtmpSender.setYKPublishEngineListener(mYKPublishEngineListener);
        if (mYKMAudioEncoder == null) {
            mYKMAudioEncoder = new YKMAudioEncoder(new YKMFEAudioConfiguration.Builder().build());
            mYKMAudioEncoder.setOnAudioEncodeListener(mYKMFEAudioEncodeListener);
        }

        //设置开始时间基准
        mPresentationTimeUs = System.currentTimeMillis() * 1000;

        // The encoder is prepared before the sender connects. isSending is raised before the
        // thread starts so the thread's loop does not exit at once.
        mYKMAudioEncoder.prepareEncoder();
        mLiveRtmpSender.start();

        isSending = true;

        // Each start spawns a new thread. stopLive does not join it; the old thread ends when it
        // next reads isSending as false.
        mAudioSenderThread = new AudioSenderThread();
        mAudioSenderThread.setName("audio_sender_thread");
        mAudioSenderThread.start();
    }

    public void setPushLister(PushLister pushLister) {
        if (AndroidInstantRuntime.support($ipChange, "387")) {
            $ipChange.ipc$dispatch("387", new Object[]{this, pushLister});
            return;
        }
        this.mPushLister = pushLister;
    }

    /**
     * Maps sender events to PushLister: code 1 to onConnecting, 2 to onLiving, and 203 to 206 or
     * 34000 to 34005 to onError with the message. Any other code, or a null mPushLister, is
     * ignored.
     */
    private final YKPublishEngineListener mYKPublishEngineListener = new YKPublishEngineListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onLiveEvent(int code, String msg, Map<String, Object> extra) {
            if (AndroidInstantRuntime.support($ipChange, "371")) {
                $ipChange.ipc$dispatch("371", new Object[]{this, code, msg, extra});
                return;
            }
            switch (code) {
                case 1: {
                    if (mPushLister != null) {
                        mPushLister.onConnecting();
                    }
                    break;
                }
                case 2: {
                    if (mPushLister != null) {
                        mPushLister.onLiving();
                    }
                    break;
                }
                case 203:
                case 204:
                case 205:
                case 206: {
                    if (mPushLister != null) {
                        mPushLister.onError(code, msg);
                    }
                    break;
                }
                case 34000:
                case 34001:
                case 34002:
                case 34003:
                case 34004:
                case 34005: {
                    if (mPushLister != null) {
                        mPushLister.onError(code, msg);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Concatenates two arrays into a new one, bt1 first, so 3 bytes and 5 bytes give 8. Returns
     * null if either argument is null, and the sender thread then encodes nothing.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        if (AndroidInstantRuntime.support($ipChange, "391")) {
            return (byte[]) $ipChange.ipc$dispatch("391", new Object[]{bt1, bt2});
        }
        if (bt1 != null && bt2 != null) {
            byte[] bt3 = new byte[bt1.length + bt2.length];

            System.arraycopy(bt1, 0, bt3, 0, bt1.length);
            System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);

            return bt3;
        }
        return null;
    }

    /**
     * @param data Audio的数据
     */
    public void sendFrame(byte[] data) {
        if (AndroidInstantRuntime.support($ipChange, "396")) {
            $ipChange.ipc$dispatch("396", new Object[]{this, data});
            return;
        }
        //初始化时有可能被空
        if (isSending && mLiveRtmpSender != null && mYKMAudioEncoder != null) {

            // At capacity (200 chunks) the whole backlog is dropped rather than only the oldest,
            // so the newest chunk is queued after the drop.
            if (mLinkedBlockingQueue.size() >= MAX_SIZE) {
                mLinkedBlockingQueue.clear();
            }

            mLinkedBlockingQueue.offer(data);
        }
    }

    public void stopLive() {
        if (AndroidInstantRuntime.support($ipChange, "399")) {
            $ipChange.ipc$dispatch("399", new Object[]{this});
            return;
        }
        // Clearing the flag first lets the sender thread leave its loop. That thread reads the
        // encoder into a local, which covers the fields being nulled below while it runs.
        isSending = false;
        if (mLiveRtmpSender != null) {
            mLiveRtmpSender.stop();
        }
        if (mYKMAudioEncoder != null) {
            mYKMAudioEncoder.stop();
        }
        mLiveRtmpSender = null;
        mYKMAudioEncoder = null;
        mRtmpUrl = null;
        mLinkedBlockingQueue.clear();
    }

    public boolean isSending() {
        if (AndroidInstantRuntime.support($ipChange, "401")) {
            return (Boolean) $ipChange.ipc$dispatch("401", new Object[]{this});
        }
        return isSending;
    }


    /**
     * Receives encoded frames from YKMAudioEncoder; frames that arrive after stopLive find a null
     * sender and are dropped.
     */
    private final YKMFEAudioEncodeListener mYKMFEAudioEncodeListener = new YKMFEAudioEncodeListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onAudioEncode(ByteBuffer data, MediaCodec.BufferInfo info) {
            if (AndroidInstantRuntime.support($ipChange, "369")) {
                $ipChange.ipc$dispatch("369", new Object[]{this, data, info});
                return;
            }
            if (mLiveRtmpSender == null) {
                return;
            }
            // Position and limit are set to the encoded region, so get copies exactly info.size
            // bytes starting at info.offset.
            byte[] realData = new byte[info.size];
            ((Buffer) data).position(info.offset);
            ((Buffer) data).limit(info.offset + info.size);
            try {
                data.get(realData, 0, info.size);
                // Frame type 0 sends the copy down the sender's audio path with the encoder's own
                // presentation time.
                mLiveRtmpSender.sendFrame(realData, realData.length, 0, info.presentationTimeUs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAudioFormatChange(MediaFormat newFormat) {
            if (AndroidInstantRuntime.support($ipChange, "370")) {
                $ipChange.ipc$dispatch("370", new Object[]{this, newFormat});
                return;
            }
        }
    };


    public interface PushLister {
        void onConnecting();

        void onLiving();

        void onError(int code, String msg);
    }

    public class AudioSenderThread extends Thread {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "367")) {
                $ipChange.ipc$dispatch("367", new Object[]{this});
                return;
            }
            while (isSending) {
                try {
                    // With more than two chunks waiting, two are taken and merged, so 3 queued
                    // leaves 1; with 1 or 2 waiting only one is taken. take runs only on a
                    // non-empty queue, so the loop keeps polling rather than blocking while idle.
                    if (mLinkedBlockingQueue.size() > 2) {
                        mTempData1 = mLinkedBlockingQueue.take();
                        mTempData2 = mLinkedBlockingQueue.take();

                        mResultData = byteMerger(mTempData1, mTempData2);
                    } else if (mLinkedBlockingQueue.size() > 0) {
                        mResultData = mLinkedBlockingQueue.take();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mResultData != null && mResultData.length > 0) {
                    // Timestamp relative to startLive: a start at 1,000,000 ms and a chunk at
                    // 1,000,020 ms give 1,000,020,000 - 1,000,000,000 = 20,000 microseconds.
                    final long timeUs = System.currentTimeMillis() * 1000 - mPresentationTimeUs;
                    // Read into a local so that a stopLive nulling the field between the check and
                    // the call cannot cause a NullPointerException.
                    final YKMAudioEncoder encoder = mYKMAudioEncoder;
                    if (encoder != null) {
                        encoder.offerEncoder(mResultData, 0, mResultData.length, timeUs);
                    }
                    // 已送入编码器，避免队列为空时重复发送
                    mResultData = null;
                }
            }
        }
    }
}
