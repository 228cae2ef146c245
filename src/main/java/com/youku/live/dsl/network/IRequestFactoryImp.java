/*
 * Hands out one shared factory that builds a new IMtopRequestImp from the API name, version,
 * parameters and flags on each call. Each method first asks AndroidInstantRuntime whether the hook
 * in $ipChange handles its id, and if so returns the hook's result instead.
 */
package com.youku.live.dsl.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class IRequestFactoryImp implements IRequestFactory {
    private static transient IpChange $ipChange;

    private static IRequestFactory sInstance;

    public static IRequestFactory getInstance() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"37745")){
            return (IRequestFactory)ipChange.ipc$dispatch("37745",new Object[0]);
        }
        if (sInstance == null) {
            synchronized (IRequestFactoryImp.class) {
                // Checked again under the lock so two threads that both saw null do not each
                // create an instance.
                if (sInstance == null) {
                    sInstance = new IRequestFactoryImp();
                }
            }
        }
        return sInstance;
    }

    @Override
    public IRequest createRequestWithMtop(String api, String version, Map<String,String> data, boolean isSession, boolean authorization) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"37750")){
            return (IRequest)ipChange.ipc$dispatch("37750",new Object[]{this,api, version, data, isSession, authorization});
        }
        return new IMtopRequestImp(api, version, data, isSession, authorization);
    }
}
