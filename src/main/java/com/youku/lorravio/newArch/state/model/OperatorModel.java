/*
 * Bean for one entry of a ConditionsModel oprands array. It has the same type, name, context and
 * params keys as ActionModel, minus index and plus an int reverse key. fastjson binds each JSON
 * key through the matching annotated field and accessors.
 */
package com.youku.lorravio.newArch.state.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OperatorModel implements Serializable {
    @JSONField(name = "type")
    private String mType;
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "context")
    private String mContext;
    @JSONField(name = "params")
    private List<String> mParams;
    /**
     * An operand without a reverse key keeps the int default 0.
     */
    @JSONField(name = "reverse")
    private int mReverse;

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

    @JSONField(name = "context")
    public String getContext() {
        return mContext;
    }

    @JSONField(name = "context")
    public void setContext(String context) {
        this.mContext = context;
    }

    /**
     * Returns the stored list itself, so edits through it change this operand; it is null when the
     * params key is absent.
     */
    @JSONField(name = "params")
    public List<String> getParams() {
        return mParams;
    }

    @JSONField(name = "params")
    public void setParams(List<String> params) {
        this.mParams = params;
    }

    @JSONField(name = "reverse")
    public int getReverse() {
        return mReverse;
    }

    @JSONField(name = "reverse")
    public void setReverse(int reverse) {
        this.mReverse = reverse;
    }
}
