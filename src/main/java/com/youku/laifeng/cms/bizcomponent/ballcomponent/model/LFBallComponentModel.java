/*
 * Turns an ItemValueHolder into the cover image and click action the ball presenter needs.
 * parseModel must run first; it keeps the holder and, when the item value is a BasicItemValue,
 * caches its extraExtend and action for the getters.
 */
package com.youku.laifeng.cms.bizcomponent.ballcomponent.model;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.ballcomponent.contract.LFBallComponentContract;

import java.io.Serializable;
import java.util.Map;

public class LFBallComponentModel extends AbsModel<ItemValueHolder> implements LFBallComponentContract.Model<ItemValueHolder> {
    private BasicItemValue itemValue;
    private Map<String, Serializable> extraExtend;
    private Action action;
    private ItemValueHolder item;

    @Override
    public void parseModel(ItemValueHolder data) {
        this.item = data;
        // If the value is missing or of another type, itemValue keeps what an earlier parse set,
        // so the fields below are not cleared.
        if (item != null && item.getItemValue() != null && item.getItemValue() instanceof BasicItemValue) {
            this.itemValue = (BasicItemValue) item.getItemValue();
        }
        if(itemValue != null){
            extraExtend = itemValue.extraExtend;
            action = itemValue.action;
        }
    }

    @Override
    public Action getAction() {
        return action;
    }

    @Override
    public String getCoverImg() {
        // Gives an empty string before any successful parse, but img itself may still be null.
        if (this.itemValue == null) {
            return "";
        }
        return this.itemValue.img;
    }
}
