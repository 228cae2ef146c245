/*
 * Provides static helpers that check connectivity, build a shopping list URL and derive a stable
 * device GUID. The GUID, MAC address and IMEI are each read from header preferences first. A value
 * is computed and saved only when none is stored. The GUID is the MD5 of the MAC and the IMEI,
 * with a random UUID standing in for a missing IMEI. Lookups that fail log the problem and return
 * false or an empty or stored value instead of throwing, except where noted.
 */
package com.youku.laifeng.module.roomwidgets.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.MyLog;

import com.youku.live.laifengcontainer.wkit.component.common.utils.StorageTools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class NetUtils {
    /** can not be instantiated */
    public NetUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 检查网络连接
     */
    public static boolean isConnected(Context context) {
        boolean netDataOK = false;

        // Returns true only when an active network exists, reports itself connected and is in
        // state CONNECTED. A missing service or any exception gives false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return netDataOK;
            }
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    netDataOK = true;
                }
            }
        } catch (Exception e) {
        }
        return netDataOK;
    }

    /**
     * 获取购物链接
     */
    public static String getShopUrl(Context context,String uid,String roomid,String puid){
        // Values are appended as given, so a null uid appears as the text "null". The pguid call
        // may generate and save the GUID on first use.
        StringBuffer stringBuffer=new StringBuffer("http://shopping.example/shopping/goods/list");
        stringBuffer.append("?user_id=").append(uid)
                .append("&source=").append("youku_userlive_lf")
                .append("&live_id=").append(roomid)
                .append("&puid=").append(puid)
                .append("&pguid=").append(NetUtils.getGUID(context));
        return stringBuffer.toString();
    }

    public static String getGUID(Context context) {
        //first get guid from storage
        String guid = StorageTools.getHeaderPreference(context, "guid");
        // A stored non-empty GUID is returned as is, so after the first successful computation
        // every call yields the same value.
        if (guid != null && guid.length() > 0) {
            return guid;
        }

        //if no guid in storage, get guid and save it
        String macAddress = getMacAddress(context);
        String imei = getIMEI(context);
        if (TextUtils.isEmpty(imei)) {
            // Without an IMEI the MAC may be a value shared by many devices, so a random value
            // keeps the GUID distinct.
            imei = UUID.randomUUID().toString();
        }
        // MAC may be empty; a hash is still produced and saved, fixing the GUID from then on.
        guid = md5(macAddress + "&" + imei + "&&");
        // md5 returns an empty string when hashing fails. In that case nothing is saved, and the
        // next call tries again.
        if (guid != null && guid.length() > 0) {
            StorageTools.savePreference(context, "guid", guid);
        } else {
            guid = "";
        }
        return guid;
    }
    /**
     * Hashes the UTF-8 bytes of the input and renders the 16-byte digest as 32 lowercase hex
     * digits. A null input throws a NullPointerException from getBytes, because only the two
     * checked exceptions are caught.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));

            hash = digest.digest();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // The zero pad keeps every byte at two digits. For example, byte 0x0A becomes "0a"
            // rather than "a", so the output length stays fixed at 32.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * When nothing is stored, this reads the Wi-Fi connection info if ACCESS_WIFI_STATE is granted
     * and saves only a non-empty result. Without permission, a Wi-Fi service or connection info,
     * or when an exception occurs, it returns the stored value unchanged. That value may be null,
     * which getGUID would join in as the text "null".
     */
    public static String getMacAddress(Context context) {
        String macAddress = StorageTools.getHeaderPreference(context, "mac_address");
        if (TextUtils.isEmpty(macAddress)) {
            try {
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                    // A missing Wi-Fi service yields null info, so the lookup is skipped rather
                    // than failing.
                    WifiInfo winfo = wifi == null ? null : wifi
                            .getConnectionInfo();
                    if (winfo != null) {
                        macAddress = winfo.getMacAddress();
                        if (macAddress != null && macAddress.length() > 0) {
                            StorageTools.savePreference(context, "mac_address", macAddress);
                        } else {
                            macAddress = "";
                            MyLog.e("获取到的mac address为null.");
                        }
                    }
                } else {
                    MyLog.e("Could not get mac address.[no permission "
                            + android.Manifest.permission.ACCESS_WIFI_STATE);
                }

            } catch (Exception e) {
                MyLog.e("Could not get mac address："+e.toString());
            }
        }
        return macAddress;
    }
    public static boolean checkPermission(Context context, String permission) {
        boolean flag = false;
        try {
        // checkCallingOrSelfPermission grants if either this app or a calling process holds the
        // permission. Any exception counts as not granted.
        if(context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                MyLog.e("no permission");
            } else {
                flag = true;
            }
        } catch (Exception e) {
            MyLog.e("exception occured in checkPermission method:" + e.toString());
        }
        return flag;
    }


    /**
     * Returns the stored IMEI, or reads the device id and saves it when non-empty. An exception,
     * such as a missing telephony permission or service, is logged and gives an empty string.
     */
    public static String getIMEI(Context context) {
        String imei = StorageTools.getHeaderPreference(context, "imei");
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
                if (imei != null && imei.length() > 0) {
                    StorageTools.savePreference(context, "imei", imei);
                } else {
                    imei = "";
                }
            } catch (Exception e) {
                MyLog.e(e.toString());
                imei = "";
            }
        }
        return imei;
    }
}
