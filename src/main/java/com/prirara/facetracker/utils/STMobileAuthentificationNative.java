/*
 * Exposes native license activation checks, activation code generation and an image rotation
 * routine as static methods, loading both native libraries once when the class is first
 * initialized. Checks and generation accept either a file path or an in-memory license string with
 * its length.
 */
package com.prirara.facetracker.utils;

import android.content.Context;

public class STMobileAuthentificationNative {

    static {
        System.loadLibrary("st_mobile");
        System.loadLibrary("FaceTracker");
    }

    public static native int checkActiveCode(Context context, String strActiveFilePath, String strTime);

    public static native int checkActiveCodeFromBuffer(Context context, String license, int licenseLength, String strTime, int timeLength);

    public static native int stImageRotate(byte[] inBuffer, byte[] outBuffer, int dst_width, int dst_height, int stride, int orientation);

    public static native String generateActiveCode(Context context, String strActiveFilePath);

    public static native String generateActiveCodeFromBuffer(Context context, String licenseBuffer, int licenseLen);
}
