/*
 * Static helpers built around the application context from AppContext.getContext(): unit
 * conversion, package version and channel, device identifiers, the client info JSON and
 * main-thread posting. Device identity is layered: getIMEI keeps an id in the private preferences
 * file named by PREFS, getGUID hashes the wlan0 address together with that id and stores the hash
 * in the same file, and buildClientInfo gathers both with build and version fields into one JSON
 * text. post, postDelayed and runInMainThread all hand runnables to a single Handler bound to the
 * main looper. Calls that reach context() outside a try need AppContext to hold a context first.
 */
package com.youku.laifeng.baselib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;

import com.youku.laifeng.baselib.support.model.LivingStatisticsModel;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * General helpers: units, app version and channel, device identity, the client info header,
 * string/map conversion and main-thread posting.
 */
public class Utils {

    /**
     * Preferences file holding the "imei" and "guid" entries, opened in private mode by getIMEI
     * and getGUID.
     */
    private static final String PREFS = "lf_device_info";
    /**
     * Bound to the main looper when the class loads, so posted runnables run on the main thread
     * whichever thread posts them.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Playback statistics (user-list timings and the like) gathered by the room screens.
     */
    public static final Vector<LivingStatisticsModel> statisticsVector = new Vector<LivingStatisticsModel>();
    /**
     * Filled on the first getTypeFace call and reused afterwards.
     */
    private static Typeface sTypeface;

    /** Set when the server answers that this version must be upgraded; stops repeated prompts. */
    public static boolean isVersionUpgrade = false;

    /**
     * Every helper that needs resources, preferences or system services without a Context argument
     * reads it here.
     */
    private static Context context() {
        return AppContext.getContext();
    }

