/*
 * Looks up id_lv in the inflated layout of a SearchResultView and stores it in mListView, failing
 * with the description text if it is absent. unbind sets the field back to null.
 */
package com.youku.crazytogether.app.modules.lobby.search2.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SearchResultView$$ViewBinder<T extends SearchResultView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.id_lv, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
