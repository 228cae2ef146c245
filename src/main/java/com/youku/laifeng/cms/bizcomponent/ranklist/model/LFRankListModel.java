/*
 * Parses a rank-list item holder, keeping the holder, its BasicItemValue property, and that
 * value's action and extraExtend map.
 */
package com.youku.laifeng.cms.bizcomponent.ranklist.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.ranklist.contract.LFRankListContract;

import java.io.Serializable;
import java.util.Map;

/**
 * 排行榜Model
 */
public class LFRankListModel extends AbsModel<ItemValueHolder> implements LFRankListContract.Model<ItemValueHolder> {
    private static transient /* synthetic */ IpChange $ipChange;
    private BasicItemValue itemValue;
    private ItemValueHolder pomValue;
    private Action action;
    private Map<String, Serializable> extraExtend;

    @Override
    public void parseModel(ItemValueHolder itemValueHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23007")) {
            ipChange.ipc$dispatch("23007", new Object[]{this, itemValueHolder});
            return;
        }
        // The holder is stored even when null; only itemValue is guarded.
        this.pomValue = itemValueHolder;
        ItemValueHolder itemValueHolder2 = this.pomValue;
        // itemValue is replaced only when the property is a BasicItemValue. For a null holder, a
        // null property or another type, any value from an earlier parseModel call stays.
        if (!(itemValueHolder2 == null || this.pomValue.getProperty() == null || !(this.pomValue.getProperty() instanceof BasicItemValue))) {
            this.itemValue = (BasicItemValue) this.pomValue.getProperty();
        }
        BasicItemValue basicItemValue = this.itemValue;
        // action and extraExtend are copied from whatever itemValue now holds, so they also keep
        // earlier values when no BasicItemValue was found.
        if (basicItemValue != null) {
            this.extraExtend = basicItemValue.extraExtend;
            this.action = this.itemValue.action;
        }
    }
}
