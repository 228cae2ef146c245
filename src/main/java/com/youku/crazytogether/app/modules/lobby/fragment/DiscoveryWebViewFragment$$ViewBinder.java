/*
 * Wires the fragment's web view field to the inflated layout: bind looks the view up by id and
 * casts it to LfPtrWebView before storing it, and unbind sets the field back to null.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;

public class DiscoveryWebViewFragment$$ViewBinder<T extends DiscoveryWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the inflated layout has no web view (its id in lf_fragment_interact_webview is lf_rw_p_interactWebview).
    view = finder.findRequiredView(source, R.id.lf_rw_p_interactWebview, "field 'mInteractWebview'");
    target.mInteractWebview = finder.<LfPtrWebView>castView(view, R.id.lf_rw_p_interactWebview, "field 'mInteractWebview'");
  }

  @Override public void unbind(T target) {
    target.mInteractWebview = null;
  }
}
