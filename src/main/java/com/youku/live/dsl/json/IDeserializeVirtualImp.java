/*
 * No-op deserializer that ignores both the JSON text and the target class and yields null, unless
 * the patch hook handles the call.
 */
package com.youku.live.dsl.json;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IDeserializeVirtualImp implements IDeserialize {
    private static transient IpChange $ipChange;

    @Override
    public <T> T deserialize(String json, Class<T> type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37542")) {
            return (T) change.ipc$dispatch("37542", new Object[]{this, json, type});
        }
        return null;
    }
}
