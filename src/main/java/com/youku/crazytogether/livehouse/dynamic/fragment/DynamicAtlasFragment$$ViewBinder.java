package com.youku.crazytogether.livehouse.dynamic.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Binds the grid and the multi-state view of a DynamicAtlasFragment by resource id and clears both
 * references on unbind, so the fragment must not use them afterwards.
 */
public class DynamicAtlasFragment$$ViewBinder<T extends DynamicAtlasFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.id_multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.id_multiStateView, "field 'multiStateView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.multiStateView = null;
  }
}
