/*
 * Receives the message of a failed network request.
 */
package com.youku.live.dsl.network;

public interface INetError {
    void onError(String message);
}
