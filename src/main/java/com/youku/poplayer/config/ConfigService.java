/*
 * Keeps popup-layer configuration current by asking ConfigFetcher for fresh config at startup, on
 * activity resumes spaced by a minimum gap, on a repeating main-thread timer while activities are
 * started, and on local broadcasts. A lazily built singleton holds the Application, a ConfigStore,
 * the lifecycle callbacks and the current trigger type. init must run first, because it creates
 * the store and registers the callbacks and receivers the rest depends on. The callbacks count
 * started activities, arming the timer when the first starts and cancelling it when the last
 * stops. Page-trigger broadcasts are re-sent as fragment-switch broadcasts, and their trigger type
 * is kept until the next resume resets it to "1".
 */
package com.youku.poplayer.config;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.poplayer.PopLayer;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.octopus.config.OctopusConfig;
import com.youku.octopus.navigator.OctopusNavigatorHolder;
import com.youku.poplayer.util.AppUtils;
import com.youku.poplayer.util.ConfigSwitches;
import com.youku.poplayer.util.EventReporter;
import com.youku.poplayer.util.PageRouter;
import com.youku.poplayer.util.PopLayerLog;

import java.util.Random;

public class ConfigService {
    /**
     * When this hook is non-null, most methods below hand their receiver and arguments to its
     * ipc$dispatch, return its result, and skip their own body.
     */
    public static transient volatile IpChange $ipChange;
    private static ConfigService instance;
    /**
     * Set only by init; getApplication returns null before that.
     */
    private static Application mApplication;
    /**
     * Null until init runs, which the timer runnable checks before it reads the activity count.
     */
    private ConfigActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Created in init; refreshConfig and the real-load receiver use it without a null check.
     */
    private ConfigStore configStore;
    /**
     * Bound to the main looper, so mRunnable always runs on the main thread whichever thread
     * posted it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Makes init do its registrations and first fetch once only.
     */
    private boolean isStart = false;
    /**
     * Receivers overwrite this with the trigger_type extra, null included, and each activity
     * resume restores "1".
     */
    private String triggerType = "1";// 触发类型,默认是1
    /**
     * Posted by startTimer; each run either fetches and re-arms itself, or leaves the timer
     * stopped.
     */
    private Runnable mRunnable = new Runnable() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
            } else if (AppUtils.isAppForeground(ConfigService.getApplication()) && AppUtils.isScreenOn(ConfigService.getApplication())) {
                // This branch needs the app in the foreground with the screen on; otherwise
                // nothing is fetched or re-armed, and a nonzero count is zeroed so the next
                // onActivityStarted sees 1 and arms the timer again.
                PopLayerLog.d("计时1分钟结束，开始获取配置信息");
                // "2" marks timer fetches; elsewhere in this class init passes "1",
                // onActivityResumed "3" and the mock receiver "7".
                ConfigFetcher.getInstance().fetchConfig(PopLayer.Fj(), "2");
                // Re-arming without the random extra gives a steady period: with an interval of 5,
                // fetches come 5 minutes apart while the conditions hold.
                ConfigService.this.scheduleFetch(false);
            } else if (ConfigService.getLifecycleCallbacksOf(ConfigService.this) != null && ConfigService.ConfigActivityLifecycleCallbacks.getActivityCountOf(ConfigService.getLifecycleCallbacksOf(ConfigService.this)) != 0) {
                // 条件不满足但页面计数不为0时, 重置页面计数
                ConfigService.ConfigActivityLifecycleCallbacks.resetActivityCountOf(ConfigService.getLifecycleCallbacksOf(ConfigService.this));
            }

        }

    };

    /**
     * Registered by init on the context itself rather than LocalBroadcastManager; each broadcast
     * forces a fetch with no interval or foreground check.
     */
    public class ABirdMockReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;

        private ABirdMockReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            ConfigFetcher.getInstance().fetchConfig(PopLayer.Fj(), "7");
        }
    }

    /**
     * Relays each real-load event as a fragment-switch broadcast, then loads real-time config for
     * that page and reports it unless the page is silent.
     */
    public class RealLoadConfigReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;

        private RealLoadConfigReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            try {
                String event_name = intent.getStringExtra("event_name");
                String event_params = intent.getStringExtra("event_params");
                PopLayerLog.d("RealLoad -> " + event_name + " | " + event_params);
                // The extras are renamed from event_name and event_params to fragment_name and
                // fragment_param, the keys the trigger handlers in this class read.
                Intent realIntent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
                realIntent.putExtra("fragment_name", event_name);
                realIntent.putExtra("fragment_param", event_params);
                LocalBroadcastManager.getInstance(ConfigService.getApplication()).sendBroadcast(realIntent);

                // Silent pages still got the fragment-switch broadcast above; they only skip the
                // real-time load and the event report.
                if (!ConfigSwitches.getSilentPages().contains(event_name)) {
                    ConfigService.getConfigStoreOf(ConfigService.this).loadRealTimeConfig(event_name, event_params);
                    EventReporter.reportEvent(event_name);
                }

            } catch (Exception e) {
                // Any exception is logged and swallowed, so it never leaves onReceive.
                PopLayerLog.logException("RealTimeLoadConfigBroadcastReceiver.onReceive.fail", e);
            }
        }
    }

    /**
     * Listens for the custom page trigger action; all the work is in handleFragmentSwitch.
     */
    public class CustomPageTriggerReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;

        private CustomPageTriggerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            ConfigService.this.handleFragmentSwitch(context, intent);
        }
    }

    /**
     * Like handleFragmentSwitch but with no PageRouter check and no event report: every trigger is
     * relayed and its type stored.
     */
    public class MiniAppPageTriggerReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;

        private MiniAppPageTriggerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            try {
                String event_name = intent.getStringExtra("fragment_name");
                String event_param = intent.getStringExtra("fragment_param");
                boolean needActivityParam = intent.getBooleanExtra("fragment_need_activity_param", false);

                String type = intent.getStringExtra("trigger_type");
                // A missing trigger_type extra stores null until the next onActivityResumed.
                ConfigService.this.setTriggerType(type);

                Intent realIntent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
                realIntent.putExtra("fragment_name", event_name);
                realIntent.putExtra("fragment_param", event_param);
                realIntent.putExtra("fragment_need_activity_param", needActivityParam);
                LocalBroadcastManager.getInstance(context).sendBroadcast(realIntent);
                PopLayerLog.e("XXBroad", "MiniAppPageTriggerBroadcastReceiver ACTION_FRAGMENT_SWITCH");
            } catch (Exception e) {
                PopLayerLog.logException("MiniAppPageTriggerBroadcastReceiver.onReceive.fail", e);
            }
        }
    }

    /**
     * These static accessors take the instance explicitly and act on its private state; the
     * runnable and the nested classes reach the service through them.
     */
    public static void stopTimerOf(ConfigService service) {
        service.stopTimer();
    }

    public static ConfigActivityLifecycleCallbacks getLifecycleCallbacksOf(ConfigService service) {
        return service.lifecycleCallbacks;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static ConfigStore getConfigStoreOf(ConfigService service) {
        return service.configStore;
    }

    private ConfigService() {
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static ConfigService getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ConfigService) ipChange.ipc$dispatch("bwM.()Lcom/youku/poplayer/config/ConfigService;", new Object[0]);
        } else if (instance != null) {
            return instance;
        } else {
            instance = new ConfigService();
            return instance;
        }
    }

    /**
     * Only the first call does anything. The context must be the Application itself, because it is
     * cast to Application and any other Context throws ClassCastException.
     */
    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("gj.(Landroid/content/Context;)V", new Object[]{this, context});
        } else if (!this.isStart) {
            this.isStart = true;
            mApplication = (Application) context;
            // The callbacks read the fetch interval in their constructor, so the resume spacing is
            // fixed from this moment.
            this.lifecycleCallbacks = new ConfigActivityLifecycleCallbacks();
            mApplication.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);

            // Both trigger actions use LocalBroadcastManager, so they receive only broadcasts sent
            // inside this process.
            LocalBroadcastManager.getInstance(mApplication).registerReceiver(new CustomPageTriggerReceiver(), new IntentFilter("com.youku.poplayer.action.PAGE_CUSTOM_TRIGGER"));
            LocalBroadcastManager.getInstance(mApplication).registerReceiver(new MiniAppPageTriggerReceiver(), new IntentFilter("com.youku.poplayer.action.PAGE_MINIAPP_TRIGGER"));

            this.configStore = new ConfigStore();

            LocalBroadcastManager.getInstance(mApplication).registerReceiver(new RealLoadConfigReceiver(), new IntentFilter("com.youku.poplayer.action.real.load"));

            ABirdMockReceiver aBirdMockReceiver;
            aBirdMockReceiver = new ABirdMockReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.youku.poplayer.aBirdMock");
            context.registerReceiver(aBirdMockReceiver, intentFilter);

            // 触发首次，需要提前获取
            ConfigFetcher.getInstance().fetchConfig(PopLayer.Fj(),"1");
        }
    }

    /**
     * Cancelling first means at most one mRunnable is ever queued, whatever the number of calls.
     */
    private void startTimer(int timeInMinute) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("vX.(I)V", new Object[]{this, new Integer(timeInMinute)});
            return;
        }
        stopTimer();
        this.mHandler.postDelayed(this.mRunnable, AppUtils.minutesToMillis(timeInMinute));
        PopLayerLog.d("计时器开启，倒计时1分钟");
    }

    /**
     * Removes any pending post of mRunnable; with nothing queued it has no effect.
     */
    private void stopTimer() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopTimer.()V", new Object[]{this});
            return;
        }
        this.mHandler.removeCallbacks(this.mRunnable);
        PopLayerLog.d("计时器关闭");
    }

    /**
     * If the timer switch is off, any pending run is cancelled. An interval of zero or less starts
     * nothing and leaves a pending run queued. With delay true, up to interval-1 extra minutes are
     * added, so an interval of 5 waits 5 to 9 minutes; callers in this class pass false.
     */
    public void scheduleFetch(boolean delay) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("jr.(Z)V", new Object[]{this, new Boolean(delay)});
        } else if (!ConfigSwitches.isTimerEnabled()) {
            stopTimer();
        } else {
            int timerIntervalInMinutes = ConfigSwitches.getTimerInterval();
            if (timerIntervalInMinutes > 0) {
                if (delay) {
                    // The bound is positive here because of the check above, as Random.nextInt
                    // requires.
                    timerIntervalInMinutes += new Random().nextInt(timerIntervalInMinutes);
                }
                startTimer(timerIntervalInMinutes);
            }
        }
    }

    /**
     * Reads the fragment extras, stores trigger_type, then offers the intent to PageRouter. A
     * fragment-switch broadcast is sent and the event reported only when handleTrigger returns
     * false. Any exception is logged and swallowed.
     */
    public void handleFragmentSwitch(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("m.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            return;
        }
        try {
            String event_name = intent.getStringExtra("fragment_name");
            String event_param = intent.getStringExtra("fragment_param");
            boolean needActivityParam = intent.getBooleanExtra("fragment_need_activity_param", false);
            String type = intent.getStringExtra("trigger_type");
            // The type is stored before routing, so it changes even when PageRouter consumes the
            // trigger.
            setTriggerType(type);
            if (!PageRouter.getInstance().handleTrigger(intent)) {
                Intent realIntent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
                realIntent.putExtra("fragment_name", event_name);
                realIntent.putExtra("fragment_param", event_param);
                realIntent.putExtra("fragment_need_activity_param", needActivityParam);
                LocalBroadcastManager.getInstance(context).sendBroadcast(realIntent);
                EventReporter.reportEvent(event_name);
                PopLayerLog.e("XXBroad", "ACTION_FRAGMENT_SWITCH eventName : " + event_name);
            }
        } catch (Exception e) {
            PopLayerLog.logException("CustomPageTriggerBroadcastReceiver.onReceive.fail", e);
        }
    }

    /**
     * Counts started activities to arm and cancel the timer, and on each resume fetches config at
     * most once per intervalMillis, measured with elapsedRealtime.
     */
    public class ConfigActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public static transient volatile IpChange $ipChange;
        /**
         * Started minus stopped activities, kept at zero or above; the timer runnable may also
         * zero it.
         */
        private int activityCount;
        /**
         * Minimum gap in milliseconds between resume fetches.
         */
        private long intervalMillis = -1;
        /**
         * elapsedRealtime of the last resume fetch.
         */
        private long lastUpdateTime = -1;

        public static int getActivityCountOf(ConfigActivityLifecycleCallbacks callbacks) {
            return callbacks.getActivityCount();
        }

        public static void resetActivityCountOf(ConfigActivityLifecycleCallbacks callbacks) {
            callbacks.resetActivityCount();
        }

        public ConfigActivityLifecycleCallbacks() {
            // 按照配置的间隔时长来确定
            OctopusConfig octopusConfig = OctopusNavigatorHolder.getInstance().getConfig();
            if (octopusConfig != null && octopusConfig.getFetchInterval() > 0) {
                this.intervalMillis = octopusConfig.getFetchInterval();
            } else {
                this.intervalMillis = 60 * 1000;    // 如果取不到config,默认就是一分钟.
            }
            // Starting at minus the interval makes the first resume fetch: with 60000 ms and
            // elapsedRealtime 1000, the gap is 61000, which is not below 60000.
            this.lastUpdateTime = 0 - this.intervalMillis;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onActivityCreated.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, savedInstanceState});
                return;
            }
            PopLayerLog.d("onActivityCreated..." + getActivityName(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onActivityStarted.(Landroid/app/Activity;)V", new Object[]{this, activity});
            } else if (activity != null) {

                // Only the step from 0 to 1 calls scheduleFetch, so starting further activities
                // does not restart a running timer.
                activityCount++;

                if (1 == activityCount) {
                    ConfigService.this.scheduleFetch(false);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onActivityResumed.(Landroid/app/Activity;)V", new Object[]{this, activity});
                return;
            }
            PopLayerLog.d("onActivityResumed..." + getActivityName(activity));
            if (activity != null) {
                // 页面切换时触发类型重置为默认的1
                ConfigService.this.setTriggerType("1");
                // 当间隔时长小于配置的时间时, 不更新获取配置.
                long intervalTime = SystemClock.elapsedRealtime() - this.lastUpdateTime;
                // With 60000 ms and a last fetch at 100000, a resume at 130000 gives 30000 and is
                // skipped; one at 170000 gives 70000 and fetches.
                if (intervalTime < this.intervalMillis) {
                    PopLayerLog.d("页面切换时间小于1分钟，不更新配置");
                } else {
                    ConfigFetcher.getInstance().fetchConfig(PopLayer.Fj(), "3");
                    // The time changes only on a fetch, so skipped resumes do not push the window
                    // forward.
                    this.lastUpdateTime = SystemClock.elapsedRealtime();
                }
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onActivityPaused.(Landroid/app/Activity;)V", new Object[]{this, activity});
                return;
            }
            PopLayerLog.d("onActivityPaused..." + getActivityName(activity));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onActivityStopped.(Landroid/app/Activity;)V", new Object[]{this, activity});
                return;
            }
            PopLayerLog.d("onActivityStopped..." + getActivityName(activity));
            if (activity != null) {
                // The guard keeps the count at zero when stops outnumber starts, for example after
                // the timer runnable reset it while activities were still started.
                if (this.activityCount > 0) {
                    this.activityCount--;
                }

                if (this.activityCount == 0) {
                    // The last started activity stopped, so the pending timer run is cancelled.
                    ConfigService.stopTimerOf(ConfigService.this);
                }

            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onActivitySaveInstanceState.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, outState});
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onActivityDestroyed.(Landroid/app/Activity;)V", new Object[]{this, activity});
                return;
            }
            PopLayerLog.d("onActivityDestroyed..." + getActivityName(activity));
        }

        /**
         * Gives the simple class name, or an empty string for null; used only in log lines.
         */
        private String getActivityName(Activity activity) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("az.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{this, activity});
            } else if (activity != null) {
                return activity.getClass().getSimpleName();
            } else {
                return "";
            }
        }

        private int getActivityCount() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("bwQ.()I", new Object[]{this})).intValue();
            }
            return this.activityCount;
        }

        /**
         * The timer runnable calls this through resetActivityCountOf when the app is not in the
         * foreground or the screen is off.
         */
        private void resetActivityCount() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("bwR.()V", new Object[]{this});
            } else {
                this.activityCount = 0;
            }
        }
    }

    /**
     * Passes both arguments straight to the store; before init the store is null and this throws
     * NullPointerException.
     */
    public void refreshConfig(boolean includeDisk, String why) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("m.(ZLjava/lang/String;)V", new Object[]{this, new Boolean(includeDisk), why});
            return;
        }
        this.configStore.refreshConfig(includeDisk, why);
    }

    public ConfigStore getConfigStore() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ConfigStore) ipChange.ipc$dispatch("bwN.()Lcom/youku/poplayer/config/b;", new Object[]{this});
        }
        return this.configStore;
    }

    /**
     * Stores the value as given, null included.
     */
    public void setTriggerType(String type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("yw.(Ljava/lang/String;)V", new Object[]{this, type});
        } else {
            this.triggerType = type;
        }
    }

    /**
     * Returns "1" by default or after a resume, otherwise whatever the last trigger broadcast
     * carried.
     */
    public String getTriggerType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("bwO.()Ljava/lang/String;", new Object[]{this});
        }
        return this.triggerType;
    }
}
