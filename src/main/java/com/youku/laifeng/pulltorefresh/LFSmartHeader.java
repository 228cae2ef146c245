/*
 * A SmartRefreshLayout header built on the library's InternalAbstract base, adding no views of its
 * own; both shorter constructors chain down to the three-argument one.
 */
package com.youku.laifeng.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class LFSmartHeader extends InternalAbstract implements RefreshHeader {
    public LFSmartHeader(Context context) {
        this(context, null);
    }

    public LFSmartHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFSmartHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SpinnerStyle.Scale asks the refresh layout to size the header to the pulled distance
        // rather than slide it in.
        this.mSpinnerStyle = SpinnerStyle.Scale;
    }
}
