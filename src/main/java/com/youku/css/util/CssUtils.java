package com.youku.css.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.css.binder.CssBinder;
import com.youku.css.dto.Css;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads css maps from the server's data: each entry, by element name, is one Css.
 */
public class CssUtils {

    /**
     * Fills target (a new map when null) with the entries of raw that read as a Css.
     */
    public static Map<String, Css> parseCssMap(Map raw, Map<String, Css> target) {
        Map<String, Css> map = target == null ? new HashMap<String, Css>() : target;
        if (raw == null) {
            return map;
        }
        for (Object key : raw.keySet()) {
            Object value = raw.get(key);
            if (value instanceof Css) {
                map.put(String.valueOf(key), (Css) value);
            } else if (value instanceof Map) {
                map.put(String.valueOf(key), JSON.parseObject(JSON.toJSONString(value), Css.class));
            }
        }
        return map;
    }

    /**
     * A binder over the "css" entry of the data (or the data itself when it has none), tagged by
     * its "tag" entry.
     */
    public static CssBinder createBinder(JSONObject data) {
        if (data == null) {
            return null;
        }
        Map raw = data.containsKey("css") ? data.getJSONObject("css") : data;
        String tag = data.containsKey("tag") ? data.getString("tag") : "";
        return new CssBinder<>(tag, parseCssMap(raw, null), 0L);
    }
}
