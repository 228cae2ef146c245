/*
 * Maps the AnalyticsProvider calls onto BaseCommentModel sessions and the YKTrackerManager
 * singleton, passing views, activities, module names and parameter maps straight through. No state
 * is kept here. Each method first asks AndroidInstantRuntime whether its id has a replacement and,
 * if so, hands its arguments to ipc$dispatch. utControlClick, utCustomEvent, scanView,
 * setTrackerTagParamWithIndex, the three-argument startSessionForUt and
 * arouseLaunchSendReadyToDraw have no body beyond that check. Without a replacement they return
 * with no effect, and getLastControlArgsMap returns null.
 */
package com.youku.middlewareservice_impl.provider.youku.analytics;

import android.app.Activity;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.BaseCommentModel;
import com.youku.android.ykgodviewtracker.YKTrackerManager;
import com.youku.middleware.provider.AnalyticsProvider;

import java.util.HashMap;
import java.util.Map;

public class LFAnalyticsProviderImpl implements AnalyticsProvider {
    private static transient IpChange $ipChange;

    public void utControlClick(String pageName, String controlName, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52864")) {
            ipChange.ipc$dispatch("52864", new Object[]{this, pageName, controlName, map});
        }
    }

    /**
     * Callers must handle null, which is the result whenever no replacement is present.
     */
    public Map<String, String> getLastControlArgsMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52873")) {
            return (Map) ipChange.ipc$dispatch("52873", new Object[]{this});
        }
        return null;
    }

    /**
     * Starts a page session through BaseCommentModel with the page name, spm value and extra
     * parameters exactly as given.
     */
    public void startSessionForUt(Activity activity, String pageName, String spm, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52804")) {
            ipChange.ipc$dispatch("52804", new Object[]{this, activity, pageName, spm, map});
            // Returning here stops a replaced call from also running the local session start, so
            // the session begins only once.
            return;
        }
        BaseCommentModel.startSessionForUt(activity, pageName, spm, map);
    }

    /**
     * The event id is boxed with Integer.valueOf because ipc$dispatch takes only an Object array.
     */
    public void utCustomEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52793")) {
            ipChange.ipc$dispatch("52793", new Object[]{this, pageName, Integer.valueOf(eventId), arg1, arg2, arg3, map});
        }
    }

    public void scanView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52821")) {
            ipChange.ipc$dispatch("52821", new Object[]{this, view});
        }
    }

    @Override
    public void setTrackerTagParamWithIndex(View view, String index, Map<String, String> map, String moduleName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52844")) {
            ipChange.ipc$dispatch("52844", new Object[]{this, view, index, map, moduleName});
        }
    }

    /**
     * Unlike the four-argument overload, this one has no local call to BaseCommentModel.
     */
    public void startSessionForUt(Activity activity, String pageName, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52855")) {
            ipChange.ipc$dispatch("52855", new Object[]{this, activity, pageName, hashMap});
        }
    }

    /**
     * Attaches the parameter map and module name to the view through the shared YKTrackerManager
     * instance. Unlike setTrackerTagParamWithIndex, this one has an effect without a replacement.
     */
    @Override
    public void setTrackerTagParam(View view, Map<String, String> map, String moduleName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52813")) {
            ipChange.ipc$dispatch("52813", new Object[]{this, view, map, moduleName});
            return;
        }
        YKTrackerManager.getInstance().setTrackerTagParam(view, map, moduleName);
    }

    /**
     * Pairs with clearIgnoreTagForExposureView; both pass the view unchanged to the shared
     * YKTrackerManager instance.
     */
    public void setIgnoreTagForExposureView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52882")) {
            ipChange.ipc$dispatch("52882", new Object[]{this, view});
            return;
        }
        YKTrackerManager.getInstance().setIgnoreTagForExposureView(view);
    }

    /**
     * Registers the activity with YKTrackerManager. The return above means a replaced call does
     * not also register it here.
     */
    public void addToTrack(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52889")) {
            ipChange.ipc$dispatch("52889", new Object[]{this, activity});
            return;
        }
        YKTrackerManager.getInstance().addToTrack(activity);
    }

    public void clearIgnoreTagForExposureView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52897")) {
            ipChange.ipc$dispatch("52897", new Object[]{this, view});
            return;
        }
        YKTrackerManager.getInstance().clearIgnoreTagForExposureView(view);
    }

    /**
     * This class holds no data to commit; the call is forwarded without arguments to the
     * YKTrackerManager singleton.
     */
    public void commitExposureData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52907")) {
            ipChange.ipc$dispatch("52907", new Object[]{this});
            return;
        }
        YKTrackerManager.getInstance().commitExposureData();
    }

    public void arouseLaunchSendReadyToDraw(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52913")) {
            ipChange.ipc$dispatch("52913", new Object[]{this, activity});
        }
    }
}
