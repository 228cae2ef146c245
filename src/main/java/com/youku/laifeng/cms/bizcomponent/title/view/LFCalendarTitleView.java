/*
 * Wraps the calendar title item's root view for the base view class, adding no fields, view
 * lookups or setters of its own.
 */
package com.youku.laifeng.cms.bizcomponent.title.view;

import android.view.View;

import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.bizcomponent.title.contract.LFCalendarTitleViewContract;

public class LFCalendarTitleView extends AbsView<LFCalendarTitleViewContract.Presenter> implements LFCalendarTitleViewContract.View<LFCalendarTitleViewContract.Presenter> {

    public LFCalendarTitleView(View view) {
        super(view);
    }
}
