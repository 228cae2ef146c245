/*
 * Builds the shared client and device description that goes with gateway requests and turns it
 * into a data string. The first constructor call loads brand, model, screen size, network type and
 * operator into static fields through initialize(ContextHolder.mContext), and registers a
 * connectivity receiver that later rewrites the static network type and operator. Each instance
 * copies the current static values into its public fields in init(). The package id, device id,
 * guid, versions and corrected request time are read when the instance is created. toString puts
 * every public field into a map and hands it to MtopDataUtils.convertMapToDataStr.
 */
package com.youku.mtop.common;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.draralor.utils.ContextHolder;
import com.youku.config.BuildInfo;
import com.youku.config.GlobalConfig;
import com.youku.mtop.MtopManager;
import com.youku.mtop.util.MtopDataUtils;
import com.youku.network.NetworkConfig;
import com.youku.service.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * API网关数据公共部分。
 */
public class SystemInfo {

    /**
     * Gates the one-time static loading in the constructor; volatile so a value set on one thread
     * is seen by others.
     */
    private static volatile boolean isInit;
    /**
     * The one receiver this class keeps registered; each registration unregisters the previous one
     * before replacing it.
     */
    private static ConnectionChangeReceiver connectionReceiver;

    /**
     * Device values cached across all instances; networkType and operatorName are also overwritten
     * by ConnectionChangeReceiver when connectivity changes.
     */
    private static String deviceModel;
    private static String deviceBrand;
    private static String operatorName;
    private static String networkType;
    private static int screenHeight;
    private static int screenWidth;

    /**
     * 客户端包名
     */
    public String appPackageId = ServiceLocator.context.getPackageName();
    /**
     * 设备ID
     */
    public String deviceId = MtopManager.getMtopInstance().getUtdid();
    public String guid = GlobalConfig.guid;
    /**
     * 系统版本
     */
    public String os = "Android";
    /**
     * 系统版本号
     */
    public String osVer = Build.VERSION.RELEASE;
    public String ouid = "";
    public String pid = BuildInfo.pid;
    /**
     * 分辨率
     */
    public String resolution;

    /**
     * 手机品牌
     */
    public String brand;
    /**
     * 手机型号
     */
    public String btype;
    /**
     * 网络类型
     */
    public String network;
    /**
     * 运营商描述
     */
    public String operator;

    public String ver = GlobalConfig.versionName;
    public String scale;
    public String idfa;
    public String security;
    /**
     * 请求时间 单位 s 精确到s
     */
    public Long time = System.currentTimeMillis() / 1000 + NetworkConfig.timeOffset; // 这里需要采用纠正后的时间

    /**
     * Static loading runs before init() so the first instance already copies loaded values rather
     * than the null and zero defaults.
     */
    public SystemInfo() {
        if (!isInit) {
            initialize(ContextHolder.mContext);
            isInit = true;
        }
        init();
    }

    /**
     * Copies the static cache, so later receiver updates reach only instances created afterwards.
     * The resolution always puts the larger side first, whatever the orientation: height 1080 and
     * width 1920 give "1920*1080". If the screen reads failed, it is "0*0".
     */
    private void init() {
        brand = deviceBrand;
        btype = deviceModel;
        network = networkType;
        operator = operatorName;
        resolution = Math.max(screenHeight, screenWidth) + "*" + Math.min(screenHeight, screenWidth);
    }

