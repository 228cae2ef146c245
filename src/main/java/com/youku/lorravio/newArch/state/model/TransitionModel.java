/*
 * Bean for one transition: a to key naming the destination state, and a conditions object bound to
 * a single ConditionsModel.
 */
package com.youku.lorravio.newArch.state.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 状态机转移模型：条件+终态
 */
public class TransitionModel implements Serializable {
    /**
     * Stores a name string, not a StateModel reference; nothing here checks that it names an
     * existing state.
     */
    @JSONField(name = "to")
    private String mDestStateName;
    @JSONField(name = "conditions")
    private ConditionsModel mConditions;

    @JSONField(name = "to")
    public String getDestStateName() {
        return mDestStateName;
    }

    @JSONField(name = "to")
    public void setDestStateName(String destStateName) {
        this.mDestStateName = destStateName;
    }

    @JSONField(name = "conditions")
    public ConditionsModel getConditions() {
        return mConditions;
    }

    @JSONField(name = "conditions")
    public void setConditions(ConditionsModel conditions) {
        this.mConditions = conditions;
    }
}
