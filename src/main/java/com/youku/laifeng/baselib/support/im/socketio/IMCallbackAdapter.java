package com.youku.laifeng.baselib.support.im.socketio;

/**
 * The side of a {@link SocketIOThread} that hears of its connection and its room events.
 */
public interface IMCallbackAdapter {

    void onConnected();

    void onDisconnected();

    /** A room event and its arguments as JSON text. */
    void onEvent(String event, String args);

    void onError(Exception e);
}
