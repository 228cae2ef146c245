// Stand-in for the host's core holder (com.youku.core.app, the host's SDK): holds the application it is given.
package com.youku.core.app;

import android.app.Application;

public class YoukuCoreHolder {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
