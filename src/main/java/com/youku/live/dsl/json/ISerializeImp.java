/*
 * Converts any object to a JSON string with fastjson, returning null instead of throwing when
 * conversion fails.
 */
package com.youku.live.dsl.json;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ISerializeImp implements ISerialize {
    private static transient IpChange $ipChange;

    @Override
    public <T> String serialize(T obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37734")) {
            return (String) change.ipc$dispatch("37734", new Object[]{this, obj});
        }
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
