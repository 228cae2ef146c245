/*
 * Serializable bean that fastjson fills from one action entry of the state-machine JSON, used in
 * the enter and exit lists of StateModel and the actions list of EventModel. Each field and its
 * getter and setter carry the same @JSONField key, so all three bind to one JSON key.
 */
package com.youku.lorravio.newArch.state.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ActionModel implements Serializable {
    @JSONField(name = "type")
    private String mType;
    /**
     * The field is an int, so an action entry without an index key keeps the default 0 rather than
     * null.
     */
    @JSONField(name = "index")
    private int mIndex;
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "context")
    private String mContext;
    @JSONField(name = "params")
    private List<String> mParams;

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @JSONField(name = "index")
    public int getIndex() {
        return mIndex;
    }

    @JSONField(name = "index")
    public void setIndex(int index) {
        this.mIndex = index;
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
     * Returns the stored list itself, not a copy, so edits through it change this action; it is
     * null when the JSON has no params key.
     */
    @JSONField(name = "params")
    public List<String> getParams() {
        return mParams;
    }

    @JSONField(name = "params")
    public void setParams(List<String> params) {
        this.mParams = params;
    }
}
