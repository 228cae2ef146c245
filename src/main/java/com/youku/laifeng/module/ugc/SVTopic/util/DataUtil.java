/*
 * Removes duplicate elements from a list while keeping first-occurrence order, logging the size
 * before and after and the time taken.
 */
package com.youku.laifeng.module.ugc.SVTopic.util;

import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DataUtil {

    private static final String TAG = "DataUtil";

    public static <T> List<T> excludeDuplicateData(List<T> data) {
        if (data == null || data.size()==0)  return data;
        long start = System.currentTimeMillis();
        MyLog.d(TAG, "[----before----]:" + data.size());
        // LinkedHashSet drops later duplicates by equals/hashCode and keeps first-appearance
        // order, e.g. [a, b, a, c] becomes [a, b, c].
        LinkedHashSet<T> set = new LinkedHashSet<>(data);
        // The caller's list is emptied here, so callers must use the returned new list; null or
        // empty input is returned as the same object, untouched.
        data.clear();
        ArrayList<T> list = new ArrayList<>(set);
        MyLog.d("DDD", "[----after----]:" + list.size() + " cost " + (System.currentTimeMillis() - start) + "ms");
        return list;
    }
}
