/*
 * Connects RechargeActivity's mRecyclerView field to the view with id main_list when binding, and
 * sets the field back to null on unbind. If that id is missing, findRequiredView fails and names
 * the field.
 */
package com.youku.crazytogether.app.modules.recharge.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
