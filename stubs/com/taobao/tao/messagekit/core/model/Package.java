// Stand-in for the message kit of the PowerMsg SDK (com.taobao.tao.messagekit, not served): a message queued to be
// packed into a frame, under its message's system code.
package com.taobao.tao.messagekit.core.model;

public class Package {
    public final BaseMessage msg;
    public final int sysCode;
    public long packTime;

    public Package(BaseMessage msg) {
        this.msg = msg;
        this.sysCode = msg.sysCode;
    }
}
