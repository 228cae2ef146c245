package com.youku.crazytogether.app.modules.livehouse_new.viewer.show;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Binds mInteractWebview to R.id.interactWebview.
 */
public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent; the string names the field in that error.
        view = finder.findRequiredView(source, R.id.interactWebview, "field 'mInteractWebview'");
        target.mInteractWebview = finder.castView(view, R.id.interactWebview, "field 'mInteractWebview'");
    }

    @Override public void unbind(T target) {
        // Drops the view reference so the fragment does not hold it after unbind.
        target.mInteractWebview = null;
    }
}
