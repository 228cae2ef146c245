/*
 * Binds a RechargeAdapter.FooterViewHolder to its three text views: bind finds each required view
 * by id in source through the ButterKnife Finder, casts it to the field's type and stores it on
 * the holder, and unbind clears the same fields.
 */
package com.youku.crazytogether.recharge.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RechargeAdapter$FooterViewHolder$$ViewBinder<T extends RechargeAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.lfQqGroupNum = finder.castView((View) finder.findRequiredView(source, R.id.lf_qq_group_num, "field 'lfQqGroupNum'"), R.id.lf_qq_group_num, "field 'lfQqGroupNum'");
    target.lfCustomerTelNum = finder.castView((View) finder.findRequiredView(source, R.id.lf_customer_tel_num, "field 'lfCustomerTelNum'"), R.id.lf_customer_tel_num, "field 'lfCustomerTelNum'");
    target.lfServiceTimeValue = finder.castView((View) finder.findRequiredView(source, R.id.lf_service_time_value, "field 'lfServiceTimeValue'"), R.id.lf_service_time_value, "field 'lfServiceTimeValue'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the views once it is unbound.
    target.lfQqGroupNum = null;
    target.lfCustomerTelNum = null;
    target.lfServiceTimeValue = null;
  }
}
