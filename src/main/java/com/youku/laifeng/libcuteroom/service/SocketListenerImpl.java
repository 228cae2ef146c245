/*
 * Relays each socket client callback to every registered chat listener. Payloads are turned into
 * strings so they can cross the binder. Every relay goes through tell, which runs one broadcast
 * while holding a lock on the shared listener list.
 */
package com.youku.laifeng.libcuteroom.service;

import android.os.RemoteException;

import com.youku.laifeng.baselib.support.im.lib.IOAcknowledge;
import com.youku.laifeng.baselib.support.im.lib.SocketIOException;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.socketio.SocketListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * DataManagerService's listener on its socket client: what the connection says goes to the chat listeners.
 */
class SocketListenerImpl implements SocketListener {
    private final DataManagerService service;

    SocketListenerImpl(DataManagerService service) {
        this.service = service;
    }

    /**
     * Lets a lambda or method reference call a listener method that throws RemoteException.
     */
    private interface Call {
        void on(IChatManagerServiceListener listener) throws RemoteException;
    }

    /** One broadcast at a time: the connection calls from its own threads. */
    private void tell(Call call) {
        synchronized (service.chatListeners) {
            int n = service.chatListeners.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    try {
                        call.on(service.chatListeners.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        // A failing listener is only logged, and the loop goes on to the others.
                        e.printStackTrace();
                    }
                }
            } finally {
                // This runs in finally so the broadcast ends even if a call throws a runtime
                // exception; otherwise the next tell could not begin one.
                service.chatListeners.finishBroadcast();
            }
        }
    }

    /**
     * Listeners hear nothing of a start or a close.
     */
    @Override
    public void onStart(long requestId) {
    }

    @Override
    public void onConnect(long requestId, String response) {
        tell(IChatManagerServiceListener::onConnected);
    }

    @Override
    public void onDisconnect(long requestId) {
        tell(IChatManagerServiceListener::onDisconnected);
    }

    @Override
    public void onMessage(String data, IOAcknowledge ack) {
        tell(listener -> listener.onReceiveMessage(data));
    }

    @Override
    public void onMessage(JSONObject json, IOAcknowledge ack) {
        // The JSON form is passed on as its text, so listeners get one message type either way.
        tell(listener -> listener.onReceiveMessage(json.toString()));
    }

    @Override
    public void on(String event, IOAcknowledge ack, Object... args) {
        // Each argument becomes its String.valueOf, so a null arrives as "null", and an event with
        // no arguments gives an empty list.
        List<String> values = new ArrayList<String>();
        for (Object arg : args) {
            values.add(String.valueOf(arg));
        }
        tell(listener -> listener.onReceiveEvent(event, values));
    }

    @Override
    public void onError(long requestId, String url, SocketIOException socketIOException) {
        // Listeners get only the exception's message, which can be null.
        tell(listener -> listener.onError(socketIOException.getMessage()));
    }

    @Override
    public void onClose(String info) {
    }
}
