/*
 * Wires a TwoViewHolder to a row. bind finds the required left and right column LinearLayouts by
 * id, and unbind nulls them. TwoViewHolder's constructor relies on both fields being set before it
 * builds its per-column holders.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class DiscoveryCommonAdapter$TwoViewHolder$$ViewBinder<T extends DiscoveryCommonAdapter.TwoViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * A missing id or a view that is not a LinearLayout makes ButterKnife throw, naming the quoted
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discovery_item_2_left, "field 'mLeft'");
    target.mLeft = (LinearLayout) finder.castView(view, R.id.discovery_item_2_left, "field 'mLeft'");
    view = finder.findRequiredView(source, R.id.discovery_item_2_right, "field 'mRight'");
    target.mRight = (LinearLayout) finder.castView(view, R.id.discovery_item_2_right, "field 'mRight'");
  }

  @Override public void unbind(T target) {
    target.mLeft = null;
    target.mRight = null;
  }
}
