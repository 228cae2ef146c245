/*
 * Reads one ItemNode into the drawer Model. parseModel keeps the node, takes its property only
 * when that property is a BasicItemValue, and caches the value's extraExtend map and action. The
 * getters then answer from that cache: the image URL comes from the img field, and the nickname
 * and live state come from map keys. They return null or false when parsing found nothing. Each
 * method first offers the call to $ipChange and returns the forwarded result when
 * AndroidInstantRuntime reports support.
 */
package com.youku.laifeng.cms.bizcomponent.uniondrawer.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ItemNode;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.uniondrawer.contract.LFHorizontalUnionDrawerContract;

import java.io.Serializable;
import java.util.Map;

public class LFHorizontalUnionDrawerModel extends AbsModel<ItemNode> implements LFHorizontalUnionDrawerContract.Model<ItemNode> {
    private static transient IpChange $ipChange;
    private Map<String, Serializable> extras;
    private Action action;
    private ItemNode rawModel;
    private BasicItemValue itemValue;

    @Override
    public void parseModel(ItemNode data) {
        if (AndroidInstantRuntime.support($ipChange, "22765")) {
            $ipChange.ipc$dispatch("22765", new Object[]{this, data});
            return;
        }
        this.rawModel = data;
        // A null node, or a node without a property, leaves itemValue as it was.
        if (this.rawModel != null && this.rawModel.getProperty() != null) {
            if (this.rawModel.getProperty() instanceof BasicItemValue) {
                this.itemValue = (BasicItemValue) this.rawModel.getProperty();
            }
        }
        // extras and action are copied only from a parsed value; otherwise they keep their
        // previous contents, which are null on a fresh model.
        if (this.itemValue != null) {
            this.extras = this.itemValue.extraExtend;
            this.action = this.itemValue.action;
        }
    }

    @Override
    public String getImageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "22789")) {
            return (String) $ipChange.ipc$dispatch("22789", new Object[]{this});
        } else if (this.itemValue != null) {
            return this.itemValue.img;
        } else {
            return null;
        }
    }

    @Override
    public String getNickName() {
        if (AndroidInstantRuntime.support($ipChange, "22802")) {
            return (String) $ipChange.ipc$dispatch("22802", new Object[]{this});
        } else if (getExtraExtend() != null && getExtraExtend().containsKey("anchorName") && this.itemValue.extraExtend.get("anchorName") != null) {
            return String.valueOf(this.itemValue.extraExtend.get("anchorName"));
        } else {
            return null;
        }
    }

    @Override
    public boolean isLiving() {
        if (AndroidInstantRuntime.support($ipChange, "22811")) {
            return ((Boolean) $ipChange.ipc$dispatch("22811", new Object[]{this})).booleanValue();
        } else if (getExtraExtend() == null || !getExtraExtend().containsKey("liveState") || this.itemValue.extraExtend.get("liveState") == null) {
            return false;
        } else {
            return "1".equals(String.valueOf(this.itemValue.extraExtend.get("liveState")));
        }
    }

    public Map<String, Serializable> getExtraExtend() {
        if (AndroidInstantRuntime.support($ipChange, "22835")) {
            return (Map) $ipChange.ipc$dispatch("22835", new Object[]{this});
        }
        return this.extras;
    }

    @Override
    public Action getAction() {
        if (AndroidInstantRuntime.support($ipChange, "22863")) {
            return (Action) $ipChange.ipc$dispatch("22863", new Object[]{this});
        }
        return this.action;
    }

    @Override
    public String getLiveFlagUrl() {
        if (AndroidInstantRuntime.support($ipChange, "22860")) {
            return (String) $ipChange.ipc$dispatch("22860", new Object[]{this});
        }
        // No flag URL is stored, so this gives null unless forwarded, and the view then loads its
        // default flag image.
        return null;
    }
}
