/*
 * Cleans up short-video list data. One helper drops duplicates by equals and hashCode, keeping
 * first-seen order. The other keeps only items whose type is 1. Both empty the list they are
 * given, so callers must use the returned list instead.
 */
package com.youku.crazytogether.lobby.components.home.subnative.util;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * desc: 主频道原生页数据类
 */

public class DataUtil {

    //对短视频频道原生页的数据去重  LinkedHashSet去重,会根据元素的hascode和equal()方法去重
    public static <T> List<T> excludeDuplicateData(List<T> source){
        // Null or empty lists come back unchanged. Otherwise the input is cleared and a new list
        // is returned, e.g. [a, b, a, c] becomes [a, b, c].
        if(source != null && source.size() != 0){
            LinkedHashSet<T> hs = new LinkedHashSet<>(source);
            source.clear();
            source = new ArrayList<>(hs);
        }
        return source;
    }

//    过滤掉非短视频数据
    public static List<ShortVideoModel.ArcModel> excludeUnknowType(List<ShortVideoModel.ArcModel> arclist){

        // Only type 1 passes; adding values to this set widens the filter.
        Set<Integer> filterSet = new HashSet<>();

        filterSet.add(1); //视频

        long time = System.currentTimeMillis();
        MyLog.d("UnKnowType","[----before----]:"+arclist.size());
        List<ShortVideoModel.ArcModel> result = new ArrayList<>();
        for (int i = 0; i < arclist.size();i++){
//            如果存在结果集映射的集合中，则保留下来
            if (filterSet.contains(arclist.get(i).type)){
                result.add(arclist.get(i));
            }
        }
        arclist.clear();
        MyLog.d("UnKnowType","[----after----]:"+result.size()+" cost "+(System.currentTimeMillis() - time) +"ms");
        return result;
    }
}
