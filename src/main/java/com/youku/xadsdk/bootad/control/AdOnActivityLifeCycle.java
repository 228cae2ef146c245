/*
 * Follows activity lifecycle events to drive the boot ad and the foreground and background stats.
 * The first activity that is created or resumed records how the app was started, using its intent.
 * On a normal boot, onActivityCreated shows the ad on the main page, while onActivityStopped and
 * onActivityResumed mark leaving and returning so the controller and stats are told.
 * firstActivityHandled makes the start type get recorded only once. mFromBackground is set on a
 * background stop, or when the first start type is -1, and is cleared at the end of each resume
 * that is not skipped. A pending message 0 on backHandler marks a background stay still under 30
 * seconds.
 */
package com.youku.xadsdk.bootad.control;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.android.homepagemgr.MainPageNavUtils;
import com.youku.xadsdk.AdLaunchTimer;
import com.youku.xadsdk.base.stat.AdPreloadManager;
import com.youku.xadsdk.base.stat.AdStatHelper;
import com.youku.xadsdk.base.record.AdStatTracker;
import com.youku.xadsdk.base.nav.AdNavManager;
import com.youku.xadsdk.bootad.BootAdStat;
import com.youku.xadsdk.config.AdConfigManager;

public class AdOnActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    public static transient volatile IpChange $ipChange;
    /**
     * A main-looper handler with no callback. It is used only as a timer, by checking whether
     * message 0 is still queued.
     */
    private static Handler backHandler = new Handler(Looper.getMainLooper());
    private BootAdController bootAdController;
    /**
     * The start type of the first activity, stored only when isNormalBoot is false.
     */
    private int coldStartType;
    private boolean firstActivityHandled;
    private boolean isNormalBoot;
    private boolean mFromBackground;

    /**
     * Both forms are matched because getLocalClassName drops the package prefix when the class is
     * in the app's own package.
     */
    private boolean isWelcomeActivity(String str) {
        boolean result = false;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("Bb.(Ljava/lang/String;)Z", new Object[]{this, str})).booleanValue();
        } else if (TextUtils.equals(str, "com.youku.phone.ActivityWelcome") || TextUtils.equals(str, "ActivityWelcome")) {
            result = true;
        }
        return result;
    }

    private boolean isPushActivity(String str) {
        boolean result = false;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("Bc.(Ljava/lang/String;)Z", new Object[]{this, str})).booleanValue();
        } else if (TextUtils.equals(str, "com.youku.service.push.activity.EmptyActivity") || TextUtils.equals(str, "com.youku.service.push.activity.EmptyPushActivity")) {
            result = true;
        }
        return result;
    }

    private boolean isTaobaoNotifyActivity(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("Bd.(Ljava/lang/String;)Z", new Object[]{this, str})).booleanValue();
        }
        return TextUtils.equals(str, "com.youku.phone.TaobaoNotifyClickActivity");
    }

    /**
     * A substring match, so a name such as com.x.MyWebViewActivity counts. A null or empty name
     * gives false.
     */
    private boolean isWebViewActivity(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("Be.(Ljava/lang/String;)Z", new Object[]{this, str})).booleanValue();
        } else if (TextUtils.isEmpty(str) || !str.contains("WebViewActivity")) {
            return false;
        } else {
            return true;
        }
    }

    // Returns 1 for push starts, 2 for other sourced links, -1 otherwise.
    private int getAppStartType(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("ab.(Landroid/content/Intent;)I", new Object[]{this, intent})).intValue();
        }
        // An intent whose from extra is "Push" (any case), or whose __from_push__ extra is true,
        // gives 1. Data "...?source=push" gives 1, "...?source=share" gives 2, and no data or no
        // source gives -1. source=push is tested first because any such string also contains
        // source=.
        int startType = -1;
        if (intent != null) {
            try {
                String stringExtra = intent.getStringExtra("from");
                boolean booleanExtra = intent.getBooleanExtra("__from_push__", false);
                if ("push".equalsIgnoreCase(stringExtra) || booleanExtra) {
                    startType = 1;
                } else {
                    String dataString = intent.getDataString();
                    if (!TextUtils.isEmpty(dataString)) {
                        if (dataString.contains("source=push")) {
                            startType = 1;
                        } else if (dataString.contains("source=")) {
                            startType = 2;
                        }
                    }
                }
            } catch (Exception e) {
                com.google.a.a.a.a.a.a_2.p(e);
            }
        }
        LogUtils.d("AdOnActivityLifeCycle", "getAppStartType: intent = " + intent + ",type = " + startType);
        return startType;
    }

    /**
     * Does nothing on a normal boot. Otherwise a type of -1 sets mFromBackground, so a plain
     * launch with no push or source gets the back-to-foreground handling on its first resume.
     */
    private void recordColdStart(String str, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("aN.(Ljava/lang/String;I)V", new Object[]{this, str, new Integer(i)});
        } else if (!this.isNormalBoot) {
            this.coldStartType = i;
            if (this.coldStartType == -1) {
                this.mFromBackground = true;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String localClassName = activity.getLocalClassName();
            Intent intent = activity.getIntent();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int appStartType = getAppStartType(intent);
            // The start type is stamped with wall-clock time on every create, not only the first
            // one.
            AdStatTracker.getInstance().setStartType(appStartType, System.currentTimeMillis());
            LogUtils.d("AdOnActivityLifeCycle", "onActivityCreate: activityName = " + localClassName + ", startType = " + appStartType + ", mColdStartType = " + this.coldStartType + ", mIsFirstActivityCreatedOrResumed = " + this.firstActivityHandled);
            // Whichever of onActivityCreated or onActivityResumed runs first records the cold
            // start, and this flag keeps it to once.
            if (!this.firstActivityHandled) {
                this.firstActivityHandled = true;
                recordColdStart(localClassName, appStartType);
            }
            // The skip comes after the recording, so welcome and push activities still fix the
            // start type.
            if (isWelcomeActivity(localClassName) || isPushActivity(localClassName)) {
                LogUtils.d("AdOnActivityLifeCycle", "onActivityCreate: skip the activity.");
                return;
            }
            // "adv=no" in the launch data cancels the background flag, so the following resume
            // skips the back-to-foreground calls and the foreground stat.
            if (this.mFromBackground && intent != null && intent.getDataString() != null && intent.getDataString().contains("adv=no")) {
                this.mFromBackground = false;
            }
            if (!this.isNormalBoot) {
                LogUtils.d("AdOnActivityLifeCycle", "onActivityCreate: return because it is not normal boot.");
            } else if (MainPageNavUtils.isMainPage(activity)) {
                boolean canShowAd = this.bootAdController.canShowAd(activity);
                // The finally block reports the home load stat, and clears in-progress when not
                // from background, whether or not the ad was shown. The second argument is the
                // time spent in this callback, and homeLoadTime is the time since launch: a launch
                // at 1000 ms reported at 3500 ms gives 2500.
                try {
                    if (canShowAd) {
                        try {
                            this.bootAdController.showAd(activity, true);
                        } catch (Throwable th) {
                            LogUtils.e("AdOnActivityLifeCycle", "onActivityCreate: exception.", th);
                            this.bootAdController.reportError(true, th.toString());
                        }
                    }
                } finally {
                    long homeLoadTime = SystemClock.elapsedRealtime() - AdLaunchTimer.getInstance().getLaunchTime();
                    LogUtils.d("AdOnActivityLifeCycle", "onActivityCreate: homeLoadTime = " + homeLoadTime);
                    BootAdStat.reportHomeLoad(localClassName, SystemClock.elapsedRealtime() - elapsedRealtime, homeLoadTime, canShowAd, this.bootAdController.getShowState());
                    // When coming from background, in-progress stays set here, and the resume
                    // finally block clears it later.
                    if (!this.mFromBackground) {
                        BootAdStatus.getInstance().setInProgress(false);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("onActivityCreated.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onActivityDestroyed.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onActivityPaused.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String localClassName = activity.getLocalClassName();
            LogUtils.d("AdOnActivityLifeCycle", "onActivityResume: activityName = " + localClassName + ", mFromBackground = " + this.mFromBackground);
            // The start type is read again on the first activity or on a return from background,
            // such as reopening from a push.
            if (!this.firstActivityHandled || this.mFromBackground) {
                int appStartType = getAppStartType(activity.getIntent());
                AdStatTracker.getInstance().setStartType(appStartType, System.currentTimeMillis());
                if (!this.firstActivityHandled) {
                    this.firstActivityHandled = true;
                    recordColdStart(localClassName, appStartType);
                }
            }
            // This also skips TaobaoNotifyClickActivity. A skipped resume returns before the
            // finally block, so mFromBackground stays set for the next activity that is not
            // skipped.
            if (isWelcomeActivity(localClassName) || isPushActivity(localClassName) || isTaobaoNotifyActivity(localClassName)) {
                LogUtils.d("AdOnActivityLifeCycle", "onActivityResume: skip the activity.");
                return;
            }
            if (this.mFromBackground) {
                AdNavManager.getInstance().onBackToForeground();
            }
            // The preload check runs on every resume that is not skipped, except for web view
            // activities.
            if (!isWebViewActivity(localClassName)) {
                AdPreloadManager.getInstance().checkPreload();
            }
            try {
                this.bootAdController.onActivityResume(activity);
                if (this.mFromBackground) {
                    this.bootAdController.onBackToForeground(activity);
                    if (AdConfigManager.getInstance().isBackStatEnabled()) {
                        // For example, a stop at 0 s and a resume at 12 s finds the message still
                        // queued, so no foreground stat is sent and the message is removed. A
                        // resume at 45 s finds it already delivered and reports.
                        if (backHandler == null || !backHandler.hasMessages(0)) {
                            AdStatHelper.reportForeground(false);
                        } else {
                            LogUtils.d("AdOnActivityLifeCycle", "Skip stat because back soon.");
                            backHandler.removeMessages(0);
                        }
                    }
                }
            } catch (Throwable th) {
                LogUtils.e("AdOnActivityLifeCycle", "onActivityResume: exception.", th);
                this.bootAdController.reportError(true, th.toString());
            } finally {
                this.mFromBackground = false;
                BootAdStatus.getInstance().setInProgress(false);
            }
        } else {
            ipChange.ipc$dispatch("onActivityResumed.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onActivitySaveInstanceState.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onActivityStarted.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean isInBackground = false;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                String localClassName = activity.getLocalClassName();
                // The isInBackground flag defaults to false when the lookup returns null or the
                // key is missing.
                com.taobao.application.common.c_2 appPreferences = com.taobao.application.common.b_2.aps();
                if (appPreferences != null) {
                    isInBackground = appPreferences.getBoolean("isInBackground", false);
                }
                LogUtils.d("AdOnActivityLifeCycle", "onActivityStopped: activityName = " + localClassName + ", isInBackground = " + isInBackground);
                // A welcome activity's stop never marks the app as backgrounded.
                if (!isWelcomeActivity(localClassName) && isInBackground) {
                    this.mFromBackground = true;
                    this.bootAdController.onEnterBackground(activity);
                    if (AdConfigManager.getInstance().isBackStatEnabled()) {
                        AdStatHelper.reportBackground();
                        // A message still pending on resume means the app came back within 30 seconds.
                        if (backHandler != null) {
                            backHandler.sendEmptyMessageDelayed(0, 30000);
                        }
                    }
                }
            } catch (Throwable th) {
                LogUtils.e("AdOnActivityLifeCycle", "onActivityStopped error!", th);
            }
        } else {
            ipChange.ipc$dispatch("onActivityStopped.(Landroid/app/Activity;)V", new Object[]{this, activity});
        }
    }
}
