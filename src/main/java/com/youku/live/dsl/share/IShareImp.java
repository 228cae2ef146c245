/*
 * Default IShare with no share behaviour of its own. Unless the static IpChange hook supports a
 * method's key and takes the call, getSupportTargets returns null, and share returns without using
 * either argument or calling back the result.
 */
package com.youku.live.dsl.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class IShareImp implements IShare {

    private static transient IpChange $ipChange;

    @Override
    public List<ShareTarget> getSupportTargets(ShareMode shareMode) {
        IpChange ipChange = $ipChange;
        // Callers must cope with null here, not an empty list.
        return AndroidInstantRuntime.support(ipChange, "37888") ? (List) ipChange.ipc$dispatch("37888", new Object[]{this, shareMode}) : null;
    }

    @Override
    public void share(IShareInfo iShareInfo, IShareResult iShareResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37894")) {
            ipChange.ipc$dispatch("37894", new Object[]{this, iShareInfo, iShareResult});
        }
    }
}
