/*
 * Refresh header that takes everything from YKPageRefreshHeader, whose initView it calls
 * unchanged. Its two constructors differ only in the arguments they forward to the superclass.
 */
package com.youku.cmsui;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.a.f;
import com.youku.resource.widget.YKPageRefreshHeader;

public class CMSClassicsHeader extends YKPageRefreshHeader implements f {
    private static transient IpChange $ipChange;

    public CMSClassicsHeader(Context context) {
        // The single-argument form passes null attributes, and the two-argument form passes a
        // default style of 0.
        super(context,null);
    }

    public CMSClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62421")) {
            ipChange.ipc$dispatch("62421", new Object[]{this});
            return;
        }
        super.initView();
    }
}
