package com.youku.laifeng.sdk.baseutil.networkevent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;
import com.youku.laifeng.sdk.baseutil.networkevent.NetworkState.ConnectivityType;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Static connectivity and wifi queries; each one takes a context that must be able to supply the
 * needed system service.
 */
public final class NetworkHelper {

    public static transient volatile IpChange $ipChange;

    private static ConnectivityManager getConnectivityManager(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (ConnectivityManager) ipChange.ipc$dispatch("getConnectivityManager.(Landroid/content/Context;)Landroid/net/ConnectivityManager;", new Object[]{context});
        }

        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Check if there is any connectivity.
     *
     * @param context context
     * @return true if is connected
     */
    public static boolean isConnected(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isConnected.(Landroid/content/Context;)Z", new Object[]{context});
        }

        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        // Same as info != null && info.isConnected(); no active network counts as not connected.
        return !(info == null || !info.isConnected());
    }

    /**
     * Indicates whether network connectivity exists or is in the process of being
     * established. This is good for applications that need to do anything related
     * to the network other than read or write data. For the latter, call
     * {@link NetworkHelper#isConnected} instead, which is more specific.
     *
     * @param context context
     * @return true if {@link ConnectivityManager#getAllNetworkInfo getAllNetworkInfo()}
     * returns a connected or connecting network.
     */
    public static boolean isConnectedOrConnecting(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isConnectedOrConnecting.(Landroid/content/Context;)Z", new Object[]{context});
        }

        ConnectivityManager connMgr = getConnectivityManager(context);

        // Checks every network, not just the active one, so a network that is still connecting
        // makes this true while isConnected is false. A null or empty array gives false.
        NetworkInfo[] networks = connMgr.getAllNetworkInfo();
        if (networks != null) {
            for (NetworkInfo network : networks) {
                if (network.isConnectedOrConnecting()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Indicates whether the active network is a connected WIFI network.
     *
     * @param context context
     * @return true if is wifi connected
     */
    public static boolean isWifiConnected(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isWifiConnected.(Landroid/content/Context;)Z", new Object[]{context});
        }

        NetworkInfo activeNetwork = getConnectivityManager(context).getActiveNetworkInfo();

        // Wifi must be the active network and be connected; a wifi network that is available but
        // not active gives false.
        return activeNetwork != null
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetwork.isConnected();
    }

    /**
     * Indicates whether the active network is a connected mobile network.
     *
     * @param context context
     * @return true if is mobile connected
     */
    public static boolean isMobileConnected(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isMobileConnected.(Landroid/content/Context;)Z", new Object[]{context});
        }

        NetworkInfo activeNetwork = getConnectivityManager(context).getActiveNetworkInfo();

        return activeNetwork != null
                && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
                && activeNetwork.isConnected();
    }

    /**
     * Get the type of the active network. returns OFFLINE if there is no active network.
     *
     * @param context context
     * @return the connection type.
     */
    public static ConnectivityType getConnectedType(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (ConnectivityType) ipChange.ipc$dispatch("getConnectedType.(Landroid/content/Context;)Lcom/youku/laifeng/sdk/baseutil/networkevent/NetworkState$ConnectivityType;", new Object[]{context});
        }

        // The type is reported whether or not the active network is connected. Only a missing
        // active network gives OFFLINE, and types other than mobile and wifi give UNKNOWN.
        ConnectivityManager connMgr = getConnectivityManager(context);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

        if (activeNetwork != null) {
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return ConnectivityType.MOBILE;

                case ConnectivityManager.TYPE_WIFI:
                    return ConnectivityType.WIFI;

                default:
                    return ConnectivityType.UNKNOWN;
            }
        }

        return ConnectivityType.OFFLINE;
    }

    /**
     * Check if there is any wifi or mobile network available.
     *
     * @param context context
     * @return true if any network is available
     */
    public static boolean isAvailable(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isAvailable.(Landroid/content/Context;)Z", new Object[]{context});
        }

        // Wifi only has to be available, but mobile must be available and also have data enabled.
        // If wifi is available, the mobile checks are skipped.
        return isWifiAvailable(context) || (isMobileAvailable(context) && isMobileEnabled(context));
    }

    /**
     * Indicates whether wifi network connectivity exists and it is possible to establish
     * connections and pass data.
     *
     * @param context context
     * @return true if is wifi available
     */
    public static boolean isWifiAvailable(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isWifiAvailable.(Landroid/content/Context;)Z", new Object[]{context});
        }

        ConnectivityManager connectivityManager = getConnectivityManager(context);

        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {

            // Returns at the first wifi entry, even if a later wifi entry would answer
            // differently.
            for (NetworkInfo netWorkInfo : allNetworkInfo) {
                if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return netWorkInfo.isAvailable();
                }
            }
        }

        return false;
    }

    public static WifiInfo getWifiInfo(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (WifiInfo) ipChange.ipc$dispatch("getWifiInfo.(Landroid/content/Context;)Landroid/net/wifi/WifiInfo;", new Object[]{context});
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    public static List<ScanResult> getWifiScanResults(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (List<ScanResult>) ipChange.ipc$dispatch("getWifiScanResults.(Landroid/content/Context;)Ljava/util/List;", new Object[]{context});
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getScanResults();
    }

    public static void startWifiScan(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startWifiScan.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The boolean from startScan is ignored, so a refused scan is never reported.
        wifiManager.startScan();
    }

    /**
     * Indicates whether any mobile network connectivity exists and it is possible to establish
     * connections and pass data.
     *
     * @param context context
     * @return true if is any mobile network available
     */
    public static boolean isMobileAvailable(Context context) {
        IpChange ipChange = NetworkHelper.$ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isMobileAvailable.(Landroid/content/Context;)Z", new Object[]{context});
        }

        ConnectivityManager connectivityManager = getConnectivityManager(context);

        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {

            for (NetworkInfo netWorkInfo : allNetworkInfo) {
                // As with wifi, only the first mobile entry decides the result.
                if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return netWorkInfo.isAvailable();
                }
            }
        }

        return false;
    }

    /**
     * Check if the mobile network is enabled.
     *
     * @param context context
     * @return true if is enabled
     */
    public static boolean isMobileEnabled(Context context) {
        // Starts as true, so any failure of the reflective call (method missing, inaccessible or
        // throwing) reports mobile data as enabled.
        boolean connect = true;
        try {
            // getDeclaredMethod finds the method by name even if it is not public, and
            // setAccessible lets it be called in that case.
            final Method getMobileDataEnabled = ConnectivityManager.class.getDeclaredMethod(
                    "getMobileDataEnabled");
            getMobileDataEnabled.setAccessible(true);
            connect = (boolean) getMobileDataEnabled.invoke(getConnectivityManager(context));
        } catch (Exception e) {
            a_2.p(e);
        }

        return connect;
    }
}
