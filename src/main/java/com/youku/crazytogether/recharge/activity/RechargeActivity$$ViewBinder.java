/*
 * ButterKnife binder for RechargeActivity. bind finds the required main_list view and stores it in
 * mRecyclerView, failing if the view is absent; unbind sets the field back to null.
 */
package com.youku.crazytogether.recharge.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.main_list, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
