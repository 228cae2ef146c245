/*
 * Serializable record of the last gift choice, holding the grid, gift id, count and gift type.
 */
package com.youku.laifeng.lib.gift.panel.bean;

import java.io.Serializable;

public class GiftLastSelectedBean implements Serializable {
    public int girdViewType; //上次选中的那个gridView
    public long giftId;  //上次选中的那个礼物Id
    public long giftNum;  //上次选中的数量
    public int giftType;  //上次选中的gift类型

    public GiftLastSelectedBean() {
    }

    /**
     * This delegates with a gift type of -1, so callers that give no type get -1 rather than the
     * default 0.
     */
    public GiftLastSelectedBean(long giftId, long giftNum, int girdViewType) {
        this(giftId, giftNum, girdViewType, -1);
    }

    public GiftLastSelectedBean(long giftId, long giftNum, int girdViewType, int giftType) {
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.girdViewType = girdViewType;
        this.giftType = giftType;
    }

    @Override
    public String toString() {
        // giftType is not printed, so beans that differ only in type log the same.
        return "GiftLastSelectedBean{" +
                "girdViewType=" + girdViewType +
                ", giftId=" + giftId +
                ", giftNum=" + giftNum +
                '}';
    }
}
