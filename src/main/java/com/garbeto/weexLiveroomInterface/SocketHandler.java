/*
 * Topic messaging contract: subscribe sends a business code and topic's messages and errors to a
 * DisPatcher; sendMsg publishes.
 */
package com.garbeto.weexLiveroomInterface;

public interface SocketHandler{
    void subscribe(int bizCode, String topic, DisPatcher disPatcher);

    void unSubscribe(int bizCode, String topic);

    void sendMsg(int bizCode, String topic, String msg);

    interface DisPatcher {
        void onDispatcher(int type, String message);

        void onError(int code);
    }
}
