/*
 * Logs the type of several page and refresh events, together with the isVisibleToUser value from
 * their data map, at error level under the lfdev tag.
 */
package com.youku.laifeng.cms.delegate;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.util.HashMap;

public class LFTestDelegate extends BasicDelegate {
    private static transient /* synthetic */ IpChange $ipChange;

    @Subscribe(eventType = {"doAction",
            "ON_BOOT_AD_FINISH",
            "kubus://fragment/notification/on_fragment_user_visible_hint",
            "TAB_FRAGMENT_RENDER_BEGIN",
            "kubus://refresh/notification/on_api_response",
            "ON_REQUEST_FAILED"
    }, threadMode = ThreadMode.MAIN)
    public void initGodViewTrackerModuleConfig(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21873")) {
            ipChange.ipc$dispatch("21873", new Object[]{this, event});
            return;
        }
        // Every subscribed event must carry a HashMap as data, because the cast fails otherwise;
        // keys other than isVisibleToUser are ignored and absent ones print as null.
        Log.e("lfdev","cms initGodViewTrackerModuleConfig:"+event.type+" "+((HashMap)event.data).get("isVisibleToUser"));
    }
}
