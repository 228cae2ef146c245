/*
 * Answers network questions without keeping any state. Connectivity checks pass to NetworkHelper
 * after a null-context guard. The type code comes from the active NetworkInfo of
 * ConnectivityManager. Address queries read a system property, WifiManager or the network
 * interfaces. The methods fall back to false, 0 or an empty string when the context, service or
 * data is missing.
 */
package com.youku.laifeng.baseutil.networkevent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network queries. getCurrentNetworkType gives 10 for Wi-Fi, 11 for 2G, 12 for 3G, 13 for 4G and
 * 0 when there is no connection or the type is not known.
 */
public class NetWorkUtil {
    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_WIFI = 10;
    public static final int NETWORK_TYPE_2G = 11;
    public static final int NETWORK_TYPE_3G = 12;
    public static final int NETWORK_TYPE_4G = 13;

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        return NetworkHelper.isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        return NetworkHelper.isWifiConnected(context);
    }

    public static int getCurrentNetworkType(Context context) {
        if (context == null) {
            return NETWORK_TYPE_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No active network, or one that exists but is not connected, counts as NETWORK_TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        // Transports other than Wi-Fi and mobile, such as Ethernet or Bluetooth, also map to
        // NETWORK_TYPE_NONE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_TYPE_NONE;
        }
        // The mobile subtype picks the generation, e.g. HSPA gives 12 (3G) and LTE gives 13 (4G);
        // any subtype not listed here falls to 0.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;
            default:
                return NETWORK_TYPE_NONE;
        }
    }

    /**
     * The first DNS server the system property names, or "" when none is set.
     */
    public static String getDNS() {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any lookup or
            // invoke failure yields an empty string.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object dns = get.invoke(null, "net.dns1");
            return dns != null ? dns.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        // Empty string when there is no context or WifiManager; otherwise whatever WifiInfo
        // reports.
        return info != null ? info.getMacAddress() : "";
    }

    /**
     * The Wi-Fi IPv4 address in dotted form, e.g. "192.168.1.5".
     */
    public static String getWIFILocalIpAdress(Context context) {
        WifiInfo info = getWifiInfo(context);
        if (info == null) {
            return "";
        }
        int ip = info.getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * The first IPv4 address that is not a loopback, or "" when there is none.
     */
    public static String getGPRSLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when no interfaces are found, hence the check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Loopback and IPv6 addresses are skipped; the scan stops at the first match
                    // in the order the system lists interfaces.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any socket error ends the scan and falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    private static WifiInfo getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The service is looked up from the application context, whatever context was passed in.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null ? manager.getConnectionInfo() : null;
    }
}
