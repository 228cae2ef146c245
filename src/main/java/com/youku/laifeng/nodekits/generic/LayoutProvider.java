package com.youku.laifeng.nodekits.generic;

import android.content.Context;

/**
 * What a node view supplies: its layout, the lookup of its children and the binding of one item.
 */
public interface LayoutProvider {

    int getLayoutId();

    void initView(Context context);

    void bindData(GenericModel.DataItemModel item);
}
