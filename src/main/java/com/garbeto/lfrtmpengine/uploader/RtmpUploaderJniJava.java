/*
 * Wraps a native RTMP publisher identified by the handle in mHandle. Calls run in the order
 * rtmpCreate, rtmpInit, rtmpConnect, any number of rtmpSendFrame, then rtmpDestroy, and each
 * wrapper does nothing once the handle is 0. Connect, send and destroy share one ReentrantLock, so
 * a send never overlaps a destroy. Send also keeps per-second output rates for audio and video.
 * Native errors come back through the static CallBackMessageFromNative, which resolves a weak
 * reference to the instance and forwards the code to the registered RtmpUploadListener.
 */
package com.garbeto.lfrtmpengine.uploader;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

public class RtmpUploaderJniJava {
    private static transient IpChange $ipChange;
    private static final String TAG = "librtmp";
    /**
     * Public and also set through setConnectListener. rtmpConnect and the native callback read it,
     * and null silences both.
     */
    public RtmpUploadListener mListener = null;
    /**
     * Start of the current output-rate window; 0 until the first send on a live handle.
     */
    private long mLastTs = 0;
    private int mVideoOutBps = 0;
    private int mVideoLastOutBps = 0;
    private int mAudioOutBps = 0;
    private int mAudioLastOutBps = 0;
    /**
     * Native handle: 0 means not created or already destroyed, and every wrapper checks it before
     * a native call.
     */
    long mHandle = 0;
    private ReentrantLock mLock = new ReentrantLock();

    public interface RtmpUploadListener {
        void onPublishSuccess();

        void onSendMediaDataError(int errorCode);
    }

    // Called from native code with the weak reference passed to rtmpHandleInit.
    private static void CallBackMessageFromNative(Object weakThis, int errorCode, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "712")) {
            ipChange.ipc$dispatch("712", new Object[]{weakThis, Integer.valueOf(errorCode), message});
            return;
        }
        Log.w("rtmpdev", "CallBackMessageFromNative:" + message);
        // A null argument, a cleared reference or a missing listener drops the error after logging
        // it.
        if (weakThis != null) {
            RtmpUploaderJniJava uploader = (RtmpUploaderJniJava) ((WeakReference) weakThis).get();
            if (uploader != null) {
                RtmpUploadListener rtmpUploadListener = uploader.mListener;
                if (rtmpUploadListener != null) {
                    rtmpUploadListener.onSendMediaDataError(errorCode);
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

    public native int rtmpHandleConnect(long handle, String url);

    public native long rtmpHandleCreate();

    public native int rtmpHandleDestroy(long handle);

    public native int rtmpHandleInit(long handle, Object weakThis, int i);

    public native int rtmpHandleSendFrame(long handle, byte[] data, int byteLen, int time, boolean isVideo);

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
        long handle = this.mHandle;
        if (handle != 0) {
            // Passes a WeakReference to this, which comes back as weakThis in
            // CallBackMessageFromNative. The last argument is 0 whatever i is.
            rtmpHandleInit(handle, new WeakReference<>(this), 0);
        }
    }

    public void rtmpConnect(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "646")) {
            ipChange.ipc$dispatch("646", new Object[]{this, url});
            return;
        }
        Log.w("librtmp", "rtmpConnect");
        // The lock is held across the native connect, so a send or destroy on another thread waits
        // until the connect returns.
        this.mLock.lock();
        long handle = this.mHandle;
        if (handle != 0) {
            int result = rtmpHandleConnect(handle, url);
            RtmpUploadListener rtmpUploadListener = this.mListener;
            // Only a return of 0 counts as success. The listener then runs on this thread while
            // the lock is still held.
            if (rtmpUploadListener != null && result == 0) {
                rtmpUploadListener.onPublishSuccess();
            }
        }
        this.mLock.unlock();
    }

    public void rtmpSendFrame(byte[] data, int byteLen, int time, boolean isVideo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "659")) {
            ipChange.ipc$dispatch("659", new Object[]{this, data, Integer.valueOf(byteLen), Integer.valueOf(time), Boolean.valueOf(isVideo)});
            return;
        }
        this.mLock.lock();
        long handle = this.mHandle;
        if (handle != 0) {
            // Bits count toward the output rate only when the native send returns a non-negative
            // value, but the window is checked after every call on a live handle.
            if (rtmpHandleSendFrame(handle, data, byteLen, time, isVideo) >= 0) {
                if (isVideo) {
                    this.mVideoOutBps += byteLen * 8;
                } else {
                    this.mAudioOutBps += byteLen * 8;
                }
            }
            // The first call only opens the window, so the first frame's bits fall into the first
            // window. Example: 250,000 video bits over 1,250 ms gives 250000 * 1000 / 1250 =
            // 200,000 bps.
            if (this.mLastTs == 0) {
                this.mLastTs = System.currentTimeMillis();
            } else {
                long elapsedMs = System.currentTimeMillis() - this.mLastTs;
                if (elapsedMs > 1000) {
                    this.mLastTs = System.currentTimeMillis();
                    this.mVideoLastOutBps = (int) ((((double) this.mVideoOutBps) * 1000.0d) / ((double) elapsedMs));
                    this.mVideoOutBps = 0;
                    this.mAudioLastOutBps = (int) ((((double) this.mAudioOutBps) * 1000.0d) / ((double) elapsedMs));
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
        long handle = this.mHandle;
        if (handle != 0) {
            // The handle is set to 0 under the lock, so later connect and send calls skip native
            // code and a second destroy does nothing.
            rtmpHandleDestroy(handle);
            this.mHandle = 0;
        }
        this.mLock.unlock();
    }
}
