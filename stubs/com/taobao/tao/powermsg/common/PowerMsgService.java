// Stand-in for the PowerMsg SDK's service (com.taobao.tao.powermsg.common, not served). The service talks to the
// vendor's message servers, which are not here: every call that needs a server answers its callback at once with a
// failure code, and no message is ever dispatched to a registered dispatcher.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class PowerMsgService {
    // Not 1000 (success): there is no server to answer.
    private static final int NO_SERVER = -1;

    // No server pushes messages here, so nothing is dispatched to the dispatcher.
    public static void registerDispatcher(int bizCode, IPowerMsgDispatcher dispatcher) {
    }

    // The fetch mode tells the server how to push a topic; there is no server.
    public static void setMsgFetchMode(int bizCode, String topic, int mode) {
    }

    public static void subscribe(int bizCode, String topic, String from, String tag, IPowerMsgCallback callback) {
        answer(callback);
    }

    public static void unSubscribe(int bizCode, String topic, String from, String tag, IPowerMsgCallback callback) {
        answer(callback);
    }

    public static void subscribe(int bizCode, String topic, String from, IPowerMsgCallback callback) {
        answer(callback);
    }

    public static void unSubscribe(int bizCode, String topic, String from, IPowerMsgCallback callback) {
        answer(callback);
    }

    public static void sendText(int bizCode, TextPowerMessage msg, IPowerMsgCallback callback) {
        answer(callback);
    }

    public static void sendMessage(int bizCode, PowerMessage msg, IPowerMsgCallback callback) {
        answer(callback);
    }

    public static void countValue(int bizCode, String topic, Map<String, Double> counts, boolean flag, IPowerMsgCallback callback) {
        answer(callback);
    }

    public static void sendRequest(int bizCode, String topic, int type, int index, int size, IPowerMsgCallback callback) {
        answer(callback);
    }

    private static void answer(IPowerMsgCallback callback) {
        if (callback != null) {
            callback.onResult(NO_SERVER, null);
        }
    }
}
