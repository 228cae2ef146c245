/*
 * Attaches click listeners to the continue, stop and to-home buttons of SopCastExceptionDialog,
 * each listener given this binder and the target. No fields are bound, so unbind has nothing to
 * clear.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SopCastExceptionDialog$$ViewBinder<T extends SopCastExceptionDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the target method for the error raised if the view is missing.
    view = finder.findRequiredView(source, R.id.btnContinue, "method 'onClick'");
    view.setOnClickListener(
      new ContinueClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.btnStop, "method 'onClick'");
    view.setOnClickListener(
      new StopClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.btnToHome, "method 'onClick'");
    view.setOnClickListener(
      new HomeClickListener(this, target)
    );
  }

  @Override
  public void unbind(T target) {
  }
}
