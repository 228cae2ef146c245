/*
 * Bean for one entry of the states array: the state name, enter and exit action lists bound to
 * ActionModel, an events list bound to EventModel, and a transitions list bound to
 * TransitionModel.
 */
package com.youku.lorravio.newArch.state.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 状态机配置文件:状态开始+结束+动作+事件+转移
 */
public class StateModel implements Serializable {
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "enter")
    private List<ActionModel> mEnterActions;
    @JSONField(name = "exit")
    private List<ActionModel> mExitActions;
    @JSONField(name = "events")
    private List<EventModel> mHandleEvents;
    @JSONField(name = "transitions")
    private List<TransitionModel> mTransitions;

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Each list getter returns the stored list, or null when its key is absent, so callers
     * iterating enter, exit, events or transitions need a null check first.
     */
    @JSONField(name = "enter")
    public List<ActionModel> getEnterActions() {
        return mEnterActions;
    }

    @JSONField(name = "enter")
    public void setEnterActions(List<ActionModel> enterActions) {
        this.mEnterActions = enterActions;
    }

    @JSONField(name = "exit")
    public List<ActionModel> getExitActions() {
        return mExitActions;
    }

    @JSONField(name = "exit")
    public void setExitActions(List<ActionModel> exitActions) {
        this.mExitActions = exitActions;
    }

    @JSONField(name = "events")
    public List<EventModel> getHandleEvents() {
        return mHandleEvents;
    }

    @JSONField(name = "events")
    public void setHandleEvents(List<EventModel> handleEvents) {
        this.mHandleEvents = handleEvents;
    }

    @JSONField(name = "transitions")
    public List<TransitionModel> getTransitions() {
        return mTransitions;
    }

    @JSONField(name = "transitions")
    public void setTransitions(List<TransitionModel> transitions) {
        this.mTransitions = transitions;
    }
}
