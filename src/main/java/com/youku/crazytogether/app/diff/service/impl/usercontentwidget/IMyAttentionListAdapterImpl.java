/*
 * Logs a fixed statistics event when an item in the attention list is clicked; the event id is the
 * same one the visit-history screen logs.
 */
package com.youku.crazytogether.app.diff.service.impl.usercontentwidget;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyAttentionListAdapter;

public class IMyAttentionListAdapterImpl implements IMyAttentionListAdapter{
    @Override
    public void itemClick() {
        LFStatistics.onEvent("home_tab_me_history_content_item_click");
    }
}
