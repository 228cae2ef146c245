/*
 * Helpers for UT analytics tracking. A shared instance copies map entries onto control-hit
 * builders, writes readable log lines for click, page-view and custom hits through ILoggerImpl
 * under the UTService tag, flattens maps to text, and pulls the ctype, sid, ev, token and oip
 * query values out of a play URL. setPVBeginTime and isPVTimeLimit share the static mPVTimeLimit
 * timestamp, so the check measures from the last begin call for any page. Every method first
 * offers its call to $ipChange when AndroidInstantRuntime.support accepts that method's key,
 * returning that result, and runs its own body only otherwise.
 */
package com.youku.laifeng.laifenginterface.analytics;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTHitBuilders;
import com.youku.laifeng.laifenginterface.log.ILoggerImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UTSdkTools {
    private static transient IpChange $ipChange;
    public static final String TAG = "UTService";
    public long mPlayStartTimeMillis = 0;
    /**
     * Created on the first getInstance call and reused for every later one.
     */
    private static UTSdkTools utSdkTools;
    /**
     * Wall-clock milliseconds of the last setPVBeginTime call. It stays 0 until then, so an
     * isPVTimeLimit check made before any begin call measures from the epoch and returns false.
     */
    private static long mPVTimeLimit = 0;

    /**
     * Synchronized on the class, so threads racing on the first call create only one instance.
     */
    public static synchronized UTSdkTools getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "17807")) {
            return (UTSdkTools) $ipChange.ipc$dispatch("17807", new Object[0]);
        } else {
            if (utSdkTools == null) {
                utSdkTools = new UTSdkTools();
            }
            return utSdkTools;
        }
    }

    /**
     * Sets every entry of params on builder as a property, in the map's iteration order. A null
     * params leaves builder untouched, while a null builder with a non-empty map throws
     * NullPointerException.
     */
    public void transferFromMap2Builder(HashMap<String, String> params, UTHitBuilders.UTControlHitBuilder builder) {
        if (AndroidInstantRuntime.support($ipChange, "17810")) {
            $ipChange.ipc$dispatch("17810", new Object[]{this, params, builder});
        } else if (params != null) {
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                builder.setProperty(entry.getKey(), entry.getValue());
            }

        }
    }

    /**
     * Only pageName and control reach the log line; trackMap and builder are accepted but not
     * printed.
     */
    public void printUtControlData(String pageName, String control, HashMap<String, String> trackMap, UTHitBuilders.UTControlHitBuilder builder) {
        if (AndroidInstantRuntime.support($ipChange, "17815")) {
            $ipChange.ipc$dispatch("17815", new Object[]{this, pageName, control, trackMap, builder});
        } else {
            String strValue = "UT点击埋点 --- " + pageName + "「2101」：aArg1:" + control;
            ILoggerImpl.getInstance().logi("UTService", strValue);
        }
    }

    public void printUtPVData(String currentPageName, String spmCnt, boolean isEnter, boolean isFragment) {
        if (AndroidInstantRuntime.support($ipChange, "17819")) {
            $ipChange.ipc$dispatch("17819", new Object[]{this, currentPageName, spmCnt, isEnter, isFragment});
        } else {
            String strValue = "UT页面埋点 --- " + currentPageName + "「2001」： spm_cnt:" + spmCnt + " isEnter:" + isEnter + " isFragment:" + isFragment;
            ILoggerImpl.getInstance().logi("UTService", strValue);
        }
    }

    /**
     * The log line holds the page name, eventId and the three args; trackMap is not printed.
     */
    public void printUtCustomData(String currentPageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> trackMap) {
        if (AndroidInstantRuntime.support($ipChange, "17823")) {
            $ipChange.ipc$dispatch("17823", new Object[]{this, currentPageName, eventId, arg1, arg2, arg3, trackMap});
        } else {
            String strValue = "UT埋点 --- " + currentPageName + "「" + eventId + "」：aArg1:" + arg1 + "aArg2:" + arg2 + "aArg3:" + arg3;
            ILoggerImpl.getInstance().logi("UTService", strValue);
        }
    }

    /**
     * Flattens a map to key:value pairs joined by commas. For example, {a=1, b=2} gives "a:1,b:2",
     * in the map's iteration order, and a null or empty map gives an empty string.
     */
    public String getHashMap(Map<String, String> hashMap) {
        if (AndroidInstantRuntime.support($ipChange, "17828")) {
            return (String) $ipChange.ipc$dispatch("17828", new Object[]{this, hashMap});
        } else {
            if (hashMap != null && hashMap.size() > 0) {
                StringBuffer sb = new StringBuffer();
                Iterator iterator = hashMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    sb.append(entry.getKey() + ":" + entry.getValue() + ",");
                }

                // drop the trailing comma
                int index = sb.length();
                if (index > 0) {
                    sb.deleteCharAt(index - 1);
                }

                return sb.toString();
            } else {
                return "";
            }
        }
    }

    /**
     * Returns a new map holding only those of the five query parameters that are present and
     * non-empty, never null. For example, "...?sid=7&token=" gives {sid=7}, because the empty
     * token is skipped, and a null or empty playUrl gives an empty map.
     */
    public Map<String, String> getAntiTheftChainParams(String playUrl) {
        if (AndroidInstantRuntime.support($ipChange, "17832")) {
            return (Map) $ipChange.ipc$dispatch("17832", new Object[]{this, playUrl});
        } else {
            Map<String, String> hashMap = new HashMap();
            if (!TextUtils.isEmpty(playUrl)) {
                Uri uri = Uri.parse(playUrl);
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
    }

    /**
     * Turns a millisecond count into seconds text by dividing by 1000, with no subtraction. For
     * example, 1500.0 gives "1.5" and 250.0 gives "0.25".
     */
    public static String getDiffTimeMillis(double beginTimeMillis) {
        if (AndroidInstantRuntime.support($ipChange, "17871")) {
            return (String) $ipChange.ipc$dispatch("17871", new Object[]{beginTimeMillis});
        } else {
            double diff = beginTimeMillis / 1000.0;
            return String.valueOf(diff);
        }
    }

    /**
     * Parses the text as a double, then divides by 1000 like the numeric overload.
     */
    public static String getDiffTimeMillis(String beginTimeMillis) {
        if (AndroidInstantRuntime.support($ipChange, "17878")) {
            return (String) $ipChange.ipc$dispatch("17878", new Object[]{beginTimeMillis});
        } else {
            double tempTimeMillis = 0.0D;

            try {
                // Null or non-numeric text throws here; the stack trace is printed and the value
                // stays 0, so the result is "0.0".
                tempTimeMillis = Double.valueOf(beginTimeMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }

            double diff = tempTimeMillis / 1000.0;
            return String.valueOf(diff);
        }
    }

    /**
     * pageName only appears in the log line; the timestamp is global rather than kept per page.
     */
    public static void setPVBeginTime(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "17880")) {
            $ipChange.ipc$dispatch("17880", new Object[]{pageName});
        } else {
            mPVTimeLimit = System.currentTimeMillis();
            ILoggerImpl.getInstance().logi("UTService", "begin-> " + pageName + " : " + mPVTimeLimit);
        }
    }

    // true when less than 300 ms have passed since setPVBeginTime
    public static boolean isPVTimeLimit(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "17882")) {
            return (Boolean) $ipChange.ipc$dispatch("17882", new Object[]{pageName});
        } else {
            // Elapsed time since the last begin call for any page. For example, a begin at 10,000
            // ms and a check at 10,250 ms gives 250, which returns true, while a check at 10,300
            // ms gives 300 and returns false.
            long leaveTime = System.currentTimeMillis() - mPVTimeLimit;
            ILoggerImpl.getInstance().logi("UTService", "end-> " + pageName + " : " + leaveTime);

            if (leaveTime < 300L) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Activities are logged with isFragment false, everything else true. garbetoUTPage must be
     * non-null.
     */
    public void printUTPage(GarbetoUTPage garbetoUTPage, boolean isEnter) {
        if (AndroidInstantRuntime.support($ipChange, "17885")) {
            $ipChange.ipc$dispatch("17885", new Object[]{this, garbetoUTPage, isEnter});
        } else {
            // The page name and spm both come from garbetoUTPage and are passed to printUtPVData,
            // which only logs them.
            printUtPVData(garbetoUTPage.getPageName(), garbetoUTPage.getSpm(), isEnter, !garbetoUTPage.isActivity());
        }
    }
}
