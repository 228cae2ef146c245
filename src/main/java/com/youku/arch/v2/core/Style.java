/*
 * Wraps a JSON style object and, once non-empty data is set, a CssBinder built from it; toMap
 * copies the top-level entries into a new HashMap.
 */
package com.youku.arch.v2.core;

import com.alibaba.fastjson.JSONObject;
import com.youku.css.binder.CssBinder;
import com.youku.css.util.CssUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class Style implements Serializable {

    public JSONObject data;
    public CssBinder cssBinder;

    public HashMap toMap() {
        if (data == null) return null;
        HashMap ret = new HashMap(32);

        Set<String> ks = data.keySet();
        if (ks.size() > 0) {
            for (String key : ks) {
                ret.put(key, data.get(key));
            }
        }

        return ret;
    }

    public void setData(JSONObject data) {
        this.data = data;

        // Null or empty data leaves any earlier binder in place.
        if (data != null && data.size() > 0) {
            cssBinder = CssUtils.createBinder(data);
        }
    }
}
