/*
 * Takes encoded audio and video buffers, gives each a time relative to the first frame, and queues
 * them in a NormalSendQueue. A background sender thread drains that queue into the native RTMP
 * uploader. The constructor creates and initialises the native handle. connect() opens the URL and
 * starts the thread once, start() starts the queue, onData queues frames only after connect has
 * run, and stop() tears everything down and destroys the handle. Publish success and send errors
 * from the uploader are reposted to a main-looper handler, so those OnSenderListener callbacks run
 * on the main thread. Input rates are sampled about once a second in onData, output counts are
 * raised by the sender thread under the instance lock, and the getters return the last completed
 * samples.
 */
package com.garbeto.lfrtmpengine.uploader;

import android.os.Looper;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.lfrtmpengine.handler.LooperHandler;
import com.garbeto.lfrtmpengine.frame.MediaFrame;
import com.youku.ntpsync.NtpSyncUtils;

public class RtmpSender {
    /**
     * Checked at the top of each method. When AndroidInstantRuntime.support reports a replacement
     * for the method key, the call is forwarded through ipc$dispatch and the body below it is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private String TAG;
    private LooperHandler mHandler;
    private LFLibRtmpSenderThread mLibRtmpSenderThread;
    private OnSenderListener mListener;
    /**
     * Counts one-second sampling windows in onData that ended with more than 100 frames still
     * queued.
     */
    private int mNetworkBadCnt;
    private RtmpUploaderJniJava.RtmpUploadListener listener;
    /**
     * Base for relative frame times, in timestamp/1000 units. It stays -1 until the first
     * non-negative timestamp reaches onData.
     */
    private long mFirstTimeMs = -1;
    /**
     * Wall-clock start of the current sampling window; 0 means no window has begun yet.
     */
    private long mLastTs = 0;
    private NormalSendQueue mSendQueue = new NormalSendQueue();
    /**
     * Each rate has two fields. The accumulating one is zeroed when a window closes, and the Last
     * one holds the per-second value from the previous window; the getters return the Last one.
     */
    private int mAudioInputBps = 0;
    private int mAudioLastInputBps = 0;
    private int mVideoInputBps = 0;
    private int mVideoLastInputBps = 0;
    private int mSendlistInputCount = 0;
    private int mSendlistLastInputCount = 0;
    private int mSendlistOutputCount = 0;
    private int mSendlistLastOutputCount = 0;
    private String mRtmpUrl = null;
    private RtmpUploaderJniJava mRtmpUploader = null;
    /**
     * Set by connectNotInUi and cleared by stop. While it is false, onData drops every frame and
     * stop returns early.
     */
    private boolean mSenderLibrtmpStart;
    private int mSentAudioPack = 0;
    private int mSentVideoPack = 0;
    /**
     * Set when the uploader reports publish success, so connect can skip onConnecting when the
     * connection already succeeded during rtmpConnect.
     */
    private boolean mReportConnected = false;

    static {
        // NTP sync and the native library load run when the class is initialised, before the
        // constructor makes any RtmpUploaderJniJava native call.
        NtpSyncUtils.startNTPSync();
        loadLibrariesOnce();
    }

