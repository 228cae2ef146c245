/*
 * No-op INetClient; code that holds it must check the returned request for null before calling
 * sync or async, or it gets a NullPointerException.
 */
package com.youku.live.dsl.network;

import java.util.Map;

/**
 * 空实现: 两个创建请求的接口都返回null.
 */
public class INetClientVirtualImp implements INetClient {

    @Override
    public INetRequest createRequestWithHttp(String url, Map<String, String> params, boolean isPost) {
        return null;
    }

    @Override
    public INetRequest createRequestWithMTop(String api, String v, Map<String, String> params, boolean needEcode, boolean needSession) {
        return null;
    }

}
