/*
 * Binds the grid and the multi-state view of a DynamicAtlasFragment from its layout by id. The
 * finder fails when a view is missing or of the wrong type. Unbind clears both fields, so the
 * fragment holds no views once its own view is gone.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.widget.MultiStateView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class DynamicAtlasFragment$$ViewBinder<T extends DynamicAtlasFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'gridView'");
        target.gridView = (GridViewWithHeaderAndFooter) finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.id_multiStateView, "field 'multiStateView'");
        target.multiStateView = (MultiStateView) finder.castView(view, R.id.id_multiStateView, "field 'multiStateView'");
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
        target.multiStateView = null;
    }
}
