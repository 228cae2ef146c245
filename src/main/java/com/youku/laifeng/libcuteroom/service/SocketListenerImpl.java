package com.youku.laifeng.libcuteroom.service;

import com.youku.laifeng.libcuteroom.model.socketio.SocketListener;

/**
 * DataManagerService's listener on its socket client.
 */
class SocketListenerImpl implements SocketListener {
    SocketListenerImpl(DataManagerService service) {
    }
}
