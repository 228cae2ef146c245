/*
 * A frame layout whose only job is to inflate lf_refresh_tiptitle_view_layout into itself. Each of
 * its three constructors does this through initLayout.
 */
package com.youku.laifeng.baseutil.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;

/**
 * 刷新的TipTitle.
 */

public class LFRefreshTipTitleView extends FrameLayout{
    private static transient IpChange $ipChange;

    public LFRefreshTipTitleView(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public LFRefreshTipTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public LFRefreshTipTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3777")) {
            change.ipc$dispatch("3777", new Object[]{this, context});
            return;
        }
        // Using this as root adds the layout's contents as children of this view; when the
        // $ipChange hook takes the key, the hook runs instead and nothing is inflated here.
        View.inflate(context, R.layout.lf_refresh_tiptitle_view_layout, this);
    }
}
