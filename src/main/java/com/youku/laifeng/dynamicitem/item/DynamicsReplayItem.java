/*
 * Replay entry with no fields of its own. It reports media type "14", equal to TYPE_REPLAY, and
 * lets the type visitor classify it. Each method is guarded by the base class's hook check with
 * its own key string.
 */
package com.youku.laifeng.dynamicitem.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.dynamicitem.type.DynamicsItemTypeVisitor;

import java.util.Map;

public class DynamicsReplayItem extends BaseDynamicsItem<DynamicsReplayItem> {
    private transient static IpChange $ipChange;

    /**
     * Hands itself to the visitor's typeOf. A null dispatched result would throw
     * NullPointerException when it is unboxed.
     */
    @Override
    public int type(DynamicsItemTypeVisitor dynamicsItemTypeVisitor) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9405")) {
            return dynamicsItemTypeVisitor.typeOf(this);
        }
        return ((Integer) ipChange.ipc$dispatch("9405", new Object[]{this, dynamicsItemTypeVisitor})).intValue();
    }

    @Override
    public String getItemMediaType() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9404")) {
            return "14";
        }
        return (String) ipChange.ipc$dispatch("9404", new Object[]{this});
    }

    /**
     * The local path returns null and ignores the map.
     */
    @Override
    public DynamicsReplayItem parsingItemData(Map map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9403")) {
            return null;
        }
        return (DynamicsReplayItem) ipChange.ipc$dispatch("9403", new Object[]{this, map});
    }
}
