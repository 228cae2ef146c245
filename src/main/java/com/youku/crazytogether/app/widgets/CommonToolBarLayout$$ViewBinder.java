/*
 * Fills CommonToolBarLayout's four @Bind view fields from its inflated toolbar layout and clears
 * them on unbind. Each lookup by id is required, so a layout lacking one of these ids fails at
 * bind time; the quoted field names appear only in that error.
 */
package com.youku.crazytogether.app.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class CommonToolBarLayout$$ViewBinder<T extends com.youku.crazytogether.app.widgets.CommonToolBarLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tv_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.id_tv_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.id_tv_right, "field 'mTextViewRight'");
    target.mTextViewRight = finder.castView(view, R.id.id_tv_right, "field 'mTextViewRight'");
    view = finder.findRequiredView(source, R.id.id_right_layout, "field 'mRightLayout'");
    target.mRightLayout = finder.castView(view, R.id.id_right_layout, "field 'mRightLayout'");
    view = finder.findRequiredView(source, R.id.id_iv_back, "field 'mImageViewBack'");
    target.mImageViewBack = finder.castView(view, R.id.id_iv_back, "field 'mImageViewBack'");
  }

  /**
   * Nulling the fields drops the target's references to the views.
   */
  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mTextViewRight = null;
    target.mRightLayout = null;
    target.mImageViewBack = null;
  }
}
