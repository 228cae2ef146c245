/*
 * Connects the fragment's multi-state view field to its layout view when bound, then sets that
 * field back to null when unbound.
 */
package com.youku.crazytogether.livehouse.dynamic.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class DynamicListFragment$$ViewBinder<T extends DynamicListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout has no view with
        // this id.
        view = (View) finder.findRequiredView(source, R.id.dynamic_list_multiStateView, "field 'mDynamicListMultiStateView'");
        target.mDynamicListMultiStateView = finder.castView(view, R.id.dynamic_list_multiStateView, "field 'mDynamicListMultiStateView'");
    }

    @Override public void unbind(T target) {
        target.mDynamicListMultiStateView = null;
    }
}
