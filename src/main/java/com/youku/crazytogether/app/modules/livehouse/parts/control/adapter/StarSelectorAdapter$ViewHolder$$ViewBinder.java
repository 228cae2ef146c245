/*
 * Fills a StarSelectorAdapter.ViewHolder's two view fields from a source view by id and clears
 * them on unbind. findRequiredView fails if an id is absent, and castView checks the found view
 * against the field type, quoting the field name in any error.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.BorderLineViewContainer;

public class StarSelectorAdapter$ViewHolder$$ViewBinder<T extends StarSelectorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_star_cell, "field 'IvStarCell'");
    target.IvStarCell = (ImageView) finder.castView(view, R.id.iv_star_cell, "field 'IvStarCell'");
    view = (View) finder.findRequiredView(source, R.id.star_cell_root, "field 'StarCellRoot'");
    target.StarCellRoot = (BorderLineViewContainer) finder.castView(view, R.id.star_cell_root, "field 'StarCellRoot'");
  }

  /**
   * Dropping both references lets the row views be released with the holder.
   */
  @Override public void unbind(T target) {
    target.IvStarCell = null;
    target.StarCellRoot = null;
  }
}
