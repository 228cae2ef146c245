/*
 * Factory that returns a fresh no-op loader on every call; its chained methods record nothing and
 * its into never touches the view.
 */
package com.youku.live.dsl.image;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IImageLoaderFactoryVirtualImp implements IImageLoaderFactory {
    private static transient IpChange $ipChange;

    @Override
    public IImageLoader createInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37417")) {
            return (IImageLoader) change.ipc$dispatch("37417", new Object[]{this});
        }
        return new IImageLoaderVirtualImp();
    }
}
