/*
 * Connects a ViewHotCircleLayout to its inflated views. bind looks up each required view by id in
 * source and casts it into the matching field of target. It also attaches click listeners built
 * from this binder and the target. unbind later nulls the same fields.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class ViewHotCircleLayout$$ViewBinder<T extends ViewHotCircleLayout> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing, so every id
        // listed here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.iv_warm_loop, "field 'mHotCircieLogo'");
        target.mHotCircieLogo = finder.castView(view, R.id.iv_warm_loop, "field 'mHotCircieLogo'");
        view = finder.findRequiredView(source, R.id.holded_loop_num, "field 'mHotCircleNum'");
        target.mHotCircleNum = finder.castView(view, R.id.holded_loop_num, "field 'mHotCircleNum'");
        view = finder.findRequiredView(source, R.id.holding_for_tomorrow_loop_num, "field 'mHotCircleGetForTomorrow'");
        target.mHotCircleGetForTomorrow = finder.castView(view, R.id.holding_for_tomorrow_loop_num, "field 'mHotCircleGetForTomorrow'");
        // The fetch button is the only view that is both stored in a field and given a listener,
        // so its description names both the field and the method.
        view = finder.findRequiredView(source, R.id.btn_fetch_warm_loop, "field 'mFetchHotCircleBtn' and method 'fectchHotCircleBtnClicked'");
        target.mFetchHotCircleBtn = finder.castView(view, R.id.btn_fetch_warm_loop, "field 'mFetchHotCircleBtn'");
        view.setOnClickListener(new FetchClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_above_view, "field 'aboveBtnView'");
        target.aboveBtnView = finder.castView(view, R.id.btn_above_view, "field 'aboveBtnView'");
        view = finder.findRequiredView(source, R.id.hot_circle_label, "field 'mHotCircleLabel'");
        target.mHotCircleLabel = finder.castView(view, R.id.hot_circle_label, "field 'mHotCircleLabel'");
        // This view only gets a listener and is never stored in a field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.warm_loop_comment, "method 'hotCircleWhat'");
        view.setOnClickListener(new WhatClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.mHotCircieLogo = null;
        target.mHotCircleNum = null;
        target.mHotCircleGetForTomorrow = null;
        target.mFetchHotCircleBtn = null;
        target.aboveBtnView = null;
        target.mHotCircleLabel = null;
    }
}
