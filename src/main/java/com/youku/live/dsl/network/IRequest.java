package com.youku.live.dsl.network;

/**
 * A request that is sent on async; the first callback gets a successful answer, the second a
 * failed one.
 */
public interface IRequest {
    IRequest async(IRequestCallback success, IRequestCallback failure);
}
