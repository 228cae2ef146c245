/*
 * Unlike the base-derived response events, it stores sid, timeout flag and raw response in its own
 * fields, with no parsing step.
 */
package com.youku.laifeng.liblivehouse.event;

public class RecentPackEvent {

    public String sid;

    public boolean isTimeOut;

    public String responseArgs;

    public RecentPackEvent(String sid, boolean isTimeOut, String responseArgs) {
        this.sid = sid;
        this.isTimeOut = isTimeOut;
        this.responseArgs = responseArgs;
    }

}
