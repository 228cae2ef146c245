/*
 * Connects three views of the inflated layout to fields of DynamicListFragmentNew. bind looks each
 * one up by id in source and stores it on the target, and unbind clears the same three fields.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class DynamicListFragmentNew$$ViewBinder<T extends com.youku.crazytogether.app.modules.ugc.fragment.DynamicListFragmentNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from source,
    // and castView converts the view to the field's declared type.
    view = (View) finder.findRequiredView(source, R.id.dynamic_list_multiStateView, "field 'mDynamicListMultiStateView'");
    target.mDynamicListMultiStateView = finder.castView(view, R.id.dynamic_list_multiStateView, "field 'mDynamicListMultiStateView'");
    view = (View) finder.findRequiredView(source, R.id.buttonLoadEmpty, "field 'buttonLoadEmpty'");
    target.buttonLoadEmpty = finder.castView(view, R.id.buttonLoadEmpty, "field 'buttonLoadEmpty'");
    view = (View) finder.findRequiredView(source, R.id.textLoadEmpty, "field 'mtextLoadEmpty'");
    target.mtextLoadEmpty = finder.castView(view, R.id.textLoadEmpty, "field 'mtextLoadEmpty'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields after teardown means the fragment no longer holds views from a destroyed
    // hierarchy.
    target.mDynamicListMultiStateView = null;
    target.buttonLoadEmpty = null;
    target.mtextLoadEmpty = null;
  }
}
