package com.youku.laifeng.libcuteroom.model.socketio;

import com.youku.laifeng.baselib.support.im.lib.IOCallback;

/**
 * What the older data service listens to on its socket client: the app's socket.io client's callbacks.
 */
public interface SocketListener extends IOCallback {
}
