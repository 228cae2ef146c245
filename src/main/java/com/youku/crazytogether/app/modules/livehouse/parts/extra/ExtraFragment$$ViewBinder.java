/*
 * Binds the fragment's mFrameAnimatorView field to the widget_frameAnimView view found in the
 * source, and sets that field back to null on unbind.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.extra;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;

public class ExtraFragment$$ViewBinder<T extends ExtraFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is absent, and uses the quoted text to
    // name the field in its message.
    view = finder.findRequiredView(source, R.id.widget_frameAnimView, "field 'mFrameAnimatorView'");
    target.mFrameAnimatorView = finder.castView(view, R.id.widget_frameAnimView, "field 'mFrameAnimatorView'");
  }

  @Override public void unbind(T target) {
    target.mFrameAnimatorView = null;
  }
}
