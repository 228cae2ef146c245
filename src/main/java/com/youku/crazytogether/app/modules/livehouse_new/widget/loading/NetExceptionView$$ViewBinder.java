/*
 * ButterKnife binder for NetExceptionView: bind finds the view with id textView, failing if it is
 * absent, and casts it into mTextView; unbind sets the field back to null.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.loading;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class NetExceptionView$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse_new.widget.loading.NetExceptionView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.textView, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
  }
}
