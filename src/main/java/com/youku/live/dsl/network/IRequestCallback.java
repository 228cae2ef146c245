/*
 * One-method callback through which a request hands over its IResponse.
 */
package com.youku.live.dsl.network;

public interface IRequestCallback {
    void onCallback(IResponse response);
}
