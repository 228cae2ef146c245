/*
 * Builds a one-line device description of key:value pairs separated by "|", covering OS version,
 * network type, app version, model and local IP. It also Base64-encodes or decodes such strings.
 * getAppInfo calls getNetWorkType to turn the network code into a label. encodeAppInfo and
 * decodeAppInfo are inverses for the NO_WRAP form and pass null straight through.
 */
package com.youku.laifeng.usercontent.utils;

import android.os.Build;
import android.util.Base64;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.DeviceUtils;

public class DevInfoUtils {
    /**
     * 取得设备信息
     * dov:Androidx.x.x|do:android|anw:xx|av:4.x.0.00|dt:phone|dn:东风spark|uip:127.0.0.1
     * ｄｏｖ：设备系统版本    如：Androidx.x.x
     * ｄｏ：设备系统          如：android
     * ｄｎ：设备名称          如：红米Ｎｏｔｅｘ
     * ａｎｗ：用户网络        如：WIFI(WIFI,2G,3G,4G,UNKNOWN)
     * ａｖ：应用版本         如：４．６．０
     * ｄｔ：设备类型          如：phone
     * ｕｉｐ：本地ＩＰ地址    如：127.0.0.1
     *
     * @return 设备信息，出错时为null
     */

    public static String getAppInfo() {
        String deviceInfo = null;

        // Any exception from the lookups is swallowed and leaves deviceInfo null. encodeAppInfo
        // passes that null on rather than failing.
        try {
            StringBuilder deviceBuilder = new StringBuilder();
            deviceBuilder.append("dov:Android" + Build.VERSION.RELEASE + "|")
                    .append("do:android|")
                    .append("anw:" + getNetWorkType(NetWorkUtil.getCurrentNetworkType(LFBaseWidget.getApplicationContext())) + "|")
                    .append("av:" + Utils.getEasyVersionName() + "|")
                    .append("dt:phone|")
                    .append("dn:" + Utils.getModel(LFBaseWidget.getApplicationContext()) + "|")
                    .append("uip:"+ DeviceUtils.getHostIP());
            deviceInfo = deviceBuilder.toString();

        } catch (Exception e) {
        }
        return deviceInfo;
    }

    /**
     * Codes 10 to 13 map to WIFI, 2G, 3G and 4G in that order. Code 2 and any other code give
     * "UNKNOWN"; for example, 14 returns "UNKNOWN".
     */
    public static String getNetWorkType(int dataSourceNetType) {
        String networkType;
        switch (dataSourceNetType) {
            case 2:
                networkType = "UNKNOWN";
                break;
            case 10:
                networkType = "WIFI";
                break;
            case 11:
                networkType = "2G";
                break;
            case 12:
                networkType = "3G";
                break;
            case 13:
                networkType = "4G";
                break;
            default:
                networkType = "UNKNOWN";
                break;
        }

        return networkType;
    }


    public static String encodeAppInfo(String deviceInfo) {

        if (deviceInfo == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line with no newline. The bytes come from the platform
        // default charset, so decoding must use the same charset to rebuild non-ASCII model names.
        return Base64.encodeToString(deviceInfo.getBytes(), Base64.NO_WRAP);
    }

    public static String decodeAppInfo(String deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, and
        // this method does not catch it.
        byte[] contentByte = Base64.decode(deviceInfo.getBytes(), Base64.NO_WRAP);
        return new String(contentByte);
    }
}
