/*
 * Fills a ToolBarSwitchAdapter.ViewHolder's container, icon and label fields from a source view by
 * id, and clears them on unbind. findRequiredView fails when an id is absent, and castView checks
 * each view against the field's declared type, quoting the field name in any error.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ToolBarSwitchAdapter$ViewHolder$$ViewBinder<T extends ToolBarSwitchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_container, "field 'rootContainer'");
    target.rootContainer = (LinearLayout) finder.castView(view, R.id.toolbar_container, "field 'rootContainer'");
    view = (View) finder.findRequiredView(source, R.id.icon_view, "field 'iconView'");
    target.iconView = (ImageView) finder.castView(view, R.id.icon_view, "field 'iconView'");
    view = (View) finder.findRequiredView(source, R.id.label_view, "field 'labelView'");
    target.labelView = (TextView) finder.castView(view, R.id.label_view, "field 'labelView'");
  }

  /**
   * Clearing all three fields releases the holder's references to the item views.
   */
  @Override public void unbind(T target) {
    target.rootContainer = null;
    target.iconView = null;
    target.labelView = null;
  }
}
