/*
 * Counts the home tab slide-to-picture action through LFStatistics under a fixed event id; the
 * context argument is not used and no state is kept.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroom.livehouse;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.livehouse.IPublishFragment;

public class IPublishFragmentImpl implements IPublishFragment {
    @Override
    public void onEvent_HOME_TAB_ADD_SLIDE_TO_PIC(Context context) {
        LFStatistics.onEvent("home_tab_add_slide_to_pic");
    }
}
