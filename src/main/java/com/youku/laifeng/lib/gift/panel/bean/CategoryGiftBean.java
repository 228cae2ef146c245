/*
 * Serializable holder for one gift category: its gid, display name and gift list. GiftBaseFragment
 * calls giftInfos.size() on any non-null instance from getData, so giftInfos must be set whenever
 * one is returned.
 */
package com.youku.laifeng.lib.gift.panel.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * gift细分
 * 玩法
 *
 */

public class CategoryGiftBean  implements Serializable{

    public static final String KEY_GID = "gid";
    public static final String KEY_GIFTIDS = "giftIds";
    public static final String KEY_NAME = "name";


    /** 底层玩法数据 gid*/
    public int gid;
    /** 礼物 分类下的名称*/
    public String name;

    /** 礼物分类下的数据 */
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
