/*
 * Serializable record for one pack entry, with its counts and times as plain fields and its
 * product details in the nested PackProductEntity.
 */
package com.youku.live.dago.widgetlib.gift.api.pack;

import java.io.Serializable;

/**
 * 背包礼物项实体
 */
public class PackItemEntity implements Serializable {

    public boolean hasApp = false;

    public int appId;

    public long buyCount;

    public int totalCount;

    public String endTime;

    public long id;

    public long freeCount;

    public long gid;

    /**
     * Defaults to null, so code that reads product details must check it first.
     */
    public PackProductEntity product;

    public String updateTime;

    public long userId;

    public long ytid;
}
