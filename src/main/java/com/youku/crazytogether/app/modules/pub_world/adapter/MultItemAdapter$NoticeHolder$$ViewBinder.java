/*
 * Connects a MultItemAdapter.NoticeHolder to its views. bind stores the AutoScrollViewSwitcher and
 * the ll_notice layout in the holder, and unbind clears both so the holder drops those views.
 */
package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.AutoScrollViewSwitcher;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MultItemAdapter$NoticeHolder$$ViewBinder<T extends com.youku.crazytogether.app.modules.pub_world.adapter.MultItemAdapter.NoticeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is mAutoViewSwitcher while the id is autoViewSwitcher; the quoted text names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.autoViewSwitcher, "field 'mAutoViewSwitcher'");
    target.mAutoViewSwitcher = finder.castView(view, R.id.autoViewSwitcher, "field 'mAutoViewSwitcher'");
    view = finder.findRequiredView(source, R.id.ll_notice, "field 'll_notice'");
    target.ll_notice = finder.castView(view, R.id.ll_notice, "field 'll_notice'");
  }

  @Override public void unbind(T target) {
    target.mAutoViewSwitcher = null;
    target.ll_notice = null;
  }
}
