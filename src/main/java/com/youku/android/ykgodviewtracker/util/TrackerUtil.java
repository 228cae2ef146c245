/*
 * Static string helpers for view tracking: picking dot-separated fields out of an spm value,
 * building click view names with an optional "#ID#" prefix, and resolving a view id's resource
 * entry name through the tracker manager's context. It also packs tracking values into a map and
 * splits text on a literal separator.
 */
package com.youku.android.ykgodviewtracker.util;

import android.text.TextUtils;

import com.youku.android.ykgodviewtracker.YKTrackerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跟踪器工具类
 *
 */
public class TrackerUtil {

    private static String ID_SPECIFIER = "#ID#";

    /**
     * spm参数 用.划分 分析字段
     * @param spm spm
     * @param index 下标
     * @return 第index下标字段值
     */
    public static String getSpmParam(String spm, int index) {
        // The dot is escaped because String.split takes a regex. For "a.b.c", index 1 gives "b"
        // and index 3 gives "". A null spm throws.
        String[] strings = spm.split("\\.");
        if (strings.length >= index + 1) {
            return strings[index];
        } else {
            return "";
        }
    }

    /**
     * Null or empty names give null; otherwise "btn" becomes "#ID#btn" when addSpecifier is true.
     */
    static String getClickViewName(String viewName,boolean addSpecifier) {
        if (TextUtils.isEmpty(viewName)) {
            return null;
        }
        StringBuilder clickViewName = new StringBuilder();
        if(addSpecifier){
            clickViewName.append(ID_SPECIFIER);
        }
        clickViewName.append(viewName);
        return clickViewName.toString();
    }

    /**
     * 根据资源id取名字
     * @param id 资源id
     */
    private static String getNameByReourceId(int id){
        String viewName="";
        long beginTime=System.currentTimeMillis();
        // Any Throwable, such as an unknown id or a missing context, is only logged, so the result
        // falls back to "".
        try {
            viewName=YKTrackerManager.getInstance().getContext().getResources().getResourceEntryName(id);
        }catch (Throwable e){
            TrackerLog.d(TrackerLog.TAG,"getNameByReourceId fail "+e.toString());
        }
        TrackerLog.d(TrackerLog.TAG,"getNameByReourceId,costTime="+(System.currentTimeMillis()-beginTime));
        TrackerLog.d(TrackerLog.TAG,"getNameByReourceId,viewName="+viewName);
        return viewName;
    }


    public static Map<String, String> generateAutoStaticsMap(String arg1, String spm , String scm , String eventName) {
        Map<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("arg1", arg1);
        paramsMap.put("spm",spm);
        paramsMap.put("scm", scm);
        paramsMap.put("track_info", eventName);
        return paramsMap;
    }

    public static List<String> split(String string, String splitBy) {
        int index = 0;
        List<String> result = new ArrayList<>(5);
        if (TextUtils.isEmpty(string)) {
            return result;
        }
        int found;
        // The separator is matched as plain text and empty pieces are kept, so "a,,b" gives [a,
        // "", b] and "a," gives [a, ""]. Each new search starts one character after a match, which
        // steps over the whole separator only when it is one character long.
        while ((found = string.indexOf(splitBy + "", index)) != -1) {
            result.add(string.substring(index, found));
            index = found + 1;
        }
        result.add(string.substring(index));
        return result;
    }
}
