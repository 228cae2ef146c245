/*
 * Turns an item holder into display values for the official recommend card. parseModel keeps the
 * holder and, when its item is a BasicItemValue, caches that item's extra-extend map and action.
 * Each getter then reads from these cached fields, returning null, or false for live state, when a
 * value is absent.
 */
package com.youku.laifeng.cms.bizcomponent.officialrecommend.model;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.officialrecommend.contract.LFHorizontalOfficialRecommendContract;

import java.io.Serializable;
import java.util.Map;

public class LFHorizontalOfficialRecommendModel extends
        AbsModel<ItemValueHolder> implements LFHorizontalOfficialRecommendContract.Model<ItemValueHolder> {
    private ItemValueHolder data;
    private BasicItemValue basicItemValue;
    private Map<String, Serializable> extraExtend;
    private Action action;

    @Override
    public void parseModel(ItemValueHolder data) {
        this.data = data;
        // Items of any other type leave basicItemValue unset, so every getter falls back to null
        // or false.
        if (this.data != null && this.data.getItemValue() != null && this.data.getItemValue() instanceof BasicItemValue) {
            this.basicItemValue = (BasicItemValue) this.data.getItemValue();
        }
        if (this.basicItemValue != null) {
            extraExtend = basicItemValue.extraExtend;
            action = basicItemValue.action;
        }
    }

    @Override
    public String getImageUrl() {
        return basicItemValue != null ? basicItemValue.img : null;
    }


    @Override
    public String getNickName() {
        // getExtraExtend returns the same map as basicItemValue.extraExtend, since parseModel
        // copied the reference, so the later direct read cannot hit a null basicItemValue.
        // Non-String values are converted with String.valueOf, so a stored 42 becomes "42".
        if (getExtraExtend() != null && getExtraExtend().containsKey("anchorName")) {
            Object anchorName = basicItemValue.extraExtend.get("anchorName");
            return anchorName != null ? String.valueOf(anchorName) : null;
        }
        return null;
    }

    @Override
    public String getCategoryName() {
        if (getExtraExtend() != null && getExtraExtend().containsKey("categoryText")) {
            Object categoryName = basicItemValue.extraExtend.get("categoryText");
            return categoryName != null ? String.valueOf(categoryName) : null;
        }
        return null;
    }

    @Override
    public String getCategoryUrl() {
        if (getExtraExtend() != null && getExtraExtend().containsKey("categoryUrl")) {
            Object categoryUrl = basicItemValue.extraExtend.get("categoryUrl");
            return categoryUrl != null ? String.valueOf(categoryUrl) : null;
        }
        return null;
    }

    @Override
    public boolean isLiving() {
        if (getExtraExtend() != null && getExtraExtend().containsKey("liveState")) {
            Object liveState = basicItemValue.extraExtend.get("liveState");
            // Compares the string form with "1": an Integer 1 or the String "1" gives true, while
            // 0, "2" or a null value gives false.
            return liveState != null ? "1".equals(String.valueOf(liveState)) : false;
        }
        return false;
    }

    public Map<String, Serializable> getExtraExtend() {
        return extraExtend;
    }

    @Override
    public Action getAction() {
        return action;
    }

    @Override
    public String getLiveUrl() {
        // Always null in this model, even when the card is live.
        return null;
    }
}
