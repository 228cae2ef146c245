// Stand-in for the host's debug config (com.youku.core.app, the host's SDK): whether the app is a debuggable build.
package com.youku.core.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.youku.laifeng.baselib.utils.AppContext;

public class DebugConfig {

    public static boolean isDebuggable() {
        Context context = AppContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
