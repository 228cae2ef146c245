/*
 * Adds value to the statistic named name, using the given Context.
 */
package com.youku.laifeng.lib.diff.service.adhoc;

import android.content.Context;

public interface IAdHocStatistics {
    void incrementStat(Context context, String name, int value);
}
