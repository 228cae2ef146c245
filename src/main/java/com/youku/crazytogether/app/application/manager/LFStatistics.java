package com.youku.crazytogether.app.application.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;

/**
 * Static-only event entry point. mContext is captured once when the class loads, so
 * AppContext must already hold the app context before this class is first touched.
 */
public class LFStatistics {
    private static transient IpChange $ipChange;
    private static final boolean IS_OPEN = true;
    private static Context mContext = AppContext.getAppContext();

    public LFStatistics() {
    }

    public static void onEvent(String eventId) {
        if (AndroidInstantRuntime.support($ipChange, "16246")) {
            $ipChange.ipc$dispatch("16246", new Object[]{eventId});
        } else {
            // Null or empty event ids are filtered here, so the deprecated keys never go further.
            if (!TextUtils.isEmpty(eventId)) {
            }
        }
    }
}
