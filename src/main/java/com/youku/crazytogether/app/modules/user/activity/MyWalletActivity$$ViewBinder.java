/*
 * Binds the nine wallet views of a MyWalletActivity layout to its fields by resource id, and
 * clears them again. bind looks up each id in source through the ButterKnife finder and then casts
 * the view to the field's declared type. findRequiredView reports an error when the id is absent,
 * so every one of these views must exist in the layout. unbind sets each field back to null so the
 * activity stops holding its views.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class MyWalletActivity$$ViewBinder<T extends com.youku.crazytogether.app.modules.user.activity.MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls finds one id and casts it. The quoted text only names the field in any
    // error that the finder reports.
    view = finder.findRequiredView(source, R.id.my_balance_num_textview, "field 'mTextBalanceNum'");
    target.mTextBalanceNum = (TextView) finder.castView(view, R.id.my_balance_num_textview, "field 'mTextBalanceNum'");
    view = finder.findRequiredView(source, R.id.earnyestday_textview, "field 'mTextEarnYestday'");
    target.mTextEarnYestday = (TextView) finder.castView(view, R.id.earnyestday_textview, "field 'mTextEarnYestday'");
    view = finder.findRequiredView(source, R.id.earntotal_textview, "field 'mTextEarnTotal'");
    target.mTextEarnTotal = (TextView) finder.castView(view, R.id.earntotal_textview, "field 'mTextEarnTotal'");
    view = finder.findRequiredView(source, R.id.my_balance_dw_textview, "field 'mTextDw'");
    target.mTextDw = (TextView) finder.castView(view, R.id.my_balance_dw_textview, "field 'mTextDw'");
    view = finder.findRequiredView(source, R.id.earnyestday_dw_textview, "field 'mTextEarnYestdataDw'");
    target.mTextEarnYestdataDw = (TextView) finder.castView(view, R.id.earnyestday_dw_textview, "field 'mTextEarnYestdataDw'");
    view = finder.findRequiredView(source, R.id.earntotal_dw_textview, "field 'mTextEarnTotalDw'");
    target.mTextEarnTotalDw = (TextView) finder.castView(view, R.id.earntotal_dw_textview, "field 'mTextEarnTotalDw'");
    // These three layouts are the tap targets that MyWalletActivity.initView gives click listeners
    // to.
    view = finder.findRequiredView(source, R.id.my_balance_layout, "field 'mLayoutBalanceNum'");
    target.mLayoutBalanceNum = (RelativeLayout) finder.castView(view, R.id.my_balance_layout, "field 'mLayoutBalanceNum'");
    view = finder.findRequiredView(source, R.id.earnyestday_layout, "field 'mLayoutEarnYestday'");
    target.mLayoutEarnYestday = (RelativeLayout) finder.castView(view, R.id.earnyestday_layout, "field 'mLayoutEarnYestday'");
    view = finder.findRequiredView(source, R.id.earntotal_layout, "field 'mLayoutEarnTotal'");
    target.mLayoutEarnTotal = (RelativeLayout) finder.castView(view, R.id.earntotal_layout, "field 'mLayoutEarnTotal'");
  }

  /**
   * Reached through ButterKnife.unbind in MyWalletActivity.onDestroy. Any later callback that
   * reads these fields sees null, which is why updateCoins checks mTextBalanceNum first.
   */
  @Override
  public void unbind(T target) {
    target.mTextBalanceNum = null;
    target.mTextEarnYestday = null;
    target.mTextEarnTotal = null;
    target.mTextDw = null;
    target.mTextEarnYestdataDw = null;
    target.mTextEarnTotalDw = null;
    target.mLayoutBalanceNum = null;
    target.mLayoutEarnYestday = null;
    target.mLayoutEarnTotal = null;
  }
}
