package com.youku.laifeng.libcuteroom.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the older library's requests and models.
 */
public class DensityUtils {

    /** null and "" are empty. */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** null, "" and white space only are blank. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** The app's version name, sent as "v" with every request. */
    public static String getAppVersion() {
        return Utils.getVersionName();
    }

    /** The nonce of a request's signature. */
    public static String generateNonce() {
        return Utils.getRandomStr();
    }

    /** The "info" header of a request, for the given user id ("-1" when signed out). */
    public static String encodeInfo(String info) {
        return Utils.buildClientInfo(info);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetWorkUtil.isNetworkConnected(context);
    }

    /** dp to whole pixels of the screen, rounded. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The same, under the name the older views call. */
    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    /** The bitmap as PNG bytes, for an upload. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
