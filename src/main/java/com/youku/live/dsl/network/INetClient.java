/*
 * Factory contract for network requests: plain HTTP by URL and method, or MTop by api and v.
 */
package com.youku.live.dsl.network;

import java.util.Map;

public interface INetClient {

    INetRequest createRequestWithHttp(String url,Map<String,String> params,boolean isPost);

    INetRequest createRequestWithMTop(String api, String v, Map<String,String> params, boolean needEcode, boolean needSession);

}
