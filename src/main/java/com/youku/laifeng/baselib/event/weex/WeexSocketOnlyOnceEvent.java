/*
 * Holds an event name and a raw response string. The constructor first hands the string to the
 * inherited parse, then stores both fields.
 */
package com.youku.laifeng.baselib.event.weex;

import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;

public class WeexSocketOnlyOnceEvent extends IMUPDOWN_BaseEvent {
    public String mEventName;
    public String mResponseArgs;

    public WeexSocketOnlyOnceEvent(String eventName, String responseArgs) {
        parse(responseArgs);
        mEventName = eventName;
        mResponseArgs = responseArgs;
    }
}
