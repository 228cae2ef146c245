/*
 * Looks up the interactive web view by id in source and stores it in the target fragment's
 * mInteractWebview field. unbind clears that field again.
 */
package com.youku.laifeng.module.room.livehouse.viewer.show;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Binds mInteractWebview to R.id.lf_rw_p_interactWebview, its id in lf_fragment_interact_webview.
 */
public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when the id is absent, and its error names the quoted field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lf_rw_p_interactWebview, "field 'mInteractWebview'");
        target.mInteractWebview = finder.castView(view, R.id.lf_rw_p_interactWebview, "field 'mInteractWebview'");
    }

    /**
     * Drops the fragment's reference to the view without removing the view from its layout.
     */
    @Override public void unbind(T target) {
        target.mInteractWebview = null;
    }
}
