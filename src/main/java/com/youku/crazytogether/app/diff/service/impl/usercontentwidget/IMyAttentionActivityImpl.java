/*
 * Logs a statistics event on the my-attention screen when the user follows and another when the
 * user unfollows, with one fixed event id per action.
 */
package com.youku.crazytogether.app.diff.service.impl.usercontentwidget;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyAttentionActivity;

public class IMyAttentionActivityImpl implements IMyAttentionActivity {
    @Override
    public void attentionClick() {
        LFStatistics.onEvent("home_tab_me_att_att_click");
    }

    @Override
    public void cancelAttentionClick() {
        LFStatistics.onEvent("home_tab_me_att_click_cancel_att");
    }
}
