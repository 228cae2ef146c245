/*
 * Starts the login screen from a vote option and leaves the room to return to in static fields
 * shared across the application.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget;

import android.content.Context;
import android.content.Intent;

import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IVoteOptionAdapter;
import com.youku.laifeng.module.login.activity.LoginActivity;

public class IVoteOptionAdapterImpl implements IVoteOptionAdapter {
    @Override
    public void ShowLoginActivity(Context mContext,int roomId) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // The activity is started from the application context rather than from mContext, and
        // starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Room to open once login has finished
        LiveBaseApplication.sNeedOpenRoom = "lf://room/" + roomId;
        LiveBaseApplication.sNeedOpenRoomtype =1;
        LFBaseWidget.getApplicationContext().startActivity(intent);
    }
}
