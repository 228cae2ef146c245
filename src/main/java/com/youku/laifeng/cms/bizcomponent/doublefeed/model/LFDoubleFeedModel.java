/*
 * Turns a CMS item into the values a double-feed card displays. parseModel must run before the
 * getters: it stores the holder, keeps its value when that is a BasicItemValue, and caches the
 * extraExtend map, the action and a subscript list parsed from the map's "subscript" array. Each
 * string getter reads one key from the cached map and returns it through String.valueOf. A getter
 * returns "" when the map or the key's value is null, so callers never receive null strings.
 * getCoverImg reads the item's img instead.
 */
package com.youku.laifeng.cms.bizcomponent.doublefeed.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.doublefeed.contract.LFDoubleFeedContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LFDoubleFeedModel extends AbsModel<ItemValueHolder> implements LFDoubleFeedContract.Model<ItemValueHolder> {
    private static transient /* synthetic */ IpChange $ipChange;
    private ItemValueHolder item;
    private BasicItemValue itemValue;
    /**
     * Cached from itemValue.extraExtend during parseModel; the string getters read from this map.
     */
    private Map<String, Serializable> extraInfo;
    private Action action;
    /**
     * Null when there is no usable subscript data, otherwise a new list built on each parse.
     */
    private List<LFSubscriptModel> subscripts;

    @Override
    public void parseModel(ItemValueHolder data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22711")) {
            ipChange.ipc$dispatch("22711", new Object[]{this, data});
            return;
        }
        this.item = data;
        // itemValue is assigned only when the holder carries a BasicItemValue; other value types
        // leave the field as it was.
        if (this.item != null && this.item.getItemValue() != null && this.item.getItemValue() instanceof BasicItemValue) {
            this.itemValue = (BasicItemValue) this.item.getItemValue();
        }
        if (this.itemValue != null) {
            this.extraInfo = itemValue.extraExtend;
            this.action = this.itemValue.action;
            // Each path below that lacks a non-empty subscript array sets subscripts to null, so a
            // card rebound without subscripts drops the previous list.
            if (extraInfo != null && extraInfo.containsKey("subscript")) {
                LogUtil.d("cms-vase", "has subscript");
                // The "subscript" entry is cast to a fastjson JSONArray.
                JSONArray array = (JSONArray) extraInfo.get("subscript");
                LogUtil.d("cms-vase", "subscript size = " + (array == null ? 0 : array.size()));
                if (array != null && array.size() > 0) {
                    subscripts = new ArrayList<LFSubscriptModel>();
                    for(int i = 0; i < array.size(); i++) {
                        // Each element is serialized back to JSON text and parsed into
                        // LFSubscriptModel, and null results are skipped. For example, an array of
                        // 3 elements where one parses to null yields a list of 2.
                        LFSubscriptModel subscript = JSONObject.parseObject(((JSONObject)array.get(i)).toJSONString(), LFSubscriptModel.class);
                        if(subscript != null) {
                            subscripts.add(subscript);
                        }
                    }
                } else {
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22869")) {
            return (Action)ipChange.ipc$dispatch("22869", new Object[]{this});
        }
        return action;
    }

    @Override
    public String getCoverImg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22891")) {
            return (String)ipChange.ipc$dispatch("22891", new Object[]{this});
        }
        // Returns "" without reading img when parseModel kept no BasicItemValue.
        if (itemValue == null) return "";
        try {
            String show_img = itemValue.img;
            if (TextUtils.isEmpty(show_img)) {
                show_img = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty img is returned as "".
        return TextUtils.isEmpty(itemValue.img) ? "" : itemValue.img;
    }

    @Override
    public String getLiveState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22986")) {
            return (String)ipChange.ipc$dispatch("22986", new Object[]{this});
        }
        // Any non-null value goes through String.valueOf, so a numeric liveState of 1 becomes "1",
        // the form that the drawer view's setStatus compares against.
        if (extraInfo != null && extraInfo.get("liveState") != null) {
            return String.valueOf(extraInfo.get("liveState"));
        }
        return "";
    }

    @Override
    public String getAnchorName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22995")) {
            return (String)ipChange.ipc$dispatch("22995", new Object[]{this});
        }
        if (extraInfo != null && extraInfo.get("anchorName") != null) {
            return String.valueOf(extraInfo.get("anchorName"));
        }
        return "";
    }

    @Override
    public String getAreaName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23012")) {
            return (String)ipChange.ipc$dispatch("23012", new Object[]{this});
        }
        if (extraInfo != null && extraInfo.get("areaName") != null) {
            return String.valueOf(extraInfo.get("areaName"));
        }
        return "";
    }

    @Override
    public String getUserCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23016")) {
            return (String)ipChange.ipc$dispatch("23016", new Object[]{this});
        }
        if (extraInfo != null && extraInfo.get("userCount") != null) {
            return String.valueOf(extraInfo.get("userCount"));
        }
        return "";
    }

    @Override
    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23043")) {
            return (String)ipChange.ipc$dispatch("23043", new Object[]{this});
        }
        // The label is read from the "anchorPicture" key, not from a key named label.
        if (extraInfo != null && extraInfo.get("anchorPicture") != null) {
            return String.valueOf(extraInfo.get("anchorPicture"));
        }
        return "";
    }

    @Override
    public String getPlayNumStr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23075")) {
            return (String)ipChange.ipc$dispatch("23075", new Object[]{this});
        }
        if (extraInfo != null && extraInfo.get("playNumStr") != null) {
            return String.valueOf(extraInfo.get("playNumStr"));
        }
        return "";
    }

    @Override
    public List<LFSubscriptModel> getSubscripts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23099")) {
            return (List)ipChange.ipc$dispatch("23099", new Object[]{this});
        }
        // May be null; this is the same list instance built in parseModel.
        return subscripts;
    }
}
