/*
 * Fills the header holder's five fields by id from the header layout: anchorIcon, anchorName,
 * anchorMetal, anchorCoins and coinsExchangeRate. Each view is cast to the declared type of its
 * field, so a NetworkImageView, an ImageView and TextViews come out of one lookup routine. If an
 * id is missing, findRequiredView fails and names the field. unbind nulls the same five fields, so
 * the holder keeps no views.
 */
package com.youku.crazytogether.app.modules.recharge.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RechargeAdapter$HeaderViewHolder$$ViewBinder<T extends RechargeAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.anchor_icon, "field 'anchorIcon'");
    target.anchorIcon = finder.castView(view, R.id.anchor_icon, "field 'anchorIcon'");
    view = finder.findRequiredView(source, R.id.anchor_name, "field 'anchorName'");
    target.anchorName = finder.castView(view, R.id.anchor_name, "field 'anchorName'");
    view = finder.findRequiredView(source, R.id.anchor_metal, "field 'anchorMetal'");
    target.anchorMetal = finder.castView(view, R.id.anchor_metal, "field 'anchorMetal'");
    view = finder.findRequiredView(source, R.id.anchor_coins, "field 'anchorCoins'");
    target.anchorCoins = finder.castView(view, R.id.anchor_coins, "field 'anchorCoins'");
    view = finder.findRequiredView(source, R.id.coins_exchange_rate, "field 'coinsExchangeRate'");
    target.coinsExchangeRate = finder.castView(view, R.id.coins_exchange_rate, "field 'coinsExchangeRate'");
  }

  @Override public void unbind(T target) {
    target.anchorIcon = null;
    target.anchorName = null;
    target.anchorMetal = null;
    target.anchorCoins = null;
    target.coinsExchangeRate = null;
  }
}
