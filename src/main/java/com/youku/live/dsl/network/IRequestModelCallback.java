/*
 * Turns the untyped request callback into a typed one for subclasses that name a Serializable
 * model type.
 */
package com.youku.live.dsl.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public abstract class IRequestModelCallback<Model extends Serializable> implements IRequestCallback {
    private static transient IpChange $ipChange;

    @Override
    public void onCallback(IResponse resp) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"37553")){
            ipChange.ipc$dispatch("37553",new Object[]{this,resp});
            return;
        }
        // The cast is unchecked here, so a response that is not an IResponseModel throws
        // ClassCastException instead of reaching onModelCallback.
        onModelCallback((IResponseModel<Model>)resp);
    }

    public abstract void onModelCallback(IResponseModel<Model> modelResponse);

}
