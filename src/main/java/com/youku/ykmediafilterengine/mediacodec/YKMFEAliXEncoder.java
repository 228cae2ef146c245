/*
 * Wraps a native encoder: each public *J method forwards to the native method of the same name,
 * and two private static methods take a WeakReference to this object, passed as an Object, and
 * resolve it back to the encoder. initJ must run first, because it hands that weak reference to
 * init and stores the listener that postEventFromNative dispatches to. Format changes arrive as a
 * MediaFormat. Encoded output arrives as a byte array plus a MediaCodec.BufferInfo, which are
 * turned into a ByteBuffer windowed to the payload. Once the encoder has been collected, the weak
 * reference is cleared and events for it are dropped.
 */
package com.youku.ykmediafilterengine.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class YKMFEAliXEncoder {
    private final static String TAG = "YKMFEAliXEncoder";

    //----------------------------------------------------------------------------------------------
    // Native Methods Define
    //----------------------------------------------------------------------------------------------
    private native int init(Object config, Object weakRef);
    private native int start();
    private native long getOption(int optionID);
    private native int encode(int encoderType, long timestamp, byte[] encodeData, int encodeLen, byte[] encodeData2, int encodeLen2, byte[] encodeData3, int encodeLen3);
    private native void stop();
    private native void release();
    private native Surface getSurface();

    //----------------------------------------------------------------------------------------------
    // Native Methods Java Interface
    //----------------------------------------------------------------------------------------------
    public long getNativeContext() { return mNativeContext; }

    public int initJ(HashMap<String, String> config, OnAliXEncodeListener listener) {
        // Passing a WeakReference rather than this means holding it does not keep the encoder
        // reachable. The listener is stored only after init returns, so any event posted during
        // init is logged and dropped.
        int ret = init(config, new WeakReference<YKMFEAliXEncoder>(this));
        mOnEncodeListener = listener;
        return ret;
    }

    public int startJ() { return start(); }

    public long getOptionJ(int type) { return getOption(type); }

    public Surface getSurfaceJ() { return getSurface(); }

    /**
     * Fills only the first data slot; the second and third slots are always null with length 0.
     * index becomes the encoder type, for example ENCODER_TYPE_VIDEO (0) or ENCODER_TYPE_AUDIO
     * (1).
     */
    public int encodeJ(int index, long timestamp, byte[] encodeData, int encodeLen) {
        return encode(index, timestamp, encodeData, encodeLen, null, 0, null, 0);
    }

    public void stopJ() { stop(); }

    public void releaseJ() { release(); }


    //----------------------------------------------------------------------------------------------
    // Callback Methods From Native
    //----------------------------------------------------------------------------------------------
    public static final int MSG_ENCODE_START = 100;
    public static final int MSG_ENCODE_OUTFORMAT = 101;
    public static final int MSG_ENCODE_DATA = 102;

    public OnAliXEncodeListener getOnEncodeListener() { return mOnEncodeListener; }
    /**
     * Returns silently if the reference is null or cleared, and logs and returns if no listener is
     * set. arg0 and arg1 are never read.
     */
    private static void postEventFromNative(Object weakRef, int event, int arg0, int arg1, byte[] array, Object obj) {
        if (null == weakRef) return;

        // Unchecked cast: weakRef must be a WeakReference to a YKMFEAliXEncoder, like the one
        // created in initJ.
        WeakReference<YKMFEAliXEncoder> ref = (WeakReference<YKMFEAliXEncoder>) weakRef;
        if (ref.get() == null) return;
        YKMFEAliXEncoder encoder = ref.get();
        if (null == encoder.getOnEncodeListener()) {
            Log.e(TAG, "No OnAliXEncodeListener obj!");
            return;
        }
        switch (event) {
            case MSG_ENCODE_OUTFORMAT:
                MediaFormat mf = (MediaFormat) obj;
                encoder.getOnEncodeListener().onEncodeFormatChange(mf);
                break;
            case MSG_ENCODE_DATA:
                MediaCodec.BufferInfo bufferInfo = (MediaCodec.BufferInfo) obj;
                // Copies the whole array into a new heap buffer, then narrows it to the payload.
                // For example, length 100, offset 4 and size 90 give position 4 and limit 94.
                // offset + size must not exceed array.length, or limit throws.
                ByteBuffer buffer = ByteBuffer.allocate(array.length);
                buffer.put(array);
                buffer.position(bufferInfo.offset);
                buffer.limit(bufferInfo.offset + bufferInfo.size);
                encoder.getOnEncodeListener().onEncodeData(buffer, bufferInfo);
                break;
            default:
                break;
        }
    }
    /**
     * Starts at 0 and is not assigned by any Java code here; getNativeContext and getNativeHandle
     * read it.
     */
    private long mNativeContext = 0;
    private OnAliXEncodeListener mOnEncodeListener = null;
    /**
     * Returns the encoder's native context, or 0 when the reference is null or already cleared.
     */
    private static long getNativeHandle(Object weakRef) {
        if (null == weakRef) return 0;

        WeakReference<YKMFEAliXEncoder> ref = (WeakReference<YKMFEAliXEncoder>) weakRef;
        if (ref.get() != null) {
            YKMFEAliXEncoder encoder = ref.get();
            return encoder.getNativeContext();
        }

        return 0;
    }


    //----------------------------------------------------------------------------------------------
    // YKAliXEncoder callback
    //----------------------------------------------------------------------------------------------
    public interface OnAliXEncodeListener {
        void onEncodeFormatChange(MediaFormat format);
        void onEncodeData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);
    }


    //----------------------------------------------------------------------------------------------
    // Definitions of SETOPTION
    //----------------------------------------------------------------------------------------------
    public static final int ENCODER_TYPE_VIDEO          = 0;
    public static final int ENCODER_TYPE_AUDIO          = 1;

    /**
     * Option ids. getOptionJ forwards its int unchanged to the native getOption.
     */
    public static final int ENCODER_OPTION_START        = -1;
    public static final int ENCODER_OPTION_FRAME_RATE   = 0;
    public static final int ENCODER_OPTION_BITRATE      = 1;
    public static final int ENCODER_OPTION_MAX_BITRATE  = 2;
    public static final int ENCODER_OPTION_NATIVE_WINDOW = 3;
    public static final int ENCODER_OPTION_GET_STATISTIC_DATA = 4;
}
