package com.youku.crazytogether.app.modules.livehouse_new.report.view;

import android.app.Activity;

import com.youku.crazytogether.app.modules.livehouse_new.report.snapshot.VideoSnapshotter;
import com.youku.laifeng.module.roomwidgets.report.activity.RoomReportActivity;
import com.youku.laifeng.module.roomwidgets.report.bean.ReportInfo;

import java.io.File;

/**
 * The report of the anchor that the viewer watches: a picture of the video's current frame (when the player has
 * one) goes with the anchor's id and name and the room to the room widgets' report page.
 */
public class PlayerReporter {
    private final Activity activity;
    private final VideoSnapshotter snapshotter;
    private final long anchorId;
    private final String nickName;
    private final long roomId;

    public PlayerReporter(Activity activity, VideoSnapshotter snapshotter, long anchorId, String nickName, long roomId) {
        this.activity = activity;
        this.snapshotter = snapshotter;
        this.anchorId = anchorId;
        this.nickName = nickName;
        this.roomId = roomId;
    }

    public void show() {
        ReportInfo info = new ReportInfo();
        info.reportedUid = anchorId;
        info.reportedNickName = nickName;
        info.roomId = roomId;
        info.reportTime = System.currentTimeMillis();
        String path = new File(activity.getCacheDir(), "report_" + roomId + ".png").getPath();
        if (snapshotter != null && snapshotter.takeSnapshot(path)) {
            info.picPath = path;
        }
        RoomReportActivity.start(activity, info);
    }
}
