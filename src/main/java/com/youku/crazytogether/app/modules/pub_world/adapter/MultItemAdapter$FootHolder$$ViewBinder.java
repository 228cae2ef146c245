/*
 * Connects a MultItemAdapter.FootHolder to its row layout. bind finds the views with ids tv_more
 * and ll_more in the source and casts them into the holder's two fields, and unbind sets both
 * fields back to null.
 */
package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MultItemAdapter$FootHolder$$ViewBinder<T extends com.youku.crazytogether.app.modules.pub_world.adapter.MultItemAdapter.FootHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, so a layout without either view fails here
    // rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'");
    target.tv_more = finder.castView(view, R.id.tv_more, "field 'tv_more'");
    view = finder.findRequiredView(source, R.id.ll_more, "field 'll_more'");
    target.ll_more = finder.castView(view, R.id.ll_more, "field 'll_more'");
  }

  @Override public void unbind(T target) {
    target.tv_more = null;
    target.ll_more = null;
  }
}
