/*
 * Gives watch hooks the activity data held by the shared ActivityNameManager singleton. onCatch
 * returns the activity list under "_controller_path". onWatch commits a "motu_stuck" alarm failure
 * tagged with the last activity name. onListener adds nothing. In both paths, a null value from
 * the manager is replaced by "-".
 */
package com.taobao.apm.monitor.outSideListener;

import com.alibaba.motu.watch.IWatchListener;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * 主要是从callBack点中获取activity的路径，并将其赋值到_controller_path中
 *
 */
public class ActivityPathCallBack implements IWatchListener {

    private final String ACTIVITY_PATH = "_controller_path";

    @Override
    public Map<String, String> onCatch() {
        String activityPath = ActivityNameManager.getInstance().getActivityList();
        Map<String, String> activityNameMap = new HashMap<String, String>();
        try {
            if (activityPath != null) {
                activityNameMap.put(ACTIVITY_PATH, activityPath);
            } else {
                activityNameMap.put(ACTIVITY_PATH, "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityNameMap;
    }

    @Override
    public Map<String, String> onListener(Map<String, Object> map) {
        return null;
    }
    @Override
    public void onWatch(Map<String, Object> map) {
        try {
            //commit a stuck alarm with the last activity name
            String name = ActivityNameManager.getInstance().getLastActivity();
            if (name == null) {
                name = "-";
            }
            // The activity name, or "-" when the manager has none, is passed as the final
            // argument, so this call never gets a null name.
            AppMonitor.Alarm.commitFail("motu_stuck", "stuck", "0", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
