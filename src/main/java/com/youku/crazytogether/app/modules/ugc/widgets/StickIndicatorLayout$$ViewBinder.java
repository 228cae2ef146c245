/*
 * Binds the seven indicator views into StickIndicatorLayout's package-private fields and clears
 * them again. bind looks each view up by id in source through the Finder as a required view, casts
 * it to the field's declared type and assigns it. The quoted text names the field in the error
 * raised when a view is absent or of the wrong type. unbind sets the same seven fields to null;
 * ButterKnife.unbind in the layout's onDetachedFromWindow leads to this.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class StickIndicatorLayout$$ViewBinder<T extends StickIndicatorLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_left_layout, "field 'leftLayout'");
    target.leftLayout = finder.castView(view, R.id.id_left_layout, "field 'leftLayout'");
    view = finder.findRequiredView(source, R.id.id_right_layout, "field 'rightLayout'");
    target.rightLayout = finder.castView(view, R.id.id_right_layout, "field 'rightLayout'");
    view = finder.findRequiredView(source, R.id.id_icon_left, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.id_icon_left, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.id_icon_right, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.id_icon_right, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.id_tv_left, "field 'leftTv'");
    target.leftTv = finder.castView(view, R.id.id_tv_left, "field 'leftTv'");
    view = finder.findRequiredView(source, R.id.id_tv_right, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.id_tv_right, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.id_iv_new, "field 'imageViewNew'");
    target.imageViewNew = finder.castView(view, R.id.id_iv_new, "field 'imageViewNew'");
  }

  /**
   * Only the target's fields are cleared; click listeners already set on the views stay attached
   * to them.
   */
  @Override public void unbind(T target) {
    target.leftLayout = null;
    target.rightLayout = null;
    target.leftImage = null;
    target.rightImage = null;
    target.leftTv = null;
    target.rightTv = null;
    target.imageViewNew = null;
  }
}
