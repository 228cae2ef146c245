package com.youku.laifeng.baselib.support.im.send;

/**
 * A community up message: its sid, its event name and its arguments as JSON text, sent as given.
 */
public class CommunityUpEvent extends IOSendEvent {

    public CommunityUpEvent(String sid, String event, String args) {
        setSid(sid);
        makeIOSendEvent(event, args);
    }
}
