/*
 * ButterKnife binder for BaseListFragment: bind looks up R.id.scrollcontainer in the source as a
 * required view and casts it into mPullToRefreshListView, and unbind nulls that field again.
 */
package com.youku.crazytogether;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // The quoted field description names the field in the error ButterKnife raises when the
        // view is missing.
        target.mPullToRefreshListView = finder.castView((View) finder.findRequiredView(source,
            R.id.scrollcontainer, "field 'mPullToRefreshListView'"),
            R.id.scrollcontainer, "field 'mPullToRefreshListView'");
    }

    @Override public void unbind(T target) {
        target.mPullToRefreshListView = null;
    }
}
