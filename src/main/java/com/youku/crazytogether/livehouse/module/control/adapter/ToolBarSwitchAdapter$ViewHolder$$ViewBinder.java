/*
 * Binds and releases the three views of a ToolBarSwitchAdapter$ViewHolder. bind finds each view by
 * its id in the source view, casts it to its widget type and stores it. unbind sets all three
 * fields back to null, so the holder no longer refers to the views.
 */
package com.youku.crazytogether.livehouse.module.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class ToolBarSwitchAdapter$ViewHolder$$ViewBinder<T extends ToolBarSwitchAdapter$ViewHolder> implements ViewBinder<T> {

	@Override
    public void bind(final Finder finder, T target, Object source) {
        // The description string names the field in the message the finder reports when the view
        // is absent.
        target.rootContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_container, "field 'rootContainer'"), R.id.toolbar_container, "field 'rootContainer'");
        target.iconView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon_view, "field 'iconView'"), R.id.icon_view, "field 'iconView'");
        target.labelView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.label_view, "field 'labelView'"), R.id.label_view, "field 'labelView'");
    }

	@Override
    public void unbind(T target) {
        target.rootContainer = null;
        target.iconView = null;
        target.labelView = null;
    }
}
