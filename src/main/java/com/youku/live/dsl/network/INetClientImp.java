/*
 * Builds request objects without sending them: HTTP arguments go to INetRequestHttpImp and MTop
 * arguments to INetRequestMtopImp, unchanged; sending starts only when sync or async is called.
 */
package com.youku.live.dsl.network;

import java.util.Map;

public class INetClientImp implements INetClient{

    @Override
    public INetRequest createRequestWithHttp(String url,Map<String,String> params,boolean isPost) {

        return new INetRequestHttpImp(url,params,isPost);
    }

    @Override
    public INetRequest createRequestWithMTop(String api, String v, Map<String,String> params, boolean needEcode, boolean needSession){

        return new INetRequestMtopImp(api,v,params,needEcode,needSession);
    }
}
