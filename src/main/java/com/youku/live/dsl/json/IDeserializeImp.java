/*
 * Turns JSON text into an instance of the given class with fastjson, returning null instead of
 * throwing when parsing fails.
 */
package com.youku.live.dsl.json;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IDeserializeImp implements IDeserialize {
    private static transient IpChange $ipChange;

    @Override
    public <T> T deserialize(String json, Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37728")) {
            return (T) change.ipc$dispatch("37728", new Object[]{this, json, type});
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
