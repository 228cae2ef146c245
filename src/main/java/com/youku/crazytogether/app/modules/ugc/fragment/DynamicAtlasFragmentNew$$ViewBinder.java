/*
 * ButterKnife binder for DynamicAtlasFragmentNew: bind looks up four required views in source by
 * id and casts each into the matching package-visible field of the target, and unbind nulls those
 * same fields.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class DynamicAtlasFragmentNew$$ViewBinder<T extends DynamicAtlasFragmentNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string names the field in the error findRequiredView raises when the id is
    // absent.
    target.gridView = finder.castView((View) finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'gridView'"), R.id.id_stickynavlayout_innerscrollview, "field 'gridView'");
    target.multiStateView = finder.castView((View) finder.findRequiredView(source, R.id.id_multiStateView, "field 'multiStateView'"), R.id.id_multiStateView, "field 'multiStateView'");
    target.buttonLoadEmpty = finder.castView((View) finder.findRequiredView(source, R.id.buttonLoadEmpty, "field 'buttonLoadEmpty'"), R.id.buttonLoadEmpty, "field 'buttonLoadEmpty'");
    target.mtextLoadEmpty = finder.castView((View) finder.findRequiredView(source, R.id.textLoadEmpty, "field 'mtextLoadEmpty'"), R.id.textLoadEmpty, "field 'mtextLoadEmpty'");
  }

  /**
   * Called from the fragment's onDestroyView so the fragment stops holding views after they are
   * torn down.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.multiStateView = null;
    target.buttonLoadEmpty = null;
    target.mtextLoadEmpty = null;
  }
}
