package com.youku.laifeng.lib.gift.panel.bean;

import java.io.Serializable;

/**
 * One quantity option of the gift panel: the number and its name; type picks the item layout.
 */
public class GiftNumBean implements Serializable {
    public int num;
    public String name;
    public int type;

    public GiftNumBean() {
    }

    public GiftNumBean(String name, int num, int type) {
        this.name = name;
        this.num = num;
        this.type = type;
    }
}
