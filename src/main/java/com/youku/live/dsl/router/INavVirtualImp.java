/*
 * Gives INav a chainable navigator that does nothing by default: from and each with method return
 * this, and both toUri overloads report false. Every method first reads the static IpChange hook
 * and asks AndroidInstantRuntime.support about its own string key. If the key is supported, the
 * call and its arguments go to ipc$dispatch and that result is returned instead.
 */
package com.youku.live.dsl.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class INavVirtualImp implements INav {

    /**
     * Static hook shared by all instances; each method copies it into a local so the support check
     * and the dispatch use the same reference.
     */
    private static transient IpChange $ipChange;

    @Override
    public INav from(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37419") ? (INav) ipChange.ipc$dispatch("37419", new Object[]{this, context}) : this;
    }

    @Override
    public boolean toUri(Uri uri) {
        IpChange ipChange = $ipChange;
        // When nothing dispatches the call, callers get false for any uri, null included.
        return AndroidInstantRuntime.support(ipChange, "37430") ? ((Boolean) ipChange.ipc$dispatch("37430", new Object[]{this, uri})).booleanValue() : false;
    }

    @Override
    public boolean toUri(String uri) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37429") ? ((Boolean) ipChange.ipc$dispatch("37429", new Object[]{this, uri})).booleanValue() : false;
    }

    @Override
    public INav withCategory(String category) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37421") ? (INav) ipChange.ipc$dispatch("37421", new Object[]{this, category}) : this;
    }

    @Override
    public INav withExtras(Bundle bundle) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37423") ? (INav) ipChange.ipc$dispatch("37423", new Object[]{this, bundle}) : this;
    }

    @Override
    public INav withFlags(int flags) {
        IpChange ipChange = $ipChange;
        // The int is boxed with Integer.valueOf because ipc$dispatch takes an Object array.
        return AndroidInstantRuntime.support(ipChange, "37425") ? (INav) ipChange.ipc$dispatch("37425", new Object[]{this, Integer.valueOf(flags)}) : this;
    }
}
