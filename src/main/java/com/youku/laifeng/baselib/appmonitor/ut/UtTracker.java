package com.youku.laifeng.baselib.appmonitor.ut;

import android.app.Activity;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Page sessions of pages that name their own tracking page: the activity gets the page name and,
 * with the spm under "spm_cnt", the page's parameters as its properties.
 */
public class UtTracker {

    public static void startSessionForUt(Activity activity, String pageName, String spm, Map<String, String> params) {
        Map<String, String> properties = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (!TextUtils.isEmpty(spm)) {
            properties.put("spm_cnt", spm);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
    }
}
