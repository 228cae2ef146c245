/*
 * Wraps one native PCM-to-buffer call and loads its library on class initialization.
 */
package com.youku.live;

public class MediaNativeUtils {
    public static native byte[] nativeOnPcmDataToBuffer(long aacEncoderhandle, int nSampleRate, int nChannelCount);

    static {
        System.loadLibrary("lf-media-utils");
    }
}
