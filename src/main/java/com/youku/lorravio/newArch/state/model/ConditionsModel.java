/*
 * Bean for a transition's conditions object: an op key naming the relation, and an oprands array
 * whose entries fastjson binds to OperatorModel.
 */
package com.youku.lorravio.newArch.state.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ConditionsModel implements Serializable {
    @JSONField(name = "op")
    private String mRelation;
    /**
     * The JSON key must be spelled oprands for this list to bind; any other spelling leaves it
     * null.
     */
    @JSONField(name = "oprands")
    private List<OperatorModel> mOperators;

    @JSONField(name = "op")
    public String getRelation() {
        return mRelation;
    }

    @JSONField(name = "op")
    public void setRelation(String relation) {
        this.mRelation = relation;
    }

    @JSONField(name = "oprands")
    public List<OperatorModel> getOperators() {
        return mOperators;
    }

    @JSONField(name = "oprands")
    public void setOperators(List<OperatorModel> operators) {
        this.mOperators = operators;
    }
}
