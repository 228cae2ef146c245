/*
 * Video entry with no fields of its own. It reports media type "16", equal to TYPE_VIDEO, and lets
 * the type visitor classify it; each method checks the hook first with its own key string.
 */
package com.youku.laifeng.dynamicitem.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.dynamicitem.type.DynamicsItemTypeVisitor;

import java.util.Map;

public class DynamicsVideoItem extends BaseDynamicsItem<DynamicsVideoItem> {
    private transient static IpChange $ipChange;

    /**
     * Passing this with its static type DynamicsVideoItem lets the visitor pick its typeOf
     * overload for that type. A dispatched result is unboxed, so a null result would throw.
     */
    @Override
    public int type(DynamicsItemTypeVisitor dynamicsItemTypeVisitor) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9430")) {
            return dynamicsItemTypeVisitor.typeOf(this);
        }
        return ((Integer) ipChange.ipc$dispatch("9430", new Object[]{this, dynamicsItemTypeVisitor})).intValue();
    }

    @Override
    public String getItemMediaType() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9425")) {
            return "16";
        }
        return (String) ipChange.ipc$dispatch("9425", new Object[]{this});
    }

    /**
     * The local path returns null and ignores the map.
     */
    @Override
    public DynamicsVideoItem parsingItemData(Map map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9419")) {
            return null;
        }
        return (DynamicsVideoItem) ipChange.ipc$dispatch("9419", new Object[]{this, map});
    }
}
