/*
 * Plain data for one frequency configuration entry, which is handed to the FrequencyRule
 * constructor: counts for day, week and month, an interval in days, a duration and a task type.
 */
package com.youku.poplayer.frequency;

import com.android.alibaba.ip.runtime.IpChange;

public class FrequencyItem {
    public static transient volatile IpChange $ipChange;

    public int day;
    public int week;
    public int month;
    public int intervalDay;
    public long duration;
    public String taskType;

    /**
     * The printed labels differ from the field names, and taskType is left out.
     */
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        } else {
            return "FrequencyItemBean{" +
                    "dayCount=" + day +
                    ", weekCount=" + week +
                    ", monthCount=" + month +
                    ", intervalTime=" + intervalDay +
                    ", duration=" + duration +
                    '}';
        }
    }
}
