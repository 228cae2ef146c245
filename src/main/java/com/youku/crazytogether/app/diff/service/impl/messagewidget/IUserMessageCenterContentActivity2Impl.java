/*
 * Relays a screen's resume and pause to MobclickAgent and reports one back-tap event through
 * LFStatistics under a fixed id.
 */
package com.youku.crazytogether.app.diff.service.impl.messagewidget;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.messagewidget.IUserMessageCenterContentActivity2;

public class IUserMessageCenterContentActivity2Impl implements IUserMessageCenterContentActivity2 {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onEvent_DYNAMICNOTIFY_BACK_CLICK(Context context) {
        // Only the id string is sent and the context argument is ignored, so every caller reports
        // the same event.
        LFStatistics.onEvent("dynamicnotify_back_click");
    }
}
