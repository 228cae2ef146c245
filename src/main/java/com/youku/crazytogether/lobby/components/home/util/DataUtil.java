/*
 * Filters lists by building a new list and then clearing the caller's list, so callers must use
 * the returned list and not the one they passed in. One method drops repeated elements and keeps
 * the order in which they first appear. The other keeps only arc entries whose type is in a fixed
 * set of known types. Both log the list size before and after, plus the elapsed milliseconds.
 */
package com.youku.crazytogether.lobby.components.home.util;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DataUtil {
    /**
     * Null or empty input is returned as the same reference and is not touched. Duplicates are
     * found through equals/hashCode, and the first occurrence wins, so [a, b, a] becomes [a, b].
     */
    public static <T> List<T> excludeDuplicateData(List<T> origin) {
        List<T> result = origin;
        if (origin != null && origin.size() != 0) {
            long startTime = System.currentTimeMillis();
            MyLog.d("DDD", "[----before----]:" + origin.size());

            LinkedHashSet<T> set = new LinkedHashSet<>(origin);

            // Clearing is safe here because the set already holds every distinct element.
            origin.clear();
            result = new ArrayList<>(set);
            long endTime = System.currentTimeMillis();

            MyLog.d("DDD", "[----after----]:" + result.size() + " cost " + (endTime - startTime) + "ms");
        }
        return result;
    }

    /**
     * There is no null check, so a null list throws at the first size() call. Types [1, 2, 1]
     * yield the two type-1 entries; every other type is dropped.
     */
    public static List<ShortVideoModel.ArcModel> excludeUnknowType(List<ShortVideoModel.ArcModel> origin) {

        // 只保留已知类型
        Set<Integer> knowTypeSet = new HashSet<>();
        knowTypeSet.add(1);

        long startTime = System.currentTimeMillis();
        MyLog.d("UnKnowType", "[----before----]:" + origin.size());
        List<ShortVideoModel.ArcModel> result = new ArrayList<>();
        for (int i = 0; i < origin.size(); i++) {
            if (knowTypeSet.contains(origin.get(i).type)) {
                result.add(origin.get(i));
            }
        }

        origin.clear();
        long endTime = System.currentTimeMillis();
        MyLog.d("UnKnowType", "[----after----]:" + result.size() + " cost " + (endTime - startTime) + "ms");

        return result;
    }
}
