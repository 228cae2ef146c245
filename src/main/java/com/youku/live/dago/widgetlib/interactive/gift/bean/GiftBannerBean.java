/*
 * Holds a banner entry: an integer id, state and type, plus name, icon URL and jump URL strings.
 * Each value is reachable only through its plain getter and setter, with no validation or derived
 * values.
 */
package com.youku.live.dago.widgetlib.interactive.gift.bean;

import com.youku.live.dago.widgetlib.ailproom.manager.BaseInfoBean;

public class GiftBannerBean extends BaseInfoBean {
    /**
     * The fields are private and the class has no constructor, so unset integers read as 0 and
     * unset strings as null.
     */
    private int id;
    private String name;
    private String iconUrl;
    private String jumpUrl;
    private int state;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
