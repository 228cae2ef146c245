/*
 * Runs a "doAction" event as an action: when the event carries a HashMap whose "actionDTO" entry
 * is an Action, that action is performed against the host fragment's context, with the whole map
 * passed along.
 */
package com.youku.laifeng.cms.delegate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.pom.property.Action;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.laifeng.cms.utils.ActionUtils;

import java.util.HashMap;

/**
 * 接收的事件中必须包含actionDTO
 */
public class ArchClickActionDelegate extends BasicDelegate {
    private static transient /* synthetic */ IpChange $ipChange;

    @Subscribe(eventType = {"doAction"}, priority = 100)
    public void doAction(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21861")) {
            ipChange.ipc$dispatch("21861", new Object[]{this, event});
        } else if (event != null && (event.data instanceof HashMap)) {
            HashMap hashMap = (HashMap) event.data;
            Object obj = hashMap.get("actionDTO");
            if (obj instanceof Action) {
                ActionUtils.performAction(this.fragment.getContext(), (Action) obj, hashMap);
            }
        }
    }
}
