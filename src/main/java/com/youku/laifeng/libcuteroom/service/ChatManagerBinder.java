package com.youku.laifeng.libcuteroom.service;

import android.text.TextUtils;

import com.youku.laifeng.baselib.support.im.lib.SocketIO;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.socketio.SocketClient;
import com.youku.laifeng.libcuteroom.model.socketio.send.IOSendEvent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat binder of DataManagerService: connects the service's socket client, sends over it while
 * it has one, and keeps the chat listeners, which hear what the connection says.
 */
class ChatManagerBinder extends IChatManagerService$Stub {
    private final DataManagerService service;

    ChatManagerBinder(DataManagerService service) {
        this.service = service;
    }

    @Override
    public void sendEvent(IOSendEvent event) {
        if (service.socketClient != null) {
            service.socketClient.sendEvent(event);
        }
    }

    @Override
    public void sendMessage(String target, String message) {
        if (service.socketClient != null) {
            service.socketClient.sendMessage(target, message);
        }
    }

    @Override
    public void disconnect() {
        if (service.socketClient != null) {
            service.socketClient.disconnect();
        }
    }

    @Override
    public void registerListener(IChatManagerServiceListener listener) {
        service.chatListeners.register(listener);
    }

    @Override
    public void unregisterListener(IChatManagerServiceListener listener) {
        service.chatListeners.unregister(listener);
    }

    /** A new connection replaces the one before; the token goes as the app's socket client sends it (cookie nck). */
    @Override
    public void connect(String address, String token) {
        if (service.socketClient != null) {
            service.socketClient.disconnect();
        }
        SocketIO socketIO = new SocketIO();
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Cookie", "nck=" + URLEncoder.encode(token));
        }
        socketIO.setWebSocketHeaders(headers);
        service.socketClient = new SocketClient(socketIO);
        socketIO.connect(address, service.socketListener);
    }
}
