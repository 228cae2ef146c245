/*
 * Looks up a charge cell's root view, price text and coin text by id and stores them in the
 * holder. If an id is missing, findRequiredView fails and names the field. unbind nulls all three
 * fields.
 */
package com.youku.crazytogether.app.modules.recharge.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RechargeAdapter$ViewHolder$$ViewBinder<T extends RechargeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recharge_cell_root, "field 'cell'");
    // cell is declared as a plain View, so the found view is stored without a castView step.
    target.cell = view;
    view = finder.findRequiredView(source, R.id.rmb_symbol, "field 'rmbText'");
    target.rmbText = finder.castView(view, R.id.rmb_symbol, "field 'rmbText'");
    view = finder.findRequiredView(source, R.id.coins_text, "field 'coinsText'");
    target.coinsText = finder.castView(view, R.id.coins_text, "field 'coinsText'");
  }

  @Override public void unbind(T target) {
    target.cell = null;
    target.rmbText = null;
    target.coinsText = null;
  }
}
