/*
 * Counts a click on the room anchor activity banner through LFStatistics under a fixed event id;
 * the context argument goes unused.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IAdBannerView;

public class IAdBannerViewImpl implements IAdBannerView {
    @Override
    public void OnEvent_ROOM_ANCHOR_ACTIVITY_CLICK(Context context) {
        LFStatistics.onEvent("room_anchor_activity_click");
    }
}
