/*
 * Resume and pause callbacks, each handed the calling Context.
 */
package com.youku.laifeng.lib.diff.service.liveroomcommonwidget;

import android.content.Context;

public interface IRoomReportActivity {
    void onResume(Context context);
    void onPause(Context context);
}
