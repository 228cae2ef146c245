/*
 * Prepares camera preview callback buffers and adjusts camera parameters for specific devices,
 * matched by Build.BRAND and Build.MODEL. shouldDowngradeBuffer asks downgradeBuffer how many
 * buffers the device gets (1 to 3). It then grows up to three static byte arrays to one frame each
 * and queues them on the Camera. shouldSetNightMode edits Camera.Parameters on two listed models.
 * The arrays are static and shared by all calls.
 */
package com.youku.ykmediasdk.utils;

import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DeviceUtils {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Buffer counts compared against the value from downgradeBuffer: a count above SINGLE adds a
     * second buffer, and a count above DOUBLE adds a third.
     */
    public static final int BUFFER_SIZE_DOUBLE = 2;
    public static final int BUFFER_SIZE_SINGLE = 1;
    public static final int BUFFER_SIZE_TRIPLE = 3;
    private static final String BRAND_AMLOGIC = "Droidlogic";
    private static final String MODEL_AMLOGIC_M22 = "MagicBox_M22";
    private static final String BRAND_HUAWEI = "HUAWEI";
    private static final String MODEL_LIO_AN00 = "LIO-AN00";
    private static final String MODEL_SEA_AL00 = "SEA-AL00";
    /**
     * The arrays are kept across calls and only ever grow, so a later, smaller resolution reuses a
     * larger array. The same arrays are queued to the Camera again on every call.
     */
    private static byte[] buffer;
    private static byte[] buffer1;
    private static byte[] buffer2;
    private static final String TAG = "VideoPusher";

    /**
     * Enable buffer downgrade for some amlogic chip devices.
     */
    public static void shouldDowngradeBuffer(int width, int height, Camera camera) {
        // When AndroidInstantRuntime.support reports that the IpChange handler covers this key,
        // the call and its boxed arguments go to ipc$dispatch and the body below is skipped. Every
        // method in these utilities begins with the same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1679")) {
            ipChange.ipc$dispatch("1679", new Object[]{width, height, camera});
            return;
        }
        // Bytes for one frame at 3/2 bytes per pixel: 1280x720 gives 1280*720*3/2 = 1,382,400.
        int bufferLength = width * height * 3 / 2;
        if (buffer == null) {
            buffer = new byte[bufferLength];
        } else if (buffer.length < bufferLength) {
            buffer = new byte[bufferLength];
        }

        // Every array the count needs is sized before any is queued. For example, a 1920x1080
        // preview on the M22 gets a count of 2, so buffer and buffer1 are queued and buffer2 is
        // left untouched.
        int bufferSize = downgradeBuffer(width, height);
        if (bufferSize > BUFFER_SIZE_SINGLE) {
            Log.d(TAG, "使用第二块buffer");
            if (buffer1 == null) {
                buffer1 = new byte[bufferLength];
            } else if (buffer1.length < bufferLength) {
                buffer1 = new byte[bufferLength];
            }
        }

        if (bufferSize > BUFFER_SIZE_DOUBLE) {
            Log.d(TAG, "使用第三块buffer");
            if (buffer2 == null) {
                buffer2 = new byte[bufferLength];
            } else if (buffer2.length < bufferLength) {
                buffer2 = new byte[bufferLength];
            }
        }

        // The first buffer is queued on every call; the second and third follow only when the
        // count allows.
        camera.addCallbackBuffer(buffer);
        if (bufferSize > BUFFER_SIZE_SINGLE) {
            Log.d(TAG, "使用第二块buffer");
            camera.addCallbackBuffer(buffer1);
        }
        if (bufferSize > BUFFER_SIZE_DOUBLE) {
            Log.d(TAG, "使用第三块buffer");
            camera.addCallbackBuffer(buffer2);
        }
    }

    /**
     * If the resolution and model of the machine are in the blacklist, trigger buffer downgrade
     * @return the count of buffer
     */
    public static int downgradeBuffer(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1717")) {
            return (int) ipChange.ipc$dispatch("1717", new Object[]{width, height});
        }
        // Only the Amlogic M22 box is limited; every other device gets three buffers. Both the
        // brand and model checks ignore case.
        if (BRAND_AMLOGIC.equalsIgnoreCase(Build.BRAND) && MODEL_AMLOGIC_M22.equalsIgnoreCase(Build.MODEL)) {
            // 720P及以下分辨率使用1块buffer，其它分辨率使用2块buffer
            if (width <= 1280 && height <= 720 || height <= 1280 && width <= 720) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 3;
        }
    }

    /**
     * Enable night mode for some Huawei devices on the black list.
     */
    public static void shouldSetNightMode(Camera.Parameters parameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1721")) {
            ipChange.ipc$dispatch("1721", new Object[]{parameters});
            return;
        }
        // Requires the Huawei brand plus one of two models, all compared ignoring case; on any
        // other device the parameters are left unchanged.
        if (BRAND_HUAWEI.equalsIgnoreCase(Build.BRAND)
                && (MODEL_LIO_AN00.equalsIgnoreCase(Build.MODEL) || MODEL_SEA_AL00.equalsIgnoreCase(Build.MODEL))) {
            // Only edits the Parameters object; the camera sees the change once the caller passes
            // it to Camera.setParameters.
            parameters.set("scene-mode", "values=night");
        }
    }
}
