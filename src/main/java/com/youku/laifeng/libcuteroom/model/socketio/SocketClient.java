package com.youku.laifeng.libcuteroom.model.socketio;

import com.youku.laifeng.baselib.support.im.lib.SocketIO;
import com.youku.laifeng.libcuteroom.model.socketio.send.IOSendEvent;

/**
 * The older data service's chat connection, on the app's socket.io client: an event goes out
 * with its arguments, a message under its target's name.
 */
public class SocketClient {
    private final SocketIO socketIO;

    public SocketClient(SocketIO socketIO) {
        this.socketIO = socketIO;
    }

    public void sendEvent(IOSendEvent event) {
        socketIO.emit(event.getEvent(), event.getArgs());
    }

    public void sendMessage(String target, String message) {
        socketIO.emit(target, message);
    }

    public void disconnect() {
        socketIO.disconnect();
    }
}