    /**
     * A null context leaves every static value unset. Device info is loaded before the receiver is
     * registered.
     */
    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        loadDeviceInfo(context);
        registerNetworkReceiver(context);
    }

    /**
     * HashMap keeps no key order, and fields never set (idfa, scale, security) go in as null. How
     * they are written depends on convertMapToDataStr.
     */
    @Override
    public String toString() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("appPackageId", this.appPackageId);
        data.put("brand", this.brand);
        data.put("btype", this.btype);
        data.put("deviceId", this.deviceId);
        data.put("guid", this.guid);
        data.put("idfa", this.idfa);
        data.put("network", this.network);
        data.put("operator", this.operator);
        data.put("os", this.os);
        data.put("osVer", this.osVer);
        data.put("ouid", this.ouid);
        data.put("pid", this.pid);
        data.put("resolution", this.resolution);
        data.put("scale", this.scale);
        data.put("ver", this.ver);
        data.put("security", this.security);
        data.put("time", this.time);
        return MtopDataUtils.convertMapToDataStr(data);
    }

    /**
     * Any throwable stops the loading at that step; fields assigned before it keep their values
     * and the rest stay at their defaults.
     */
    private static void loadDeviceInfo(Context context) {
        try {
            deviceBrand = Build.BRAND;
            deviceModel = Build.MODEL;
            screenHeight = getScreenHeight(context);
            screenWidth = getScreenWidth(context);
            networkType = getNetworkType(context);
            operatorName = getOperator(context);
        } catch (Throwable t) {

        }
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        // Returns "WIFI" for Wi-Fi. For mobile it returns TelephonyManager's numeric network type
        // as text, e.g. 13 becomes "13", and an empty string if READ_PHONE_STATE is not granted.
        // Any other connection type gives "OTHER". No active network or any thrown error gives "".
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            if (activeInfo == null)
                return "";
            else {
                int nType = activeInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        return "";
                    }
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    return String.valueOf(tm.getNetworkType());
                }
            }
            return "OTHER";
        } catch (Exception | Error e) {
        }
        return "";
    }

    /**
     * check if the use has permission.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        // A null context or empty name returns false. From Android M on, the runtime permission
        // check is used; below that, checkCallingOrSelfPermission.
        if (context == null || TextUtils.isEmpty(permissionName))
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context,permissionName) == PackageManager.PERMISSION_GRANTED;
        } else {
            return checkPermission(context,permissionName);
        }
    }

    public static boolean checkPermission(Context context, String permission){
        int rest;
        try {
            // Any exception or error thrown by the check counts as not granted.
            rest = context.checkCallingOrSelfPermission(permission);
        } catch (Exception | Error e) {
            return false;
        }
        return rest == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * get the mobile operator, empty if unknown
     */
    public static String getOperator(Context context) {
        // Produces "name_code": the SIM operator name, or the network operator name if that is
        // empty, then "_" and the SIM operator code. For example "CarrierA" and "46000" give
        // "CarrierA_46000", and an empty code gives "CarrierA_". Returns "" without
        // READ_PHONE_STATE, when both names are empty, or on any error.
        try {
            StringBuilder sb = new StringBuilder();
            //should ensure this permission
            if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperatorName = tm.getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorName)) {
                sb.append(simOperatorName);
            } else {
                simOperatorName = tm.getNetworkOperatorName();
                if (TextUtils.isEmpty(simOperatorName)) {
                    return "";
                }
                sb.append(simOperatorName);
            }
            sb.append("_");
            String simOperator = tm.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                sb.append(simOperator);
            }
            if (sb.length() > 1) {
                return sb.toString();
            }
        } catch (Exception | Error e) {
        }
        return "";
    }

    /**
     * get the screen Height
     */
    public static int getScreenHeight(Context context) {
        try {
            // A failure yields 0, which init() then renders into the resolution string.
            return context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception | Error e) {
            return 0;
        }
    }

    /**
     * get the screen Width
     */
    public static int getScreenWidth(Context context) {
        try {
            // A failure yields 0, as with the height.
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception | Error e) {
            return 0;
        }
    }

    private static void registerNetworkReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Unregisters any earlier receiver first, so repeated calls do not leave several
            // receivers registered.
            unregisterNetworkReceiver();
            connectionReceiver = new ConnectionChangeReceiver();
            context.registerReceiver(connectionReceiver, filter);
            // The flag records that this receiver is registered, which unregisterNetworkReceiver
            // checks before unregistering.
            connectionReceiver.setConnected(true);
        } catch (Exception | Error e) {
        }
    }

    public static void unregisterNetworkReceiver() {
        try {
            // Unregisters through ContextHolder.mContext, not the context passed to
            // registerNetworkReceiver. It does nothing if the receiver was never registered or
            // that context is null.
            if (connectionReceiver != null && connectionReceiver.isConnected() && ContextHolder.mContext != null) {
                ContextHolder.mContext.unregisterReceiver(connectionReceiver);
                connectionReceiver.setConnected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Its connected flag tracks whether it is registered, not the network state.
     */
    public static class ConnectionChangeReceiver extends BroadcastReceiver {

        private boolean connected = false;

        private ConnectionChangeReceiver() {
        }

        private boolean isConnected() {
            return connected;
        }

        private void setConnected(boolean connected) {
            this.connected = connected;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Without ACCESS_NETWORK_STATE the cached values are left as they were.
                if (!checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) return;
                NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Together the two conditions refresh the cache only when the mobile or Wi-Fi
                // network is non-null and connected. A disconnect therefore keeps the last known
                // type and operator.
                if ((gprs == null || gprs.isConnected()) || (wifi == null || wifi.isConnected())) {
                    if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
                        networkType = getNetworkType(context  );
                        operatorName = getOperator(context);
                    }
                }
            } catch (Exception | Error e) {

            }
        }
    }
}
