/*
 * Exposes a JS request method that reads the request text from the "params" entry of the incoming
 * map and hands it to a new V1 KrakenMtopRequest. Any exception on the way ends in
 * success.invoke(null).
 */
package com.youku.kraken.extension;

import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.c.b_2;
import com.alibaba.unikraken.api.d.j;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * 导出 mtop 请求给 JS 调用的模块
 */
public class KrakenMtopModule extends b_2 {

    public static transient volatile IpChange $ipChange;

    @Override
    public void initModule() {

    }

    @Override
    public void destroy() {

    }

    @JSMethod(alias = "request")
    public void request(Map params,final j success){

        try {

            // A null map or a missing "params" entry throws here, and the catch below turns that
            // into a null result.
            String api = params.get("params").toString();

            com.youku.kraken.extension.mtop.KrakenMtopRequest mtop = new com.youku.kraken.extension.mtop.KrakenMtopRequest(com.youku.kraken.extension.mtop.KrakenMtopModule.MTOP_VERSION.V1);
            // The same success object is given as both trailing arguments of send.
            mtop.send(api, success, success);

        } catch (Exception e){
            success.invoke(null);
        }

    }
}
