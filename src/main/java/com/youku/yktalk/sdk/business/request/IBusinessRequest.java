package com.youku.yktalk.sdk.business.request;

/**
 * What every IM business request is, so that the request manager can take any of them.
 */
public interface IBusinessRequest {
}
