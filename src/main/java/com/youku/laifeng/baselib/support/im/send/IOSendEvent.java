package com.youku.laifeng.baselib.support.im.send;

/**
 * An up message to the room socket: an event name and its arguments as JSON text, with the send
 * id (sid) that matches the server's answer to it.
 */
public class IOSendEvent {

    private String event;
    private String args;
    private String sid;

    protected void makeIOSendEvent(String event, String args) {
        this.event = event;
        this.args = args;
    }

    protected void setSid(String sid) {
        this.sid = sid;
    }

    public String getEvent() {
        return event;
    }

    public String getArgs() {
        return args;
    }

    public String getSid() {
        return sid;
    }
}
