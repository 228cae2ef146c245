/*
 * Pairs an event name with its raw response argument string; both are stored unchanged in public
 * fields.
 */
package com.youku.laifeng.baselib.event.weex;

public class WeexSocketNeedEvent {
    public String mEventName;
    public String mResponseArgs;

    public WeexSocketNeedEvent(String eventName, String responseArgs) {
        mEventName = eventName;
        mResponseArgs = responseArgs;
    }
}
