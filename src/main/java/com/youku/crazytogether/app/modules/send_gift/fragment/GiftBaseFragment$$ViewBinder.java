/*
 * ButterKnife binder for GiftBaseFragment. bind finds the required views id_vp and
 * id_layout_indicator in the inflated root and casts them into viewPager and indicatorLayout.
 * unbind nulls both fields, which is why the fragment removes its page listener before calling
 * ButterKnife.unbind.
 */
package com.youku.crazytogether.app.modules.send_gift.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class GiftBaseFragment$$ViewBinder<T extends GiftBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.id_vp, "field 'viewPager'");

    view = finder.findRequiredView(source, R.id.id_layout_indicator, "field 'indicatorLayout'");
    target.indicatorLayout = finder.castView(view, R.id.id_layout_indicator, "field 'indicatorLayout'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.indicatorLayout = null;
  }
}
