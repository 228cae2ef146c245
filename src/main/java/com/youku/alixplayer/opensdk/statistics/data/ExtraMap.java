/*
 * Builds a semicolon-separated key=value string from an insertion-ordered map of strings. put
 * screens each value before storing it so that no value can hold either separator, and toString
 * then joins the entries in insertion order. Entries with an empty key or an empty or null value
 * stay in the map but are left out of the string.
 */
package com.youku.alixplayer.opensdk.statistics.data;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.opensdk.utils.TLogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ExtraMap对象，格式为：key1=value1;key2=value2;key3=value3....
 */
public class ExtraMap extends LinkedHashMap<String, String> {
    private static transient IpChange $ipChange;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6594")) {
            return (String) ipChange.ipc$dispatch("6594", new Object[]{this});
        }

        // Each kept pair is followed by a semicolon, so entries a=1 and b=2 give a=1;b=2; with a
        // trailing separator, and an empty map gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                stringBuffer.append(entry.getKey());
                stringBuffer.append("=");
                stringBuffer.append(entry.getValue());
                stringBuffer.append(";");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public String put(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6625")) {
            return (String) ipChange.ipc$dispatch("6625", new Object[]{this, key, value});
        }

        // A value holding ; or = is logged and replaced by null. The key is still stored, but
        // toString later skips it, so put("k", "x=1") keeps k with a null value.
        if (!TextUtils.isEmpty(value)) {
            //由于ExtraMap的value中不能有分隔符;和=，所以这里需要拦截
            if (value.contains(";") || value.contains("=")) {
                TLogUtil.vpmLog("ExtraMap value is fail:" + value);
                value = null;
            }
        }
        return super.put(key, value);
    }
}
