/*
 * Binds ContentLiveCityWide's three view fields by id through ButterKnife's Finder.
 * findRequiredView fails when an id is missing, and the quoted field name goes into that error.
 * castView gives each field its declared type. unbind sets the fields to null so the fragment
 * keeps no views after ButterKnife.unbind.
 */
package com.youku.crazytogether.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ContentLiveCityWide$$ViewBinder<T extends ContentLiveCityWide>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewflipper_broadcase_wait, "field 'mViewFlipper'");
    target.mViewFlipper = finder.castView(view, R.id.viewflipper_broadcase_wait, "field 'mViewFlipper'");
    view = finder.findRequiredView(source, R.id.dynamic_attention_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.dynamic_attention_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.select_city_btn, "field 'mSelectCityButton'");
    target.mSelectCityButton = finder.castView(view, R.id.select_city_btn, "field 'mSelectCityButton'");
  }

  @Override public void unbind(T target) {
    target.mViewFlipper = null;
    target.mPtrFrameLayout = null;
    target.mSelectCityButton = null;
  }
}
