/*
 * Static connectivity queries over Android's ConnectivityManager and WifiManager: whether the
 * active network is connected and of which kind, whether any network is connected or connecting,
 * whether Wi-Fi or mobile networks are available, plus Wi-Fi scan helpers and a diagnostic dump to
 * the log. Each call looks the system service up again from the given Context, so nothing is
 * cached between calls. isAvailable combines the per-type availability checks with a reflective
 * read of the mobile-data switch.
 */
package com.youku.laifeng.sword.networkevent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.youku.laifeng.baseutil.utils.MyLog;

import java.lang.reflect.Method;
import java.util.List;

public final class NetworkHelper {

    private static final String TAG = "NetworkHelper";

    /**
     * The cast relies on CONNECTIVITY_SERVICE returning a ConnectivityManager; context must be
     * non-null.
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Looks only at the active network; with none active the answer is false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * Unlike isConnected, checks every network the manager reports, so a network that is still
     * connecting, or is not the active one, also counts.
     */
    public static boolean isConnectedOrConnecting(Context context) {
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        NetworkInfo[] mNetworkInfos = mConnectivityManager.getAllNetworkInfo();
        if (mNetworkInfos != null) {
            for (NetworkInfo mNetworkInfo : mNetworkInfos) {
                if (mNetworkInfo.isConnectedOrConnecting()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            // Wi-Fi must be both the active network and connected; if mobile is active while Wi-Fi
            // is also up, this answers false.
            return (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && mNetworkInfo
                    .isConnected());
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            // Mirrors isWifiConnected for the mobile type: true only when mobile is the active
            // network and connected.
            return (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && mNetworkInfo
                    .isConnected());
        }
        return false;
    }

    /**
     * 获取当前的网络连接类型
     *
     * @param context
     * @return
     */
    public static ConnectivityType getConnectedType(Context context) {
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // UNKNOWN remains when the active network is neither mobile nor Wi-Fi, e.g. Ethernet;
        // OFFLINE comes only from having no active network, and the active network's connected
        // state is not checked.
        ConnectivityType types = ConnectivityType.UNKNOWN;
        if (mNetworkInfo != null) {
            switch (mNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    types = ConnectivityType.MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    types = ConnectivityType.WIFI;
                    break;
            }
        } else {
            types = ConnectivityType.OFFLINE;
        }
        return types;

    }

    public static boolean isAvailable(Context context) {
        // Wi-Fi only needs to be available, while mobile also needs the data switch on; e.g. no
        // Wi-Fi plus available mobile with data off gives false.
        if (isWifiAvailable(context) || (isMobileAvailable(context) && isMobileEnabled(context))) {
            return true;
        }
        return false;
    }

    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
        if (mNetworkInfo != null) {
            for (NetworkInfo mNetworkInfoTemp : mNetworkInfo) {
                // Answers from the first Wi-Fi entry found and ignores any later Wi-Fi entries;
                // false when none is reported.
                if (mNetworkInfoTemp.getType() == ConnectivityManager.TYPE_WIFI) {
                    return mNetworkInfoTemp.isAvailable();
                }
            }
        }
        return false;
    }

    public static WifiInfo getWifiInfo(Context context) {
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	// Reads Wi-Fi connection details whichever network is active, and does not check that
    	// Wi-Fi is connected.
    	return wifiManager.getConnectionInfo();
    }
    
    public static List<ScanResult> getWifiScanResults(Context context) {
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	// Returns the results of the last completed scan; startWifiScan only requests a new scan,
    	// so fresh results appear after the system finishes it.
    	return wifiManager.getScanResults();
    }
    
    public static void startWifiScan(Context context) {
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	wifiManager.startScan();
    }
    
    
    public static boolean isMobileAvailable(Context context) {
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
        if (mNetworkInfo != null) {
            for (NetworkInfo mNetworkInfoTemp : mNetworkInfo) {
                // Same rule as isWifiAvailable: the first mobile entry decides the answer.
                if (mNetworkInfoTemp.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return mNetworkInfoTemp.isAvailable();
                }
            }
        }
        return false;
    }

    public static boolean isMobileEnabled(Context context) {
        // True is the default, so any failure below reports mobile data as enabled.
        boolean mobileDataEnabled = true;
        try {
            // getMobileDataEnabled is looked up by name and made accessible through reflection
            // rather than called directly.
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(getConnectivityManager(context));
            return mobileDataEnabled;
        } catch (Exception e) {
            // A missing method, access failure or bad cast lands here, and the default true is
            // returned.
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    public static boolean printNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Nothing is logged when the service lookup yields null.
        if (connectivity != null) {

            NetworkInfo info = connectivity.getActiveNetworkInfo();
            MyLog.i(TAG, "getActiveNetworkInfo: " + info);

            NetworkInfo[] infoArr = connectivity.getAllNetworkInfo();
            if (infoArr != null) {
                for (int i = 0; i < infoArr.length; ++i) {
                    // Each reported network gets four lines: its available, connected and
                    // connecting flags and its full description.
                    MyLog.i(TAG, "NetworkInfo[" + i + "]isAvailable : " + infoArr[i].isAvailable());
                    MyLog.i(TAG, "NetworkInfo[" + i + "]isConnected : " + infoArr[i].isConnected());
                    MyLog.i(TAG, "NetworkInfo[" + i + "]isConnectedOrConnecting : "
                            + infoArr[i].isConnectedOrConnecting());
                    MyLog.i(TAG, "NetworkInfo[" + i + "]: " + infoArr[i]);
                }
                MyLog.i(TAG, "\n");
            } else {
                MyLog.i(TAG, "getAllNetworkInfo is null");
            }
        }
        // The value is always false, so callers get no result from it.
        return false;
    }

}
