/*
 * Binds a RechargeAdapter.HeaderViewHolder to the five views of the recharge header. bind looks up
 * each view by id in source with the Finder, casts it to the matching field type and assigns it; a
 * required view that is absent makes the lookup fail, with the quoted field name in the message.
 * unbind sets all five fields back to null so the holder no longer keeps the views.
 */
package com.youku.crazytogether.recharge.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RechargeAdapter$HeaderViewHolder$$ViewBinder<T extends RechargeAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.anchorIcon = finder.castView((View) finder.findRequiredView(source, R.id.anchor_icon, "field 'anchorIcon'"), R.id.anchor_icon, "field 'anchorIcon'");
    target.anchorName = finder.castView((View) finder.findRequiredView(source, R.id.anchor_name, "field 'anchorName'"), R.id.anchor_name, "field 'anchorName'");
    target.anchorMetal = finder.castView((View) finder.findRequiredView(source, R.id.anchor_metal, "field 'anchorMetal'"), R.id.anchor_metal, "field 'anchorMetal'");
    target.anchorCoins = finder.castView((View) finder.findRequiredView(source, R.id.anchor_coins, "field 'anchorCoins'"), R.id.anchor_coins, "field 'anchorCoins'");
    target.coinsExchangeRate = finder.castView((View) finder.findRequiredView(source, R.id.coins_exchange_rate, "field 'coinsExchangeRate'"), R.id.coins_exchange_rate, "field 'coinsExchangeRate'");
  }

  @Override public void unbind(T target) {
    target.anchorIcon = null;
    target.anchorName = null;
    target.anchorMetal = null;
    target.anchorCoins = null;
    target.coinsExchangeRate = null;
  }
}
