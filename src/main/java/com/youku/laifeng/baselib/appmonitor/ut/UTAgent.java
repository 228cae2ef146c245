/*
 * Wraps the UT analytics SDK in static calls that do nothing until init has succeeded. init turns
 * off automatic page tracking, registers the application callbacks and sets the guid, rguid and
 * pid global properties, and only then sets the flag that every other reporting method checks
 * first. A click report stores the spm it carries in mLastSpm, and when a page later disappears
 * that spm is pushed as the next page's spm_url, which links one page's click to the following
 * page view. Clicks, custom events and page properties also carry the stored A/B test code under
 * ABTestBuckets.
 */
package com.youku.laifeng.baselib.appmonitor.ut;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ut.device.UTDevice;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageStatus;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;
import com.youku.laifeng.baselib.constant.Constants;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.DateTimeUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.SecurityMD5;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UTAgent {

    public static final String TAG = UTManager.class.getSimpleName();
    /**
     * Becomes true only at the end of a successful init; if any step throws, it stays false and
     * all reporting calls become no-ops.
     */
    private static boolean isInitialize = false;

    /**
     * 最近一次点击事件的spm，作为下一页面的spm_url
     */
    public static String mLastSpm = "";

    /** in-room extras: a new id for one play session (its start and stop events). */
    public static String createSessionId() {
        // A random UUID string, new on every call; it needs no init.
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * UT初始化
     * @param application
     * @param guid
     * @param rguid
     */
    public static void init(final Application application , String guid , String rguid) {
        try {
            //关闭自动页面埋点
            UTAnalytics.getInstance().turnOffAutoPageTrack();
            // Callbacks are registered before the global properties, and all of it runs inside the
            // try, so a failure at any step leaves the agent uninitialised.
            setAppApplicationInstance(application);
            //全局属性设置
            if (!TextUtils.isEmpty(guid)) {
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("guid", guid);
            }
            if (!TextUtils.isEmpty(rguid)) {
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("rguid", rguid);
            }
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("pid", "PID_PLACEHOLDER");
            isInitialize = true;
        } catch (Exception e) {
            MyLog.e(TAG, "UT初始化失败");
        }
    }

    private static void setAppApplicationInstance(final Application application) {
        UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
            /**
             * 设置是否调试状态，在调试状态时，UTSDK会将logcat日志打印在控制台
             * @return
             */
            @Override
            public boolean isUTLogEnable() {
                // The SDK's own logcat output stays off whatever the build.
                return false;
            }

            /**
             * 返回App版本号
             * @return
             */
            @Override
            public String getUTAppVersion() {
                return LFBaseWidget.mVersionName;
            }

            /**
             * 返回渠道信息
             * @return
             */
            @Override
            public String getUTChannel() {
                // The channel is read from the application on each call through ChannelUtil.
                return ChannelUtil.getCPS(application);
            }

            /**
             * 是否阿里云OS系统
             * @return
             */
            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            /**
             * 返回请求签名接口，由安全SDK根据AppKey配置密钥
             * @return
             */
            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // Requests are signed through the security SDK using the app key from Constants.
                return new UTSecuritySDKRequestAuthentication(Constants.APP_KEY);
            }

            /**
             * 返回Crash回调接口，不使用
             * @return
             */
            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            /**
             * 禁用UT的异常捕获
             * @return
             */
            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }
        });
    }

    /**
     * 发送第一条数据，用于ut平台激活点
     */
    public static void sendFirstUt() {
        // Builds one custom hit with event id 19999, fixed page and argument names, the current
        // local time and the pid, and sends it only after init.
        if (isInitialize()) {
            Map<String, String> hitMap = new HashMap<String, String>();
            hitMap.put("time", UTAgent.getUTTimeString());
            hitMap.put("pid", "PID_PLACEHOLDER");
            UTOriginalCustomHitBuilder uTOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(
                    "page", 19999, "arg1", "arg2", "arg3", hitMap);
            UTAnalytics.getInstance().getDefaultTracker().send(uTOriginalCustomHitBuilder.build());
        }
    }

    /**
     * UT 打开关闭
     * @param isDebug
     */
    @Deprecated
    public static void setDebugMode(boolean isDebug, String debug_key) {
        if (isInitialize()) {
            // Passing false does nothing; only true turns on real-time debugging through
            // UTTeamWork.
            if (isDebug) {
                Map<String, String> dict = new HashMap<String, String>();
                dict.put("debug_api_url", "http://debug.example/online/UploadRecords.do");
                dict.put("debug_key", debug_key);
                UTTeamWork.getInstance().turnOnRealTimeDebug(dict);
            }
        }
    }

    /**
     * 设置公共参数 aKey:键  aValue：值
     *
     * @param aKey
     * @param aValue
     */
    public static void setGlobalProperty(String aKey, String aValue) {
        if (isInitialize()) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(aKey, aValue);
        }
    }

    /**
     * 删除公共参数键值
     *
     * @param aKey 需要删除的键值
     */
    public static void removeGlobalProperty(String aKey) {
        if (isInitialize()) {
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty(aKey);
        }
    }

    /**
     * 将页面名设置成H5
     *
     * @param aActivity
     */
    public static void h5(Activity aActivity) {
        if (isInitialize()) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(aActivity, UTPageStatus.UT_H5_IN_WebView);
        }
    }

    /**
     * 手动跳过该页面的ut参数统计
     *
     * @param aPage
     */
    public static void skipPage(Activity aPage) {
        if (isInitialize()) {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(aPage);
        }
    }

    /**
     * 页面不显示，不做任何处理
     *
     * @param aPage
     */
    @Deprecated
    public static void pageDisAppear(Activity aPage) {
        if (isInitialize()) {
        }
    }

    /**
     * 点击事件监测
     *
     * @param aPageName 页面名
     * @param aArg1    属性名
     * @param hashMap 参数
     */
    @Deprecated
    public static void utControlClick(String aPageName, String aArg1, HashMap<String, String> hashMap) {
        if (isInitialize()) {
            try {
                // An empty page or control name returns before anything is sent, and mLastSpm is
                // then left untouched.
                if (TextUtils.isEmpty(aPageName)) {
                    MyLog.d(TAG, "ut控件埋点,页面名称为空,不发送数据,返回.");
                    return;
                }
                if (TextUtils.isEmpty(aArg1)) {
                    MyLog.d(TAG, "ut控件埋点,控件名称为空,不发送数据,返回.");
                    return;
                }

                // A map without an spm value keeps the previous mLastSpm.
                if (hashMap != null && hashMap.get("spm") != null) {
                    UTAgent.mLastSpm = hashMap.get("spm");
                }

                if (hashMap != null) {
                    // The caller's map is changed in place. Because mLastSpm was just updated,
                    // spm_url equals the click's own spm whenever the map carries one.
                    hashMap.put("spm_url", UTAgent.mLastSpm);
                    hashMap.put("ABTestBuckets", SharedPreferencesUtil.getInstance().getABTestCode());
                }

                UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(aPageName, aArg1);

                // Map entries become properties of the control hit before it is built and sent.
                UTSdkTools.getInstance().transferFromMap2Builder(hashMap, builder);
                UTSdkTools.getInstance().printUtControlData(aPageName, aArg1, null, builder);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                // The same map, spm_url included, is also set as properties for the next page
                // view.
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hashMap);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 支持为galileo配置ut参数
     * @param page 页面名称
     * @param arg1  UT控件
     * @param spm 属性map
     */
    public static void utControlClickSupportGalileo(String page, String arg1, HashMap<String, String> spm) {
        if (isInitialize()) {
            // Strips the page prefix from arg1 first, then reports through the map version, so an
            // spm in the map becomes mLastSpm.
            String arg1SupportGalileo = arg1SupportGalileo(page, arg1);
            utControlClick(page, arg1SupportGalileo, spm);
        }
    }

    /**
     * 将galileo按钮转换成原先ut arg1显示
     * @param aPageName 页面名称
     * @param aArg1  UT控件
     * @return
     */
    public static String arg1SupportGalileo(String aPageName, String aArg1) {
        String anchor = aPageName + "_";
        String lastArg1 = aArg1;

        // Removes a leading page-plus-underscore prefix; e.g. page "Room" with arg1 "Room_Share"
        // gives "Share", while "Share" or "Other_Share" come back unchanged. A null or empty arg1
        // is returned as it came.
        if (!TextUtils.isEmpty(aArg1) && aArg1.startsWith(anchor)) {
            lastArg1 = lastArg1.substring(anchor.length(), lastArg1.length());
        }

        return lastArg1;
    }

    /**
     * 点击事件监测
     *
     * @param aPageName
     * @param aArg1  
     * @param aSpm
     */
    @Deprecated
    public static void utControlClick(String aPageName, String aArg1, String aSpm) {
        if (isInitialize()) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // A null aSpm is stored in the map as null, which leaves mLastSpm as it was.
            hashMap.put("spm", aSpm);
            utControlClick(aPageName, aArg1, hashMap);
        }
    }

    /**
     * 点击事件监测
     * @param aPageName 页面名称
     * @param aArg1 UT控件
     * @param aSpm
     * @param aVid
     * @param aUid
     * @param aBid
     * @param aScm
     */
    @Deprecated
    public static void utControlClick(String aPageName, String aArg1, String aSpm, String aVid, String aUid, String aBid, String aScm) {
        if (isInitialize()) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("spm", aSpm);
            // The optional ids are added only when non-empty, while spm goes in even when null.
            if (!TextUtils.isEmpty(aVid)) {
                hashMap.put("vid", aVid);
            }
            if (!TextUtils.isEmpty(aUid)) {
                hashMap.put("uid", aUid);
            }
            if (!TextUtils.isEmpty(aBid)) {
                hashMap.put("bid", aBid);
            }
            if (!TextUtils.isEmpty(aScm)) {
                hashMap.put("scm", aScm);
            }
            utControlClick(aPageName, aArg1, hashMap);
        }
    }

    /**
     * 点击事件监测
     *
     * @param spm
     */
    @Deprecated
    public static void utControlClick(String page, String arg1, String spm, String object_num) {
        if (isInitialize()) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Both values go in as given, nulls included.
            hashMap.put("spm", spm);
            hashMap.put("object_num", object_num);
            utControlClick(page, arg1, hashMap);
        }
    }

    /**
     * 点击事件监测

     * @param spm
     */
    @Deprecated
    public static void utControlClick(String aPageName, String aArg1, String spm, String object_type, String object_id) {
        if (isInitialize()) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // spm, object type and object id go in as given, nulls included.
            hashMap.put("spm", spm);
            hashMap.put("object_type", object_type);
            hashMap.put("object_id", object_id);
            utControlClick(aPageName, aArg1, hashMap);
        }
    }

    /**
     * 自定义事件监测

     * @param aPage
     * @param aEventId
     * @param aArg1
     * @param aArg2
     * @param aArg3
     * @param aHitMap
     */
    public static void utCustomEvent(String aPage, int aEventId, String aArg1, String aArg2, String aArg3, Map<String, String> aHitMap) {
        if (isInitialize()) {
            // ABTestBuckets is added only when a map is passed, and it is written into the
            // caller's map.
            if (aHitMap != null) {
                aHitMap.put("ABTestBuckets", SharedPreferencesUtil.getInstance().getABTestCode());
            }

            UTSdkTools.getInstance().printUtCustomData(aPage, aEventId, aArg1, aArg2, aArg3, aHitMap);
            UTOriginalCustomHitBuilder uTOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(aPage, aEventId, aArg1, aArg2, aArg3, aHitMap);
            UTAnalytics.getInstance().getDefaultTracker().send(uTOriginalCustomHitBuilder.build());
        }
    }

    /**
     * pv 接口
     * @param aActivity
     * @param aPage    页面名称
     * @param aSpmCnt
     */
    public static void pvEvent(Activity aActivity, String aPage, String aSpmCnt, boolean isEnter, boolean bFragment) {
        if (isInitialize()) {
            // On enter, the begin time for aPage is recorded and the page reported as appearing,
            // with fragments using pageAppearDonotSkip and activities pageAppear;
            // startSessionForUt then sets the name and properties. On leave, the last spm is
            // pushed to the next page before pageDisAppear.
            if (bFragment) {
                //Fragment页面进入时不跳过页面统计
                if (isEnter) {
                    UTSdkTools.setPVBeginTime(aPage);
                    UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(aActivity, aPage);
                    startSessionForUt(aActivity ,  aPage, aSpmCnt);
                } else {
                    // When isPVTimeLimit holds for this page, the leave returns at once: no
                    // disappear is reported and printUtPVData is not reached.
                    if (UTSdkTools.isPVTimeLimit(aPage)) {
                        return;
                    }
                    updateSpm(aActivity);
                    UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(aActivity);
                }
            } else {
                if (isEnter) {
                    UTSdkTools.setPVBeginTime(aPage);
                    UTAnalytics.getInstance().getDefaultTracker().pageAppear(aActivity, aPage);
                    startSessionForUt(aActivity ,  aPage, aSpmCnt);
                } else {
                    if (UTSdkTools.isPVTimeLimit(aPage)) {
                        return;
                    }
                    updateSpm(aActivity);
                    UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(aActivity);
                }
            }
            // Reached on every enter and on every leave that was not cut short.
            UTSdkTools.getInstance().printUtPVData(aPage, aSpmCnt, isEnter, bFragment);
        }
    }

    private static void startSessionForUt(Activity activity,  String aPage, String aSpmCnt) {
        if (isInitialize()) {
            // The page name is set before the properties are read. The properties are then read,
            // extended and written back, so existing entries survive; spm_cnt is added only when
            // non-empty, ABTestBuckets always.
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, aPage);
            Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker()
                    .getPageProperties(activity);
            if (pageProperties == null) {
                pageProperties = new HashMap<>();
            }
            if (!TextUtils.isEmpty(aSpmCnt)) {
                pageProperties.put("spm_cnt", aSpmCnt);
            }

            pageProperties.put("ABTestBuckets", SharedPreferencesUtil.getInstance().getABTestCode());
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity,
                    pageProperties);
        }
    }

    /**
     * 设置额外数据详情
     * @param activity
     * @param extend 页面详情数据
     */
    public static void setExtraData (Activity activity ,HashMap<String, String> extend) {
        // Merges extend into the activity's current page properties; a null or empty extend writes
        // the properties back unchanged.
        if (isInitialize()) {
            Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker()
                    .getPageProperties(activity);
            if (pageProperties == null) {
                pageProperties = new HashMap<>();
            }
            if (extend != null && extend.size() > 0) {
                pageProperties.putAll(extend);
            }

            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity,
                    pageProperties);
        }
    }

    /**
     * 页面显示
     *
     * @param aActivity activity名
     */
    public static void utPageAppear(Activity aActivity) {
        if (isInitialize()) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(aActivity);
        }
    }

    /**
     * 页面不显示
     *
     * @param aActivity activity名
     */
    public static void utPageDisAppear(Activity aActivity) {
        if (isInitialize()) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(aActivity);
        }
    }

    private static void updateSpm(Activity aActivity) {
        if (isInitialize()) {
            // Nothing is pushed until some click has stored a non-empty spm.
            if (!TextUtils.isEmpty(UTAgent.mLastSpm)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("spm_url", UTAgent.mLastSpm);
                map.put("ABTestBuckets", SharedPreferencesUtil.getInstance().getABTestCode());

                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);
            }
        }
    }

    /**
     * Both account calls pass straight to UTAnalytics, but only after init.
     */
    public static void userRegister(String aUsernick) {
        if (isInitialize()) {
            UTAnalytics.getInstance().userRegister(aUsernick);
        }
    }

    public static void updateUserAccount(String aUsernick, String aUserid) {
        if (isInitialize()) {
            UTAnalytics.getInstance().updateUserAccount(aUsernick, aUserid);
        }
    }

    public static String getUtdid(Context aContext) {
        String utdid = "";
        try {
            // Any exception from the SDK leaves the result as the empty string; this call does not
            // depend on init.
            utdid = UTDevice.getUtdid(aContext);
        } catch (Exception e) {
            MyLog.e(TAG, "getUtdid Exception!");
            e.printStackTrace();
        }
        return utdid;
    }

    public static String getUTTimeString() {
        Calendar c = Calendar.getInstance();
        StringBuffer timeBuffer = new StringBuffer();
        // Calendar months start at 0, hence the +1. The parts are joined as year-month-day
        // hour:minute:second in the device's default time zone, and each part after the year goes
        // through DateTimeUtils.timeFormat.
        timeBuffer.append(c.get(Calendar.YEAR)).append("-").append(DateTimeUtils.timeFormat(c.get(Calendar.MONTH) + 1)).append("-").append(DateTimeUtils.timeFormat(c.get(Calendar.DAY_OF_MONTH))).append(" ").append(DateTimeUtils.timeFormat(c.get(Calendar.HOUR_OF_DAY))).append(":").append(DateTimeUtils.timeFormat(c.get(Calendar.MINUTE))).append(":").append(DateTimeUtils.timeFormat(c.get(Calendar.SECOND)));
        return timeBuffer.toString();
    }

    /**
     * playsid是播放的唯一标识
     * @return playsid的生成方式：md5（当前时间戳（毫秒）+6位随机数（100000到999999）+guid）
     */
    public static String getPlaySid() {
        String times = String.valueOf(System.currentTimeMillis());
        // Math.random() lies in [0,1), so the factor lies in [1,10) and the product truncates into
        // 100000 to 999999; e.g. 0.5 gives 5.5 * 100000 = 550000.
        long numcode = (long) ((Math.random() * 9 + 1) * 100000);
        String guid = Utils.getGUID();
        // The MD5 input is the decimal millisecond time, the random number and the guid joined as
        // text.
        String playsid = SecurityMD5.ToMD5(times + numcode + guid);

        MyLog.d(TAG, "times= " + times);
        MyLog.d(TAG, "numcode= " + numcode);
        MyLog.d(TAG, "guid= " + guid);
        MyLog.d(TAG, "playsid= " + playsid);

        return playsid;
    }

    /**
     * 自动曝光打开接口
     */
    public static boolean startExpoTrack(Activity activity) {
        // UTTeamWork is asked only after init; before that the answer is false.
        return isInitialize() && UTTeamWork.getInstance().startExpoTrack(activity);
    }

    public static void refreshExposureData() {
        if (isInitialize()) {
            // Exposure refresh and tagging calls are passed to the default tracker only after
            // init.
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
        }
    }

    public static void refreshExposureData(String pageName) {
        if (isInitialize()) {
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureData(pageName);
        }
    }

    public static void refreshExposureDataByViewId(String pageName, String viewID) {
        if (isInitialize()) {
            UTAnalytics.getInstance().getDefaultTracker().refreshExposureDataByViewId(pageName, viewID);
        }
    }

    public static void setExposureTag(View aView, String pageName, String viewID, Map<String, String> ctrlMap) {
        if (isInitialize()) {
            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(aView, pageName, viewID, ctrlMap);
        }
    }

    public static boolean isInitialize() {
        return isInitialize;
    }
}
