package com.youku.laifeng.cms.utils;

import android.text.TextUtils;
import android.view.View;

import com.youku.analytics.tracker.TrackerHelper;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.parser.item.AbsItemParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking params of a card (spm, scm, track info, utparam of its item's report), and the
 * binding of params to its view.
 */
public class TrackerUtils {

    public static Map<String, String> getTrackerParams(ItemValueHolder item) {
        return merge(AbsItemParser.getItemReportExtend(item), null, null);
    }

    /**
     * The report's params, then the extend entries over them, then the extra ones over both.
     */
    public static Map<String, String> merge(ReportExtend report, Map<String, String> extend,
            Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        if (report != null) {
            put(params, "spm", report.spm);
            put(params, "scm", report.scm);
            put(params, "track_info", report.trackInfo);
            put(params, "utparam", report.utParam);
        }
        if (extend != null) {
            params.putAll(extend);
        }
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    public static void setTrackerTagParam(View view, Map<String, String> params, String moduleName) {
        TrackerHelper.setTrackerTagParam(view, params, moduleName);
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
