/*
 * Tracks the activity lifecycle to report how the app was launched and to pass lifecycle events
 * along. One instance is registered with the Application through init. onActivityCreated pushes
 * each activity onto the task manager and, for the home, third-party jump-in and splash
 * activities, records a cold or hot start mode and sends analytics events. The started, resumed,
 * paused, stopped and destroyed callbacks forward to the floating-window manager, and
 * onActivityDestroyed also removes the activity from the task manager.
 */
package com.youku.crazytogether.app.application.call_back;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.youku.crazytogether.app.application.AppStartConstant;
import com.youku.crazytogether.app.application.manager.ActivityTaskMgr;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.splash.activity.JumpINActivity;
import com.youku.crazytogether.app.modules.splash.activity.SplashscreenActivity;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;
import com.youku.live.laifengcontainer.wkit.ui.floatingwindow.FloatingWindowManager;

import java.util.Map;

/**
 * Des: 采控上报
 */

public class GarbeToActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts true and is cleared only when the home activity is first created, so jump-in or
     * splash activities created earlier in the process still report cold_start.
     */
    private boolean coldStart = true;
    /**
     * Volatile so the double-checked read in init sees a fully built instance from any thread.
     */
    private volatile static GarbeToActivityLifecycleCallbacks instance;

    /**
     * Double-checked locking means the callbacks are registered once per process, even if init is
     * called again. The Application passed on a later call is ignored and the existing instance is
     * returned.
     */
    public static GarbeToActivityLifecycleCallbacks init(Application application) {
        if (instance == null) {
            synchronized (Foreground.class) {
                if (instance == null) {
                    instance = new GarbeToActivityLifecycleCallbacks();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
        return instance;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTaskMgr.getInstance().pushActivity(activity);
        if (activity != null && activity instanceof HomeActivityV3) {
            // The flag is cleared after the report's mode is set, so only the first home creation
            // counts as cold and every later recreation counts as hot.
            if(coldStart) {
                // 冷启动
                aPPlaunchUTlog("cold_start");
                coldStart = false;
                AppStartConstant.setStartMode("cold_start");
                reportStartUT();
            } else {
                // 热启动
                aPPlaunchUTlog("hot_start");
                AppStartConstant.setStartMode("hot_start");
                reportStartUT();
            }
        }
        // The wake-up mode is set to "other" before the start report so the event carries it.
        // coldStart is not changed here.
        if (activity != null && activity instanceof JumpINActivity) {
            // 第三方
            AppStartConstant.setWakeUpMode("other");
            if(coldStart) {
                AppStartConstant.setStartMode("cold_start");
                reportStartUT();
            } else {
                AppStartConstant.setStartMode("hot_start");
                reportStartUT();
            }
        }
        if (activity != null && activity instanceof SplashscreenActivity) {
            // Scheme唤醒
            if (AppStartConstant.hasSchema) {
                AppStartConstant.hasSchema = false;
                if(coldStart) {
                    AppStartConstant.setStartMode("cold_start");
                    reportStartUT();
                } else {
                    AppStartConstant.setStartMode("hot_start");
                    reportStartUT();
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        FloatingWindowManager.getInstance().onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        FloatingWindowManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        FloatingWindowManager.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        FloatingWindowManager.getInstance().onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityTaskMgr.getInstance().removeActivity(activity);
        FloatingWindowManager.getInstance().onActivityDestroyed(activity);
    }

    /****采控上报****/
    public void aPPlaunchUTlog(String launchType) {
        String _field_event_id = "1012";
        String _field_arg_2 = "initiative";

        UTHitBuilders.UTCustomHitBuilder pageNameBuilder = new UTHitBuilders.UTCustomHitBuilder("");
        // set calibre fields
        pageNameBuilder.setProperty("_field_page",  "Page_Extend");
        pageNameBuilder.setProperty("_field_event_id", _field_event_id);
        pageNameBuilder.setProperty("_field_arg1", launchType);
        pageNameBuilder.setProperty("_field_arg2", _field_arg_2);

        // do send it
        UTAnalytics.getInstance().getDefaultTracker().send(pageNameBuilder.build());
    }

    /**
     * Reads the start and wake-up modes already stored in AppStartConstant, so callers must set
     * them first. It attaches the current push parameters and logs the same values.
     */
    private void reportStartUT() {
        Map<String, String> args = GarbetoInvoker.pushParams().getPushParams();
        UTAgent.utCustomEvent("Page_Extend", 12022, AppStartConstant.getStartMode(), AppStartConstant.getWakeUpMode(), "", args);
        Dsl.getService(ILog.class).i("PCJPCJ", "startMode = " + AppStartConstant.getStartMode() + ", wakeMode = " + AppStartConstant.getWakeUpMode() + ", params = " + args.toString());
    }

}
