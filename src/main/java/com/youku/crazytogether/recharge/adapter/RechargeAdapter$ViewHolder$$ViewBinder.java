/*
 * Binds a RechargeAdapter.ViewHolder to the cell root, price view and coin label, looking each up
 * by id in source, and clears all three in unbind.
 */
package com.youku.crazytogether.recharge.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RechargeAdapter$ViewHolder$$ViewBinder<T extends RechargeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The root field is typed View, so the found view is assigned without the castView step.
    target.cell = (View) finder.findRequiredView(source, R.id.recharge_cell_root, "field 'cell'");
    target.rmbText = finder.castView((View) finder.findRequiredView(source, R.id.rmb_symbol, "field 'rmbText'"), R.id.rmb_symbol, "field 'rmbText'");
    target.coinsText = finder.castView((View) finder.findRequiredView(source, R.id.coins_text, "field 'coinsText'"), R.id.coins_text, "field 'coinsText'");
  }

  @Override
  public void unbind(T target) {
    target.cell = null;
    target.rmbText = null;
    target.coinsText = null;
  }
}
