package com.youku.live.dago.widgetlib.interactive.gift.bean;

import java.io.Serializable;

/** A link shown on the gift board: id, name and icon. */
public class GiftLinkInfoBean implements Serializable {
    public String id;
    public String name;
    public String icon;
}
