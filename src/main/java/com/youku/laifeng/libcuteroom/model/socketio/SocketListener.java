package com.youku.laifeng.libcuteroom.model.socketio;

/**
 * What the older data service listens to on its socket client; the tree gives it no calls.
 */
public interface SocketListener {
}
