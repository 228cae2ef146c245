/*
 * Serializable bundle for a discovery response, holding promotion ads, check-in state, the
 * defaultSec value, gift chart lists and chapters.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.io.Serializable;
import java.util.List;

public class DiscoveryBean implements Serializable {
    public List<PromotionAds> ads;
    public boolean checkedIn;// 情侣签到每日签到
    public int defaultSec; // 是否拥有专场
    public List<WeekGiftCharts> gStar;
    public List<Chapter> secs;

}
