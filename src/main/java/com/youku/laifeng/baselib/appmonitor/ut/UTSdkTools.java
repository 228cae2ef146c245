/*
 * Helpers around UT analytics tracking, shared through one lazily created instance. They copy a
 * map into a control-hit builder and log click, page and custom events to the log. They also join
 * a map into a "key:value" string, pick certain query parameters out of a video URL, and turn
 * millisecond values into seconds as text. A static timestamp set by setPVBeginTime and read by
 * isPVTimeLimit holds back page entries that repeat within 300 ms.
 */
package com.youku.laifeng.baselib.appmonitor.ut;

import android.net.Uri;
import android.text.TextUtils;

import com.ut.mini.UTHitBuilders;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UTSdkTools {
    public static final String TAG = "UTManager";
    private static UTSdkTools utSdkTools = null;
    /**
     * Wall-clock milliseconds of the last setPVBeginTime call, shared by every caller; it stays 0
     * until then, so isPVTimeLimit returns false before the first call.
     */
    private static long mPVTimeLimit = 0L;

    public long mPlayStartTimeMillis = 0L;

    /**
     * Synchronized so that two threads calling this for the first time at once still create a
     * single instance.
     */
    public static synchronized UTSdkTools getInstance() {
        if (utSdkTools == null) {
            utSdkTools = new UTSdkTools();
        }
        return utSdkTools;
    }

    /**
     * Each entry becomes one builder property under the same key; a null map leaves the builder
     * unchanged.
     */
    public void transferFromMap2Builder(HashMap<String, String> spmMap, UTHitBuilders.UTControlHitBuilder builder) {
        if (spmMap != null) {
            Iterator<Map.Entry<String, String>> iter = spmMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                builder.setProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public void printUtControlData(String aPageName, String aArg1, HashMap<String, String> hashMap, UTHitBuilders.UTControlHitBuilder builder) {
        MyLog.i(TAG, "UT点击埋点 --- " + aPageName + "「2101」：aArg1:" + aArg1);
    }

    public void printUtPVData(String aPage, String aSpmCnt, boolean isEnter, boolean bFragment) {
        MyLog.i(TAG, "UT页面埋点 --- " + aPage + "「2001」： spm_cnt:" + aSpmCnt + " isEnter:" + String.valueOf(isEnter) + " isFragment:" + String.valueOf(bFragment));
    }

    public void printUtCustomData(String aPage, int aEventId, String aArg1, String aArg2, String aArg3, Map<String, String> aHitMap) {
        MyLog.i(TAG, "UT自定义埋点 --- " + aPage + "「" + aEventId + "」：aArg1:" + aArg1 + "aArg2:" + aArg2 + "aArg3:" + aArg3);
    }

    /**
     * Joins the entries in the map's iteration order, e.g. {a=1, b=2} gives "a:1,b:2"; a null or
     * empty map gives "".
     */
    public String getHashMap(Map<String, String> map) {
        String s = "";
        if (map != null && map.size() > 0) {
            StringBuffer extendBuilder = new StringBuffer();
            Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                extendBuilder.append(entry.getKey() + ":" + entry.getValue() + ",");
            }
            int length = extendBuilder.length();
            if (length > 0) {
                // Removes the comma left after the last entry.
                extendBuilder.deleteCharAt(length - 1);
            }
            s = extendBuilder.toString();
        }
        return s;
    }

    public Map<String, String> getAntiTheftChainParams(String videoUrl) {
        Map<String, String> hashMap = new HashMap<String, String>();

        if (!TextUtils.isEmpty(videoUrl)) {
            Uri uri = Uri.parse(videoUrl);
            String ctype = uri.getQueryParameter("ctype");
            String sid = uri.getQueryParameter("sid");
            String ev = uri.getQueryParameter("ev");
            String token = uri.getQueryParameter("token");
            String oip = uri.getQueryParameter("oip");

            if (!TextUtils.isEmpty(ctype)) {
                hashMap.put("ctype", ctype);
            }

            if (!TextUtils.isEmpty(sid)) {
                hashMap.put("sid", sid);
            }

            if (!TextUtils.isEmpty(ev)) {
                hashMap.put("ev", ev);
            }

            if (!TextUtils.isEmpty(token)) {
                hashMap.put("token", token);
            }

            if (!TextUtils.isEmpty(oip)) {
                hashMap.put("oip", oip);
            }
        }

        return hashMap;
    }

    /**
     * Returns the argument divided by 1000 as text, e.g. 2500 gives "2.5"; no current time is
     * subtracted.
     */
    public static String getDiffTimeMillis(double aBeginTimeMillis) {
        String result;
        double diff = aBeginTimeMillis / 1000;
        result = String.valueOf(diff);
        return result;
    }

    public static String getDiffTimeMillis(String aBeginTimeMillis) {
        double diff = 0.0D;
        try {
            // Text that does not parse, including null, is caught here, and the result is then
            // "0.0"; "1500" gives "1.5".
            diff = Double.valueOf(aBeginTimeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(diff / 1000);
    }

    public static void setPVBeginTime(String aPage) {
        mPVTimeLimit = System.currentTimeMillis();
        MyLog.v(TAG, "begin-> " + aPage + " : " + mPVTimeLimit);
    }

    /**
     * 减少用户重复点而触发次页面的重复进入
     */
    public static boolean isPVTimeLimit(String aPage) {
        long diff = System.currentTimeMillis() - mPVTimeLimit;
        MyLog.v(TAG, "end-> " + aPage + " : " + diff);
        // Example: begin time set at 1000 ms and checked at 1200 ms gives a diff of 200, so this
        // returns true, meaning the entry is too soon; at 1300 ms or later it returns false.
        if (diff >= 300) {
            return false;
        }
        return true;
    }
}
