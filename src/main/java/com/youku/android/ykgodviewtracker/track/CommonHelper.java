/*
 * Reads the tracking data that other code attaches to views as tags, and loads the init config map
 * into the shared GlobalsContext flags. getViewTag and getViewParam give DataProcess a view's
 * unique name and its parameter map, which decide whether a click is reported and with what data.
 * parseInitConfig writes static state, so its values affect every later check of those flags on
 * any thread.
 */
package com.youku.android.ykgodviewtracker.track;

import static com.youku.android.ykgodviewtracker.constants.TrackerConstants.VIEW_TAG_UNIQUE_NAME;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.android.ykgodviewtracker.constants.ConfigDTO;
import com.youku.android.ykgodviewtracker.constants.GlobalsContext;
import com.youku.android.ykgodviewtracker.util.TrackerLog;

import java.util.Map;

public class CommonHelper {
    private static transient IpChange $ipChange;
    private static final String TAG = "CommonHelper";

    public static boolean isViewHasTag(final View view) {
        final IpChange ipChange = $ipChange;
        // Unlike getViewTag there is no null check, so a null view throws; a tag of any type
        // counts as present, not only a String.
        return AndroidInstantRuntime.support(ipChange, "62912") ? ((Boolean) ipChange.ipc$dispatch("62912", new Object[]{view})).booleanValue() : view.getTag(VIEW_TAG_UNIQUE_NAME) != null;
    }

    /**
     * Returns the unique-name tag as text: a String as is, any other object through String.valueOf
     * (an Integer 42 gives "42"), and null when the view or its tag is null.
     */
    public static String getViewTag(final View view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62941")) {
            return (String) ipChange.ipc$dispatch("62941", new Object[]{view});
        }
        String tag = null;
        if (view != null) {
            final Object tagObj = view.getTag(VIEW_TAG_UNIQUE_NAME);
            if (tagObj instanceof String) {
                tag = (String) tagObj;
            } else if (tagObj != null) {
                tag = String.valueOf(tagObj);
            }
        }
        return tag;
    }

    public static Map<String, Object> getViewParam(final View view, final int key) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62971")) {
            return (Map) ipChange.ipc$dispatch("62971", new Object[]{view, Integer.valueOf(key)});
        }
        Map<String, Object> params = null;
        if (view != null) {
            final Object paramObj = view.getTag(key);
            // Only the Map type is checked; callers must store String keys, since other key types
            // pass here and only fail with ClassCastException when entries are read as String.
            if (paramObj instanceof Map<?, ?>) {
                params = (Map<String, Object>) paramObj;
            }
        }
        // null when the view is null, nothing is stored under the key, or the stored value is not
        // a Map.
        return params;
    }

    public static void parseInitConfig(final Map<String, ?> configMap) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62981")) {
            ipChange.ipc$dispatch("62981", new Object[]{configMap});
            return;
        }
        // Each flag comes from Boolean.parseBoolean on the map's value: only "true", in any case,
        // gives true, so a missing key or a value such as "1" sets the flag false, and a
        // non-String value throws ClassCastException.
        GlobalsContext.trackerOpen = Boolean.parseBoolean((String) configMap.get("trackerOpen"));
        GlobalsContext.trackerClickOpen = Boolean.parseBoolean((String) configMap.get("trackerClickOpen"));
        GlobalsContext.trackerExposureOpen = Boolean.parseBoolean((String) configMap.get("trackerExposureOpen"));
        GlobalsContext.omitOpen = Boolean.parseBoolean((String) configMap.get("omitOpen"));
        GlobalsContext.appMonitorOpen = Boolean.parseBoolean((String) configMap.get("appMonitorOpen"));
        String configJson = (String) configMap.get("configJson");
        String pageList = (String) configMap.get("pageList");

        TrackerLog.e(TAG, "parseInitConfig trackerOpen: " + GlobalsContext.trackerOpen);
        TrackerLog.e(TAG, "parseInitConfig trackerClickOpen: " + GlobalsContext.trackerClickOpen);
        TrackerLog.e(TAG, "parseInitConfig trackerExposureOpen: " + GlobalsContext.trackerExposureOpen);
        TrackerLog.e(TAG, "parseInitConfig omitOpen: " + GlobalsContext.omitOpen);
        TrackerLog.e(TAG, "parseInitConfig appMonitorOpen: " + GlobalsContext.appMonitorOpen);
        TrackerLog.e(TAG, "parseInitConfig configJson: " + configJson);
        TrackerLog.e(TAG, "parseInitConfig pageListStr: " + pageList);

        if (!TextUtils.isEmpty(configJson)) {
            // fastjson parses the text into ConfigDTO, and malformed JSON throws out of this
            // method; on success the filter key list is replaced, not merged, so keys from an
            // earlier call are dropped.
            ConfigDTO dto = JSON.parseObject(configJson, ConfigDTO.class);
            if (dto != null) {
                GlobalsContext.utFilterKeyList.clear();
                GlobalsContext.utFilterKeyList.addAll(dto.utFilterKeyList);
            }
        }

        if (!TextUtils.isEmpty(pageList)) {
            JSONArray pageArray = JSON.parseArray(pageList);
            if (pageArray != null && pageArray.size() > 0) {
                for (Object pageObj : pageArray) {
                }
            }
        }
    }

}
