/*
 * Relays resume and pause to MobclickAgent so the analytics SDK can time the screen; each call
 * passes the caller's context unchanged.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IRoomReportActivity;

public class IRoomReportActivityImpl implements IRoomReportActivity {

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
