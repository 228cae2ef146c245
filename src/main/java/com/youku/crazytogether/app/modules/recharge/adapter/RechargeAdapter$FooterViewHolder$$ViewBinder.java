/*
 * Fills the footer holder's three TextViews (QQ group number, customer phone number and service
 * hours) by id from the footer layout, casting each view to its field's type. If any id is
 * missing, findRequiredView fails and names the field. unbind sets all three fields back to null,
 * so the holder keeps none of these views.
 */
package com.youku.crazytogether.app.modules.recharge.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RechargeAdapter$FooterViewHolder$$ViewBinder<T extends RechargeAdapter.FooterViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lf_qq_group_num, "field 'lfQqGroupNum'");
    target.lfQqGroupNum = finder.castView(view, R.id.lf_qq_group_num, "field 'lfQqGroupNum'");
    view = finder.findRequiredView(source, R.id.lf_customer_tel_num, "field 'lfCustomerTelNum'");
    target.lfCustomerTelNum = finder.castView(view, R.id.lf_customer_tel_num, "field 'lfCustomerTelNum'");
    view = finder.findRequiredView(source, R.id.lf_service_time_value, "field 'lfServiceTimeValue'");
    target.lfServiceTimeValue = finder.castView(view, R.id.lf_service_time_value, "field 'lfServiceTimeValue'");
  }

  @Override public void unbind(T target) {
    target.lfQqGroupNum = null;
    target.lfCustomerTelNum = null;
    target.lfServiceTimeValue = null;
  }
}
