/*
 * Wraps the no-title item's root view using the raw AbsView type; no child views are looked up.
 */
package com.youku.laifeng.cms.bizcomponent.title.view;

import android.view.View;

import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.bizcomponent.title.contract.LFNoTitleViewContract;

public class LFNoTitleView extends AbsView implements LFNoTitleViewContract.View {
    public LFNoTitleView(View view) {
        super(view);
    }
}
