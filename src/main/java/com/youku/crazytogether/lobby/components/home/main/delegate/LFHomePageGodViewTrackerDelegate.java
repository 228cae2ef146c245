/*
 * Listens on the main thread for several page events and, for each one not dropped by the
 * visibility check, marks the CMS home fragment's root view as ready for exposure tracking. On the
 * first such event per delegate instance, it reports the time elapsed since trackerStartTime, the
 * event type and whether the new cache tracker strategy is on, unless trackerStartTime is -1.
 * Under the new strategy, a failed request also sets the page's isHomeRefreshByCache flag to
 * false.
 */
package com.youku.crazytogether.lobby.components.home.main.delegate;

import android.os.Build;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.AnalyticsAgent;
import com.youku.arch.util.Logger2;
import com.youku.config.remote.RemoteConfig;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.fragment.LFCmsFragment;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.laifeng.cms.delegate.BasicDelegate;

import java.util.HashMap;

/**
 * Marks the home page as ready for exposure tracking and reports once when tracking starts.
 */
public class LFHomePageGodViewTrackerDelegate extends BasicDelegate {

    private static transient IpChange $ipChange;
    /**
     * Makes each delegate instance send the report at most once.
     */
    private boolean trackerReported = false;
    /**
     * Read once when the class loads, with false as the default.
     */
    public static final boolean newCacheTrackerStrategy = RemoteConfig.getBoolean("new_cache_tracker_strategy", "isOpen", false);
    /**
     * Static and shared by all instances; -1 turns the report off, and while it is 0 the reported
     * time equals the current epoch milliseconds.
     */
    public static long trackerStartTime = 0;

    @Subscribe(eventType = {"doAction", "ON_BOOT_AD_FINISH", "kubus://fragment/notification/on_fragment_user_visible_hint", "TAB_FRAGMENT_RENDER_BEGIN","kubus://refresh/notification/on_api_response","ON_REQUEST_FAILED"}, threadMode = ThreadMode.MAIN)
    public void initGodViewTrackerModuleConfig(Event event) {
        if(AndroidInstantRuntime.support($ipChange, "29440")){
            $ipChange.ipc$dispatch("29440", new Object[]{this, event});
            return;
        }

        if (event == null) {
            return;
        }
        // Only a visible-hint event whose isVisibleToUser is explicitly false is dropped; a
        // missing value lets it through. Type checks ignore case.
        if ("kubus://fragment/notification/on_fragment_user_visible_hint".equalsIgnoreCase(event.type)) {
            if (((HashMap<Object, Object>) event.data).get("isVisibleToUser") != null) {
                if (!(Boolean) ((HashMap<Object, Object>) event.data).get("isVisibleToUser")) {
                    return;
                }
            }
        }
        Log.e("fornia", "cms initGodViewTrackerModuleConfig:" + event.type+" "+((HashMap<Object, Object>) event.data).get("isVisibleToUser"));

        if ("TAB_FRAGMENT_RENDER_BEGIN".equalsIgnoreCase(event.type)) {
        }

        if(newCacheTrackerStrategy) {
            if ("ON_REQUEST_FAILED".equalsIgnoreCase(event.type)) {
                fragment.getPageContext().getBundle().putBoolean("isHomeRefreshByCache", false);
            }
        }

        // Tagging and reporting share one try block, so an exception from either is printed and
        // swallowed rather than thrown back to the event bus.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                if (fragment instanceof LFCmsFragment && fragment.getRootView() != null) {
                    // The tag value 1 on this id is the readiness signal, and it is set again on
                    // each event that reaches here.
                    fragment.getRootView().setTag(R.id.lf_home_tracker_state, 1);//状态信号量
                }
            }
            if(trackerStartTime!=-1 && !trackerReported){
                long time =System.currentTimeMillis()-trackerStartTime;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("time", String.valueOf(time));
                hashMap.put("event",event.type);
                AnalyticsAgent.utCustomEvent("tracker_debug", 19999, "openTracker", newCacheTrackerStrategy ? "new":"old", null, hashMap);
                // Set only after the report call returns, so if that call throws the flag stays
                // false and a later event tries again.
                trackerReported = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Logger2.e("fornia","cms 自动曝光已经开启");
    }

}
