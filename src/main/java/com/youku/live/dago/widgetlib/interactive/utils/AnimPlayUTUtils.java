/*
 * Reports animation playback, playback errors and downloads as analytics custom events. All three
 * share one page name and event ID and differ only in the arg1 string. Each carries a string map
 * holding url and msg, plus result and code for downloads. Each method first asks whether
 * $ipChange supports its dispatch key; if it does, the arguments go there and the method returns
 * without reporting.
 */
package com.youku.live.dago.widgetlib.interactive.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.AnalyticsAgent;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

public class AnimPlayUTUtils {

    /**
     * These values are public, static and not final, so any caller can reassign them, and every
     * later report then uses the new values.
     */
    public static int CUSTOM_EVENT = 19999;
    public static String PAGENAME = "page_garbeto_room";

    public static String ANIM_START_ARG1 = "lf_anim_start";
    private static transient IpChange $ipChange;

    public static String ANIM_ERROR_ARG1 = "lf_anim_error";
    public static String ANIM_DOWNLOAD_ARG1 = "lf_anim_download";


    public static void reportAnimPlayEvent(String url, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34494")) {
            ipChange.ipc$dispatch("34494", new Object[]{url, msg});
            return;
        }
        // HashMap accepts null values, so a null url or msg is still sent, stored as a null entry.
        Map<String, String> map = new HashMap();
        map.put("msg", msg);
        map.put("url", url);
        // The map is logged under the UT_REPORT tag before it is sent, so the log shows exactly
        // what was reported.
        MyLog.i("UT_REPORT", "reportAnimEvent = " + map.toString());
        AnalyticsAgent.utCustomEvent(PAGENAME, CUSTOM_EVENT, ANIM_START_ARG1, "", "", map);
    }

    public static void reportAnimPlayErrorEvent(String url, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34501")) {
            ipChange.ipc$dispatch("34501", new Object[]{url, msg});
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("url", url);
        map.put("msg", msg);
        MyLog.i("UT_REPORT", "reportAnimEvent = " + map.toString());
        AnalyticsAgent.utCustomEvent(PAGENAME, CUSTOM_EVENT, ANIM_ERROR_ARG1, "", "", map);
    }

    public static void reportAnimDownloadEvent(boolean success, String url, String code, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34506")) {
            ipChange.ipc$dispatch("34506", new Object[]{Boolean.valueOf(success), url, code, msg});
            return;
        }
        Map<String, String> map = new HashMap();
        // The boolean outcome becomes the text "success" or "failed", so the analytics side gets a
        // string rather than a boolean.
        map.put("result", success ? "success" : "failed");
        map.put("code", code);
        map.put("url", url);
        map.put("msg", msg);
        // Unlike the two other reports, this one writes no log line before sending.
        AnalyticsAgent.utCustomEvent(PAGENAME, CUSTOM_EVENT, ANIM_DOWNLOAD_ARG1, "", "", map);
    }
}
