package com.youku.arch.util;

import android.app.Application;
import android.content.Context;

import com.youku.laifeng.baselib.utils.LFBaseWidget;

/**
 * The app's Application, as the app registered it at start.
 */
public class AppUtils {

    public static Application getApplication() {
        return LFBaseWidget.getApplicationContext();
    }

    public static Context getAppContext() {
        return LFBaseWidget.getApplicationContext();
    }
}
