/*
 * Finds the four views that ActiveDialogFragment marks with @Bind by id inside source and assigns
 * them to its fields. A missing id fails inside findRequiredView, and castView converts webView
 * and title to their declared field types. unbind sets the same four fields back to null so the
 * fragment keeps no view references afterwards.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ActiveDialogFragment$$ViewBinder<T extends ActiveDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mRootLayout and dismiss are declared as plain View, so they need no cast.
    view = finder.findRequiredView(source, R.id.layout_active, "field 'mRootLayout'");
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'title'");
    target.title = finder.castView(view, R.id.textTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.dismiss, "field 'dismiss'");
    target.dismiss = view;
  }

  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.webView = null;
    target.title = null;
    target.dismiss = null;
  }
}
