/*
 * Parses an item holder into its basic item value, that value's action and the action's report
 * data, then serves the report and item value to the live video presenter.
 */
package com.youku.laifeng.cms.bizcomponent.livevideo.model;

import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.livevideo.contract.LiveVideoContract;
import com.youku.laifeng.cms.utils.ActionExtractor;

public class LiveVideoModel extends AbsModel<ItemValueHolder> implements LiveVideoContract.Model<ItemValueHolder> {
    private Action action;
    private ReportExtend reportExtend;
    private BasicItemValue basicItemValue;

    @Override
    public void parseModel(ItemValueHolder data) {
        // Each lookup runs only when the previous one produced a value, so a missing item value
        // leaves action and report null on a fresh model instead of throwing.
        basicItemValue = ActionExtractor.getBasicItemValue(data);
        if (basicItemValue != null) {
            action = basicItemValue.action;
        }
        if (action != null) {
            reportExtend = action.report;
        }
    }

    @Override
    public ReportExtend getReportExtend() {
        return reportExtend;
    }

    @Override
    public ItemValue getItemValue() {
        // Null whenever parseModel found no basic item value.
        return basicItemValue;
    }
}
