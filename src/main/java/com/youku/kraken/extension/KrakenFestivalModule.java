/*
 * Module with only lifecycle hooks, and both do nothing unless the static $ipChange hook is set,
 * in which case the call is passed to ipc$dispatch.
 */
package com.youku.kraken.extension;

import com.alibaba.unikraken.api.module.BaseModule;
import com.android.alibaba.ip.runtime.IpChange;

public class KrakenFestivalModule extends BaseModule {
    /**
     * Read once per call into a local before the null check.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void initModule() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initModule.()V", new Object[]{this});
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }
}
