/*
 * Recoverable bean that wraps the list of weekly gift chart entries, stored as the same list
 * object that was passed in.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.util.List;

public class WeekGiftChartsBean extends BaseRecoveryBean {
    public List<WeekGiftCharts> gStar;


    public WeekGiftChartsBean(List<WeekGiftCharts> gStar) {
        this.gStar = gStar;
    }
}
