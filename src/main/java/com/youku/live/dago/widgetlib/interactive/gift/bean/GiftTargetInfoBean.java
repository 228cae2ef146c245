package com.youku.live.dago.widgetlib.interactive.gift.bean;

import java.io.Serializable;

/** One person a gift can be sent to: id, name, avatar, role in the room and whether chosen. */
public class GiftTargetInfoBean implements Serializable {
    public String id;
    public String name;
    public String icon;
    public int role;
    public boolean isChecked;
}
