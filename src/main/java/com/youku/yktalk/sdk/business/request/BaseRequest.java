/*
 * Empty common parent linking every request class here to IBusinessRequest.
 */
package com.youku.yktalk.sdk.business.request;

public class BaseRequest implements IBusinessRequest {
    public BaseRequest() {
    }
}
