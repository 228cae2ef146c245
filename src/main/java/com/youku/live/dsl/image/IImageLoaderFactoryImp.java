/*
 * Factory that builds a new Phenix-backed image loader on every call, so builder state set on one
 * loader is never shared with another.
 */
package com.youku.live.dsl.image;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IImageLoaderFactoryImp implements IImageLoaderFactory {
    private static transient IpChange $ipChange;

    @Override
    public IImageLoader createInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37567")) {
            return (IImageLoader) change.ipc$dispatch("37567", new Object[]{this});
        }
        return new IImageLoaderImp();
    }
}
