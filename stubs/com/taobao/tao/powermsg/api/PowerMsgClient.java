// Stand-in for the PowerMsg SDK's client (com.taobao.tao.powermsg.api, not served). The client talks to the vendor's
// message servers, which are not here: every call that needs a server answers its callback at once with a failure
// code, and no message is ever dispatched to a registered listener.
package com.taobao.tao.powermsg.api;

import java.util.Map;

public class PowerMsgClient {
    // Not 1000 (success): there is no server to answer.
    private static final int NO_SERVER = -1;

    // No server pushes messages here, so nothing is dispatched to the listener.
    public static void registerDispatcher(int bizCode, String channel, DispatchListener listener) {
    }

    // The fetch mode tells the server how to push a topic; there is no server.
    public static void setMsgFetchMode(int bizCode, String topic, int mode) {
    }

    public static void subscribe(int bizCode, String topic, String channel, String from, String tag, ResultCallback callback) {
        answer(callback);
    }

    public static void unSubscribe(int bizCode, String topic, String channel, String from, String tag, ResultCallback callback) {
        answer(callback);
    }

    public static void sendText(int bizCode, TextMessage2 msg, ResultCallback callback) {
        answer(callback);
    }

    public static void countValue(int bizCode, String topic, Map<String, Double> counts, boolean flag, ResultCallback callback) {
        answer(callback);
    }

    public static void sendRequest(int bizCode, String topic, int type, int index, int size, ResultCallback callback) {
        answer(callback);
    }

    private static void answer(ResultCallback callback) {
        if (callback != null) {
            callback.onResult(NO_SERVER, null);
        }
    }
}
