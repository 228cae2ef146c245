/*
 * Logs one fixed statistics event each time an item on the visit-history screen is clicked.
 */
package com.youku.crazytogether.app.diff.service.impl.usercontentwidget;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMyVisitHistoryActivity;

public class IMyVisitHistoryActivityImpl implements IMyVisitHistoryActivity {
    @Override
    public void itemClick() {
        LFStatistics.onEvent("home_tab_me_history_content_item_click");
    }
}
