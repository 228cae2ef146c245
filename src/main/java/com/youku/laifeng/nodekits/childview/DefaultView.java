/*
 * Fallback child view for generic list items: it inflates the default item layout and shows no
 * item data. initView and bindData do nothing beyond the runtime replacement check.
 */
package com.youku.laifeng.nodekits.childview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.generic.GenericModel;
import com.youku.laifeng.nodekits.generic.GenericView;

public class DefaultView extends GenericView {
    /**
     * When the runtime supports a replacement for a method id, the call is forwarded to it;
     * otherwise the built-in body runs.
     */
    private static transient IpChange $ipChange;

    public DefaultView(@NonNull Context context) {
        super(context);
    }

    public DefaultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17206")) {
            return ((Integer) ipChange.ipc$dispatch("17206", new Object[]{this})).intValue();
        }
        return R.layout.lf_generic_default_item;
    }

    @Override
    public void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17211")) {
            // No return is needed after the dispatch because the built-in body is empty.
            ipChange.ipc$dispatch("17211", new Object[]{this, context});
        }
    }

    @Override
    public void bindData(GenericModel.DataItemModel item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17216")) {
            // Binding any item, null included, leaves the view unchanged.
            ipChange.ipc$dispatch("17216", new Object[]{this, item});
        }
    }
}
