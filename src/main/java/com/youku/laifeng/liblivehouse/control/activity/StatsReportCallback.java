package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.libcuteroom.utils.StreamReportApi;

/**
 * The room's periodic stream report (in no file; written from LiveRoomActivity, which starts the report timer
 * with it in onStart, as the older room's multimedia part does): each period the loading report goes out.
 */
class StatsReportCallback implements StreamReportApi.TimeListener {

    private final LiveRoomActivity activity;

    StatsReportCallback(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Schedule() {
        activity.reportLoadingStats();
    }
}
