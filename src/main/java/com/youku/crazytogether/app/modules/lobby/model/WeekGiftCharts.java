/*
 * Serializable chart entry with a gift id and link; the gift's name and big-icon URL are looked up
 * by id in the Gifts singleton on every call.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.youku.laifeng.lib.gift.common.model.Gifts;

import java.io.Serializable;

public class WeekGiftCharts implements Serializable {
    public String id;
    public String link;

    public String getGiftName() {
        Gifts.BeanGift beanGift = Gifts.getInstance().getGiftById(id);
        return beanGift.getName();
    }

    public String getGiftUrl() {
        Gifts.BeanGift beanGift = Gifts.getInstance().getGiftById(id);
        return beanGift.getbIcon();
    }
}
