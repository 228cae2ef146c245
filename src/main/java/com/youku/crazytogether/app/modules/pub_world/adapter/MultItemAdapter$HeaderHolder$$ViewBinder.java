/*
 * Fills a MultItemAdapter.HeaderHolder's one field, tv_name, from the view with the same id in the
 * source. unbind clears it again, so the holder no longer holds that view.
 */
package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MultItemAdapter$HeaderHolder$$ViewBinder<T extends com.youku.crazytogether.app.modules.pub_world.adapter.MultItemAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.tv_name = null;
  }
}
