package com.youku.live.dago.widgetlib.ailpbaselib.utils;

import android.app.Application;
import android.content.Context;

/** Holds the Application that the widget library was started with. */
public class AppContextUtils {

    private static Application sApp;

    public static void init(Application application) {
        sApp = application;
    }

    public static Application getApp() {
        return sApp;
    }

    public static Context getApplicationContext() {
        return sApp == null ? null : sApp.getApplicationContext();
    }

    public static Context getContext() {
        return sApp;
    }
}
