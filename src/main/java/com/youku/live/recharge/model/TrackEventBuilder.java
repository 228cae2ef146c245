package com.youku.live.recharge.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one tracking event of the recharge panel: the spm "prefix.suffix.module.button", the
 * event name "module_button" and its argument map.
 */
public class TrackEventBuilder {

    public String pageName;
    public Map<String, String> args;

    private String spmPrefix;
    private String spmSuffix;
    private String module;
    private String button;

    public TrackEventBuilder setSpmPrefix(String spmPrefix) {
        this.spmPrefix = spmPrefix;
        return this;
    }

    public TrackEventBuilder setSpmSuffix(String spmSuffix) {
        this.spmSuffix = spmSuffix;
        return this;
    }

    public TrackEventBuilder setModule(String module) {
        this.module = module;
        return this;
    }

    public TrackEventBuilder setButton(String button) {
        this.button = button;
        return this;
    }

    public TrackEventBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public TrackEventBuilder build() {
        args = new HashMap<>();
        args.put("spm", spmPrefix + "." + spmSuffix + "." + module + "." + button);
        return this;
    }

    public String getArg1() {
        return module + "_" + button;
    }

    /** The name of the exposure event of the same module and button. */
    public String getCustomArg1() {
        return pageName + "_" + getArg1();
    }

    public Map<String, String> getArgs() {
        return args;
    }
}
