package com.youku.laifeng.baselib.support.im.lib;

import org.json.JSONObject;

/**
 * What a {@link SocketIO} connection reports, each with the id of the connection attempt.
 */
public interface IOCallback {

    void onStart(long requestId);

    void onConnect(long requestId, String response);

    void onDisconnect(long requestId);

    void onMessage(String data, IOAcknowledge ack);

    void onMessage(JSONObject json, IOAcknowledge ack);

    /** A named event with its arguments (JSONObject, JSONArray, String, Number or Boolean). */
    void on(String event, IOAcknowledge ack, Object... args);

    void onError(long requestId, String url, SocketIOException socketIOException);

    void onClose(String info);
}
