/*
 * Wraps a native face-tracking library behind one shared instance: getInstance returns it, init
 * passes the stored detection type to native code, startDetect supplies the resource path and
 * frame geometry, and the detect methods then process each frame into the caller's buffers. The
 * type chosen by init(int) is kept in mDetectType and reused by startDetect, which otherwise sends
 * 0. Every native entry point is static, so native state is shared by the whole process; release
 * tears it down and clears the singleton so the next getInstance builds a fresh wrapper.
 */
package com.prirara.facetracker;

import android.content.Context;

import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;

import java.nio.ByteBuffer;

public class TrackerManager {

    /**
     * Volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile TrackerManager trackerManager = null;
    /**
     * Cleared the first time the static block runs, so the libraries are loaded once per class
     * load.
     */
    private static boolean loadNative = true;
    /**
     * Sent to both nativeInit and nativeStartDetect; it stays 0, equal to T_DETECT_T_AS, until
     * init(int) stores another value.
     */
    private int mDetectType = 0;

    static {
        if (loadNative) {
            loadNative = false;
            System.loadLibrary("MegviiFacepp-0.4.7");
            System.loadLibrary("FaceTracker");
        }
    }

    public static final int T_DETECT_T_AS = 0;
    public static final int T_DETECT_T_SELF = 1;
    public static final int T_DETECT_T_FP = 2;
    public static final int T_DETECT_T_ST = 3;

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        if (trackerManager == null) {
            synchronized (TrackerManager.class) {
                if (trackerManager == null) {
                    trackerManager = new TrackerManager();
                }
            }
        }

        return trackerManager;
    }

    /**
     * Returns whatever nativeInit reports for the currently stored type.
     */
    public boolean init() {
        return nativeInit(mDetectType);
    }

    /**
     * Stores the type before delegating, so later startDetect calls send the same type that native
     * init received.
     */
    public boolean init(int type) {
        mDetectType = type;

        return init();
    }

    /**
     * Uses a rotation angle of 0.
     */
    public void startDetect(Context context, String resourceDirPath, int detectInputWidth, int detectInputHeight, int detectOutPutWidth) {
        startDetect(context, resourceDirPath, detectInputWidth, detectInputHeight, detectOutPutWidth, 0);
    }

    public void startDetect(Context context, int detectInputWidth, int detectInputHeight, int detectOutPutWidth, int needRotateAngle) {
        // Whatever path copyFileFromAssets returns for the bundled asset is passed to native code
        // as the resource directory.
        String resourceDirPath = GiftConfigRequestUtil2.copyFileFromAssets(context, "as/track_data.dat");
        nativeStartDetect(context, resourceDirPath, detectInputWidth, detectInputHeight, detectOutPutWidth, needRotateAngle, mDetectType);
    }

    public void startDetect(Context context, String resourceDirPath, int detectInputWidth, int detectInputHeight, int detectOutPutWidth, int needRotateAngle) {
        nativeStartDetect(context, resourceDirPath, detectInputWidth, detectInputHeight, detectOutPutWidth, needRotateAngle, mDetectType);
    }

    /**
     * The native result code is returned unchanged; output comes back through the buffers passed
     * in.
     */
    public int detect(int origChannel, int origWidth, int origHeight, ByteBuffer origImage, ByteBuffer dstImage) {
        return nativeDetect(origChannel, origWidth, origHeight, origImage, dstImage);
    }

    public int detectST(int origChannel, int origWidth, int origHeight, ByteBuffer origImage, ByteBuffer dstImage, ByteBuffer dstPoints) {
        return nativeDetectST(origChannel, origWidth, origHeight, origImage, dstImage, dstPoints);
    }

    public int detectAs(int origChannel, int origWidth, int origHeight, ByteBuffer origImage, ByteBuffer dstImage, ByteBuffer dstROIs, ByteBuffer dstAngles, ByteBuffer dstRects, ByteBuffer dstPoints) {
        return nativeDetectAS(origChannel, origWidth, origHeight, origImage, dstImage, dstROIs, dstAngles, dstRects, dstPoints);
    }

    /**
     * Native state is destroyed before the reference is dropped, so a later getInstance returns a
     * new wrapper over already released native state.
     */
    public void release() {
        nativeDestroy();
        trackerManager = null;
    }

    public static native int nativeDetect(int origChannel, int origWidth, int origHeight, ByteBuffer objectBuffer, ByteBuffer colorBuffer);

    public static native int nativeDetectAS(int origChannel, int origWidth, int origHeight, ByteBuffer colorBuffer, ByteBuffer faceMask, ByteBuffer faceROIs, ByteBuffer faceAngles, ByteBuffer faceRects, ByteBuffer facePoints);

    public static native void nativeDestroy();

    public static native int nativeDetectST(int origChannel, int origWidth, int origHeight, ByteBuffer objectBuffer, ByteBuffer faceMask, ByteBuffer facePoints);

    public static native boolean nativeInit(int detectType);

    public static native void nativeStartDetect(Context context, String resourceDirPath, int detectInputWidth, int detectInputHeight, int detectOutPutWidth, int needRotateAngle, int detectType);
}
