/*
 * Model for a section with no title: parseModel ignores its data, so nothing is read or stored.
 */
package com.youku.laifeng.cms.bizcomponent.title.model;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.title.contract.LFNoTitleViewContract;

public class LFNoTitleViewModel extends AbsModel<ItemValueHolder> implements LFNoTitleViewContract.Model<ItemValueHolder> {

    @Override
    public void parseModel(ItemValueHolder data) {

    }
}
