// Stand-in for the account SDK's debug switch (com.ali.user.mobile, not served): whether the app
// that hosts the SDK is a debuggable build.
package com.ali.user.mobile.app.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class Debuggable {
    public static boolean isDebug() {
        Context context = DataProviderFactory.getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
