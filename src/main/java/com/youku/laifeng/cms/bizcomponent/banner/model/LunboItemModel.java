/*
 * Wraps one carousel item: parseModel stores the holder's item value and component, and the
 * getters read those fields to answer subtitle, image and extra-field queries.
 */
package com.youku.laifeng.cms.bizcomponent.banner.model;

import android.util.Log;

import com.youku.arch.v2.ComponentNode;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.banner.contract.LunboItemContract;

import java.io.Serializable;
import java.util.Map;

public class LunboItemModel extends AbsModel<ItemValueHolder> implements LunboItemContract.Model<ItemValueHolder> {
    BasicItemValue itemValue;
    private ComponentNode mComponent;

    @Override
    public void parseModel(ItemValueHolder data) {
        Log.e("fornia","cms banner LunboItemModel parseModel");
        // The cast requires the holder's item value to be a BasicItemValue.
        itemValue = (BasicItemValue) data.getItemValue();
        mComponent = data.getComponent();
    }

    @Override
    public ComponentNode getComponent() {
        return mComponent;
    }

    @Override
    public BasicItemValue getItemValue() {
        return itemValue;
    }

    @Override
    public boolean isSubtitleHidden() {
        // True only when the component's property data holds hideSubtitle equal to 1; a missing
        // property, data map or key gives false.
        return mComponent.getProperty() != null &&
                mComponent.getProperty().data != null &&
                mComponent.getProperty().data.containsKey("hideSubtitle") &&
                mComponent.getProperty().data.getInteger("hideSubtitle").intValue() == 1;
    }

    @Override
    public String getImageUrl() {
        if(itemValue == null){
            return null;
        }
        // A GIF image takes precedence; without one the static img is returned, which may itself
        // be null.
        if(itemValue.gifImg != null){
            return itemValue.gifImg;
        }
        return itemValue.img;
    }

    @Override
    public Map<String, Serializable> getExtraExtend() {
        if(itemValue != null) {
            return itemValue.extraExtend;
        }
        return null;
    }
}
