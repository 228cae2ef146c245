package com.youku.live.dago.widgetlib.interactive.gift.bean;

import java.io.Serializable;

/**
 * One prop of the backpack page: its id, name, description, button text, expiry text and kind;
 * viewType 1 marks the "more props" cell.
 */
public class GiftPropBean implements Serializable {

    public String id;
    public String name;
    public String desc;
    public String btn;
    public String expire;
    public String icon;
    public String num;
    public int type;
    public int viewType;
    public boolean isChecked;
    public boolean hasExposed;
    public boolean isMoreBtn;

    /** Takes over the state of the same prop as the server sent it again. */
    public void replace(GiftPropBean other) {
        if (other == null) {
            return;
        }
        name = other.name;
        desc = other.desc;
        btn = other.btn;
        expire = other.expire;
        icon = other.icon;
        num = other.num;
        type = other.type;
        viewType = other.viewType;
        isMoreBtn = other.isMoreBtn;
    }

    /** Type 0 props are gifts from the backpack. */
    public boolean isGift() {
        return type == 0;
    }

    public boolean isBattleProp() {
        return type == 2;
    }

    public boolean isGameProp() {
        return type == 3;
    }
}
