package com.garbeto.lfrtmpengine.uploader;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Owns the native RTMP handle and tracks per-second output rates for audio and video.
 */
public class RtmpUploaderJniJava {
    private static transient IpChange $ipChange;
    private static final String TAG = "librtmp";
    public RtmpUploadListener mListener = null;
    private long mLastTs = 0;
    private int mVideoOutBps = 0;
    private int mVideoLastOutBps = 0;
    private int mAudioOutBps = 0;
    private int mAudioLastOutBps = 0;
    /**
     * 0 means no native handle, either because it was never created or because it was destroyed.
     * Every native call below checks for it.
     */
    long mHandle = 0;
    private ReentrantLock mLock = new ReentrantLock();

    public interface RtmpUploadListener {
        void onPublishSuccess();

        void onSendMediaDataError(int i);
    }

    // Called from native code with the weak reference passed to rtmpHandleInit.
    private static void CallBackMessageFromNative(Object obj, int i, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "712")) {
            ipChange.ipc$dispatch("712", new Object[]{obj, Integer.valueOf(i), str});
            return;
        }
        Log.w("rtmpdev", "CallBackMessageFromNative:" + str);
        // The callback reaches this object only while it is still reachable. Errors after stop are
        // dropped because stop clears mListener.
        if (obj != null) {
            RtmpUploaderJniJava rtmpUploaderJniJava = (RtmpUploaderJniJava) ((WeakReference) obj).get();
            if (rtmpUploaderJniJava != null) {
                RtmpUploadListener rtmpUploadListener = rtmpUploaderJniJava.mListener;
                if (rtmpUploadListener != null) {
                    rtmpUploadListener.onSendMediaDataError(i);
                }
            }
        }
    }

    public int getVideoSendBps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "719")) {
            return ((Integer) ipChange.ipc$dispatch("719", new Object[]{this})).intValue();
        }
        return this.mVideoLastOutBps;
    }

    public int getAudioSendBps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "722")) {
            return ((Integer) ipChange.ipc$dispatch("722", new Object[]{this})).intValue();
        }
        return this.mAudioLastOutBps;
    }

    public void setConnectListener(RtmpUploadListener rtmpUploadListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "727")) {
            ipChange.ipc$dispatch("727", new Object[]{this, rtmpUploadListener});
            return;
        }
        this.mListener = rtmpUploadListener;
    }

    public native int rtmpHandleConnect(long j, String str);

    public native long rtmpHandleCreate();

    public native int rtmpHandleDestroy(long j);

    public native int rtmpHandleInit(long j, Object obj, int i);

    public native int rtmpHandleSendFrame(long j, byte[] bArr, int i, int i2, boolean z);

    public void rtmpCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "637")) {
            ipChange.ipc$dispatch("637", new Object[]{this});
            return;
        }
        Log.w("librtmp", "rtmpCreate");
        this.mHandle = rtmpHandleCreate();
    }

    public void rtmpInit(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "642")) {
            ipChange.ipc$dispatch("642", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        Log.w("librtmp", "rtmpInit");
        long j = this.mHandle;
        if (j != 0) {
            // The native side gets a WeakReference rather than this object.
            // CallBackMessageFromNative unwraps it.
            rtmpHandleInit(j, new WeakReference<>(this), 0);
        }
    }

    public void rtmpConnect(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "646")) {
            ipChange.ipc$dispatch("646", new Object[]{this, str});
            return;
        }
        Log.w("librtmp", "rtmpConnect");
        this.mLock.lock();
        long j = this.mHandle;
        if (j != 0) {
            // Only a result of 0 is reported, synchronously on the caller's thread. Other results
            // produce no callback here.
            int rtmpHandleConnect = rtmpHandleConnect(j, str);
            RtmpUploadListener rtmpUploadListener = this.mListener;
            if (rtmpUploadListener != null && rtmpHandleConnect == 0) {
                rtmpUploadListener.onPublishSuccess();
            }
        }
        this.mLock.unlock();
    }

    public void rtmpSendFrame(byte[] bArr, int i, int i2, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "659")) {
            ipChange.ipc$dispatch("659", new Object[]{this, bArr, Integer.valueOf(i), Integer.valueOf(i2), Boolean.valueOf(z)});
            return;
        }
        // This lock is shared with rtmpDestroy, so the handle cannot be destroyed in the middle of
        // a send.
        this.mLock.lock();
        long j = this.mHandle;
        if (j != 0) {
            // Bits are counted only when the native send returns a non-negative value.
            if (rtmpHandleSendFrame(j, bArr, i, i2, z) >= 0) {
                if (z) {
                    this.mVideoOutBps += i * 8;
                } else {
                    this.mAudioOutBps += i * 8;
                }
            }
            // The first call only starts the window, but its bits still count toward it.
            if (this.mLastTs == 0) {
                this.mLastTs = System.currentTimeMillis();
            } else {
                long currentTimeMillis = System.currentTimeMillis() - this.mLastTs;
                if (currentTimeMillis > 1000) {
                    this.mLastTs = System.currentTimeMillis();
                    // For example, 800,000 bits over 1600 ms gives 500,000 bps.
                    this.mVideoLastOutBps = (int) ((((double) this.mVideoOutBps) * 1000.0d) / ((double) currentTimeMillis));
                    this.mVideoOutBps = 0;
                    this.mAudioLastOutBps = (int) ((((double) this.mAudioOutBps) * 1000.0d) / ((double) currentTimeMillis));
                    this.mAudioOutBps = 0;
                }
            }
        }
        this.mLock.unlock();
    }

    public void rtmpDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "698")) {
            ipChange.ipc$dispatch("698", new Object[]{this});
            return;
        }
        Log.w("librtmp", "rtmpDestroy");
        this.mLock.lock();
        long j = this.mHandle;
        if (j != 0) {
            rtmpHandleDestroy(j);
            // Cleared under the lock, so any later send sees 0 and does nothing.
            this.mHandle = 0;
        }
        this.mLock.unlock();
    }
}
