/*
 * Binds the view with id scrollcontainer to the target's mPullToRefreshListView, failing when the
 * view is missing or not a PullToRefreshListView, and clears the field again on unbind.
 */
package com.youku.crazytogether.app.base.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollcontainer, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.scrollcontainer, "field 'mPullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.mPullToRefreshListView = null;
  }
}
