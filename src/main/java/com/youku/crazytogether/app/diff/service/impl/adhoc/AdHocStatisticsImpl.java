/*
 * Counts a named statistic through AdhocTracker and writes a log line for each increment.
 */
package com.youku.crazytogether.app.diff.service.impl.adhoc;

import android.content.Context;

import com.adhoc.adhocsdk.AdhocTracker;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocStatistics;

public class AdHocStatisticsImpl implements IAdHocStatistics {

    private static final String TAG = "AdHocStatisticsImpl";

    @Override
    public void incrementStat(Context context, String name, int value) {
        // The log goes out at error level, before the call into AdhocTracker.
        MyLog.e(TAG,"- " + name + " -");
        AdhocTracker.incrementStat(context,name,value);
    }
}
