/*
 * Plain serializable record for one gift in the send-gift grids. GiftBaseView pages these eight
 * per page. GiftPeopleView and GiftXiuView mark them checked and insert converted red packets and
 * a star entry into the same lists.
 */
package com.youku.crazytogether.app.modules.send_gift.bean;

import java.io.Serializable;

//礼物 数据保存类型
public class GiftInfoBean implements Serializable {
    public long id;//礼物ID
    public String name;//名字
    public String desc;//描述
    public long price;//价钱
    public String bIcon;//大图标
    public String mIcon;//中图标
    public String sIcon;//小图标
    public boolean lucky;//幸运礼物
    public boolean weak;//弱网用的礼物（玩法中）
    public boolean event;//活动默认
    public int multi;//幸运礼物开出的百分比
    public int copies;//份数（幸运红包）份数 (微贡献榜)
    public int type;//礼物类型
    public boolean isChecked;
    /** 控制gridview显示礼物item 还是 明星显示item 用到2个item显示*/
    public int GirdViewType=0;
    public static final int TYPE_GIFT =0;
    public static final int TYPE_STAR =1;
    /**
     * Id that GiftXiuView gives its star entry, so a stored selection can match the star like any
     * gift id.
     */
    public static final int ID_STAR =-9;

    /** 是否是红包 默认false 小尾巴用 */
    public boolean isRedPacket;

    @Override
    public String toString() {
        // copies and GirdViewType are left out of this string.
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
                ", isRedPacket=" + isRedPacket +
                '}';
    }

    public GiftInfoBean() {
        super();
    }

    public GiftInfoBean(String name) {
        this.name = name;
    }
}
