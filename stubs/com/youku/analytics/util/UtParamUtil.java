// Stand-in for the host app's analytics utparam helper (com.youku.analytics, not in the tree): splits
// scm values and packs report params into the "utparam" JSON entry.
package com.youku.analytics.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtParamUtil {

    public static List<String> split(String value, String separator) {
        List<String> parts = new ArrayList<>();
        if (value == null) {
            return parts;
        }
        int start = 0;
        int at;
        while ((at = value.indexOf(separator, start)) >= 0) {
            parts.add(value.substring(start, at));
            start = at + separator.length();
        }
        parts.add(value.substring(start));
        return parts;
    }

    public static Map<String, String> addUtparam(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>(params);
        result.put("utparam", JSON.toJSONString(params));
        return result;
    }
}
