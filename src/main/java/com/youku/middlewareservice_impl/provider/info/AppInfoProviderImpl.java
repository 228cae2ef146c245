/*
 * Supplies app details: context and application come from AppContext, the debug flag from
 * DebugHelp, and the package name from the context, while version, channel, TTID, process name,
 * app key and app type return constants.
 */
package com.youku.middlewareservice_impl.provider.info;

import android.app.Application;
import android.content.Context;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.middleware.provider.BaseCommentModel;

public class AppInfoProviderImpl implements BaseCommentModel {
    /**
     * Evaluated once at class load and shared by all instances.
     */
    private static boolean isDebuggable = DebugHelp.isDebugBuild();

    @Override
    public Context getAppContext() {
        return AppContext.getApplication();
    }

    public Application getApplication() {
        return AppContext.getApplication();
    }

    public int getVersionCode() {
        return 1;
    }

    public String getVersionName() {
        return "";
    }

    @Override
    public boolean isDebuggable() {
        return isDebuggable;
    }

    public String getChannel() {
        return "";
    }

    public String getTTID() {
        return "";
    }

    public String getAppType() {
        return "laifengapp";
    }

    public String getCurrentProcessName() {
        return "";
    }

    public String getPackageName() {
        // Empty string when there is no application context yet.
        return getAppContext() == null ? "" : getAppContext().getPackageName();
    }

    public String getAppKey() {
        return "";
    }
}
