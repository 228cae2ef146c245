/*
 * Holds process-wide settings in static fields. init reads the version, channel, app id, SD path
 * and feature flags from the application's manifest meta-data, then rates the CPU from its maximum
 * frequency on a pool thread. Other methods expose the Application, a main-looper Handler, an
 * OpenGL ES 3.0 flag filled by initOpenGLInfo, and a few plain values that callers set and read.
 * Until init succeeds, the fields keep their declared defaults.
 */
package com.youku.laifeng.baselib.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.youku.laifeng.baselib.constant.Constants;
import com.youku.laifeng.baselib.utils.threadpool.GarbetoThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.utils.CpuManagerUtils;
import com.youku.laifeng.baseutil.utils.MyLog;

public class LFBaseWidget {

    public static final String TAG = LFBaseWidget.class.getSimpleName();

    /**
     * Set first in init, so it is available even when reading the meta-data fails.
     */
    private static Application mAppInstance = null;

    /**
     * These stay null until init finds all required meta-data keys, and any code can write them
     * because they are public.
     */
    public static String mVersionCode = null;
    public static String mVersionName = null;
    public static String mChannel = null;
    public static String mAppId = null;
    /**
     * Replaced by the "path" meta-data value only when all required keys exist.
     */
    public static String mSDParentPath = "garbeto";
    public static boolean isSdk = false;
    /**
     * Stays 1 until the background rating in init finishes, and also when the frequency cannot be
     * parsed.
     */
    private static int mCPULevel = 1;
    private static boolean isLiving = false;

    private static boolean mOpenGL3_0Bigger = false;

    private static boolean isGarbetoVideo = false;

    /**
     * Bound to the main looper when the class loads, so anything posted to it runs on the UI
     * thread whatever thread the caller is on.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Only stored and returned here.
     */
    private static int sRequestRecommendCount = 0;

