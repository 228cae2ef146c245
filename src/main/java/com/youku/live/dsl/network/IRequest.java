package com.youku.live.dsl.network;

/**
 * A request that is sent on async. With two callbacks the first gets a successful answer and the
 * second a failed one; with one, it gets every answer.
 */
public interface IRequest {
    /**
     * "MAIN_SCHEDULER" delivers the answers on the main thread.
     */
    IRequest postCallbackOn(String scheduler);

    IRequest async(IRequestCallback callback);

    IRequest async(IRequestCallback success, IRequestCallback failure);
}