    /**
     * applyDimension multiplies by density and the cast truncates: 3.5dp at density 2.0 gives 7,
     * but 1.3dp at density 1.5 gives 1.95, which becomes 1.
     */
    public static int DpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context().getResources().getDisplayMetrics());
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest dp: 5px at density 2.0 gives 2.5 + 0.5 =
     * 3.0, so 3.
     */
    public static int PxToDp(float px) {
        return (int) (px / context().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A dimension resource in dp. */
    public static float getXMLDef(Context context, int dimenId) {
        // getDimension returns pixels, and dividing by density turns them back into dp: 24px at
        // density 3.0 gives 8.0.
        return context.getResources().getDimension(dimenId) / context.getResources().getDisplayMetrics().density;
    }

    /** True for null, empty, blank and the text "null". */
    public static boolean isNull(String s) {
        // Trimming makes "   " count as empty, and the comparison ignores case, so " NULL " also
        // counts.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isRunInMainThread() {
        // myLooper() is null on a thread without a looper, which makes the answer false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable r) {
        sHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }

    /**
     * On the main thread the runnable finishes before this returns; from any other thread it is
     * only queued and runs later.
     */
    public static void runInMainThread(Runnable r) {
        if (isRunInMainThread()) {
            r.run();
        } else {
            post(r);
        }
    }

    /**
     * True only when a running process named exactly after the package has foreground importance;
     * a process such as "pkg:remote" does not match.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // A null list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the service or the process list is missing, or when no process has the
     * pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * Any failure gives null, which getVersionName turns into "" and getVersionCode into 0.
     */
    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo pi = packageInfo();
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    /** The version code as text ("0" when it cannot be read). */
    public static String getVersionCode() {
        PackageInfo pi = packageInfo();
        return String.valueOf(pi == null ? 0 : pi.versionCode);
    }

    /** The version name up to its first three parts, e.g. "7.3.1.20200102" gives "7.3.1". */
    public static String getSimpleVersionName() {
        String name = getVersionName();
        // split takes a regex, so the dot is escaped; an empty name gives one part and is returned
        // as is.
        String[] parts = name.split("\\.");
        if (parts.length <= 3) {
            return name;
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    public static String getEasyVersionName() {
        return ChannelUtil.getEasyVersionName();
    }

    public static String getDataChannel() {
        return ChannelUtil.getDataChannel();
    }

    /** The channel the app was built for (the build's "channel" value, else the data channel). */
    public static String getChannel() {
        // A non-empty AppContext.mChannel wins; otherwise the channel comes from ChannelUtil.
        if (!TextUtils.isEmpty(AppContext.mChannel)) {
            return AppContext.mChannel;
        }
        return getDataChannel();
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    /**
     * Reaches the hidden SystemProperties.get(String) through reflection; any failure along the
     * way gives "".
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id, kept in the app's preferences once made (android id, else a random UUID). */
    public static String getIMEI() {
        // After the first call the stored value is returned, so the id stays fixed even if the
        // Android id later changes.
        SharedPreferences sp = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("imei", null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            // apply() writes in the background; the id is returned at once either way.
            sp.edit().putString("imei", id).apply();
        }
        return id;
    }

    /** The wlan0 hardware address, "" when it cannot be read. */
    public static String getMac() {
        try {
            // If getNetworkInterfaces() returns null, Collections.list throws, the catch logs it
            // and the result is "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the first interface named wlan0 (any case) is read; the method returns as
                // soon as it is found.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02X on a byte prints its unsigned value, two uppercase hex digits: bytes
                    // 0x0A and 0xFF give "0A:FF:" before the trailing colon is cut.
                    sb.append(String.format("%02X:", b));
                }
                // Guards against an empty address array, which would leave nothing to cut.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLocalMacAddress() {
        try {
            // The WifiManager is requested from the application context; a missing manager or
            // connection info gives "".
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The id of the SZLM device-id service; its SDK is not in this build, so no id is ever given and
     * the answer is "NULL", the value the Application's retry waits on.
     */
    public static String getSZLMDeviceId() {
        return "NULL";
    }

    /** A stable id of this install: MD5 of mac and device id, saved on first use. */
    public static String getGUID() {
        SharedPreferences sp = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = sp.getString("guid", null);
        if (!TextUtils.isEmpty(guid)) {
            return guid;
        }
        // Built from getMac() and getIMEI(), so an unreadable MAC leaves the hash resting on the
        // device id alone.
        guid = md5(getMac() + "&" + getIMEI() + "&&");
        // md5 returns "" on failure; that value is not stored, so the next call tries again.
        if (!TextUtils.isEmpty(guid)) {
            sp.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    /**
     * Lowercase hex, two digits per byte, 32 characters for MD5; a byte such as 0x0f is padded to
     * "0f" rather than "f".
     */
    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                if ((b & 0xFF) < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A random nonce: current time in millis followed by six random digits. */
    public static String getRandomStr() {
        // nextInt(900000) lies in 0..899999, so the added part is always six digits,
        // 100000..999999: a draw of 42 gives "100042".
        return System.currentTimeMillis() + String.valueOf(100000 + new Random().nextInt(900000));
    }

    /** The JSON of the "info" header sent with each request. */
    public static String buildClientInfo(String uid) {
        // JSONObject.put with a null value drops the key, so a null uid leaves "uid" out of the
        // text.
        JSONObject info = new JSONObject();
        try {
            info.put("uid", uid);
            info.put("guid", getGUID());
            info.put("imei", getIMEI());
            info.put("mac", getMac());
            info.put("os", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("appVersion", getVersionName());
            info.put("versionCode", getVersionCode());
            info.put("channel", getDataChannel());
            // Local time as 14 digits; a new formatter is made on each call, so none is shared
            // between threads.
            info.put("time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /** A JSON object text to a map of its keys to their values as text; empty map for bad input. */
    public static Map<String, String> convertStrToMap(String json) {
        Map<String, String> map = new HashMap<>();
        // Null, blank and "null" input return the empty map before any parsing.
        if (isNull(json)) {
            return map;
        }
        try {
            // A parse error is thrown here, before any key is read, so bad JSON leaves the map
            // empty.
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String convertMapToStr(Map<String, String> map) {
        if (map == null) {
            return "{}";
        }
        // A null map gives "{}" rather than an exception.
        return new JSONObject(map).toString();
    }

    public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(context().getResources(), bitmap);
    }

    /**
     * An unknown charset name falls back to the platform's default charset.
     */
    public static String getString(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /** The number font of the app (the system's bold sans-serif). */
    public static Typeface getTypeFace() {
        if (sTypeface == null) {
            sTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        return sTypeface;
    }

    public static int getRealWidth(Display display) {
        Point size = new Point();
        // getRealSize reports the whole display, without subtracting the system bars.
        display.getRealSize(size);
        return size.x;
    }

    public static int getRealHeight(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }

    /** A new file in the camera folder for a photo taken now. */
    public static File getCameraPhotoFile() {
        // When DCIM/Camera is missing and cannot be made, the app's own external pictures folder
        // is used instead.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File camera = new File(dir, "Camera");
        if (!camera.exists() && !camera.mkdirs()) {
            camera = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // Names go down to the second, so two calls within the same second give the same file.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return new File(camera, name);
    }

    /**
     * Whether the GPS location provider is switched on.
     */
    public static boolean GpsIsOPen(Context context) {
        // A missing LocationManager counts as GPS off.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
