/*
 * Wires a GiftStateLayout to its inflated views. bind looks up the four annotated views, fails if
 * any is missing, and casts them into the target's fields. It attaches debounced click listeners
 * that call showNumSel and charge on the target, and unbind nulls the four field references.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class GiftStateLayout$$ViewBinder<T extends GiftStateLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_coin, "field 'mTvCoin'");
    target.mTvCoin = finder.castView(view, R.id.id_coin, "field 'mTvCoin'");
    view = finder.findRequiredView(source, R.id.id_tv_selected_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.id_tv_selected_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.id_btn_send, "field 'mSendButton'");
    target.mSendButton = finder.castView(view, R.id.id_btn_send, "field 'mSendButton'");
    // This one view is both stored as numShowLayout and given the showNumSel click handler.
    view = finder.findRequiredView(source, R.id.id_sel_num_layout, "field 'numShowLayout' and method 'showNumSel'");
    target.numShowLayout = finder.castView(view, R.id.id_sel_num_layout, "field 'numShowLayout'");
    view.setOnClickListener(new ShowNumClickListener(this,target));
    // The charge view is not stored in a field; it only gets a click listener.
    view = finder.findRequiredView(source, R.id.id_charge, "method 'charge'");
    view.setOnClickListener(new ChargeClickListener(this,target));
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTvCoin = null;
    target.mTvNum = null;
    target.mSendButton = null;
    target.numShowLayout = null;
  }
  /**
   * DebouncingOnClickListener ignores a repeat click that comes in quickly after one it has just
   * handled, so showNumSel is not fired twice by a double tap.
   */
  class ShowNumClickListener extends DebouncingOnClickListener {
    T target;
    ShowNumClickListener(GiftStateLayout$$ViewBinder viewBinder, T target){
      this.target =target;
    }

    @Override
    public void doClick(View av) {
      target.showNumSel();
    }

  }
  class ChargeClickListener extends DebouncingOnClickListener {
    T target;
    ChargeClickListener(GiftStateLayout$$ViewBinder viewBinder, T target){
      this.target =target;
    }

    @Override
    public void doClick(View av) {
      target.charge();
    }

  }
}
