/*
 * Bridges a native media filter engine and Java listeners. The static block loads three native
 * libraries, the setters store up to six listener objects, and private callback methods forward
 * events to whichever listener is set, turning integer codes into Typedefs enum values. Each
 * callback does nothing when its listener is null, and resetListeners clears all six at once.
 * Every Java method first asks AndroidInstantRuntime.support whether the shared static $ipChange
 * takes over that method's key; if it does, the receiver and arguments go to ipc$dispatch and the
 * method's own body is skipped.
 */
package com.youku.ykmediafilterengine;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediafilterengine.listener.YKMFEALgoStaticsListener;
import com.youku.ykmediafilterengine.listener.YKMFEHandGestureListener;
import com.youku.ykmediafilterengine.listener.YKMFEPluginListener;
import com.youku.ykmediafilterengine.listener.YKMFEResourcePathListener;
import com.youku.ykmediafilterengine.listener.YKMFEStickerListener;
import com.youku.ykmediafilterengine.listener.YKMFEVideoEncodeListener;
import com.youku.ykmediafilterengine.utils.YKMFEHandInfo;

import java.nio.ByteBuffer;

/**
 * The annotation only tells lint to treat the class as API 21 code; it adds no runtime version
 * check.
 */
@TargetApi(21)
public class YKMediaFilterEngineJNIFor3DEngine {

    /**
     * Static, so it applies to every instance at once. When support approves a method's key, that
     * method's work goes to this object's ipc$dispatch instead of the code below the check.
     */
    private static transient IpChange $ipChange;

    /**
     * Each listener field starts null and changes only through its setter or resetListeners. A
     * null field turns the matching callbacks into silent no-ops.
     */
    private YKMFEPluginListener mPluginListener;

    /**
     * Read by both onVideoEncode and onVideoFormatChange.
     */
    private YKMFEVideoEncodeListener mVideoEncodeListener;

    /**
     * Shared by the three sticker callbacks, which all use the same code-to-enum mapping.
     */
    private YKMFEStickerListener mStickerListener;

    private YKMFEHandGestureListener mHandListener;

    /**
     * Read only by onHandGestureElapseMS, independently of mHandListener.
     */
    private YKMFEALgoStaticsListener mALgoStaticsListener;

    /**
     * Read only by onGetResourcePath; while it is null, that method returns an empty string.
     */
    private YKMFEResourcePathListener mResourceListener;

    static {
        // Runs once, when the class is initialized and before any native method here can bind. If
        // a library can't be found, System.loadLibrary throws UnsatisfiedLinkError and class
        // initialization fails.
        System.loadLibrary("YKMediaFilterEngine");
        System.loadLibrary("AliCVKit");
        System.loadLibrary("Face3D");
    }

    /**
     * Holds no native state; the long handles come from the native create methods and are kept by
     * the caller.
     */
    public YKMediaFilterEngineJNIFor3DEngine() {

    }

    /**
     * Replaces any earlier plugin listener; passing null turns off the three frame callbacks.
     */
    public void setPluginListener(YKMFEPluginListener pluginListener) {
        IpChange change = $ipChange;
        // The dispatch call receives this plus the argument in declaration order, and the return
        // skips the assignment below.
        if (AndroidInstantRuntime.support(change, "1375")) {
            change.ipc$dispatch("1375", new Object[]{this, pluginListener});
            return;
        }
        mPluginListener = pluginListener;
    }

