/*
 * Application entry for the short video room module: initializes LFBaseWidget with this
 * application, then obtains the UGCBaseWidgetApp instance.
 */
package com.youku.laifeng.module.ugc.SVRoom;

import android.app.Application;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.ugc.util.UGCBaseWidgetApp;

public class SVRoomApp  extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LFBaseWidget.init(this);
        UGCBaseWidgetApp.getInstance();
    }
}
