/*
 * Text entry declared over the raw BaseDynamicsItem type, so parsingItemData returns
 * BaseDynamicsItem rather than a value typed to this class.
 */
package com.youku.laifeng.dynamicitem.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.dynamicitem.type.DynamicsItemTypeVisitor;

import java.util.Map;

public class DynamicsTextItem extends BaseDynamicsItem {
    private transient static IpChange $ipChange;

    /**
     * Unlike the other items, the local path returns 0 without calling the visitor at all.
     */
    @Override
    public int type(DynamicsItemTypeVisitor dynamicsItemTypeVisitor) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9433")) {
            return 0;
        }
        return ((Integer) ipChange.ipc$dispatch("9433", new Object[]{this, dynamicsItemTypeVisitor})).intValue();
    }

    /**
     * The local path returns null rather than a type code, so callers comparing the result must
     * guard against null.
     */
    @Override
    public String getItemMediaType() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9427")) {
            return null;
        }
        return (String) ipChange.ipc$dispatch("9427", new Object[]{this});
    }

    /**
     * Returns null on the local path; the map is not read.
     */
    @Override
    public BaseDynamicsItem parsingItemData(Map map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9422")) {
            return null;
        }
        return (BaseDynamicsItem) ipChange.ipc$dispatch("9422", new Object[]{this, map});
    }
}
