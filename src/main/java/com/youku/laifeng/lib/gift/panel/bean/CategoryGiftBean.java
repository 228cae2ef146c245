package com.youku.laifeng.lib.gift.panel.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One gift category of a show: its id, its name and its gifts.
 */
public class CategoryGiftBean implements Serializable {

    public int gid;
    public String name;

    public ArrayList<GiftInfoBean> giftInfos;

    @Override
    public String toString() {
        return "CategoryGiftBean{" +
                "gid=" + gid +
                ", name='" + name + '\'' +
                ", giftInfos=" + giftInfos +
                '}';
    }
}
