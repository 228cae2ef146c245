/*
 * Unpacks a feed item into the fields the voice feed card shows. parseModel must run first: it
 * stores the item's BasicItemValue, its extraExtend map and its action, and builds the subscript
 * list, and every getter afterwards only reads that stored state. Text getters fall back to an
 * empty string when the map or key is missing, while the subscript list, action and data fall back
 * to null.
 */
package com.youku.laifeng.cms.bizcomponent.voicefeed.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.voicefeed.contract.LFVoiceFeedContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LFVoiceFeedModel extends AbsModel<ItemValueHolder> implements LFVoiceFeedContract.Model<ItemValueHolder> {

    private ItemValueHolder item;
    private BasicItemValue basicItem;
    private Map<String, Serializable> extras;
    private Action action;
    private List<LFSubscriptModel> subscriptList;

    @Override
    public void parseModel(ItemValueHolder data) {
        this.item = data;
        // Reset on every parse so a reused model never keeps the previous item when the new one is
        // not a BasicItemValue; the else branch below clears the other fields for the same reason.
        this.basicItem = null;
        if (this.item != null && this.item.getItemValue() != null && (this.item.getItemValue() instanceof BasicItemValue)) {
            this.basicItem = (BasicItemValue) this.item.getItemValue();
        }
        if (basicItem != null) {
            extras = basicItem.extraExtend;
            action = basicItem.action;
            if (null != extras && extras.containsKey("subscript")) {
                // The subscript extra is cast to a JSON array of objects; each object is
                // serialized back to text and parsed into an LFSubscriptModel, and entries that
                // parse to null are skipped.
                JSONArray array = (JSONArray) extras.get("subscript");
                if (array != null && array.size() > 0) {
                    subscriptList = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        LFSubscriptModel subscriptModel = JSONObject.parseObject(object.toJSONString(), LFSubscriptModel.class);
                        if (subscriptModel != null) {
                            subscriptList.add(subscriptModel);
                        }
                    }
                } else {
                    // An empty array gives null rather than an empty list, the same as a missing
                    // key.
                    subscriptList = null;
                }
            } else {
                subscriptList = null;
            }
        } else {
            extras = null;
            action = null;
            subscriptList = null;
        }
    }

    @Override
    public String getCoverImg() {
        if (basicItem == null) {
            return "";
        }
        return basicItem.img;
    }

    @Override
    public String getLiveState() {
        // String.valueOf turns non-text values into text, so a numeric liveState of 1 becomes "1",
        // which is the form the view's status checks compare against.
        return null != extras && extras.get("liveState") != null ? String.valueOf(extras.get("liveState")) : "";
    }

    @Override
    public String getLabel() {
        // Reads the anchorPicture extra, not a key named label.
        return null != extras && extras.get("anchorPicture") != null ? String.valueOf(extras.get("anchorPicture")) : "";
    }

    @Override
    public String getAnchorName() {
        return null != extras && extras.get("anchorName") != null ? String.valueOf(extras.get("anchorName")) : "";
    }

    @Override
    public String getAreaName() {
        return null != extras && extras.get("areaName") != null ? String.valueOf(extras.get("areaName")) : "";
    }

    @Override
    public String getUserCount() {
        return null != extras && extras.get("userCount") != null ? String.valueOf(extras.get("userCount")) : "";
    }

    @Override
    public String getPlayNumStr() {
        return null != extras && extras.get("playNumStr") != null ? String.valueOf(extras.get("playNumStr")) : "";
    }

    @Override
    public List<LFSubscriptModel> getSubscriptList() {
        return subscriptList;
    }

    @Override
    public Action getAction() {
        return action;
    }

    /**
     * Returns null both when no BasicItemValue was parsed and when its data is null.
     */
    @Override
    public JSONObject getData() {
        if (basicItem != null) {
            JSONObject data = basicItem.getData();
            if (data != null) {
                return data;
            }
        }
        return null;
    }
}
