/*
 * Serializable record of the product inside a pack entry, covering icons in three sizes, price,
 * stock, level limit and display flags.
 */
package com.youku.live.dago.widgetlib.gift.api.pack;

import java.io.Serializable;

/**
 * 背包礼物实体
 */
public class PackProductEntity implements Serializable {

    public boolean bag = false;

    public String bigIcon;

    public int businessId;

    public String description;

    public String discount;

    public long expire;//过期时间

    public int fkCategory;

    public long id = 0;

    public String limitLevelName;

    public int limitLevel = 0;

    public String middleIcon;

    public String name;

    public long orderId;

    public long price; //单价

    public long quantity;

    public long repertory; //库存

    public long saleMode;

    public boolean showInPack = false;

    public String smallIcon;

    /**
     * Kept as a String, unlike the numeric id, businessId and fkCategory fields.
     */
    public String typeid;

    public int status;

    /**
     * Starts at -1 rather than the int default of 0.
     */
    public int gType = -1;

    public boolean hot = false;
}
