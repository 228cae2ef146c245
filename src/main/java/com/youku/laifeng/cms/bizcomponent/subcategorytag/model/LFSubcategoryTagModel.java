/*
 * Pulls a tag title and click action out of an item's property when that property is a
 * BasicItemValue; the presenter reads both through the getters after parseModel has run.
 */
package com.youku.laifeng.cms.bizcomponent.subcategorytag.model;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.subcategorytag.contract.LFSubcategoryTagContract;

import java.io.Serializable;
import java.util.Map;

public class LFSubcategoryTagModel extends AbsModel<ItemValueHolder> implements LFSubcategoryTagContract.Model<ItemValueHolder> {
    private ItemValueHolder data;
    private Map<String, Serializable> extend;
    private BasicItemValue itemValue;
    private Action action;
    private String title;

    @Override
    public void parseModel(ItemValueHolder data) {
        this.data = data;
        // The instanceof test already rejects a null property, so any other property type leaves
        // itemValue as it was, and title and action keep earlier values or stay null.
        if (this.data != null && this.data.getProperty() != null && this.data.getProperty() instanceof BasicItemValue) {
            this.itemValue = (BasicItemValue) this.data.getProperty();
        }
        if (this.itemValue != null) {
            this.extend = itemValue.extraExtend;
            this.action = this.itemValue.action;
            this.title = this.itemValue.title;
        }
    }

    @Override
    public String getTagTitle() {
        return title;
    }

    @Override
    public Action getAction() {
        return action;
    }
}
