/*
 * Static helpers that report network state, build a device identifier and build a shopping list
 * URL that carries it. getGUID hashes the getMacAddress string, the IMEI (or a random UUID) and
 * "&" separators with md5. It reads the result under "guid" with StorageTools.getHeaderPreference
 * and writes a new one with savePreference; getIMEI does the same under "imei". getShopUrl puts
 * that GUID in its pguid parameter. Each method first asks the IpChange hook, and when support is
 * reported for its key it returns what ipc$dispatch yields instead of running the body.
 */
package com.youku.live.laifengcontainer.wkit.component.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class NetUtils {
    /**
     * Hook checked at the top of every method, each with its own numeric key; when support returns
     * true the rest of the method is skipped.
     */
    private static transient IpChange $ipChange;

    public NetUtils() {
        // All members are static, so any construction, reflection included, fails here.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Returns true only when a ConnectivityManager exists, there is an active network, it reports
     * isConnected and its state is CONNECTED; any exception, such as from a null context, gives
     * false.
     */
    public static boolean isConnected(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40689")) {
            return ((Boolean) ipChange.ipc$dispatch("40689", new Object[]{context})).booleanValue();
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    return false;
                }
                return activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Values are appended raw, without URL encoding, and StringBuffer appends a null argument as
     * the text "null"; e.g. ids 7, 9, 3 give
     * ...list?user_id=7&source=youku_userlive_lf&live_id=9&puid=3&pguid=<guid>.
     */
    public static String getShopUrl(Context context, String userId, String liveId, String puid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40700")) {
            return (String) ipChange.ipc$dispatch("40700", new Object[]{context, userId, liveId, puid});
        }
        StringBuffer stringBuffer = new StringBuffer("http://userlive.example/shopping/goods/list");
        stringBuffer.append("?user_id=").append(userId);
        stringBuffer.append("&source=").append("youku_userlive_lf");
        stringBuffer.append("&live_id=").append(liveId);
        stringBuffer.append("&puid=").append(puid);
        // The first call can generate and persist a GUID, so building a URL may write preferences.
        stringBuffer.append("&pguid=").append(getGUID(context));
        return stringBuffer.toString();
    }

    /**
     * A stored non-empty value is returned at once; otherwise a new hash is built, saved and
     * returned, or "" if hashing failed.
     */
    public static String getGUID(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40703")) {
            return (String) ipChange.ipc$dispatch("40703", new Object[]{context});
        }
        String storedGuid = StorageTools.getHeaderPreference(context, "guid");
        if (storedGuid != null && storedGuid.length() > 0) {
            return storedGuid;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getMacAddress(context));
        sb.append("&");
        // The hash input is MAC + "&" + IMEI + "&&"; with no IMEI a random value stands in.
        String imei = getIMEI(context);
        if (TextUtils.isEmpty(imei)) {
            // Without an IMEI the MAC may be a value shared by many devices, so a random value
            // keeps the GUID distinct.
            imei = UUID.randomUUID().toString();
        }
        String md5 = md5(sb.toString() + imei + "&&");
        // md5 returns "" when MD5 or UTF-8 is unavailable; that result is not saved, so a later
        // call tries again.
        if (md5 == null || md5.length() <= 0) {
            return "";
        }
        // Saving matters because the random UUID branch gives a different hash on every run, so an
        // unsaved GUID would change each time it is built.
        StorageTools.savePreference(context, "guid", md5);
        return md5;
    }

    /**
     * Produces 32 lowercase hex characters from the UTF-8 bytes; a null argument throws
     * NullPointerException, which the catch clause does not handle.
     */
    public static String md5(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40710")) {
            return (String) ipChange.ipc$dispatch("40710", new Object[]{str});
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                // Masking with 255 turns the signed byte into 0..255, so byte -1 gives "ff" rather
                // than "ffffffff"; byte 10 gives "a", which the loop pads to "0a".
                String hexString = Integer.toHexString(b & 255);
                while (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                stringBuffer.append(hexString);
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException unused) {
            return "";
        }
    }

    /**
     * Checks the permission for the calling process or this app, logging through LogUtil on both
     * the denied and the exception paths.
     */
    public static boolean checkPermission(Context context, String permission) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40742")) {
            return ((Boolean) ipChange.ipc$dispatch("40742", new Object[]{context, permission})).booleanValue();
        }
        try {
            // Any result other than PERMISSION_GRANTED, or an exception, reports no permission.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.e("no permission");
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("exception occured in checkPermission method:" + e.toString());
            return false;
        }
    }

    /**
     * A stored non-empty IMEI wins; otherwise getDeviceId is read, and a SecurityException, for
     * example when the phone-state permission is missing, or a null service is logged and ""
     * returned.
     */
    public static String getIMEI(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40747")) {
            return (String) ipChange.ipc$dispatch("40747", new Object[]{context});
        }
        String storedImei = StorageTools.getHeaderPreference(context, "imei");
        if (!TextUtils.isEmpty(storedImei)) {
            return storedImei;
        }
        try {
            String deviceId = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId != null && deviceId.length() > 0) {
                // Only a non-empty id is stored, so an empty read is retried on the next call.
                StorageTools.savePreference(context, "imei", deviceId);
                return deviceId;
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return "";
    }

    // Always returns a fixed placeholder address.
    public static String getMacAddress(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40735")) {
            return (String) ipChange.ipc$dispatch("40735", new Object[]{context});
        }
        // The context is not read, so in getGUID the MAC part is identical for every device.
        return "aa:bb:cc:dd:ee:ff";
    }
}
