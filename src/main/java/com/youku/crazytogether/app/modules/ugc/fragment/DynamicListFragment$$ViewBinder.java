/*
 * Binds the fragment's view field to the layout. bind looks up the view with id
 * dynamic_list_multiStateView in the source and stores it, cast to MultiStateView, in the target's
 * mDynamicListMultiStateView. unbind sets that field back to null.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.widget.MultiStateView;

public class DynamicListFragment$$ViewBinder<T extends DynamicListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.dynamic_list_multiStateView, "field 'mDynamicListMultiStateView'");
        target.mDynamicListMultiStateView = (MultiStateView) finder.castView(view, R.id.dynamic_list_multiStateView, "field 'mDynamicListMultiStateView'");
    }

    @Override
    public void unbind(T target) {
        target.mDynamicListMultiStateView = null;
    }
}
