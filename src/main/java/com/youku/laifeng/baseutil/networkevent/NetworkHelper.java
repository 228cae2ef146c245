/*
 * Static queries over ConnectivityManager and WifiManager that look up the service from the given
 * Context on each call and keep no state. The connected checks read only the active network. The
 * availability checks instead scan every network returned by getAllNetworkInfo for the first entry
 * of a type. isAvailable combines wifi availability, mobile availability and the mobile data
 * switch, which is read by reflection. getConnectedType maps the active network onto
 * NetworkState.ConnectivityType.
 */
package com.youku.laifeng.baseutil.networkevent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;
import java.util.List;

public final class NetworkHelper {

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** 网络是否已连接。 */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        // A null active network means there is no default network, so it counts as not connected.
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    /** 网络是否已连接或正在连接。*/
    public static boolean isConnectedOrConnecting(Context context) {
        ConnectivityManager connMgr = getConnectivityManager(context);
        NetworkInfo[] info = connMgr.getAllNetworkInfo(); // 获取网络连接信息
        if (info != null) {
            // Every network is checked, not only the active one, so any single network that is
            // connecting makes this true.
            for (NetworkInfo anInfo : info) {
                if (anInfo.isConnectedOrConnecting()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** WIFI是否已连接。 */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        // Both the type and the connected state must match; a wifi network that is still
        // connecting gives false.
        return info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /** 移动网络是否已连接。 */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected();
    }

    /**
     * 当前已连接的网络的类型：OFFLINE/MOBILE/WIFI/UNKNOWN
     *
     * @see NetworkState.ConnectivityType#OFFLINE
     * @see NetworkState.ConnectivityType#MOBILE
     * @see NetworkState.ConnectivityType#WIFI
     * @see NetworkState.ConnectivityType#UNKNOWN
     */
    public static NetworkState.ConnectivityType getConnectedType(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        // Only a null active network gives OFFLINE; otherwise the type alone decides, without
        // checking isConnected.
        if (info == null) {
            return NetworkState.ConnectivityType.OFFLINE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkState.ConnectivityType.MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkState.ConnectivityType.WIFI;
            // Types other than mobile and wifi, such as ethernet, end up as UNKNOWN.
            default:
                break;
        }
        return NetworkState.ConnectivityType.UNKNOWN;
    }

    /**
     * 当前网络是否可用。
     *
     * @see NetworkHelper#isWifiAvailable(Context)
     * @see NetworkHelper#isMobileAvailable(Context)
     */
    public static boolean isAvailable(Context context) {
        // For example, with wifi unavailable, mobile available and the data switch off, the result
        // is false. If the reflective read fails, isMobileEnabled returns true and only
        // availability counts.
        return isWifiAvailable(context) || (isMobileAvailable(context) && isMobileEnabled(context));
    }

    /**
     * WIFI网络是否正常。
     */
    public static boolean isWifiAvailable(Context context) {
        NetworkInfo[] info = getConnectivityManager(context).getAllNetworkInfo();
        if (info == null) {
            return false;
        }
        // The first wifi entry decides the result; any later wifi entries are not checked.
        for (NetworkInfo anInfo : info) {
            if (anInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return anInfo.isAvailable();
            }
        }
        return false;
    }

    public static WifiInfo getWifiInfo(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    /**
     * Returns results from the last completed scan; startWifiScan only requests a new scan, whose
     * results arrive later.
     */
    public static List<ScanResult> getWifiScanResults(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getScanResults();
    }

    public static void startWifiScan(Context context) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).startScan();
    }

    /** 移动网络是否正常。 */
    public static boolean isMobileAvailable(Context context) {
        NetworkInfo info[] = getConnectivityManager(context).getAllNetworkInfo();
        if (info == null) {
            return false;
        }
        for (NetworkInfo anInfo : info) {
            if (anInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return anInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isMobileEnabled(Context context) {
        try {
            // Calls the hidden getMobileDataEnabled method through reflection. Any failure, such
            // as a missing method, a denied access or a null result, is caught and falls through
            // to return true.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(getConnectivityManager(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
