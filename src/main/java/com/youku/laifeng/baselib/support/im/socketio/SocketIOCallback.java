/*
 * Connect, disconnect, named events and errors go on to the adapter; start, plain and JSON
 * messages and close are dropped. Request ids, urls and acknowledgements are not passed on.
 */
package com.youku.laifeng.baselib.support.im.socketio;

import com.youku.laifeng.baselib.support.im.lib.IOAcknowledge;
import com.youku.laifeng.baselib.support.im.lib.IOCallback;
import com.youku.laifeng.baselib.support.im.lib.SocketIOException;

import org.json.JSONObject;

/**
 * Passes the socket's connection state and events of a {@link SocketIOThread} to its adapter.
 */
public class SocketIOCallback implements IOCallback {

    private final IMCallbackAdapter adapter;

    public SocketIOCallback(IMCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStart(long requestId) {
    }

    @Override
    public void onConnect(long requestId, String response) {
        // The handshake text in response is not forwarded.
        adapter.onConnected();
    }

    @Override
    public void onDisconnect(long requestId) {
        adapter.onDisconnected();
    }

    @Override
    public void onMessage(String data, IOAcknowledge ack) {
    }

    @Override
    public void onMessage(JSONObject json, IOAcknowledge ack) {
    }

    @Override
    public void on(String event, IOAcknowledge ack, Object... args) {
        // Only the first argument is passed, as its toString text: a JSONObject {"a":1} arrives as
        // "{"a":1}"; no argument or a null one gives null, and any further arguments are dropped.
        adapter.onEvent(event, args.length > 0 && args[0] != null ? args[0].toString() : null);
    }

    @Override
    public void onError(long requestId, String url, SocketIOException socketIOException) {
        adapter.onError(socketIOException);
    }

    @Override
    public void onClose(String info) {
    }
}