    /**
     * Passing null turns off both encode callbacks.
     */
    public void setVideoEncodeListener(YKMFEVideoEncodeListener videoEncodeListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1393")) {
            change.ipc$dispatch("1393", new Object[]{this, videoEncodeListener});
            return;
        }
        mVideoEncodeListener = videoEncodeListener;
    }

    /**
     * Passing null turns off all three sticker callbacks.
     */
    public void setStickerListener(YKMFEStickerListener stickerListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1394")) {
            change.ipc$dispatch("1394", new Object[]{this, stickerListener});
            return;
        }
        mStickerListener = stickerListener;
    }

    public void setHandGestureListener(YKMFEHandGestureListener handListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1396")) {
            change.ipc$dispatch("1396", new Object[]{this, handListener});
            return;
        }
        mHandListener = handListener;
    }

    /**
     * Passing null turns off the elapsed-time callback only; gesture events still go to
     * mHandListener.
     */
    public void setmALgoStaticsListener(YKMFEALgoStaticsListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1397")) {
            change.ipc$dispatch("1397", new Object[]{this, listener});
            return;
        }
        mALgoStaticsListener = listener;
    }

    /**
     * Passing null makes onGetResourcePath return an empty string for every request.
     */
    public void setResourceListener(YKMFEResourcePathListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1399")) {
            change.ipc$dispatch("1399", new Object[]{this, listener});
            return;
        }
        mResourceListener = listener;
    }

    /**
     * Nulls all six listeners, so every callback below becomes a no-op until a setter is called
     * again.
     */
    public void resetListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1402")) {
            change.ipc$dispatch("1402", new Object[]{this});
            return;
        }
        mPluginListener = null;
        mVideoEncodeListener = null;
        mStickerListener = null;
        mHandListener = null;
        mALgoStaticsListener = null;
        mResourceListener = null;
    }

    /**
     * Private, so it can be reached only from this class or through reflection or JNI. It forwards
     * the frame unchanged: width arrives as an int and height as a long, and both keep those
     * types.
     */
    @SuppressWarnings("unused")
    private void onWillProcess(byte[] raw, long rawSize, int width, long height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1403")) {
            change.ipc$dispatch("1403", new Object[]{this, raw, rawSize, width, height});
            return;
        }
        if (mPluginListener == null) {
            return;
        }
        mPluginListener.onWillProcess(raw, rawSize, width, height);
    }

    /**
     * Mirrors onWillProcess for the processed frame and uses the same listener and null rule.
     */
    @SuppressWarnings("unused")
    private void onDidProcess(byte[] data, long dataSize, int width, long height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1407")) {
            change.ipc$dispatch("1407", new Object[]{this, data, dataSize, width, height});
            return;
        }
        if (mPluginListener == null) {
            return;
        }
        mPluginListener.onDidProcess(data, dataSize, width, height);
    }

    /**
     * Passes all five values on in the same order; dataSize and len stay separate arguments.
     */
    @SuppressWarnings("unused")
    private void onRawDataProcess(byte[] bytes, long dataSize, int width, int height, long len) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1444")) {
            change.ipc$dispatch("1444", new Object[]{this, bytes, dataSize, width, height, len});
            return;
        }
        if (mPluginListener == null) {
            return;
        }
        mPluginListener.onRawDataProcess(bytes, dataSize, width, height, len);
    }

    /**
     * The listener takes filterID first, so the arguments are reordered. buffer and info move
     * after filterID, while pts, duration and handInfo keep their order. The same buffer and info
     * objects are handed on.
     */
    @SuppressWarnings("unused")
    private void onVideoEncode(ByteBuffer buffer, MediaCodec.BufferInfo info, long filterID, long pts, long duration, YKMFEHandInfo handInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1452")) {
            change.ipc$dispatch("1452", new Object[]{this, buffer, info, filterID, pts, duration, handInfo});
            return;
        }
        if (mVideoEncodeListener == null) {
            return;
        }
        mVideoEncodeListener.onVideoEncode(filterID, buffer, info, pts, duration, handInfo);
    }

    /**
     * Like onVideoEncode, this moves filterID ahead of format for the listener, and pts stays
     * last.
     */
    @SuppressWarnings("unused")
    private void onVideoFormatChange(MediaFormat format, long filterID, long pts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1458")) {
            change.ipc$dispatch("1458", new Object[]{this, format, filterID, pts});
            return;
        }
        if (mVideoEncodeListener == null) {
            return;
        }
        mVideoEncodeListener.onVideoFormatChange(filterID, format, pts);
    }

    /**
     * Maps the sticker code to Typedefs.StickerType: 1 gives STICKER_TYPE_FACE_AND_GIFT, 2 gives
     * STICKER_TYPE_HAND_GESTURE, and any other value, such as 0 or 3, gives STICKER_TYPE_NONE. The
     * listener is therefore still called for unknown codes. path and errorType pass through
     * unchanged.
     */
    @SuppressWarnings("unused")
    private void onStickerPlayError(String path, int errorType, int stickerType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1461")) {
            change.ipc$dispatch("1461", new Object[]{this, path, errorType, stickerType});
            return;
        }
        if (mStickerListener == null) {
            return;
        }
        switch (stickerType) {
            case 1:
                mStickerListener.onStickerPlayError(path,errorType, Typedefs.StickerType.STICKER_TYPE_FACE_AND_GIFT);
                break;
            case 2:
                mStickerListener.onStickerPlayError(path,errorType, Typedefs.StickerType.STICKER_TYPE_HAND_GESTURE);
                break;
            default:
                mStickerListener.onStickerPlayError(path,errorType, Typedefs.StickerType.STICKER_TYPE_NONE);
                break;
        }
    }

    /**
     * Uses the same mapping as onStickerPlayError (1, 2, anything else); keep the three sticker
     * switches in step if the codes change.
     */
    @SuppressWarnings("unused")
    private void onStickerWillPlay(String path, int stickerType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1465")) {
            change.ipc$dispatch("1465", new Object[]{this, path, stickerType});
            return;
        }
        if (mStickerListener == null) {
            return;
        }
        switch (stickerType) {
            case 1:
                mStickerListener.onStickerWillPlay(path,Typedefs.StickerType.STICKER_TYPE_FACE_AND_GIFT);
                break;
            case 2:
                mStickerListener.onStickerWillPlay(path,Typedefs.StickerType.STICKER_TYPE_HAND_GESTURE);
                break;
            default:
                mStickerListener.onStickerWillPlay(path,Typedefs.StickerType.STICKER_TYPE_NONE);
                break;
        }
    }

    /**
     * Same mapping again, applied after a sticker has played.
     */
    @SuppressWarnings("unused")
    private void onStickerDidPlay(String path, int stickerType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1469")) {
            change.ipc$dispatch("1469", new Object[]{this, path, stickerType});
            return;
        }
        if (mStickerListener == null) {
            return;
        }
        switch (stickerType) {
            case 1:
                mStickerListener.onStickerDidPlay(path,Typedefs.StickerType.STICKER_TYPE_FACE_AND_GIFT);
                break;
            case 2:
                mStickerListener.onStickerDidPlay(path,Typedefs.StickerType.STICKER_TYPE_HAND_GESTURE);
                break;
            default:
                mStickerListener.onStickerDidPlay(path,Typedefs.StickerType.STICKER_TYPE_NONE);
                break;
        }
    }

    /**
     * Only codes 6 and 11 map to named gestures, HAND_HEART and HAND_LOVE. Every other code, such
     * as 1 or 7, still calls the listener, but with HAND_NONE, so the listener gets a call rather
     * than silence.
     */
    @SuppressWarnings("unused")
    private void onHandGestureType(int gestureType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1474")) {
            change.ipc$dispatch("1474", new Object[]{this, gestureType});
            return;
        }
        if (mHandListener == null) {
            return;
        }
        switch (gestureType) {
            case 6:
                mHandListener.onHandGestureTrigger(Typedefs.HandGestureType.HAND_HEART);
                break;
            case 11:
                mHandListener.onHandGestureTrigger(Typedefs.HandGestureType.HAND_LOVE);
                break;
            default:
                mHandListener.onHandGestureTrigger(Typedefs.HandGestureType.HAND_NONE);
                break;
        }
    }

    /**
     * Goes to the statistics listener, not mHandListener, so timing is reported even when no
     * gesture listener is set.
     */
    @SuppressWarnings("unused")
    private void onHandGestureElapseMS(float elapseMS) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1477")) {
            change.ipc$dispatch("1477", new Object[]{this, elapseMS});
            return;
        }
        if (mALgoStaticsListener == null) {
            return;
        }
        mALgoStaticsListener.onHandGestureElapseTrigger(elapseMS);
    }

    /**
     * The only callback that returns a value, which is why the dispatch branch casts its result to
     * String. Type 1 maps to RESOURCE_LUT and 2 to RESOURCE_MAKEUP. With no listener, or any other
     * type such as 3, it returns an empty string rather than null. Whatever the listener returns,
     * including null, is passed back as is.
     */
    @SuppressWarnings("unused")
    private String onGetResourcePath(String path, int resourceType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1527")) {
            return (String) change.ipc$dispatch("1527", new Object[]{this, path, resourceType});
        }
        if (mResourceListener == null) {
            return "";
        }
        switch (resourceType) {
            case 1:
                return mResourceListener.onGetResourcePath(path, Typedefs.ResourceType.RESOURCE_LUT);
            case 2:
                return mResourceListener.onGetResourcePath(path, Typedefs.ResourceType.RESOURCE_MAKEUP);
            default:
                return "";
        }
    }

    /**
     * Static natives receive only the class, not an instance. The returned long is a handle that
     * the calls below take back as nativeContext.
     */
    public static native long nativeCreatePlugin(String string);

    public static native void nativeDestroyPlugin(long nativeContext);

    /**
     * Each typed setter takes a string key and returns the boolean the native side reports.
     */
    public static native boolean nativeSetPluginStringProperty(long nativeContext, String key,
                                                              String value);

    public static native boolean nativeSetPluginIntProperty(long nativeContext, String key,
                                                           int value);

    public static native boolean nativeSetPluginPointerProperty(long nativeContext, String key,
                                                               long value);

    public static native boolean nativeSetPluginFloatProperty(long nativeContext, String key,
                                                              float value);

    /**
     * Uses a Java int, so any unsigned value above Integer.MAX_VALUE shows up as negative on the
     * Java side.
     */
    public static native boolean nativeSetPluginUnsignedIntProperty(long nativeContext, String key,
                                                                   int value);

    /**
     * The getters mirror the setters, one per value type, each keyed by string.
     */
    public static native String nativeGetPluginStringProperty(long nativeContext, String key);

    public static native int nativeGetPluginIntProperty(long nativeContext, String key);

    public static native long nativeGetPluginPointerProperty(long nativeContext, String key);

    public static native float nativeGetPluginFloatProperty(long nativeContext, String key);

    /**
     * As with the setter, results above Integer.MAX_VALUE come back as negative ints.
     */
    public static native int nativeGetPluginUnsignedIntProperty(long nativeContext, String key);

    public static native String nativeGetPluginName(long nativeContext);

    /**
     * Takes three handles and returns a boolean result.
     */
    public static native boolean nativeLinkPlugin(long nativeContext, long nativeContext2,
                                                 long nativeContext3);

    public static native boolean nativeHasPlugin(long nativeContext, long nativeContext2);

    public static native void nativeEnablePluginCallback(long nativeContext, String key);

    public static native boolean nativeHasPluginProperty(long nativeContext, String key);

    /**
     * The Object array lets any mix of arguments travel under one key.
     */
    public static native boolean nativeCallInternalMethod(long nativeContext, String key,
                                                         Object[] objects);

    /**
     * Takes four handles, while replace takes three and remove takes two, or a class name instead.
     */
    public static native void nativeInsertFilter(long nativeContext, long nativeContext2,
                                                long nativeContext3, long nativeContext4);

    public static native void nativeReplaceFilter(long nativeContext,
                                                 long nativePrevFilterContext,
                                                 long nativeFilterContext);

    public static native void nativeRemoveFilter(long nativeContext, long nativeFilterContext);
    public static native void nativeRemoveFilterByName(long nativeContext, String className);

    public static native void nativeRemoveAllFilters(long nativeContext);

    /**
     * sharedContext is a long handle, matching what nativeGetEGLContext returns.
     */
    public static native void nativeInitEGL(long nativeContext, long sharedContext);

    public static native long nativeGetEGLContext(long nativeContext);

    public static native void nativeAttachToCurrentGLThread(long nativeContext);

    public static native void nativeDetachFromCurrentGLThread(long nativeContext);

    /**
     * Returns a long that nativeResampleAudio and nativeCloseAudioResampler take as their first
     * argument.
     */
    public static native long nativeInitAudioResampler(int inputRate, int outputRate, int channels, int format);

    /**
     * Works on 16-bit short arrays; len and the int result cross the boundary unchanged.
     */
    public static native int nativeResampleAudio(long nativeContext, short[] inData, short[] outData, int len);

    public static native void nativeCloseAudioResampler(long nativeContext);

    /**
     * The only non-static native method here, so native code receives this object as its receiver;
     * the static methods receive only the class.
     */
    public native long nativeCreatePipeline();

    /**
     * Destroy and the five controls below are all static and need only the long handle.
     */
    public static native void nativeDestroyPipeline(long nativeContext);

    public static native void nativeStartPipeline(long nativeContext);
    public static native void nativePausePipeline(long nativeContext);
    public static native void nativeResumePipeline(long nativeContext);
    public static native void nativeResetPipeline(long nativeContext);
    public static native void nativeStopPipeline(long nativeContext);
}
