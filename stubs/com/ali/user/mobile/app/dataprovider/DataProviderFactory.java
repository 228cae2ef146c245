// Stand-in for the account SDK's configuration holder (com.ali.user.mobile, not served): the
// settings the app gives the SDK (the account site, the SDK's default 0, and the screen
// orientation of its pages), and the application context it was set up with.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;
import android.content.pm.ActivityInfo;

public class DataProviderFactory {
    private static final DataProvider sDataProvider = new DataProvider();
    private static Context sContext;

    public static class DataProvider {
        private int site;
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        public int getSite() {
            return site;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        @Override
        public String toString() {
            return "DataProvider{site=" + site + ", orientation=" + orientation + "}";
        }
    }

    public static DataProvider getDataProvider() {
        return sDataProvider;
    }

    public static void setApplicationContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
