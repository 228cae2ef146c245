/*
 * Loads the engine's native libraries, declares the JNI entry points for pipelines, plugins and
 * audio resampling, and relays native callbacks to Java listeners. loadEngineLibrary has to
 * succeed before any native method is called, because a native call into an unloaded library
 * throws UnsatisfiedLinkError. Each instance owns six listener slots. The private on* methods have
 * no caller in the class, so they are reached from the native side through JNI. They turn native
 * int codes into the enums in Typedefs and pass everything else through, and a null slot turns the
 * matching callbacks into no-ops.
 */
package com.youku.ykmediafilterengine;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;

import com.youku.arch.solid.SolidServer;
import com.youku.arch.solid.lifecycle.SolidRequest;
import com.youku.ykmediafilterengine.listener.YKMFEALgoStaticsListener;
import com.youku.ykmediafilterengine.listener.YKMFEHandGestureListener;
import com.youku.ykmediafilterengine.listener.YKMFEPluginListener;
import com.youku.ykmediafilterengine.listener.YKMFEResourcePathListener;
import com.youku.ykmediafilterengine.listener.YKMFEStickerListener;
import com.youku.ykmediafilterengine.listener.YKMFEVideoEncodeListener;
import com.youku.ykmediafilterengine.utils.YKMFEHandInfo;

import java.nio.ByteBuffer;

@TargetApi(21)
public class YKMediaFilterEngineJNI {

    /**
     * The flag is static, so one load serves every instance, and it turns true only when all five
     * libraries load.
     */
    private static boolean mLibraryLoaded = false;
    private YKMFEPluginListener mPluginListener;
    private YKMFEVideoEncodeListener mVideoEncodeListener;
    private YKMFEStickerListener mStickerListener;
    private YKMFEHandGestureListener mHandListener;
    private YKMFEALgoStaticsListener mALgoStaticsListener;
    private YKMFEResourcePathListener mResourceListener;