    /*****************************************
     * 功能描述: 初始化配置信息
     *****************************************/
    public static void init(Application application) {

        mAppInstance = application;

        try {

            // GET_META_DATA is needed for metaData to be filled; an unknown package throws
            // NameNotFoundException into the catch.
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;

            if (data == null) {
                // With no meta-data block at all, isSdk and isGarbetoVideo also stay false.
                throw new IllegalArgumentException("请在Application中设置meta-data");
            }

            Object version_code = data.get("version_code");
            Object version_name = data.get("version_name");
            Object channel = data.get("channel");
            Object appid = data.get("appid");
            Object path = data.get("path");
            // isSdk, isGarbetoVideo and the Constants below are set before the required-key check,
            // so they keep their values even when that check throws.
            isSdk = data.getBoolean("isSdk", false); // default false
            isGarbetoVideo = data.getBoolean("isGarbetoVideo", false);//default false
            if (isGarbetoVideo) {
                // String.valueOf turns a missing key into the text "null", not a null reference.
                Constants.APP_NAME = String.valueOf(data.get("app_name"));
                Constants.APP_KEY = String.valueOf(data.get("app_key"));
                Constants.ACCESS_TOKEN = String.valueOf(data.get("access_token"));
            }

            // A missing key throws into the catch below, which only prints the error. The version,
            // channel and app id fields then stay null and the SD path stays "garbeto".
            if (version_code == null || version_name == null || channel == null || appid == null || path == null) {
                throw new IllegalArgumentException("请在Application中设置meta-data");
            }

            MyLog.d(TAG, "******** LFBaseWidget初始化  ********");
            MyLog.d(TAG, "** isGarbetoVideo =" + isGarbetoVideo);
            MyLog.d(TAG, "** isSdk          = " + isSdk);
            MyLog.d(TAG, "** VersionCode    = " + version_code);
            MyLog.d(TAG, "** VersionName    = " + version_name);
            MyLog.d(TAG, "** Channel        = " + channel);
            MyLog.d(TAG, "** AppId          = " + appid);
            MyLog.d(TAG, "** SDParentPath   = " + path);
            MyLog.d(TAG, "******** LFBaseWidget初始化完毕  ****");

            // Values can be stored as numbers in the manifest, e.g. the integer 12 becomes "12".
            mVersionCode = String.valueOf(version_code);
            mVersionName = String.valueOf(version_name);
            mChannel = String.valueOf(channel);
            mAppId = String.valueOf(appid);
            mSDParentPath = String.valueOf(path);

            MyLog.d(TAG, "******** 获取CPU level  ****");

            // The rating runs off the calling thread, so getCpuLevel can still return 1 just after
            // init returns.
            GarbetoThreadPool.getInstance().execute(new PriorityRunnable() {
                @Override
                public void run() {

                    initCpuLevel();

                    MyLog.d(TAG, "******** 获取CPU level 完成 ****");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*****************************************
     * 功能描述: 获取application context
     *****************************************/
    public static Application getApplicationContext() {
        return mAppInstance;
    }


    /*****************************************
     * 功能描述: 获取主线程handler
     *****************************************/
    public static Handler getMainThreadHandler() {
        return mHandler;
    }

    /*****************************************
     * 功能描述: 获取手机的cpu等级
     *****************************************/
    public static int getCpuLevel() {
        return mCPULevel;
    }

    /*****************************************
     * 功能描述: 根据cpu最大频率计算cpu等级
     *****************************************/
    private static void initCpuLevel() {
        String maxCpuFreq = CpuManagerUtils.getMaxCpuFreq();

        try {
            // A null or non-numeric string throws NumberFormatException into the catch.
            int maxFreq = Integer.valueOf(maxCpuFreq);

            // Upper bounds are inclusive: 900000 gives 0, 1900000 gives 1, 1900001 gives 2,
            // 2500000 gives 2 and 3600000 gives 4.
            if (maxFreq < 1000000) {
                mCPULevel = 0;
            } else if (maxFreq >= 1000000 && maxFreq <= 1900000) {
                mCPULevel = 1;
            } else if (maxFreq > 1900000 && maxFreq <= 2500000) {
                mCPULevel = 2;
            } else if (maxFreq > 2500000 && maxFreq <= 3500000) {
                mCPULevel = 3;
            } else {
                mCPULevel = 4;
            }

            Log.d(TAG, "maxCpuFreq:" + maxFreq + ",CPU level:" + mCPULevel);
        } catch (Exception e) {
            // 频率无法解析时保留原有等级
        }

    }


    public static void setIsLiving(boolean isLive) {
        // Only stored here and read back through getIsLiving.
        isLiving = isLive;
    }

    public static boolean getIsLiving() {
        return isLiving;
    }


    /*****************************************
     * 功能描述: 判断OpenGL版本是否不低于3.0
     *****************************************/
    public static void initOpenGLInfo(Context context) {
        // Needs a Context that can return the activity service.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
        MyLog.d("opengl getGlEsVersion:", info.getGlEsVersion());
        MyLog.d("opengl reqGlEsVersion:", info.reqGlEsVersion + "");
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 means 3.0;
        // 0x30002 yields true and 0x20000 yields false.
        mOpenGL3_0Bigger = info.reqGlEsVersion >= 0x30000;
        MyLog.d("opengl mOpenGL3_0Bigger:", mOpenGL3_0Bigger + "");
    }

    /**
     * False until initOpenGLInfo has run.
     */
    public static boolean issOpenGL3_0Bigger() {
        return mOpenGL3_0Bigger;
    }

    public static int getRequestRecommendCount() {
        return sRequestRecommendCount;
    }

    public static void setRequestRecommendCount(int requestRecommendCount) {
        sRequestRecommendCount = requestRecommendCount;
    }

    /**
     * Read from the "isGarbetoVideo" meta-data, and false before init or when that key is absent.
     */
    public static boolean isGarbetoVideo() {
        return isGarbetoVideo;
    }

}
