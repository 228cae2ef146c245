/*
 * Root bean that fastjson builds from a whole state-machine config JSON: a ver string, the
 * initState name, a free-form attr map, a contexts string list, and the states array bound to
 * StateModel. This class does not check that initState names an entry in states.
 */
package com.youku.lorravio.newArch.state.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 逻辑状态机配置文件：json文件到对象
 */
public class StateConfigModel implements Serializable {
    @JSONField(name = "ver")
    private String mVersion;
    @JSONField(name = "initState")
    private String mInitState;
    /**
     * Declared as HashMap rather than Map, so the setter accepts only a HashMap. Its values are
     * typed Object, so readers must cast each one.
     */
    @JSONField(name = "attr")
    private HashMap<String, Object> mAttrs;
    @JSONField(name = "contexts")
    private List<String> mContexts;

    /**
     * 状态机模型-状态机配置文件对象
     */
    @JSONField(name = "states")
    private List<StateModel> mStates;

    @JSONField(name = "ver")
    public String getVersion() {
        return mVersion;
    }

    @JSONField(name = "ver")
    public void setVersion(String version) {
        this.mVersion = version;
    }

    @JSONField(name = "initState")
    public String getInitState() {
        return mInitState;
    }

    @JSONField(name = "initState")
    public void setInitState(String initState) {
        this.mInitState = initState;
    }

    @JSONField(name = "attr")
    public HashMap<String, Object> getAttrs() {
        return mAttrs;
    }

    @JSONField(name = "attr")
    public void setAttrs(HashMap<String, Object> attrs) {
        this.mAttrs = attrs;
    }

    @JSONField(name = "contexts")
    public List<String> getContexts() {
        return mContexts;
    }

    @JSONField(name = "contexts")
    public void setContexts(List<String> contexts) {
        this.mContexts = contexts;
    }

    /**
     * Returns the list itself, or null when the JSON has no states key.
     */
    @JSONField(name = "states")
    public List<StateModel> getStates() {
        return mStates;
    }

    @JSONField(name = "states")
    public void setStates(List<StateModel> states) {
        this.mStates = states;
    }
}
