package com.youku.laifeng.libcuteroom.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.Display;

import com.youku.laifeng.baselib.utils.UIUtil;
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

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    /** Pixels to dp, rounded. */
    public static int px2dp(float px) {
        return UIUtil.px2dip(px);
    }

    /** Screen sizes: DensityUtil's, of the given context or display (the app's when none is given). */
    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenWidth() {
        return getScreenWidth(UIUtil.getContext());
    }

    public static int getScreenWidth(Display display) {
        return DensityUtil.getScreenWidth(display);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    public static int getScreenHeight() {
        return getScreenHeight(UIUtil.getContext());
    }

    public static int getScreenHeight(Display display) {
        return DensityUtil.getScreenHeight(display);
    }

    public static int getStatusBarHeight(Context context) {
        return UIUtil.getStatusBarHeight(context);
    }

    /** The dimension resource in dp (DensityUtil's). */
    public static float getDimension(Context context, int resId) {
        return DensityUtil.getDimension(context, resId);
    }

    /** The bitmap as PNG bytes, for an upload. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
