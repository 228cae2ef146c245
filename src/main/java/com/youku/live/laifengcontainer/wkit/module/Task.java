/*
 * When JS calls open, looks up the module's widget engine instance and discards the result, doing
 * nothing else outside the dispatch hook.
 */
package com.youku.live.laifengcontainer.wkit.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.live.widgets.widgets.weex.WeexHelper;

public class Task extends WXModule {
    private static transient IpChange $ipChange;

    @JSMethod
    public void open() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "42605")) {
            WeexHelper.getWidgetEngineInstance(this);
        } else {
            ipChange.ipc$dispatch("42605", new Object[]{this});
        }
    }
}
