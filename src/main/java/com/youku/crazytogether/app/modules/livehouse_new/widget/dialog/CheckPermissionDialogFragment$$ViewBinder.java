/*
 * Binds CheckPermissionDialogFragment's views from a source. It looks up three required buttons by
 * id into the fragment's fields and attaches a CloseClickListener to the close button. unbind
 * nulls those three fields so the fragment stops referring to destroyed views.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class CheckPermissionDialogFragment$$ViewBinder<T extends CheckPermissionDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the string names the field for that error
    // message.
    view = finder.findRequiredView(source, R.id.btnEnableCamera, "field 'mBtnEnableCamera'");
    target.mBtnEnableCamera = finder.castView(view, R.id.btnEnableCamera, "field 'mBtnEnableCamera'");
    view = finder.findRequiredView(source, R.id.btnEnableMic, "field 'mBtnEnableMic'");
    target.mBtnEnableMic = finder.castView(view, R.id.btnEnableMic, "field 'mBtnEnableMic'");
    view = finder.findRequiredView(source, R.id.btnBindMobile, "field 'mBtnBindMobile'");
    target.mBtnBindMobile = finder.castView(view, R.id.btnBindMobile, "field 'mBtnBindMobile'");
    // The close button is not stored in a field, only given a listener, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btnClose, "method 'closeDialog'");
    view.setOnClickListener(
      new CloseClickListener(this, target)
    );
  }

  @Override
  public void unbind(T target) {
    target.mBtnEnableCamera = null;
    target.mBtnEnableMic = null;
    target.mBtnBindMobile = null;
  }
}
