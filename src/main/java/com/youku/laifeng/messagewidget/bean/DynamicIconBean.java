package com.youku.laifeng.messagewidget.bean;

/**
 * One entry of the dynamic icons file: an icon key and its value.
 */
public class DynamicIconBean {
    private String key;
    private String value;

    public DynamicIconBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
