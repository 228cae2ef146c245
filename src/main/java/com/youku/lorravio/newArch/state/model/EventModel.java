/*
 * Bean for one entry of a state's events array: the event name, an actions list bound to
 * ActionModel, and a transition list of plain strings.
 */
package com.youku.lorravio.newArch.state.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class EventModel implements Serializable {
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "actions")
    private List<ActionModel> mActions;
    /**
     * Reads the singular key transition, unlike the transitions key on StateModel, and holds
     * strings rather than TransitionModel objects.
     */
    @JSONField(name = "transition")
    private List<String> mTransitions;

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

    @JSONField(name = "actions")
    public List<ActionModel> getActions() {
        return mActions;
    }

    @JSONField(name = "actions")
    public void setActions(List<ActionModel> actions) {
        this.mActions = actions;
    }

    @JSONField(name = "transition")
    public List<String> getTransitions() {
        return mTransitions;
    }

    @JSONField(name = "transition")
    public void setTransitions(List<String> transitions) {
        this.mTransitions = transitions;
    }
}
