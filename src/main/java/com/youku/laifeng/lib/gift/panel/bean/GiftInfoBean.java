/*
 * Serializable holder of one gift's name, description, price, icons, flags and type, kept in
 * public fields that callers such as the lucky god dialog fill and read directly. It has no logic
 * beyond two constructors and a toString for logging.
 */
package com.youku.laifeng.lib.gift.panel.bean;

import java.io.Serializable;

public class GiftInfoBean implements Serializable{
    public static final int TYPE_GIFT = 0;
    public static final int TYPE_STAR = 1;
    public static final int TYPE_RED_PACKET = 2;

    public static final int ID_STAR = -9;

    public String name;
    public String desc;
    public long id;
    public long price;
    public String bIcon;
    public String mIcon;
    public String sIcon;
    public boolean lucky;//是否为幸运礼物；
    public boolean weak;
    public boolean event;
    public long multi;
    public long copies;
    public int type;
    public boolean isChecked;

    /**
     * Every new instance starts at 0, whichever constructor creates it.
     */
    public int girdViewType = 0;    //该礼物所在的grid位置

    public boolean vip;//是否是vip礼物
    public boolean god;

    @Override
    public String toString() {
        // copies is left out, so two beans that differ only there print the same text.
        return "GiftInfoBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", price=" + price +
                ", bIcon='" + bIcon + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", sIcon='" + sIcon + '\'' +
                ", lucky=" + lucky +
                ", weak=" + weak +
                ", event=" + event +
                ", multi=" + multi +
                ", type=" + type +
                ", isChecked=" + isChecked +
                ", girdViewType=" + girdViewType +
                ", vip=" + vip +
                ", god=" + god +
                '}';
    }

    public GiftInfoBean() {
    }

    /**
     * Only the name is set; the numbers stay 0, the flags false and the other strings null.
     */
    public GiftInfoBean(String name) {
        this.name = name;
    }


}
