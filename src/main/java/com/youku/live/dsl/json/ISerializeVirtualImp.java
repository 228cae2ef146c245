/*
 * No-op serializer: whatever object it receives, it returns null without converting it, unless the
 * patch hook takes the call.
 */
package com.youku.live.dsl.json;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ISerializeVirtualImp implements ISerialize {
    private static transient IpChange $ipChange;

    @Override
    public <T> String serialize(T obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37551")) {
            return (String) change.ipc$dispatch("37551", new Object[]{this, obj});
        }
        return null;
    }
}
