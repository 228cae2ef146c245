/*
 * Logs statistics events for the fans screen: one when the follow control is tapped and one when a
 * list item is clicked.
 */
package com.youku.crazytogether.app.diff.service.impl.usercontentwidget;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyFansActivity;

public class IMyFansActivityImpl implements IMyFansActivity{
    @Override
    public void attentionClick() {
        LFStatistics.onEvent("home_tab_me_fan_att_click");
    }

    @Override
    public void itemClick() {
        LFStatistics.onEvent("home_tab_me_att_item_click");
    }
}
