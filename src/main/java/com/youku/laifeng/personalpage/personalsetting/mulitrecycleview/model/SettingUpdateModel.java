package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model;

/**
 * One property of a settings save: its name and its new value, sent as JSON.
 */
public class SettingUpdateModel {
    private String propName;
    private Object propValue;

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public Object getPropValue() {
        return propValue;
    }

    public void setPropValue(Object propValue) {
        this.propValue = propValue;
    }
}