    /**
     * The native uploader is created and initialised at once. The handler is bound to the main
     * looper, so callbacks posted through it run on the main thread.
     */
    public RtmpSender(String rtmpUrl) {
        this.TAG = getClass().getSimpleName();
        this.mHandler = new LooperHandler(Looper.getMainLooper());
        this.mLibRtmpSenderThread = null;
        this.mSenderLibrtmpStart = false;
        this.listener = new RtmpUploaderJniJava.RtmpUploadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPublishSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "616")) {
                    ipChange.ipc$dispatch("616", new Object[]{this});
                    return;
                }
                // Locks the anonymous listener object, because this here refers to the listener
                // rather than the RtmpSender.
                synchronized (this) {
                    // Set before posting, so that connect(), still running on its caller's thread,
                    // sees success and does not call onConnecting.
                    RtmpSender.this.mReportConnected = true;
                    RtmpSender.this.mHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "767")) {
                                ipChange.ipc$dispatch("767", new Object[]{this});
                            } else if (RtmpSender.this.mListener != null) {
                                RtmpSender.this.mListener.onConnected();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSendMediaDataError(int errorCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "620")) {
                    ipChange.ipc$dispatch("620", new Object[]{this, Integer.valueOf(errorCode)});
                    return;
                }
                // Only forwards the error code to the listener on the main looper; no reconnect
                // call is made on this path.
                RtmpSender.this.internalAutoReconnect(errorCode);
            }
        };
        this.mRtmpUrl = rtmpUrl;
        // The handle exists from construction on; rtmpInit does nothing if rtmpCreate returned 0.
        this.mRtmpUploader = new RtmpUploaderJniJava();
        this.mRtmpUploader.rtmpCreate();
        this.mRtmpUploader.rtmpInit(0);
    }

    public int getVideoSenderInputBps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "797")) {
            return ((Integer) ipChange.ipc$dispatch("797", new Object[]{this})).intValue();
        }
        return this.mVideoLastInputBps;
    }

    /**
     * Output rates come from the uploader's own one-second window over frames it actually sent.
     * Input rates are measured in onData when frames are queued.
     */
    public int getVideoSenderOutBps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "810")) {
            return ((Integer) ipChange.ipc$dispatch("810", new Object[]{this})).intValue();
        }
        RtmpUploaderJniJava uploader = this.mRtmpUploader;
        if (uploader != null) {
            return uploader.getVideoSendBps();
        }
        return 0;
    }

    public int getmAudioInputBps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "815")) {
            return ((Integer) ipChange.ipc$dispatch("815", new Object[]{this})).intValue();
        }
        return this.mAudioLastInputBps;
    }

    public int getAudioSenderOutBps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "822")) {
            return ((Integer) ipChange.ipc$dispatch("822", new Object[]{this})).intValue();
        }
        RtmpUploaderJniJava uploader = this.mRtmpUploader;
        if (uploader != null) {
            return uploader.getAudioSendBps();
        }
        return 0;
    }

    public int getmSendlistInputCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "824")) {
            return ((Integer) ipChange.ipc$dispatch("824", new Object[]{this})).intValue();
        }
        return this.mSendlistLastInputCount;
    }

    public int getmSendlistOutputCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "827")) {
            return ((Integer) ipChange.ipc$dispatch("827", new Object[]{this})).intValue();
        }
        return this.mSendlistLastOutputCount;
    }

    /**
     * Frames still waiting in the send queue; onData counts a bad-network window when this exceeds
     * 100.
     */
    public int getmSendlistLeftCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "830")) {
            return ((Integer) ipChange.ipc$dispatch("830", new Object[]{this})).intValue();
        }
        return this.mSendQueue.getBufferListCount();
    }

    public int getmNetworkBadCnt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "849")) {
            return ((Integer) ipChange.ipc$dispatch("849", new Object[]{this})).intValue();
        }
        return this.mNetworkBadCnt;
    }

    public long getSendlistIntervalMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "853")) {
            return ((Long) ipChange.ipc$dispatch("853", new Object[]{this})).longValue();
        }
        return this.mSendQueue.intervalMs();
    }

    public void deleteAllExpiredFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "856")) {
            ipChange.ipc$dispatch("856", new Object[]{this});
        } else {
            this.mSendQueue.deleteAllExpiredFrame();
        }
    }

    public int getSentAudioPack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "858")) {
            return ((Integer) ipChange.ipc$dispatch("858", new Object[]{this})).intValue();
        }
        return this.mSentAudioPack;
    }

    public int getSentVideoPack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "862")) {
            return ((Integer) ipChange.ipc$dispatch("862", new Object[]{this})).intValue();
        }
        return this.mSentVideoPack;
    }

    public long getAudioIntervalMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "864")) {
            return ((Long) ipChange.ipc$dispatch("864", new Object[]{this})).longValue();
        }
        return this.mSendQueue.audioIntervalMs();
    }

    public long getVideoIntervalMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "866")) {
            return ((Long) ipChange.ipc$dispatch("866", new Object[]{this})).longValue();
        }
        return this.mSendQueue.videoIntervalMs();
    }

    /**
     * A sender thread keeps the queue it was given when connectNotInUi built it, so this only
     * reaches a thread created later. start, stop and onData use the new queue at once.
     */
    public void setSendQueue(NormalSendQueue sendQueue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "868")) {
            ipChange.ipc$dispatch("868", new Object[]{this, sendQueue});
            return;
        }
        this.mSendQueue = sendQueue;
    }

    /**
     * Loads the native rtmp library at most once, guarded by the class lock and mIsLibLoaded. An
     * Exception or UnsatisfiedLinkError is printed and rethrown as UnsatisfiedLinkError.
     */
    public static void loadLibrariesOnce() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "772")) {
            ipChange.ipc$dispatch("772", new Object[0]);
            return;
        }
        synchronized (RtmpSender.class) {
            try {
                if (!mIsLibLoaded) {
                    System.loadLibrary("rtmp");
                    mIsLibLoaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new UnsatisfiedLinkError("could not find library");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                throw new UnsatisfiedLinkError("could not find library");
            }
        }
    }

    /**
     * Written only inside the class-locked block of loadLibrariesOnce.
     */
    private static boolean mIsLibLoaded;

    /**
     * onConnected and onSendMediaDataError are posted to the main looper. onConnecting runs on the
     * thread that called connect.
     */
    public interface OnSenderListener {
        void onConnected();

        void onConnecting();

        void onSendMediaDataError(int errorCode);
    }

    public void setSenderListener(OnSenderListener senderListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "877")) {
            ipChange.ipc$dispatch("877", new Object[]{this, senderListener});
            return;
        }
        this.mListener = senderListener;
    }

    /**
     * The uploader listener is attached before connecting, so a publish success reported inside
     * rtmpConnect reaches onPublishSuccess. This call blocks until the native connect returns.
     */
    public void connect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "881")) {
            ipChange.ipc$dispatch("881", new Object[]{this});
            return;
        }
        Log.w("librtmp", "connect\n");
        this.mReportConnected = false;
        this.mRtmpUploader.setConnectListener(this.listener);
        connectNotInUi();
        synchronized (this) {
            // onConnecting fires only when the connect did not report success, which happens when
            // the native connect returned non-zero.
            if (this.mListener != null && !this.mReportConnected) {
                this.mListener.onConnecting();
            }
        }
    }

    /**
     * Connects, then builds and starts the sender thread only if none exists. Later calls reuse
     * the existing thread.
     */
    private void connectNotInUi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "884")) {
            ipChange.ipc$dispatch("884", new Object[]{this});
            return;
        }
        Log.w("librtmp", "connectNotInUi\n");
        this.mRtmpUploader.rtmpConnect(this.mRtmpUrl);
        // Set whatever the native connect returned, so onData starts queueing frames even after a
        // failed connect.
        this.mSenderLibrtmpStart = true;
        if (this.mLibRtmpSenderThread == null) {
            this.mLibRtmpSenderThread = new LFLibRtmpSenderThread(this.mRtmpUploader);
            this.mLibRtmpSenderThread.setSendQueue(this.mSendQueue);
            this.mLibRtmpSenderThread.start();
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "887")) {
            ipChange.ipc$dispatch("887", new Object[]{this});
            return;
        }
        Log.e("librtmp", "start\n");
        this.mSendQueue.start();
    }

    /**
     * Every call that passes the start check raises the input count, even for types that are not
     * queued. Only the recognised audio and video types add their bits to the rate counters.
     */
    public void onData(byte[] data, int type, long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "891")) {
            ipChange.ipc$dispatch("891", new Object[]{this, data, Integer.valueOf(type), Long.valueOf(timestamp)});
        } else if (this.mSenderLibrtmpStart) {
            int time;
            // Negative timestamps are sent with time 0 and do not set the base.
            if (timestamp < 0) {
                time = 0;
            } else {
                if (this.mFirstTimeMs == -1) {
                    // The first non-negative timestamp fixes the base. Nothing shown resets it, so
                    // after stop and a new connect, times stay relative to that same first frame.
                    this.mFirstTimeMs = timestamp / 1000;
                }
                // The timestamp is divided by 1000 and made relative to the first frame. For
                // example, timestamp = 5,000,000 sets the base to 5000, and a later timestamp = 5,040,000 gives
                // 40.
                time = (int) ((timestamp / 1000) - this.mFirstTimeMs);
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Opens the first sampling window when the first frame arrives.
            if (this.mLastTs == 0) {
                this.mLastTs = currentTimeMillis;
            }
            this.mSendlistInputCount++;
            // types 2 and 3 carry audio, types 1, 4 and 5 carry video
            if (type == 2 || type == 3) {
                // Audio is queued with frame type 1 and isVideo false.
                this.mSendQueue.putFrame(new MediaFrame<>(new LFLibRtmpMediaFrame(data, data.length, time, false), 0, 1, time));
                this.mAudioInputBps += data.length * 8;
            } else if (type == 1 || type == 5 || type == 4) {
                // Video uses frame type 2, or 3 when the input type is 5.
                int frameType = 2;
                if (type == 5) {
                    frameType = 3;
                }
                this.mSendQueue.putFrame(new MediaFrame<>(new LFLibRtmpMediaFrame(data, data.length, time, true), 0, frameType, time));
                this.mVideoInputBps += data.length * 8;
            }
            // A window closes only when a frame arrives more than 1000 ms after it opened. Each
            // counter is then scaled to a per-second value and reset. Example: 120,000 audio bits
            // over 1,200 ms gives 120000 * 1000 / 1200 = 100,000 bps.
            if (currentTimeMillis - this.mLastTs > 1000) {
                float elapsedMs = (float) (currentTimeMillis - this.mLastTs);
                this.mAudioLastInputBps = (int) (this.mAudioInputBps * 1000.0f / elapsedMs);
                this.mAudioInputBps = 0;
                this.mVideoLastInputBps = (int) (this.mVideoInputBps * 1000.0f / elapsedMs);
                this.mVideoInputBps = 0;
                this.mSendlistLastInputCount = (int) (this.mSendlistInputCount * 1000.0f / elapsedMs);
                this.mSendlistInputCount = 0;
                // The sender thread raises the output counter under this same instance lock, so
                // the read and the reset cannot split an increment.
                synchronized (this) {
                    this.mSendlistLastOutputCount = (int) (this.mSendlistOutputCount * 1000.0f / elapsedMs);
                    this.mSendlistOutputCount = 0;
                }
                this.mLastTs = currentTimeMillis;
                // A window counts as bad network when more than 100 frames are still waiting in
                // the queue.
                if (getmSendlistLeftCount() > 100) {
                    this.mNetworkBadCnt++;
                }
            }
        }
    }

    /**
     * Tears down in this order: clear the start flag so onData drops frames, detach the uploader
     * listener so later callbacks are not forwarded, stop the queue, signal and briefly join the
     * sender thread, then destroy the native handle. mLibRtmpSenderThread keeps its reference, so
     * the null check in connectNotInUi skips building a thread on a later connect.
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "897")) {
            ipChange.ipc$dispatch("897", new Object[]{this});
            return;
        }
        Log.w("librtmp", "rtmp sender stop\n");
        if (!this.mSenderLibrtmpStart) {
            Log.w("librtmp", "rtmp mSenderLibrtmpStart is false\n");
            return;
        }
        this.mSenderLibrtmpStart = false;
        this.mRtmpUploader.setConnectListener(null);
        this.mSendQueue.stop();
        LFLibRtmpSenderThread senderThread = this.mLibRtmpSenderThread;
        if (senderThread != null) {
            senderThread.shunDown();
            try {
                // Waits at most 100 ms and then destroys the handle even if the thread is still
                // running. The uploader's lock keeps destroy from overlapping a send already in
                // progress.
                this.mLibRtmpSenderThread.join(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.mRtmpUploader.rtmpDestroy();
    }

    /**
     * Subtracts the first-frame base from System.nanoTime converted to milliseconds; returns 0
     * before any non-negative timestamp has set the base.
     */
    public long getCurrentPositionMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "903")) {
            return ((Long) ipChange.ipc$dispatch("903", new Object[]{this})).longValue();
        } else if (this.mFirstTimeMs < 0) {
            return 0;
        } else {
            return System.nanoTime() / 1000 / 1000 - this.mFirstTimeMs;
        }
    }

    /**
     * Loops on takeFrame and passes each frame's bytes, length, time and video flag to the native
     * uploader. It counts sent frames on the outer RtmpSender.
     */
    public class LFLibRtmpSenderThread extends Thread {
        private static transient IpChange $ipChange;
        /**
         * Volatile so the false written by shunDown on another thread is seen by the loop.
         */
        private volatile boolean startFlag;
        private NormalSendQueue mSendQueue;
        private RtmpUploaderJniJava mRtmpSender;

        public LFLibRtmpSenderThread(RtmpUploaderJniJava rtmpSender) {
            this.startFlag = true;
            this.mRtmpSender = null;
            this.mSendQueue = null;
            this.mRtmpSender = rtmpSender;
        }

        public void setSendQueue(NormalSendQueue sendQueue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "735")) {
                ipChange.ipc$dispatch("735", new Object[]{this, sendQueue});
                return;
            }
            this.mSendQueue = sendQueue;
        }

        /**
         * Clears the flag and the uploader reference, then interrupts the thread while it may be
         * waiting in takeFrame. Any exception the loop sees sets startFlag false.
         */
        public void shunDown() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "742")) {
                ipChange.ipc$dispatch("742", new Object[]{this});
                return;
            }
            this.startFlag = false;
            this.mRtmpSender = null;
            interrupt();
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "748")) {
                ipChange.ipc$dispatch("748", new Object[]{this});
                return;
            }
            while (this.startFlag) {
                try {
                    MediaFrame frame = this.mSendQueue.takeFrame();
                    // A null frame, or an uploader reference cleared by shunDown, skips the
                    // iteration without ending the loop.
                    if (frame != null && this.mRtmpSender != null) {
                        // A frame with zero bytes ends the thread at once, without sending.
                        if (((LFLibRtmpMediaFrame) frame.data).byteLen == 0) {
                            return;
                        }
                        this.mRtmpSender.rtmpSendFrame(((LFLibRtmpMediaFrame) frame.data).data, ((LFLibRtmpMediaFrame) frame.data).byteLen, ((LFLibRtmpMediaFrame) frame.data).time, ((LFLibRtmpMediaFrame) frame.data).isVideo);
                        // mSendlistOutputCount is read and reset by onData under this same
                        // RtmpSender lock.
                        synchronized (RtmpSender.this) {
                            RtmpSender.this.mSendlistOutputCount++;
                            if (((LFLibRtmpMediaFrame) frame.data).isVideo) {
                                RtmpSender.this.mSentVideoPack++;
                            } else {
                                RtmpSender.this.mSentAudioPack++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown from rtmpSendFrame, ends the loop.
                    this.startFlag = false;
                }
            }
        }
    }

    /**
     * Posts to the main looper so the listener receives the error on the main thread; errorCode is
     * final so the Runnable can capture it.
     */
    private void internalAutoReconnect(final int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "967")) {
            ipChange.ipc$dispatch("967", new Object[]{this, Integer.valueOf(errorCode)});
            return;
        }
        this.mHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "640")) {
                    ipChange.ipc$dispatch("640", new Object[]{this});
                    return;
                }
                if (RtmpSender.this.mListener != null) {
                    RtmpSender.this.mListener.onSendMediaDataError(errorCode);
                }
            }
        });
    }
}
