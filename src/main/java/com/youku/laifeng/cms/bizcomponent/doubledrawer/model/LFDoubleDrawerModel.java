/*
 * Reads one CMS item into the double-drawer card fields. parseModel keeps the item's
 * BasicItemValue, its action and its extraExtend map, and converts the "subscript" JSON array into
 * LFSubscriptModel objects. The string getters then read single keys from that map on demand, each
 * falling back to "" when the map or key is missing, so they give real values only after
 * parseModel has run. The presenter reads every getter once while binding the view.
 */
package com.youku.laifeng.cms.bizcomponent.doubledrawer.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.doubledrawer.contract.LFDoubleDrawerContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LFDoubleDrawerModel extends AbsModel<ItemValueHolder> implements LFDoubleDrawerContract.Model<ItemValueHolder> {

    private ItemValueHolder data;
    private BasicItemValue itemValue;
    // 跳转动作
    private Action action;
    // 角标
    private List<LFSubscriptModel> subscripts;
    /**
     * Raw extra fields of the item; each string getter below reads its key from this map on every
     * call instead of from copied fields.
     */
    private Map<String, Serializable> extraExtend;

    @Override
    public void parseModel(ItemValueHolder data) {
        this.data = data;
        // itemValue is assigned only when the holder carries a BasicItemValue; for other item
        // types it keeps whatever value it had before.
        if (data != null && data.getItemValue() != null && data.getItemValue() instanceof BasicItemValue)
            itemValue = (BasicItemValue) data.getItemValue();
        if (itemValue != null) {
            extraExtend = itemValue.extraExtend;
            action = itemValue.action;
            // 角标
            if (extraExtend != null && extraExtend.containsKey("subscript")) {
                LogUtil.d("liulei-vase", "has subscript");
                JSONArray array = (JSONArray) extraExtend.get("subscript");
                LogUtil.d("liulei-vase", "subscript size = " + (array == null ? 0 : array.size()));
                if (array != null && array.size() > 0) {
                    // A fresh list is built on each parse, so badges from an earlier item are not
                    // carried over.
                    subscripts = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        // Each element is turned back into JSON text and parsed into
                        // LFSubscriptModel, which fills the private colour fields through their
                        // setters; null results are skipped, so the list can end up shorter than
                        // the array.
                        LFSubscriptModel model = JSONObject.parseObject(((JSONObject) array.get(i)).toJSONString(), LFSubscriptModel.class);
                        if (model != null)
                            subscripts.add(model);
                    }
                } else {
                    // A missing key, a null array or an empty array each leave subscripts null
                    // rather than an empty list, so callers must check for null.
                    subscripts = null;
                }
            } else {
                subscripts = null;
            }
        } else {
            subscripts = null;
        }
    }

    @Override
    public Action getAction() {
        return action;
    }

    @Override
    public String getCoverImg() {
        if (itemValue == null)
            return "";
        try {
            TextUtils.isEmpty(itemValue.img);
            TextUtils.isEmpty("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when there is no item value; otherwise it returns the raw img field, which
        // may still be null.
        return itemValue.img;
    }

    @Override
    public String getLabel() {
        if (extraExtend != null && extraExtend.get("anchorPicture") != null)
            return String.valueOf(extraExtend.get("anchorPicture"));
        return "";
    }

    @Override
    public String getAnchorName() {
        if (extraExtend != null && extraExtend.get("anchorName") != null)
            return String.valueOf(extraExtend.get("anchorName"));
        return "";
    }

    @Override
    public String getLiveState() {
        if (extraExtend != null && extraExtend.get("liveState") != null)
            return String.valueOf(extraExtend.get("liveState"));
        return "";
    }

    @Override
    public String getAreaName() {
        if (extraExtend != null && extraExtend.get("areaName") != null)
            return String.valueOf(extraExtend.get("areaName"));
        return "";
    }

    @Override
    public String getUserCount() {
        // String.valueOf turns non-string values into text, so a userCount of 1200 becomes "1200".
        if (extraExtend != null && extraExtend.get("userCount") != null)
            return String.valueOf(extraExtend.get("userCount"));
        return "";
    }

    @Override
    public String getPlayNumStr() {
        if (extraExtend != null && extraExtend.get("playNumStr") != null)
            return String.valueOf(extraExtend.get("playNumStr"));
        return "";
    }

    @Override
    public List<LFSubscriptModel> getSubscripts() {
        return subscripts;
    }
}