    /**
     * <p>加载 so 库</p>
     *
     * @return 是否加载成功
     */
    public static synchronized boolean loadEngineLibrary() {
        // Once loading has succeeded, later calls return at once. After a failure the flag stays
        // false, so the next call runs the whole chain again.
        if (mLibraryLoaded) return true;
        // The && chain stops at the first library that fails and leaves the rest unloaded; for
        // example, a failure on Face3D skips both effect and YKMediaFilterEngine.
        try {
            boolean ret = loadSo("AliXEncoder");
            ret = ret && loadSo("AliCVKit");
            ret = ret && loadSo("Face3D");
            ret = ret && loadSo("effect");
            ret = ret && loadSo("YKMediaFilterEngine");
            mLibraryLoaded = ret;

            if (mLibraryLoaded) {
                Log.i("SO_LOAD", "SO_LOAD Success!");
            } else {
                Log.i("SO_LOAD", "SO_LOAD Failed!");
            }
            return mLibraryLoaded;
        } catch (Throwable e) {
            Log.i("SO_LOAD", "SO_LOAD Failed, exception!");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when the library loads either by name or from the path SolidServer reports.
     * Returns false for an empty name or when both attempts fail.
     */
    private static boolean loadSo(String soName) {
        if (TextUtils.isEmpty(soName)) {
            return false;
        }
        try {
            Log.i("SO_LOAD","load library : " + soName);
            System.loadLibrary(soName);
        } catch (Throwable e1) {
            Log.i("SO_LOAD","load exception : " + e1.getMessage());
            // fall back to the path resolved by SolidServer
            String fileName = "lib" + soName + ".so";
            SolidRequest request = new SolidRequest();
            request.name = fileName;
            String path = SolidServer.checkSoFilePath(request).soFilePath;
            try {
                Log.i("SO_LOAD","load so path : " + path);
                // Any failure here, including a null path, ends in false rather than an exception.
                System.load(path);
            } catch (Throwable e2) {
                return false;
            }
        }
        return true;
    }

    /**
     * native methods
     */
    public native long nativeCreatePipeline();

    /**
     * Only nativeCreatePipeline above is an instance method, so JNI hands the native side this
     * object along with that call. Every native here is static and works on the long handles
     * passed in.
     */
    public static native void nativeDestroyPipeline(long pipeline);

    public static native void nativeInitEGL(long sharedContext, long display);

    public static native long nativeGetEGLContext(long pipeline);

    public static native void nativeAttachToCurrentGLThread(long pipeline);

    public static native void nativeDetachFromCurrentGLThread(long pipeline);

    public static native void nativeStartPipeline(long pipeline);

    public static native void nativeResumePipeline(long pipeline);

    public static native void nativePausePipeline(long pipeline);

    public static native void nativeStopPipeline(long pipeline);

    public static native void nativeResetPipeline(long pipeline);

    public static native void nativeInsertFilter(long pipeline, long filter, long prevFilter, long nextFilter);

    public static native void nativeRemoveFilter(long pipeline, long filter);

    public static native void nativeRemoveFilterByName(long pipeline, String name);

    public static native void nativeReplaceFilter(long pipeline, long filter, long newFilter);

    public static native void nativeRemoveAllFilters(long pipeline);

    public static native long nativeCreatePlugin(String name);

    public static native long nativeGetPluginPointerProperty(long plugin, String key);

    public static native String nativeGetPluginName(long plugin);

    public static native void nativeDestroyPlugin(long plugin);

    public static native boolean nativeLinkPlugin(long pipeline, long filter, long nextFilter);

    public static native boolean nativeHasPlugin(long pipeline, long plugin);

    public static native boolean nativeHasPluginProperty(long plugin, String key);

    public static native int nativeGetPluginIntProperty(long plugin, String key);

    public static native float nativeGetPluginFloatProperty(long plugin, String key);

    /**
     * Java int has no unsigned form, so if the property holds 2^31 or more it reads as negative
     * here; Integer.toUnsignedLong recovers the full value.
     */
    public static native int nativeGetPluginUnsignedIntProperty(long plugin, String key);

    public static native String nativeGetPluginStringProperty(long plugin, String key);

    public static native boolean nativeSetPluginPointerProperty(long plugin, String key, long pointer);

    public static native boolean nativeSetPluginIntProperty(long plugin, String key, int value);

    public static native boolean nativeSetPluginFloatProperty(long plugin, String key, float value);

    /**
     * The value arrives as a signed int, so -1 carries the same 32 bits as 4294967295.
     */
    public static native boolean nativeSetPluginUnsignedIntProperty(long plugin, String key, int value);

    public static native boolean nativeSetPluginStringProperty(long plugin, String key, String value);

    public static native void nativeEnablePluginCallback(long plugin, String name);

    /**
     * The long it returns matches the resampler parameter of the two methods below.
     */
    public static native long nativeInitAudioResampler(int srcSampleRate, int srcChannelCount, int dstSampleRate, int dstChannelCount);

    public static native int nativeResampleAudio(long resampler, short[] src, short[] dst, int numSamples);

    public static native void nativeCloseAudioResampler(long resampler);

    /***
     * call internal method
     */
    public static native boolean nativeCallInternalMethod(long plugin, String name, Object[] args);

    /**
     * set method
     */
    public void setPluginListener(YKMFEPluginListener listener) {
        // Replaces any previous plugin listener. Passing null silences onWillProcess, onDidProcess
        // and onRawDataProcess.
        this.mPluginListener = listener;
    }

    /**
     * This listener receives both onVideoEncode and onVideoFormatChange.
     */
    public void setVideoEncodeListener(YKMFEVideoEncodeListener listener) {
        this.mVideoEncodeListener = listener;
    }

    /**
     * One listener serves all three sticker callbacks, whatever the sticker type.
     */
    public void setStickerListener(YKMFEStickerListener listener) {
        this.mStickerListener = listener;
    }

    /**
     * Only gesture triggers go to this listener; gesture timing goes to the listener set by
     * setmALgoStaticsListener.
     */
    public void setHandGestureListener(YKMFEHandGestureListener listener) {
        this.mHandListener = listener;
    }

    public void setmALgoStaticsListener(YKMFEALgoStaticsListener listener) {
        this.mALgoStaticsListener = listener;
    }

    /**
     * With no resource listener, onGetResourcePath returns an empty string to the native side.
     */
    public void setResourceListener(YKMFEResourcePathListener listener) {
        this.mResourceListener = listener;
    }

    public void resetListeners() {
        // Clears all six slots, after which every callback returns at once.
        this.mPluginListener = null;
        this.mVideoEncodeListener = null;
        this.mStickerListener = null;
        this.mHandListener = null;
        this.mALgoStaticsListener = null;
        this.mResourceListener = null;
    }

    /***
     * Plugin Method
     */
    private void onWillProcess(byte[] data, long pts, int format, long texture) {
        // The null check keeps a callback that arrives before any listener is set, or after
        // resetListeners, from throwing NullPointerException.
        if (this.mPluginListener == null) {
            return;
        }
        // The arguments pass through unchanged and in the same order.
        this.mPluginListener.onWillProcess(data, pts, format, texture);
    }

    private void onDidProcess(byte[] data, long pts, int format, long textureId) {
        if (this.mPluginListener == null) {
            return;
        }
        this.mPluginListener.onDidProcess(data, pts, format, textureId);
    }

    /***
     * common RawData Method
     */
    private void onRawDataProcess(byte[] data, long pts, int size, int samplerate, long type) {
        if (this.mPluginListener == null) {
            return;
        }
        // Forwarded as received, with no check on size against the array length.
        this.mPluginListener.onRawDataProcess(data, pts, size, samplerate, type);
    }

    /**
     * Video Method
     * YKMPluginVideoMediaCodecEnd
     */
    private void onVideoEncode(ByteBuffer buffer, MediaCodec.BufferInfo info, long msg, long width, long height, YKMFEHandInfo mHandInfo) {
        if (this.mVideoEncodeListener == null) {
            return;
        }
        // The listener takes msg first, ahead of buffer and info, so the order differs from this
        // method's parameters; the hand info object is passed on as given.
        this.mVideoEncodeListener.onVideoEncode(msg, buffer, info, width, height, mHandInfo);
    }

    private void onVideoFormatChange(MediaFormat format, long width, long height) {
        if (this.mVideoEncodeListener == null) {
            return;
        }
        // The listener takes width, format and height in that order, so format moves to the
        // middle.
        this.mVideoEncodeListener.onVideoFormatChange(width, format, height);
    }

    /**
     * sticker Method
     */
    private void onStickerPlayError(String name, int errortype, int type) {
        if (this.mStickerListener == null) {
            return;
        }
        // The code is compared as a whole value, not as bit flags. 0x01 and 0x02 map to their
        // StickerType, while 0x03 or 0 falls through to STICKER_TYPE_NONE.
        switch (type) {
            case Typedefs.PLUGIN_TYPE_FACE_AND_GIFT:
                this.mStickerListener.onStickerPlayError(name, errortype,
                        Typedefs.StickerType.STICKER_TYPE_FACE_AND_GIFT);
                break;
            case Typedefs.PLUGIN_TYPE_HAND_GESTURE:
                this.mStickerListener.onStickerPlayError(name, errortype,
                        Typedefs.StickerType.STICKER_TYPE_HAND_GESTURE);
                break;
            default:
                this.mStickerListener.onStickerPlayError(name, errortype,
                        Typedefs.StickerType.STICKER_TYPE_NONE);
        }
    }

    private void onStickerWillPlay(String name, int type) {
        if (this.mStickerListener == null) {
            return;
        }
        // Uses the same exact-match mapping as onStickerPlayError.
        switch (type) {
            case Typedefs.PLUGIN_TYPE_FACE_AND_GIFT:
                this.mStickerListener.onStickerWillPlay(name,
                        Typedefs.StickerType.STICKER_TYPE_FACE_AND_GIFT);
                break;
            case Typedefs.PLUGIN_TYPE_HAND_GESTURE:
                this.mStickerListener.onStickerWillPlay(name,
                        Typedefs.StickerType.STICKER_TYPE_HAND_GESTURE);
                break;
            default:
                this.mStickerListener.onStickerWillPlay(name,
                        Typedefs.StickerType.STICKER_TYPE_NONE);
        }
    }

    private void onStickerDidPlay(String name, int type) {
        if (this.mStickerListener == null) {
            return;
        }
        // Uses the same exact-match mapping, so the will-play and did-play events for one sticker
        // carry the same StickerType.
        switch (type) {
            case Typedefs.PLUGIN_TYPE_FACE_AND_GIFT:
                this.mStickerListener.onStickerDidPlay(name,
                        Typedefs.StickerType.STICKER_TYPE_FACE_AND_GIFT);
                break;
            case Typedefs.PLUGIN_TYPE_HAND_GESTURE:
                this.mStickerListener.onStickerDidPlay(name,
                        Typedefs.StickerType.STICKER_TYPE_HAND_GESTURE);
                break;
            default:
                this.mStickerListener.onStickerDidPlay(name,
                        Typedefs.StickerType.STICKER_TYPE_NONE);
        }
    }

    /**
     * HandGesture Method, native type to HandGestureType:
     * 6 -> HAND_HEART,
     * 11 -> HAND_LOVE,
     * anything else -> HAND_NONE
     */
    private void onHandGestureType(int type) {
        if (this.mHandListener == null) {
            return;
        }
        // An unknown code still fires the listener, with HAND_NONE, rather than being dropped.
        switch (type) {
            case 6:
                this.mHandListener.onHandGestureTrigger(Typedefs.HandGestureType.HAND_HEART);
                break;
            case 11:
                this.mHandListener.onHandGestureTrigger(Typedefs.HandGestureType.HAND_LOVE);
                break;
            default:
                this.mHandListener.onHandGestureTrigger(Typedefs.HandGestureType.HAND_NONE);
        }
    }

    /**
     * HandGesture ElapseMs
     * */
    private void onHandGestureElapseMS(float time) {
        // Routed to the statics listener, not mHandListener, so timing reports arrive even when no
        // gesture listener is set.
        if (this.mALgoStaticsListener == null) {
            return;
        }
        this.mALgoStaticsListener.onHandGestureElapseTrigger(time);
    }

    /**
     * resource path callback
     */
    private String onGetResourcePath(String name, int type){
        // Having no listener gives the same empty-string result as an unknown type.
        if (this.mResourceListener == null) {
            return "";
        }
        // The codes start at 1, so they differ from the enum ordinals; type 1 gives RESOURCE_LUT,
        // whose ordinal is 0.
        switch (type) {
            case 1:
                // Whatever the listener returns, including null, is handed back to the caller
                // unchanged.
                return this.mResourceListener.onGetResourcePath(name, Typedefs.ResourceType.RESOURCE_LUT);
            case 2:
                return this.mResourceListener.onGetResourcePath(name, Typedefs.ResourceType.RESOURCE_MAKEUP);
            default:
                return "";
        }
    }
}
