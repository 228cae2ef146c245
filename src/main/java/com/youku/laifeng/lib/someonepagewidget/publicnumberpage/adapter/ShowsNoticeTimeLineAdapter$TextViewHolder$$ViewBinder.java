/*
 * Connects a ShowsNoticeTimeLineAdapter.TextViewHolder to its row. bind assigns the two texts
 * tv_time and tv_show_name and the plain views view_1 and view_2 by id, and unbind nulls all four.
 */
package com.youku.laifeng.lib.someonepagewidget.publicnumberpage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ShowsNoticeTimeLineAdapter$TextViewHolder$$ViewBinder<T extends com.youku.laifeng.lib.someonepagewidget.publicnumberpage.adapter.ShowsNoticeTimeLineAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_show_name, "field 'tv_show_name'");
    target.tv_show_name = finder.castView(view, R.id.tv_show_name, "field 'tv_show_name'");
    // view_1 and view_2 are typed View in the holder, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.view_1 = view;
    view = finder.findRequiredView(source, R.id.view_2, "field 'view_2'");
    target.view_2 = view;
  }

  @Override public void unbind(T target) {
    target.tv_time = null;
    target.tv_show_name = null;
    target.view_1 = null;
    target.view_2 = null;
  }
}
