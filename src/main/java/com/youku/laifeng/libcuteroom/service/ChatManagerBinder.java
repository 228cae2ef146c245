package com.youku.laifeng.libcuteroom.service;

import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.socketio.send.IOSendEvent;

/**
 * The chat binder of DataManagerService: sends over the service's socket client while it has one,
 * and keeps the chat listeners.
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
}
