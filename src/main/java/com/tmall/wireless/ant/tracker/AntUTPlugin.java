/*
 * Plugs into the UT analytics pipeline so that, for the event IDs it subscribes to, each
 * dispatched event gets the page's current experiment string attached as a "utparam-cnt" JSON
 * value. register hands a new instance to UTAnalytics; from then on onEventDispatch looks the page
 * up in AntLifecycleManager and returns the extra fields. Failures in either path are reported
 * through AntTrackCommitUtils and never thrown back to the analytics caller.
 */
package com.tmall.wireless.ant.tracker;

import android.text.TextUtils;

import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AntUTPlugin extends UTPlugin {
    private final static String TAG = "AntUTPlugin";
    @Override
    public int[] getAttentionEventIds() {
        // The event IDs this plugin subscribes to; of these, 2001 gets extra handling in
        // onEventDispatch.
        return new int[]{2001, 2101, 2201, 19999};
    }

    @Override
    public Map<String, String> onEventDispatch(String aPageName, int aEventID, String aArg1, String aArg2, String aArg3) {
        Map<String, String> attachInfos = new HashMap<String, String>();
        try {
            String abtest = AntLifecycleManager.getInstance().getExperimentsByPageName(aPageName);
            if (!TextUtils.isEmpty(abtest)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("abtest", abtest);
                // Serializes to {"abtest":"..."}, then drops every backslash, including any
                // escapes the JSON encoder inserted.
                String utParam = jsonObject.toString().replace("\\", "");
                attachInfos.put("utparam-cnt", utParam);
                if (aEventID == 2001) {
                    // Besides tagging this event, 2001 also pushes the same value to the tracker
                    // as the next page's utparam.
                    UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utParam);
                }
                AntLogUtils.info("AntUTPlugin PageName: " + (TextUtils.isEmpty(aPageName) ? "" : aPageName) + " EventID: " + aEventID + " ABTest: " + (!attachInfos.isEmpty() ? attachInfos.toString() : ""));
            }
        }catch (Throwable throwable) {
            AntTrackCommitUtils.commitAntProtectPoint(throwable);
        }
        // Empty when the page has no experiments or the lookup threw; if a later step throws, the
        // entry already put stays in the map.
        return attachInfos;
    }

    public static void register() {
        try {
            UTAnalytics.getInstance().registerPlugin(new AntUTPlugin());
        }catch (Throwable throwable) {
            AntTrackCommitUtils.commitAntProtectPoint(throwable);
        }
    }
}
