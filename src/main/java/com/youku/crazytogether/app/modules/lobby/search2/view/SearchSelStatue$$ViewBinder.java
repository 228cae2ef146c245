/*
 * Looks up id_rg in the inflated layout of a SearchSelStatue and stores it in mRadioGroup, failing
 * with the description text if it is absent. unbind sets the field back to null.
 */
package com.youku.crazytogether.app.modules.lobby.search2.view;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SearchSelStatue$$ViewBinder<T extends SearchSelStatue> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_rg, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.id_rg, "field 'mRadioGroup'");
  }

  @Override public void unbind(T target) {
    target.mRadioGroup = null;
  }
}
